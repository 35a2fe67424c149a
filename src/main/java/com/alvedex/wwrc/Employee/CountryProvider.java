/*
 * Content provider over the country table: TableProvider gets the table name, and CONTENT_URI is
 * the address that loaders and resolvers use.
 */
package com.alvedex.wwrc.Employee;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

/**
 * The countries of the staff directory (alvedex_country).
 */
public class CountryProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.country.provider/country");

    public CountryProvider() {
        super("alvedex_country");
    }
}
