/*
 * Gson model of one page of leave records, carrying a message, a last-update text and the paging
 * values: page number, records per page, total records and number of pages.
 */
package com.alvedex.wwrc.Leave;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LeaveChecking {
    /**
     * This field has no SerializedName, so its JSON key is the field name, Message.
     */
    @Expose
    private String Message;
    @Expose
    @SerializedName("LastUpdate")
    private String LastUpdate;
    @Expose
    @SerializedName("PageNo")
    private Integer PageNo;
    @Expose
    @SerializedName("NoPerPage")
    private Integer NoPerPage;
    @Expose
    @SerializedName("NoOfRecords")
    private Integer NoOfRecords;
    @Expose
    @SerializedName("NoOfPage")
    private Integer NoOfPage;
    /**
     * Starts as an empty list, so a new object returns an empty list rather than null until
     * setLeaves or Gson replaces it.
     */
    @Expose
    @SerializedName("items")
    private List<Leave> items = new ArrayList<Leave>();

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getLastUpdate() {
        return LastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        LastUpdate = lastUpdate;
    }

    public Integer getPageNo() {
        return PageNo;
    }

    public void setPageNo(Integer pageNo) {
        PageNo = pageNo;
    }

    public Integer getNoPerPage() {
        return NoPerPage;
    }

    public void setNoPerPage(Integer noPerPage) {
        NoPerPage = noPerPage;
    }

    public Integer getNoOfRecords() {
        return NoOfRecords;
    }

    public void setNoOfRecords(Integer noOfRecords) {
        NoOfRecords = noOfRecords;
    }

    public Integer getNoOfPage() {
        return NoOfPage;
    }

    public void setNoOfPage(Integer noOfPage) {
        NoOfPage = noOfPage;
    }

    /**
     * Returns the held list itself, not a copy, so changes to it change this object.
     */
    public List<Leave> getLeaves() {
        return items;
    }

    public void setLeaves(List<Leave> items) {
        this.items = items;
    }
}
