/*
 * Exposes the alvedex_customer_visit_attendees table through the generic TableProvider, under the
 * customer_visit_attendees content URI that callers pass to the content resolver.
 */
package com.alvedex.wwrc.CustomerVisit.provider;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

public class CustomerVisitAttendeesProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.customer_visit_attendees.provider/customer_visit_attendees");

    public CustomerVisitAttendeesProvider() {
        super("alvedex_customer_visit_attendees");
    }
}
