/*
 * Binds TableProvider to the alvedex_CUSTOMER_VISIT table, published at the customer_visit content
 * URI that callers hand to the content resolver.
 */
package com.alvedex.wwrc.CustomerVisit.provider;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

public class CustomerVisitProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.customer_visit.provider/customer_visit");

    public CustomerVisitProvider() {
        super("alvedex_CUSTOMER_VISIT");
    }
}
