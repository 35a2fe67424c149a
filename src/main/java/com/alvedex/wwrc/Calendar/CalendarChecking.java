/*
 * Gson model for a paged response: a message, a last-update stamp, paging counters and an "items"
 * list of Calendar entries. Gson reads and writes the @Expose fields. Message has no
 * @SerializedName, so its JSON key is its field name "Message".
 */
package com.alvedex.wwrc.Calendar;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CalendarChecking {
    @Expose
    private String Message;
    @SerializedName("LastUpdate")
    @Expose
    private String LastUpdate;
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
     * The list starts empty, so an instance built with new and never given items returns an empty
     * list rather than null.
     */
    @SerializedName("items")
    @Expose
    private List<Calendar> items = new ArrayList<Calendar>();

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
     * The accessors are named getCalendar and setCalendar, but they read and write the "items"
     * field.
     */
    public List<Calendar> getCalendar() {
        return items;
    }

    public void setCalendar(List<Calendar> items) {
        this.items = items;
    }
}
