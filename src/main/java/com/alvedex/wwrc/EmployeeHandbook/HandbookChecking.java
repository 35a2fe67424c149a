package com.alvedex.wwrc.EmployeeHandbook;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Paging envelope of Handbook/{level}: counts, a message and one page of Handbook items. Field
 * names match the JSON keys.
 */
public class HandbookChecking {

    @Expose
    private String Message;
    @Expose
    private String LastUpdate;
    @Expose
    private Integer NoOfRecords;
    @Expose
    private Integer NoOfPage;
    @Expose
    private List<Handbook> items = new ArrayList<>();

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

    public List<Handbook> getHandbook() {
        return items;
    }
}
