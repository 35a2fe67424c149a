/*
 * Holds one page of an employee listing as a Gson model, with a message, a last-update string,
 * paging counts and the Employee records, each read and written through its own getter and setter.
 */
package com.alvedex.wwrc.Employee;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class EmployeeChecking {

    @Expose
    private String Message;

    @Expose
    private String LastUpdate;

    @Expose
    private Integer PageNo;

    @Expose
    private Integer NoPerPage;

    @Expose
    private Integer NoOfRecords;

    @Expose
    private Integer NoOfPage;

    /**
     * Starts as an empty list, so getEmployees gives a list rather than null until setEmployees or
     * parsed input replaces it; the JSON key is items, not employees.
     */
    @Expose
    private List<Employee> items = new ArrayList<Employee>();

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getLastUpdate() {
        return LastUpdate;
    }

    public void setLastUpdate(String LastUpdate) {
        this.LastUpdate = LastUpdate;
    }

    public Integer getPageNo() {
        return PageNo;
    }

    public void setPageNo(Integer PageNo) {
        this.PageNo = PageNo;
    }

    public Integer getNoPerPage() {
        return NoPerPage;
    }

    public void setNoPerPage(Integer NoPerPage) {
        this.NoPerPage = NoPerPage;
    }

    public Integer getNoOfRecords() {
        return NoOfRecords;
    }

    public void setNoOfRecords(Integer NoOfRecords) {
        this.NoOfRecords = NoOfRecords;
    }

    public Integer getNoOfPage() {
        return NoOfPage;
    }

    public void setNoOfPage(Integer NoOfPage) {
        this.NoOfPage = NoOfPage;
    }

    public List<Employee> getEmployees() {
        return items;
    }

    public void setEmployees(List<Employee> items) {
        this.items = items;
    }

}
