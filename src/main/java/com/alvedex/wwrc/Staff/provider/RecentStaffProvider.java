/*
 * Binds the shared TableProvider to the recent staff table, and publishes CONTENT_URI, the address
 * loaders and resolver calls use for it.
 */
package com.alvedex.wwrc.Staff.provider;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

/**
 * The recent contacts of the staff directory (alvedex_recent_staff).
 */
public class RecentStaffProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.recent_staff.provider/recent_staff");

    public RecentStaffProvider() {
        super("alvedex_recent_staff");
    }
}
