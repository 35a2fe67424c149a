/*
 * Holds one page of employee results: paging metadata plus a list of Employee items, mapped from
 * JSON keys by Gson through @SerializedName. It is Parcelable, so a page can travel in a Bundle or
 * Intent. The parcel constructor reads fields in exactly the order writeToParcel writes them, so
 * the two must change together.
 */
package com.alvedex.wwrc.Messenger.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EmployeeChecking implements Parcelable {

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
     * Starts as an empty list, so getEmployees returns a list rather than null until Gson replaces
     * it from the JSON items array or setEmployees assigns another list.
     */
    @SerializedName("items")
    @Expose
    private List<Employee> items = new ArrayList<>();

    public EmployeeChecking() {
    }

    /**
     * The Integer fields are read with readValue, which carries a type tag and so keeps a null as
     * null; readString does the same for a null lastUpdate.
     */
    protected EmployeeChecking(Parcel in) {
        lastUpdate = in.readString();
        pageNo = (Integer) in.readValue(Integer.class.getClassLoader());
        noPerPage = (Integer) in.readValue(Integer.class.getClassLoader());
        noOfRecords = (Integer) in.readValue(Integer.class.getClassLoader());
        noOfPage = (Integer) in.readValue(Integer.class.getClassLoader());
        items = new ArrayList<Employee>();
        // readList appends into the fresh list. The Employee class loader is needed to rebuild the
        // elements, so Employee must be a type that writeList can write.
        in.readList(this.items, Employee.class.getClassLoader());
    }

    public static final Creator<EmployeeChecking> CREATOR = new Creator<EmployeeChecking>() {
        @Override
        public EmployeeChecking createFromParcel(Parcel in) {
            return new EmployeeChecking(in);
        }

        @Override
        public EmployeeChecking[] newArray(int size) {
            return new EmployeeChecking[size];
        }
    };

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

    public List<Employee> getEmployees() {
        return items;
    }

    public void setEmployees(List<Employee> items) {
        this.items = items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lastUpdate);
        dest.writeValue(pageNo);
        dest.writeValue(noPerPage);
        dest.writeValue(noOfRecords);
        dest.writeValue(noOfPage);
        // If items is null, writeList records a negative length and readList on the other side
        // adds nothing, so the rebuilt object holds an empty list, not null.
        dest.writeList(items);
    }
}
