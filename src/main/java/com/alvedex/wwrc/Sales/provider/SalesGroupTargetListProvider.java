/*
 * Gives access to the alvedex_sale_group_targets table through the shared TableProvider. Callers
 * reach it with CONTENT_URI.
 */
package com.alvedex.wwrc.Sales.provider;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

public class SalesGroupTargetListProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.sales_group_target_list.provider/sales_group_target_list");

    public SalesGroupTargetListProvider() {
        super("alvedex_sale_group_targets");
    }
}
