/*
 * Holds one page of a Gson-deserialized server response: a message, a last-update stamp, paging
 * figures (page number, items per page, record count and page count) and the list of Month items
 * on that page. Each field's SerializedName gives the exact JSON key, including the capitalized
 * ones.
 */
package com.alvedex.wwrc.Calendar;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MonthChecking {

    /**
     * Expose only matters when the Gson instance is built with
     * excludeFieldsWithoutExposeAnnotation. In that case every field here takes part in both
     * directions.
     */
    @SerializedName("message")
    @Expose
    private String message;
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
     * Starts as an empty list. Since the class has a no-argument constructor Gson can use, a
     * response without an items key leaves getMonths non-null.
     */
    @SerializedName("items")
    @Expose
    private List<Month> items = new ArrayList<Month>();


    /**
     *
     * @return
     * The message
     */
    public String getMessage() {
        return message;
    }

    /**
     *
     * @param message
     * The message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     *
     * @return
     * The LastUpdate
     */
    public String getLastUpdate() {
        return LastUpdate;
    }

    /**
     *
     * @param LastUpdate
     * The LastUpdate
     */
    public void setLastUpdate(String LastUpdate) {
        this.LastUpdate = LastUpdate;
    }

    /**
     *
     * @return
     * The PageNo
     */
    public Integer getPageNo() {
        return PageNo;
    }

    /**
     *
     * @param PageNo
     * The PageNo
     */
    public void setPageNo(Integer PageNo) {
        this.PageNo = PageNo;
    }

    /**
     *
     * @return
     * The NoPerPage
     */
    public Integer getNoPerPage() {
        return NoPerPage;
    }

    /**
     *
     * @param NoPerPage
     * The NoPerPage
     */
    public void setNoPerPage(Integer NoPerPage) {
        this.NoPerPage = NoPerPage;
    }

    /**
     *
     * @return
     * The NoOfRecords
     */
    public Integer getNoOfRecords() {
        return NoOfRecords;
    }

    /**
     *
     * @param NoOfRecords
     * The NoOfRecords
     */
    public void setNoOfRecords(Integer NoOfRecords) {
        this.NoOfRecords = NoOfRecords;
    }

    /**
     *
     * @return
     * The NoOfPage
     */
    public Integer getNoOfPage() {
        return NoOfPage;
    }

    /**
     *
     * @param NoOfPage
     * The NoOfPage
     */
    public void setNoOfPage(Integer NoOfPage) {
        this.NoOfPage = NoOfPage;
    }

    /**
     *
     * @return
     * The items
     */
    public List<Month> getMonths() {
        // Hands out the stored list itself, so a caller's changes to it change this object.
        return items;
    }

    /**
     *
     * @param items
     * The items
     */
    public void setMonths(List<Month> items) {
        // Stores the reference as given. Passing null replaces the empty default, and getMonths
        // then returns null.
        this.items = items;
    }
}
