package com.alvedex.wwrc.Calendar;

/**
 * One day of the month views: its date and which kinds of entry fall on it. Red is a personal
 * entry (P), green a branch entry (B), purple a company entry (C) and yellow a leave (L).
 */
public class NewCalendar {
    private String calendarFrom;
    private boolean isRed, isGreen, isPurple, isYellow;

    public String getCalendarFrom() {
        return calendarFrom;
    }

    public void setCalendarFrom(String calendarFrom) {
        this.calendarFrom = calendarFrom;
    }

    public boolean getRed() {
        return isRed;
    }

    public void setIsRed(boolean isRed) {
        this.isRed = isRed;
    }

    public boolean getGreen() {
        return isGreen;
    }

    public void setIsGreen(boolean isGreen) {
        this.isGreen = isGreen;
    }

    public boolean getPurple() {
        return isPurple;
    }

    public void setIsPurple(boolean isPurple) {
        this.isPurple = isPurple;
    }

    public boolean getYellow() {
        return isYellow;
    }

    public void setIsYellow(boolean isYellow) {
        this.isYellow = isYellow;
    }
}
