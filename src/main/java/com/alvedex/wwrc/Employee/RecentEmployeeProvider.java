/*
 * Content provider over the recent-contacts table that RecentEmployeeFragment lists and
 * EmployeeDetailsActivity re-reads when type is "Recent".
 */
package com.alvedex.wwrc.Employee;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

/**
 * The recent contacts, one row per action (alvedex_recent_employee).
 */
public class RecentEmployeeProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.recent_employee.provider/recent_employee");

    public RecentEmployeeProvider() {
        super("alvedex_recent_employee");
    }
}
