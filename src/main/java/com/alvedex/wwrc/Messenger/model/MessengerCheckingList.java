/*
 * Holds one page of a messenger list as Gson maps it from JSON: paging counters, a last-update
 * string and the MessengerList entries under the "items" key. The class is Parcelable, so
 * writeToParcel and the protected Parcel constructor must handle the same fields in the same
 * order, and CREATOR connects that constructor to Android's unparceling. The TextView reference
 * lives only on the in-memory object.
 */
package com.alvedex.wwrc.Messenger.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.TextView;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MessengerCheckingList implements Parcelable{


    @Expose
    @SerializedName("LastUpdate")
    private String lastUpdate;
    @Expose
    @SerializedName("PageNo")
    private Integer pageNo;
    @Expose
    @SerializedName("NoPerPage")
    private Integer noPerPage;
    @Expose
    @SerializedName("NoOfRecords")
    private Integer noOfRecords;
    @Expose
    @SerializedName("NoOfPage")
    private Integer noOfPage;
    /**
     * Starts as an empty list, so a new object can be iterated before any data arrives. Gson or
     * setMessengerLists can still replace it, including with null.
     */
    @Expose
    @SerializedName("items")
    private List<MessengerList> items = new ArrayList<MessengerList>();

    private TextView txtError;

    public MessengerCheckingList() {
    }

    public TextView getTxtError() {
        return txtError;
    }

    public void setTxtError(TextView txtError) {
        this.txtError = txtError;
    }

    /**
     * 
     * @return
     *     The lastUpdate
     */
    public String getLastUpdate() {
        return lastUpdate;
    }

    /**
     * 
     * @param lastUpdate
     *     The LastUpdate
     */
    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * 
     * @return
     *     The pageNo
     */
    public Integer getPageNo() {
        return pageNo;
    }

    /**
     * 
     * @param pageNo
     *     The PageNo
     */
    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * 
     * @return
     *     The noPerPage
     */
    public Integer getNoPerPage() {
        return noPerPage;
    }

    /**
     * 
     * @param noPerPage
     *     The NoPerPage
     */
    public void setNoPerPage(Integer noPerPage) {
        this.noPerPage = noPerPage;
    }

    /**
     * 
     * @return
     *     The noOfRecords
     */
    public Integer getNoOfRecords() {
        return noOfRecords;
    }

    /**
     * 
     * @param noOfRecords
     *     The NoOfRecords
     */
    public void setNoOfRecords(Integer noOfRecords) {
        this.noOfRecords = noOfRecords;
    }

    /**
     * 
     * @return
     *     The noOfPage
     */
    public Integer getNoOfPage() {
        return noOfPage;
    }

    /**
     * 
     * @param noOfPage
     *     The NoOfPage
     */
    public void setNoOfPage(Integer noOfPage) {
        this.noOfPage = noOfPage;
    }

    /**
     * 
     * @return
     *     The items
     */
    public List<MessengerList> getMessengerLists() {
        return items;
    }

    /**
     * 
     * @param items
     *     The items
     */
    public void setMessengerLists(List<MessengerList> items) {
        this.items = items;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel stores no names, so this order is the format. The constructor reads the same six
        // values in the same sequence, and adding or moving a field means changing both places.
        // writeValue is used for the Integer fields so that a null survives the round trip.
        dest.writeString(lastUpdate);
        dest.writeValue(pageNo);
        dest.writeValue(noPerPage);
        dest.writeValue(noOfRecords);
        dest.writeValue(noOfPage);
        // writeTypedList needs Parcelable elements and writes each entry through its own
        // writeToParcel. The constructor reads them back with MessengerList.CREATOR.
        dest.writeTypedList(items);
    }

    protected MessengerCheckingList(Parcel in) {
        this.lastUpdate = in.readString();
        // readValue with the Integer class loader returns the boxed number, or null if null was
        // written, matching the writeValue calls.
        this.pageNo = (Integer) in.readValue(Integer.class.getClassLoader());
        this.noPerPage = (Integer) in.readValue(Integer.class.getClassLoader());
        this.noOfRecords = (Integer) in.readValue(Integer.class.getClassLoader());
        this.noOfPage = (Integer) in.readValue(Integer.class.getClassLoader());
        this.items = in.createTypedArrayList(MessengerList.CREATOR);
    }

    /**
     * Android looks up this public static field by name when it recreates the object from a
     * Parcel. createFromParcel delegates to the protected constructor.
     */
    public static final Creator<MessengerCheckingList> CREATOR = new Creator<MessengerCheckingList>() {
        @Override
        public MessengerCheckingList createFromParcel(Parcel source) {
            return new MessengerCheckingList(source);
        }

        @Override
        public MessengerCheckingList[] newArray(int size) {
            return new MessengerCheckingList[size];
        }
    };
}
