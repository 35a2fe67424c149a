/*
 * Makes the alvedex_branch_employee table reachable through CONTENT_URI by passing that table name
 * to the TableProvider superclass.
 */
package com.alvedex.wwrc.Employee;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

/**
 * The employees of a chosen country (alvedex_branch_employee).
 */
public class BranchEmployeeProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.branch_employee.provider/branch_employee");

    public BranchEmployeeProvider() {
        super("alvedex_branch_employee");
    }
}
