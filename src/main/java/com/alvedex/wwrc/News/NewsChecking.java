package com.alvedex.wwrc.News;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one page of news (GET News): message, last update, record and page counts, and
 * the news items under the "items" key.
 */
public class NewsChecking {

    @Expose
    private String Message;
    @Expose
    private String LastUpdate;
    @Expose
    private Integer NoOfRecords;
    @Expose
    private Integer NoOfPage;
    @Expose
    private List<News> items = new ArrayList<News>();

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

    public List<News> getNews() {
        return items;
    }
}
