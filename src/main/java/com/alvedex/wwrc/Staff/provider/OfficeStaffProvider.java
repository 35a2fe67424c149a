/*
 * Binds the shared TableProvider to the office staff table, and publishes CONTENT_URI, the address
 * loaders and resolver calls use for it.
 */
package com.alvedex.wwrc.Staff.provider;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

/**
 * The staff of the signed-in user's country (alvedex_office_staff).
 */
public class OfficeStaffProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.office_staff.provider/office_staff");

    public OfficeStaffProvider() {
        super("alvedex_office_staff");
    }
}
