package com.alvedex.wwrc.Catalogue;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

/**
 * The product catalogue entries of every level (alvedex_product); path holds a saved file's local path.
 */
public class CatalogueProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.catalogue.provider/catalogue");

    public CatalogueProvider() {
        super("alvedex_product");
    }
}
