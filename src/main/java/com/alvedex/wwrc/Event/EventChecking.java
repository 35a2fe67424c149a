package com.alvedex.wwrc.Event;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one page of events (GET Event): message, last update, record and page counts,
 * and the events under the "items" key.
 */
public class EventChecking {

    @Expose
    private String Message;
    @Expose
    private String LastUpdate;
    @Expose
    private Integer NoOfRecords;
    @Expose
    private Integer NoOfPage;
    @Expose
    private List<Event> items = new ArrayList<Event>();

    public String getMessage() {
        return Message;
    }

    public String getLastUpdate() {
        return LastUpdate;
    }

    public Integer getNoOfRecords() {
        return NoOfRecords;
    }

    public Integer getNoOfPage() {
        return NoOfPage;
    }

    public List<Event> getEvent() {
        return items;
    }
}
