/*
 * Plain data holder with package-private fields; isFolder starts false for each new instance.
 */
package com.alvedex.wwrc.Catalogue;

public class SubCatalogue {
    String title;
    String date;
    String capacity;
    int icon;
    int img;
    boolean isFolder = false;

}
