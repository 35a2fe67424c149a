/*
 * Holds one dashboard menu entry together with a set of module flags. The static factories build
 * entries from database cursor rows, reading id, img_menu, img_dashboard, title, size and no by
 * column name. The factories that take a page index also set the selected flag from it. The module
 * flags carry Gson annotations and are never read from the cursor, so they come only from setters
 * or JSON mapping.
 */
package com.alvedex.wwrc.Dashboard;

import android.database.Cursor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Dashboard {

    private int id;
    private int imgMenu;
    private int imgDashboard;
    private String title;
    /**
     * Holds 0 when the cursor's no column is NULL, so 0 stands both for a stored zero and for no
     * value.
     */
    private int no;
    private int size;
    /**
     * Set only through setSelected or the factories that take indexPage; the constructor and the
     * two-argument getDashboard leave it false.
     */
    private boolean isSelected;

    /**
     * Module flags are boxed Integers mapped by Gson to JSON keys of the same names. Calendar,
     * news, event, download and catalogue stay null until set, while gallery and leave start at 0,
     * so code that unboxes the first five must handle null.
     */
    @Expose
    @SerializedName("calendarModule")
    private Integer calendarModule;

    @Expose
    @SerializedName("newsModule")
    private Integer newsModule;

    @Expose
    @SerializedName("eventModule")
    private Integer eventModule;

    @Expose
    @SerializedName("downloadModule")
    private Integer downloadModule;

    @Expose
    @SerializedName("catalogueModule")
    private Integer catalogueModule;

    @Expose
    @SerializedName("galleryModule")
    private Integer galleryModule = 0;

    @Expose
    @SerializedName("leaveModule")
    private Integer leaveModule = 0;


    public Dashboard() {
        isSelected = false;
    }

    public Integer getGalleryModule() {
        return this.galleryModule;
    }

    public void setGalleryModule(Integer galleryModule) {
        this.galleryModule = galleryModule;
    }

    public Integer getLeaveModule() {
        return this.leaveModule;
    }

    public void setLeaveModule(Integer leaveModule) {
        this.leaveModule = leaveModule;
    }


    public boolean getSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public int getImgDashboard() {
        return imgDashboard;
    }

    public void setImgDashboard(int imgDashboard) {
        this.imgDashboard = imgDashboard;
    }

    public int getImgMenu() {
        return imgMenu;
    }

    public void setImgMenu(int imgMenu) {
        this.imgMenu = imgMenu;
    }

    public Integer getCalendarModule() {
        return calendarModule;
    }

    public void setCalendarModule(Integer calendarModule) {
        this.calendarModule = calendarModule;
    }

    public Integer getNewsModule() {
        return newsModule;
    }

    public void setNewsModule(Integer newsModule) {
        this.newsModule = newsModule;
    }

    public Integer getEventModule() {
        return eventModule;
    }

    public void setEventModule(Integer eventModule) {
        this.eventModule = eventModule;
    }

    public Integer getDownloadModule() {
        return downloadModule;
    }

    public void setDownloadModule(Integer downloadModule) {
        this.downloadModule = downloadModule;
    }

    public Integer getCatalogueModule() {
        return catalogueModule;
    }

    public void setCatalogueModule(Integer catalogueModule) {
        this.catalogueModule = catalogueModule;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Moves the cursor to position and maps that row. The result of moveToPosition is not checked,
     * so position must lie within 0 to getCount()-1. Selection stays false because this variant
     * takes no page index.
     */
    public static Dashboard getDashboard(Cursor cursor, int position) {
        cursor.moveToPosition(position);
        Dashboard dashboard = new Dashboard();

        dashboard.setId(cursor.getInt(cursor.getColumnIndex("id")));
        dashboard.setImgMenu(cursor.getInt(cursor.getColumnIndex("img_menu")));
        dashboard.setImgDashboard(cursor.getInt(cursor.getColumnIndex("img_dashboard")));
        dashboard.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        dashboard.setSize(cursor.getInt(cursor.getColumnIndex("size")));

        // A NULL in the no column is mapped explicitly to 0.
        if (!cursor.isNull(cursor.getColumnIndex("no"))) {
            dashboard.setNo(cursor.getInt(cursor.getColumnIndex("no")));
        } else {
            dashboard.setNo(0);
        }

        if (!cursor.isNull(cursor.getColumnIndex("no"))) {
            dashboard.setNo(cursor.getInt(cursor.getColumnIndex("no")));
        } else {
            dashboard.setNo(0);
        }


        return dashboard;
    }

    /**
     * Same mapping as the two-argument version, but marks the entry selected when its row position
     * equals indexPage; position 2 with indexPage 2 gives true, and any other pair gives false.
     */
    public static Dashboard getDashboard(Cursor cursor, int position,int indexPage) {
        cursor.moveToPosition(position);
        Dashboard dashboard = new Dashboard();

        dashboard.setId(cursor.getInt(cursor.getColumnIndex("id")));
        dashboard.setImgMenu(cursor.getInt(cursor.getColumnIndex("img_menu")));
        dashboard.setImgDashboard(cursor.getInt(cursor.getColumnIndex("img_dashboard")));
        dashboard.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        dashboard.setSize(cursor.getInt(cursor.getColumnIndex("size")));
        dashboard.setSelected(position == indexPage);
        if (!cursor.isNull(cursor.getColumnIndex("no"))) {
            dashboard.setNo(cursor.getInt(cursor.getColumnIndex("no")));
        } else {
            dashboard.setNo(0);
        }
        return dashboard;
    }

    /**
     * Walks every row from 0 to getCount()-1 and builds one entry per row, as the three-argument
     * getDashboard does. Selection is true only at row indexPage, so an indexPage of -1 or past
     * the end selects none. A null cursor returns null rather than an empty list, an empty cursor
     * returns an empty list, and a non-empty cursor is left on its last row.
     */
    public static ArrayList<Dashboard> getArrayDashboard(Cursor cursor, int indexPage) {
        ArrayList<Dashboard> arrayDashboard = new ArrayList<>();
        Dashboard dashboard;
        if (cursor != null) {

            for (int pos = 0; pos < cursor.getCount(); pos++) {
                cursor.moveToPosition(pos);
                dashboard = new Dashboard();
                dashboard.setId(cursor.getInt(cursor.getColumnIndex("id")));
                dashboard.setImgMenu(cursor.getInt(cursor.getColumnIndex("img_menu")));
                dashboard.setImgDashboard(cursor.getInt(cursor.getColumnIndex("img_dashboard")));
                dashboard.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                dashboard.setSize(cursor.getInt(cursor.getColumnIndex("size")));
                dashboard.setSelected(pos == indexPage);

                // A NULL no column becomes 0, matching the single-row factories.
                if (!cursor.isNull(cursor.getColumnIndex("no"))) {
                    dashboard.setNo(cursor.getInt(cursor.getColumnIndex("no")));
                } else {
                    dashboard.setNo(0);
                }

                arrayDashboard.add(dashboard);
            }

            return arrayDashboard;
        }
        return null;
    }

}
