/*
 * Makes the alvedex_dashboard_summary table reachable through CONTENT_URI by passing that table
 * name to the TableProvider superclass.
 */
package com.alvedex.wwrc.Dashboard.provider;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

public class DashboardSummaryProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.dashboard_summary.provider/dashboard_summary");

    public DashboardSummaryProvider() {
        super("alvedex_dashboard_summary");
    }
}
