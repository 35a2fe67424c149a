package com.alvedex.wwrc.EmployeeHandbook;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

/**
 * The handbook entries of every level (alvedex_handbook); path holds a saved file's local path.
 */
public class HandbookProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.handbook.provider/handbook");

    public HandbookProvider() {
        super("alvedex_handbook");
    }
}
