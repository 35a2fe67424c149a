/*
 * Plain holder for one schedule row: a color int and six text fields, all package-private.
 */
package com.alvedex.wwrc.Calendar;

public class Schedule {
    int color;
    String time, label, dayMonth, dayWeek, title, id;
}
