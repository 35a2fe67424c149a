package com.alvedex.wwrc.Employee;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * One page of the server's Country list as the employee, calendar and chat screens read it: the
 * staff directory's page of countries plus the server's Message.
 */
public class CountryChecking extends com.alvedex.wwrc.Staff.model.CountryChecking {

    @Expose
    private String Message;

    public String getMessage() {
        return Message;
    }

    public List<Country> getCountry() {
        return getCountrys();
    }
}
