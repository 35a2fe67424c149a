/*
 * Plain holder of a calendar's color, label, id and name.
 */
package com.alvedex.wwrc.Calendar;

public class EditCalendar {
    int color;
    String label;
    String id;
    String name;
}
