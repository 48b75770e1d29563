package com.evnelor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.evnelor.R;
import com.evnelor.activity.AppEntryActivity;
import com.evnelor.utils.session.SessionManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shared helpers: connectivity, toasts, date and time formatting, clinic timings and logout.
 */
public class AppUtils {

    private static final SimpleDateFormat TIME_24 = new SimpleDateFormat("HH:mm", Locale.US);
    private static final SimpleDateFormat TIME_AMPM = new SimpleDateFormat("hh:mm a", Locale.US);

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Closes a request's progress dialog. When its screen was destroyed first (e.g. rotated
     * mid-request) Android has already removed the dialog's window, and dismissing it then throws.
     */
    public static void dismissDialog(Context context, Dialog dialog) {
        if (!((Activity) context).isDestroyed()) dialog.dismiss();
    }

    /**
     * "17:30" or "17:30:00" becomes "05:30 PM"; anything else is returned as given.
     */
    public static String getAMPMTime(String time) {
        try {
            return TIME_AMPM.format(TIME_24.parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * Reads a date written in the given pattern and returns it as "dd MMM yyyy".
     */
    public static String changeDatetimeFormat(String fromPattern, String date) {
        return reformat(date, fromPattern, "dd MMM yyyy");
    }

    /**
     * Reads a "dd MMM yyyy HH:mm:ss" date time and returns it in the given pattern.
     */
    public static String changeDatetimeToDateMonth(String toPattern, String datetime) {
        return reformat(datetime, "dd MMM yyyy HH:mm:ss", toPattern);
    }

    private static String reformat(String value, String fromPattern, String toPattern) {
        try {
            Date date = new SimpleDateFormat(fromPattern, Locale.US).parse(value);
            return new SimpleDateFormat(toPattern, Locale.US).format(date);
        } catch (ParseException e) {
            return value;
        }
    }

    /**
     * A day's timing "10:00-13:00,17:00-20:00" becomes "10:00 AM - 01:00 PM,05:00 PM - 08:00 PM";
     * "Closed" stays as it is.
     */
    public static String formatTime(String timing) {
        if (timing.equalsIgnoreCase("Closed")) {
            return timing;
        }
        StringBuilder builder = new StringBuilder();
        for (String range : timing.split(",")) {
            String[] ends = range.trim().split("-");
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(getAMPMTime(ends[0].trim())).append(" - ").append(getAMPMTime(ends[1].trim()));
        }
        return builder.toString();
    }

    /**
     * The number of 15-minute slots in a range such as "10:00-13:00".
     */
    public static int getTimeSlots(String range) {
        try {
            String[] ends = range.split("-");
            long minutes = (TIME_24.parse(ends[1].trim()).getTime() - TIME_24.parse(ends[0].trim()).getTime()) / 60000;
            return (int) (minutes / 15);
        } catch (ParseException e) {
            return 0;
        }
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static String allCaps(String text) {
        return text.toUpperCase(Locale.getDefault());
    }

    public static void hideKeyboard(View view, Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Clears the session and opens the entry screen with the back stack cleared.
     */
    public static void logout(Context context) {
        SessionManager.getInstance(context).clearSession();
        Intent intent = new Intent(context, AppEntryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Shows a tapped route's summary, distance and duration.
     */
    public static void wayDialog(Activity activity, String route) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.direction)
                .setMessage(route)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
