/*
 * Represents one page of staff results from JSON, holding an update stamp, paging counters and a
 * list of Staff records, plus a search key and a country code that carry no Gson annotations. As a
 * Parcelable it writes all eight fields to a Parcel and the protected constructor reads them back
 * in the same order, with CREATOR used by Android to rebuild instances and arrays.
 */
package com.alvedex.wwrc.Staff.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StaffChecking implements Parcelable {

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
     * Empty by default, so getStaffs returns an empty list rather than null for a new object; a
     * null passed to setStaffs is kept and round-trips through the Parcel as null.
     */
    @SerializedName("items")
    @Expose
    private List<Staff> items = new ArrayList<Staff>();
    private String searchKey;
    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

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

    public List<Staff> getStaffs() {
        return items;
    }

    public void setStaffs(List<Staff> items) {
        this.items = items;
    }

    public StaffChecking() {
    }

    protected StaffChecking(Parcel in) {
        lastUpdate = in.readString();
        // Boxed Integers go through readValue, so a null counter written by writeValue comes back
        // as null.
        pageNo = ((Integer) in.readValue((Integer.class.getClassLoader())));
        noPerPage = ((Integer) in.readValue((Integer.class.getClassLoader())));
        noOfRecords = ((Integer) in.readValue((Integer.class.getClassLoader())));
        noOfPage = ((Integer) in.readValue((Integer.class.getClassLoader())));
        // The order must mirror writeToParcel field for field; a new field needs its read and
        // write at the same position in both methods, or every later value is read from the wrong
        // bytes.
        items = in.createTypedArrayList(Staff.CREATOR);
        searchKey = in.readString();
        countryCode = in.readString();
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
        dest.writeTypedList(items);
        dest.writeString(searchKey);
        dest.writeString(countryCode);

    }

    public static final Creator<StaffChecking> CREATOR = new Creator<StaffChecking>(){
        @Override
        public StaffChecking createFromParcel(Parcel parcel) {
            return new StaffChecking(parcel);
        }


        @Override
        public StaffChecking[] newArray(int i) {
            return new StaffChecking[i];

        }
    };

}
