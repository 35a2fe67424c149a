package com.alvedex.wwrc.Messenger.model;

import android.os.Parcel;

/**
 * An employee of an Employee/ByOXUser answer: the app's employee, parcelled under this class so
 * that EmployeeChecking's list reads it back as its own type.
 */
public class Employee extends com.alvedex.wwrc.Employee.Employee {

    public Employee() {
    }

    protected Employee(Parcel in) {
        super(in);
    }

    public static final Creator<Employee> CREATOR = new Creator<Employee>() {
        @Override
        public Employee createFromParcel(Parcel in) {
            return new Employee(in);
        }

        @Override
        public Employee[] newArray(int size) {
            return new Employee[size];
        }
    };
}
