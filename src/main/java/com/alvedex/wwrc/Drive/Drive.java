/*
 * Holds one list row's title, date and capacity text, two image ids, and a folder flag that
 * defaults to false.
 */
package com.alvedex.wwrc.Drive;

public class Drive {

    String title;
    String date;
    String capacity;
    int img;
    int icon;
    boolean isFolder = false;

}
