package com.alvedex.wwrc.Staff.provider;

import android.net.Uri;

import com.alvedex.wwrc.Utils.DBHelper;
import com.alvedex.wwrc.Utils.TableProvider;

/**
 * The staff taken out of a selection, in DBHelper's REMOVED_STAFF_TABLE_NAME.
 */
public class RemovedStaffProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.removed_staff.provider/removed_staff");

    public RemovedStaffProvider() {
        super(DBHelper.REMOVED_STAFF_TABLE_NAME);
    }
}
