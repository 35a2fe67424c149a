/*
 * Gson reads one page of favourites into this object, with each field taking the JSON key of the
 * same spelling. Because items is initialised, getContacts returns an empty list rather than null
 * when the key is absent. The Integer counters stay null when their keys are missing.
 */
package com.alvedex.wwrc.Favorite;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the server's favourite contacts, with its paging counters, or a Message.
 */
public class FavoriteContact {

    @Expose
    private String Message;

    @Expose
    private String LastUpdate;

    @Expose
    private Integer NoPerPage;

    @Expose
    private Integer NoOfRecords;

    @Expose
    private Integer NoOfPage;

    @Expose
    private List<Contact> items = new ArrayList<Contact>();

    public String getMessage() {
        return Message;
    }

    public String getLastUpdate() {
        return LastUpdate;
    }

    public Integer getNoPerPage() {
        return NoPerPage;
    }

    public Integer getNoOfRecords() {
        return NoOfRecords;
    }

    public Integer getNoOfPage() {
        return NoOfPage;
    }

    public List<Contact> getContacts() {
        return items;
    }
}
