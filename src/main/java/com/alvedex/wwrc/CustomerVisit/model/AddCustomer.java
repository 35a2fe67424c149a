/*
 * A mutable bean for one customer visit, with getters and setters only and no validation. Times,
 * reminder and attendees are kept as strings in whatever format callers supply. The id is a
 * primitive int and starts at 0. The two Boolean flags start false rather than null, but their
 * setters accept null.
 */
package com.alvedex.wwrc.CustomerVisit.model;

public class AddCustomer {

    private String Customer;
    private String Description;
    private String CalendarFrom;
    private int Id;
    private String CalendarTo;
    private String Location;
    private String Reminder;
    private String Attendees;
    /**
     * Defaults to false so getAllDay returns a value before anyone sets it. Passing null to
     * setAllDay removes that guarantee.
     */
    private Boolean AllDay = false;
    private Boolean AlertAttendees = false;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getCustomer() {
        return Customer;
    }

    public void setCustomer(String customer) {
        Customer = customer;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getCalendarFrom() {
        return CalendarFrom;
    }

    public void setCalendarFrom(String calendarFrom) {
        CalendarFrom = calendarFrom;
    }

    public String getCalendarTo() {
        return CalendarTo;
    }

    public void setCalendarTo(String calendarTo) {
        CalendarTo = calendarTo;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getReminder() {
        return Reminder;
    }

    public void setReminder(String reminder) {
        Reminder = reminder;
    }

    public Boolean getAllDay() {
        return AllDay;
    }

    public void setAllDay(Boolean allDay) {
        AllDay = allDay;
    }

    public Boolean getAlertAttendees() {
        return AlertAttendees;
    }

    public void setAlertAttendees(Boolean alertAttendees) {
        AlertAttendees = alertAttendees;
    }

    public String getAttendees() {
        return Attendees;
    }

    public void setAttendees(String attendees) {
        Attendees = attendees;
    }
}
