/*
 * Plain holder for a department's title, id, position, icon and selection flag.
 */
package com.alvedex.wwrc.Calendar;

public class Department {
    String title, id, position;
    int iconId;
    boolean isSelect = false;
}
