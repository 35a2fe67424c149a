/*
 * A Parcelable page of customer results: update stamp, page number, page size, record count, page
 * count and the CustomerItems on the page. writeToParcel writes a string, four ints and a typed
 * list, and the Parcel constructor reads them back in exactly that order. The two must change
 * together or the values shift into the wrong fields. Parcel uses CREATOR to rebuild instances;
 * the no-argument constructor is for building one in code.
 */
package com.alvedex.wwrc.CustomerVisit.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CustomerChecking  implements Parcelable {

    private String LastUpdate;
    private int PageNo;
    private int NoPerPage;
    private int NoOfRecords;
    private int NoOfPage;
    /**
     * Starts empty so getItems is non-null on a new object. The Parcel constructor and setItems
     * replace it.
     */
    private List<CustomerItems> items = new ArrayList<>();

    public CustomerChecking(){}

    protected CustomerChecking(Parcel in) {
        LastUpdate = in.readString();
        PageNo = in.readInt();
        NoPerPage = in.readInt();
        NoOfRecords = in.readInt();
        NoOfPage = in.readInt();
        // Pairs with writeTypedList in writeToParcel. CustomerItems.CREATOR rebuilds each element
        // from the parcel.
        items = in.createTypedArrayList(CustomerItems.CREATOR);
    }

    public static final Creator<CustomerChecking> CREATOR = new Creator<CustomerChecking>() {
        @Override
        public CustomerChecking createFromParcel(Parcel in) {
            return new CustomerChecking(in);
        }

        @Override
        public CustomerChecking[] newArray(int size) {
            return new CustomerChecking[size];
        }
    };

    public String getLastUpdate() {
        return LastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        LastUpdate = lastUpdate;
    }

    public int getPageNo() {
        return PageNo;
    }

    public void setPageNo(int pageNo) {
        PageNo = pageNo;
    }

    public int getNoPerPage() {
        return NoPerPage;
    }

    public void setNoPerPage(int noPerPage) {
        NoPerPage = noPerPage;
    }

    public int getNoOfRecords() {
        return NoOfRecords;
    }

    public void setNoOfRecords(int noOfRecords) {
        NoOfRecords = noOfRecords;
    }

    public int getNoOfPage() {
        return NoOfPage;
    }

    public void setNoOfPage(int noOfPage) {
        NoOfPage = noOfPage;
    }

    public List<CustomerItems> getItems() {
        return items;
    }

    public void setItems(List<CustomerItems> items) {
        this.items = items;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(LastUpdate);
        dest.writeInt(PageNo);
        dest.writeInt(NoPerPage);
        dest.writeInt(NoOfRecords);
        dest.writeInt(NoOfPage);
        dest.writeTypedList(items);
    }
}
