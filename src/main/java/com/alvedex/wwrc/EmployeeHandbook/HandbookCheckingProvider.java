package com.alvedex.wwrc.EmployeeHandbook;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

/**
 * One row per fetched handbook page (alvedex_handbook_checking): level, page and last update.
 */
public class HandbookCheckingProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.handbook_checking.provider/handbook_checking");

    public HandbookCheckingProvider() {
        super("alvedex_handbook_checking");
    }
}
