/*
 * Represents one page of a country listing read from JSON by Gson, carrying an update stamp,
 * paging counters and the list of Country records, and lets that page travel between Android
 * components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, and CREATOR is the entry point Android uses to rebuild instances and
 * arrays.
 */
package com.alvedex.wwrc.Staff.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvedex.wwrc.Employee.Country;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CountryChecking implements Parcelable {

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
     * Starts as an empty list, so a newly constructed object returns an empty list rather than
     * null from getCountrys; setCountrys can still store null here.
     */
    @SerializedName("items")
    @Expose
    private List<Country> items = new ArrayList<Country>();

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

    public List<Country> getCountrys() {
        return items;
    }

    public void setCountrys(List<Country> items) {
        this.items = items;
    }

    public CountryChecking() {
    }

    protected CountryChecking(Parcel in) {
        lastUpdate = in.readString();
        // readValue restores the boxed Integer that writeValue wrote, null included, so a missing
        // page number comes back as null rather than 0.
        pageNo = ((Integer) in.readValue((Integer.class.getClassLoader())));
        noPerPage = ((Integer) in.readValue((Integer.class.getClassLoader())));
        noOfRecords = ((Integer) in.readValue((Integer.class.getClassLoader())));
        noOfPage = ((Integer) in.readValue((Integer.class.getClassLoader())));
        // Must stay the last read to match writeToParcel; a null list written by writeTypedList
        // comes back as null here.
        items = in.createTypedArrayList(Country.CREATOR);

    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the Parcel, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here pairs with the read at the same position in the Parcel constructor;
        // inserting a field in only one of them shifts every later value.
        dest.writeString(lastUpdate);
        dest.writeValue(pageNo);
        dest.writeValue(noPerPage);
        dest.writeValue(noOfRecords);
        dest.writeValue(noOfPage);
        dest.writeTypedList(items);

    }

    public static final Creator<CountryChecking> CREATOR = new Creator<CountryChecking>(){
        @Override
        public CountryChecking createFromParcel(Parcel parcel) {
            return new CountryChecking(parcel);
        }


        @Override
        public CountryChecking[] newArray(int i) {
            return new CountryChecking[i];

        }
    };

}
