package com.alvedex.wwrc.Favorite;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

/**
 * The favourite contacts (alvedex_contact); a row's id is the contact's employee id.
 */
public class ContactProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.contact.provider/contact");

    public ContactProvider() {
        super("alvedex_contact");
    }
}
