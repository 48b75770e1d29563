/*
 * Holds one holiday as a date string and an id string, and both start empty instead of null.
 */
package com.evnelor.model;

public class HolidayItem {

    private String holiday_date;
    private String holiday_id;

    public HolidayItem() {
        holiday_date = "";
        holiday_id = "";
    }

    public String getHoliday_date() {
        return holiday_date;
    }

    public void setHoliday_date(String holiday_date) {
        this.holiday_date = holiday_date;
    }

    public String getHoliday_id() {
        return holiday_id;
    }

    public void setHoliday_id(String holiday_id) {
        this.holiday_id = holiday_id;
    }
}
