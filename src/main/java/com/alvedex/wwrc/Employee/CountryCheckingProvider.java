/*
 * Exposes the country list's paging-state table as a content provider: the constructor hands the
 * table name to TableProvider, and CONTENT_URI is its address.
 */
package com.alvedex.wwrc.Employee;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

/**
 * The paging state of the country list (alvedex_country_checking).
 */
public class CountryCheckingProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.country_checking.provider/country_checking");

    public CountryCheckingProvider() {
        super("alvedex_country_checking");
    }
}
