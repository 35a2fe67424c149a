package com.alvedex.wwrc.Catalogue;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Catalogue checking variable
 */
public class CatalogueChecking {

    /**
     * Gson model of the catalogue list response. Field names match the JSON keys, including their
     * capitals. items starts empty so getCatalogues returns a list even when the key is absent.
     */
    @Expose
    private List<Catalogue> items = new ArrayList<>();
    @Expose
    private String Message;
    @Expose
    private String LastUpdate;
    /**
     * Boxed Integer, so a missing count stays null rather than 0.
     */
    @Expose
    private Integer NoOfRecords;
    @Expose
    private Integer NoOfPage;

    /**
     *
     * @return
     * The Message
     */
    public String getMessage() {
        return Message;
    }

    /**
     *
     * @param Message
     * The Message
     */
    public void setMessage(String Message) {
        this.Message = Message;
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
    public List<Catalogue> getCatalogues() {
        return items;
    }

    /**
     *
     * @param items
     * The items
     */
    public void setCatalogues(List<Catalogue> items) {
        this.items = items;
    }
}
