/*
 * Plain field holder for one branch entry, unselected by default.
 */
package com.alvedex.wwrc.Calendar;

public class Branch {
    String id;
    String title;
    String position;
    int iconId;
    boolean isSelect = false;
}
