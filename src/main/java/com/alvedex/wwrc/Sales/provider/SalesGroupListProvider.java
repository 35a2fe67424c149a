/*
 * Gives access to the alvedex_salesgroup table through the shared TableProvider, reached with
 * CONTENT_URI.
 */
package com.alvedex.wwrc.Sales.provider;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

public class SalesGroupListProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.sales_group_list.provider/sales_group_list");

    public SalesGroupListProvider() {
        super("alvedex_salesgroup");
    }
}
