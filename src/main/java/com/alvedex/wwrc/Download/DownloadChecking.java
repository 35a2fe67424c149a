package com.alvedex.wwrc.Download;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Paging envelope returned by the server, holding counts, a message and one page of Download
 * items.
 */
public class DownloadChecking {

    @Expose
    private String Message;
    @Expose
    private String LastUpdate;
    /**
     * Integer fields stay null when their key is absent from the JSON.
     */
    @Expose
    private Integer NoOfRecords;
    @Expose
    private Integer NoOfPage;
    /**
     * Starts as an empty list so getDownloads does not return null before a value is set.
     */
    @Expose
    private List<Download> items = new ArrayList<>();

    /**
     * @return The Message
     */
    public String getMessage() {
        return Message;
    }

    /**
     * @param Message The Message
     */
    public void setMessage(String Message) {
        this.Message = Message;
    }

    /**
     * @return The LastUpdate
     */
    public String getLastUpdate() {
        return LastUpdate;
    }

    /**
     * @param LastUpdate The LastUpdate
     */
    public void setLastUpdate(String LastUpdate) {
        this.LastUpdate = LastUpdate;
    }

    /**
     * @return The NoOfRecords
     */
    public Integer getNoOfRecords() {
        return NoOfRecords;
    }

    /**
     * @param NoOfRecords The NoOfRecords
     */
    public void setNoOfRecords(Integer NoOfRecords) {
        this.NoOfRecords = NoOfRecords;
    }

    /**
     * @return The NoOfPage
     */
    public Integer getNoOfPage() {
        return NoOfPage;
    }

    /**
     * @param NoOfPage The NoOfPage
     */
    public void setNoOfPage(Integer NoOfPage) {
        this.NoOfPage = NoOfPage;
    }

    /**
     * @return The items
     */
    public List<Download> getDownloads() {
        // Gson maps by field name, so the JSON key is "items" even though the accessors say
        // Downloads.
        return items;
    }

    /**
     * @param items The items
     */
    public void setDownloads(List<Download> items) {
        this.items = items;
    }

}
