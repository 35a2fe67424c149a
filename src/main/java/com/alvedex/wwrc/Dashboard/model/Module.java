/*
 * Lists the modules the app offers, each with a display title and two resource ids, img and icon,
 * read through the getters. A value of 0 means no resource is set. The pending SO, pending
 * delivery, DO, stock and pending PR entries carry neither resource. Titles are plain English
 * strings kept in private constants rather than in string resources.
 */
package com.alvedex.wwrc.Dashboard.model;

import com.alvedex.wwrc.R;

/**
 * Defines all modules used in the application.
 */
public enum Module {

    /**
     * DASHBOARD, SETTINGS and LOG_OUT have an icon but no img, while SO reuses one mipmap for
     * both. MY_FAVOURITE is the only entry whose img comes from a drawable rather than a mipmap.
     */
    DASHBOARD(Module.TITLE_DASHBOARD, 0, R.mipmap.menu_home),
    PENDING_SO(Module.TITLE_PENDING_SO_APPROVAL, 0, 0),
    PENDING_DELIVER(Module.TITLE_PENDING_DELIVERY, 0, 0),
    DO(Module.TITLE_DO, 0, 0),
    SO(Module.TITLE_SO, R.mipmap.menu_do_tracking, R.mipmap.menu_do_tracking),
    STOCK(Module.TITLE_STOCK_ALERT, 0, 0),
    PENDING_PR(Module.TITLE_PENDING_PR, 0, 0),
    MY_FAVOURITE(Module.TITLE_MY_FAVOURITES, R.drawable.dashboard_my_favourite, R.mipmap.menu_my_favourite),
    CUSTOMER_VISIT(Module.TITLE_CUSTOMER_VISIT, R.mipmap.menu_customer_visit, R.mipmap.menu_customer_visit),
    CALENDAR(Module.TITLE_CALENDAR, R.mipmap.menu_calendar, R.mipmap.menu_calendar),
    NEWS(Module.TITLE_NEWS, R.mipmap.menu_news, R.mipmap.menu_news),
    EVENTS(Module.TITLE_EVENTS, R.mipmap.menu_events, R.mipmap.menu_events),
    MESSENGER(Module.TITLE_MESSENGER, R.mipmap.menu_messenger, R.mipmap.menu_messenger),
    STAFF_DIRECTORY(Module.TITLE_STAFF_DIRECTORY, R.mipmap.menu_staff_directory,
            R.mipmap.menu_staff_directory),
    LEAVE(Module.TITLE_LEAVE, R.mipmap.menu_leave, R.mipmap.menu_leave),
    DOWNLOAD_CENTRE(Module.TITLE_DOWNLOAD_CENTRE, R.mipmap.menu_download, R.mipmap.menu_download),
    MEDIA_GALLERY(Module.TITLE_MEDIA_GALLERY, R.mipmap.menu_media, R.mipmap.menu_media),
    PRODUCT_CATALOGUE(Module.TITLE_PRODUCT_CATALOGUE, R.mipmap.menu_product_catalog,
            R.mipmap.menu_product_catalog),
    MY_DRIVE(Module.TITLE_MY_DRIVE, R.mipmap.menu_my_drive, R.mipmap.menu_my_drive),
    CUSTOMER_AGING(Module.TITLE_CUSTOMER_AGING, R.mipmap.menu_customer_aging,
            R.mipmap.menu_customer_aging),
    MY_PROFILE(Module.TITLE_MY_PROFILE, R.mipmap.menu_my_profile, R.mipmap.menu_my_profile),
    EMPLOYEE_HANDBOOK(Module.TITLE_EMPLOYEE_HANDBOOK, R.mipmap.menu_handbook, R.mipmap.menu_handbook),
    SETTINGS(Module.TITLE_SETTINGS, 0, R.mipmap.menu_setting),
    LOG_OUT(Module.TITLE_LOG_OUT, 0, R.mipmap.menu_logout);
    /**
     * Java requires the enum entries to come before these constants. The entries therefore refer
     * to them as Module.TITLE_X, because a simple name here would be an illegal forward reference.
     * Since these are compile-time constants, their values are already fixed when the entries are
     * built.
     */
    private static final String TITLE_DASHBOARD = "My Dashboard";
    private static final String TITLE_PENDING_SO_APPROVAL = "Approval";
    private static final String TITLE_PENDING_DELIVERY = "Delivery";
    private static final String TITLE_DO = "Today/ Future";
    private static final String TITLE_SO = "SO";
    private static final String TITLE_STOCK_ALERT = "Stock Alert";
    private static final String TITLE_PENDING_PR = "Purchase Request";
    private static final String TITLE_MY_FAVOURITES = "My Favourite";
    private static final String TITLE_CUSTOMER_VISIT = "Customer Visit";
    private static final String TITLE_CALENDAR = "Calendar";
    private static final String TITLE_NEWS = "News";
    private static final String TITLE_EVENTS = "Events";
    private static final String TITLE_MESSENGER = "Messenger";
    private static final String TITLE_STAFF_DIRECTORY = "Staff Directory";
    private static final String TITLE_LEAVE = "Leave";
    private static final String TITLE_DOWNLOAD_CENTRE = "Download Centre";
    private static final String TITLE_MEDIA_GALLERY = "Media Gallery";
    private static final String TITLE_PRODUCT_CATALOGUE = "Product Catalogue";
    private static final String TITLE_MY_DRIVE = "My Drive";
    private static final String TITLE_CUSTOMER_AGING = "Customer Aging";
    private static final String TITLE_MY_PROFILE = "My Profile";
    private static final String TITLE_EMPLOYEE_HANDBOOK = "Employee Handbook";
    private static final String TITLE_SETTINGS = "Settings";
    private static final String TITLE_LOG_OUT = "Log Out";
    /**
     * Each value is fixed per entry by the private constructor; enum entries are shared single
     * instances, so these fields are final and have no setters.
     */
    private final String title;
    private final int img;
    private final int icon;

    private Module(String title, int img, int icon) {
        this.title = title;
        this.img = img;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }
    /**
     * Returns 0 for entries built without an image, so callers must check for 0 before loading it
     * as a resource.
     */
    public int getImg() {
        return img;
    }
    public int getIcon() {
        return icon;
    }
}
