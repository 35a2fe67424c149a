/*
 * Gson-mapped envelope for an album list response, carrying a message, a last-update string,
 * record and page counts, and the list of Gallery items under the JSON key items.
 */
package com.alvedex.wwrc.Gallery;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class GalleryChecking {

    @Expose
    private String Message;
    @Expose
    private String LastUpdate;
    @Expose
    private Integer NoOfRecords;
    @Expose
    private Integer NoOfPage;
    /**
     * Starts as an empty list; when the JSON has no items key, Gson builds the object through the
     * no-argument constructor, so this empty list remains.
     */
    @Expose
    private List<Gallery> items = new ArrayList<>();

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
     * The accessor names differ from the field, but Gson reads the field, so the JSON key stays
     * items.
     */
    public List<Gallery> getGallerys() {
        return items;
    }

    public void setGallerys(List<Gallery> items) {
        this.items = items;
    }

}
