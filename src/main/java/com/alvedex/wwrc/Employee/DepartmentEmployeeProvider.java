/*
 * Content provider over the department employee table, which EmployeeDetailsActivity reads by
 * employee_id whenever its type is neither "Branch" nor "Recent".
 */
package com.alvedex.wwrc.Employee;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

/**
 * The employees of the signed-in user's country (alvedex_department_employee).
 */
public class DepartmentEmployeeProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.department_employee.provider/department_employee");

    public DepartmentEmployeeProvider() {
        super("alvedex_department_employee");
    }
}
