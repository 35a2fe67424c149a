/*
 * Gson-mapped page of groups: paging counters and a last-update value sit alongside the "items"
 * array, which Gson fills with Group objects that getGroups/setGroups reach.
 */
package com.alvedex.wwrc.Chat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GroupChecking {

    @SerializedName("LastUpdate")
    @Expose
    private String LastUpdate;

    /**
     * Boxed Integers stay null when the response leaves them out, so check them before unboxing.
     */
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
     * Starts as an empty list, so a freshly built object never returns null from getGroups;
     * setGroups can still replace the list, including with null.
     */
    @SerializedName("items")
    @Expose
    private List<Group> items = new ArrayList<>();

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

    /**
     * Returns the "items" list itself, not a copy, so edits to it change this object.
     */
    public List<Group> getGroups() {
        return items;
    }

    public void setGroups(List<Group> items) {
        this.items = items;
    }
}
