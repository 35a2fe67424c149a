/*
 * Holds one page of group results as parsed by Gson: paging metadata keyed by @SerializedName plus
 * the items array mapped to a list of Group. Unlike EmployeeChecking it does not implement
 * Parcelable, so it cannot be written to a Parcel as a whole.
 */
package com.alvedex.wwrc.Messenger.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GroupChecking {

    @SerializedName("LastUpdate")
    @Expose
    private String lastUpdate;
    @SerializedName("PageNo")
    @Expose
    private Integer pageNo;
    @SerializedName("NoPerPage")
    @Expose
    private Integer noPerPage;
    @SerializedName("NoOfRecords")
    @Expose
    private Integer noOfRecords;
    @SerializedName("NoOfPage")
    @Expose
    private Integer noOfPage;
    /**
     * Starts as an empty list, so getGroups returns an empty list rather than null until Gson
     * fills it from the JSON items array or setGroups replaces it.
     */
    @SerializedName("items")
    @Expose
    private List<Group> items = new ArrayList<>();

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public Integer getNoPerPage() {
        return noPerPage;
    }

    public void setNoPerPage(Integer noPerPage) {
        this.noPerPage = noPerPage;
    }

    public Integer getNoOfRecords() {
        return noOfRecords;
    }

    public void setNoOfRecords(Integer noOfRecords) {
        this.noOfRecords = noOfRecords;
    }

    public Integer getNoOfPage() {
        return noOfPage;
    }

    public void setNoOfPage(Integer noOfPage) {
        this.noOfPage = noOfPage;
    }

    public List<Group> getGroups() {
        return items;
    }

    public void setGroups(List<Group> items) {
        this.items = items;
    }
}
