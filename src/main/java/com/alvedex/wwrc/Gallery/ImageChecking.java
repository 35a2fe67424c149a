package com.alvedex.wwrc.Gallery;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one page of an album's photos (GET Gallery/{albumId}): message, last update,
 * record and page counts, and the photos under the "items" key.
 */
public class ImageChecking {

    @Expose
    private String Message;
    @Expose
    private String LastUpdate;
    @Expose
    private Integer NoOfRecords;
    @Expose
    private Integer NoOfPage;
    @Expose
    private List<Image> items = new ArrayList<Image>();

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

    public List<Image> getImages() {
        return items;
    }
}
