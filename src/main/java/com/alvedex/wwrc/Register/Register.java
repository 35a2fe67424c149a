package com.alvedex.wwrc.Register;

/**
 * The answer of api/Employee/EmployeeId?email=: the employee id of a signed-in e-mail.
 */
public class Register {
    private int employeeId;

    public int getemployeeId() {
        return employeeId;
    }
}
