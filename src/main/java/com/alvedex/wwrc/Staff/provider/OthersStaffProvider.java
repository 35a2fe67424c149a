/*
 * Binds the shared TableProvider to the others staff table, and publishes CONTENT_URI, the address
 * loaders and resolver calls use for it.
 */
package com.alvedex.wwrc.Staff.provider;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

/**
 * The staff of a chosen country (alvedex_others_staff).
 */
public class OthersStaffProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.others_staff.provider/others_staff");

    public OthersStaffProvider() {
        super("alvedex_others_staff");
    }
}
