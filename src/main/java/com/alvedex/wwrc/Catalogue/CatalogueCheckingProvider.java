package com.alvedex.wwrc.Catalogue;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

/**
 * One row per fetched catalogue page (alvedex_product_checking): level, page and last update.
 */
public class CatalogueCheckingProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.catalogue_checking.provider/catalogue_checking");

    public CatalogueCheckingProvider() {
        super("alvedex_product_checking");
    }
}
