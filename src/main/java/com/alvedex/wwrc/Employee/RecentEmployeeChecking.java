/*
 * Gson model for one page of a recent-actions response: paging counters, the Action items, a
 * message and a last-update string. Every field carries @Expose, so it is still read and written
 * when Gson excludes fields without that annotation; each field has a plain getter and setter, and
 * the Integer fields stay null when their keys are absent.
 */
package com.alvedex.wwrc.Employee;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RecentEmployeeChecking {

    @SerializedName("PageNo")
    @Expose
    private Integer PageNo;

    @SerializedName("NoPerPage")
    @Expose
    private Integer NoPerPage;

    @SerializedName("NoOfRecords")
    @Expose
    private Integer NoOfRecords;

    @SerializedName("NoOfPage")
    @Expose
    private Integer NoOfPage;

    /**
     * Starts as an empty list, so a response without an items key still gives getActions a
     * non-null list; it is exposed through getActions and setActions.
     */
    @SerializedName("items")
    @Expose
    private List<Action> items = new ArrayList<>();

    @Expose
    private String Message;

    @SerializedName("LastUpdate")
    @Expose
    private String LastUpdate;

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

    public void setPageNo(Integer pageNo) {
        this.PageNo = pageNo;
    }

    public Integer getNoPerPage() {
        return NoPerPage;
    }

    public void setNoPerPage(Integer noPerPage) {
        this.NoPerPage = noPerPage;
    }

    public Integer getNoOfRecords() {
        return NoOfRecords;
    }

    public void setNoOfRecords(Integer noOfRecords) {
        this.NoOfRecords = noOfRecords;
    }

    public Integer getNoOfPage() {
        return NoOfPage;
    }

    public void setNoOfPage(Integer noOfPage) {
        this.NoOfPage = noOfPage;
    }

    public List<Action> getActions() {
        return items;
    }

    public void setActions(List<Action> actions) {
        this.items = actions;
    }


}
