/*
 * Holds one location's id and name, filled from cursor columns by LocationAdapter.getLocation.
 */
package com.alvedex.wwrc.Calendar;

public class Location {

    String id;
    String name;
}
