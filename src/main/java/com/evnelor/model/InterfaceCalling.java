/*
 * Relays date and time picks from one part of the app to another through one shared instance. A
 * screen registers a listener through a setter. Whatever code makes the pick then calls the
 * matching action method, which forwards the values unchanged to that listener. Each of the three
 * channels holds one listener at a time.
 */
package com.evnelor.model;

public class InterfaceCalling {

    private static InterfaceCalling interfaceCalling;

    /**
     * Created on the first call and returned on every later call.
     */
    public static InterfaceCalling getInstance() {
        if (interfaceCalling == null) {
            interfaceCalling = new InterfaceCalling();
        }
        return interfaceCalling;
    }

    private InterfaceCalling() {
    }

    //date selection
    public interface OnDateSelection {
        void onDateSelect(String date);
    }

    private OnDateSelection onDateSelection = null;

    /**
     * The latest listener replaces the one before, so a recreated screen gets the selections.
     */
    public void setOnDateSelection(OnDateSelection onDateSelection) {
        this.onDateSelection = onDateSelection;
    }

    /**
     * A listener must be set before this is called; with none, the call throws
     * NullPointerException.
     */
    public void actionOnDateSelect(String date) {
        onDateSelection.onDateSelect(date);
    }

    //date and time reminder
    //reminder date selection
    public interface OnReminderDateSelection {
        void onReminderDateSelect(int year, int month, int day);
    }


    private OnReminderDateSelection onReminderDateSelection = null;

    public void setOnReminderDateSelection(OnReminderDateSelection onReminderDateSelection) {
        this.onReminderDateSelection = onReminderDateSelection;
    }

    /**
     * Same precondition as actionOnDateSelect. Year, month and day are passed through exactly as
     * given.
     */
    public void actionOnReminderDateSelect(int year, int month, int day) {
        onReminderDateSelection.onReminderDateSelect(year, month, day);
    }

    //reminder time selection
    public interface OnReminderTimeSelection {
        void onReminderTimeSelect(int hour, int min);
    }


    private OnReminderTimeSelection onReminderTimeSelection = null;

    public void setOnReminderTimeSelection(OnReminderTimeSelection onReminderTimeSelection) {
        this.onReminderTimeSelection = onReminderTimeSelection;
    }

    public void actionOnReminderTimeSelect(int hour, int min) {
        onReminderTimeSelection.onReminderTimeSelect(hour, min);
    }


}
