/*
 * Gives access to the alvedex_email_salesgroup table through the shared TableProvider. Callers
 * reach it with CONTENT_URI.
 */
package com.alvedex.wwrc.Sales.provider;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

public class SalesGroupEmailListProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.sales_group_email_list.provider/sales_group_email_list");

    public SalesGroupEmailListProvider() {
        super("alvedex_email_salesgroup");
    }
}
