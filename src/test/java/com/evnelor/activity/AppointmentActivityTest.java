/*
 * Exercises the appointment screen: its booking form on tab 0, the track list on tab 1 and,
 * through a tapped row, the read-only appointment view. Before each test the server starts and a
 * patient is logged in. open builds the screen and waits for the track list to exist. The tap,
 * choose and pickTomorrow helpers drive the form through views and dialogs and idle the main
 * looper so that handlers run before the next check.
 */
package com.evnelor.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnelor.R;
import com.evnelor.app.AppController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static com.evnelor.TestSupport.*;
import static org.junit.Assert.assertEquals;

/** My appointments: booking from tab 0, the track tab and the patient's read-only view. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentActivityTest {

    private AppointmentActivity activity;
    /**
     * Taken once per test instance from the system clock, and used both to pick the date and to
     * build the expected row text.
     */
    private final LocalDate tomorrow = LocalDate.now().plusDays(1);

    @Before
    public void setUp() {
        startServer();
        loginPatient();
    }

    private void open(Intent intent) {
        activity = Robolectric.buildActivity(AppointmentActivity.class, intent).setup().get();
        // The track list may not be in the layout right after setup, so opening waits until it can
        // be found by id.
        waitFor(() -> activity.findViewById(R.id.recyclerVIew_track_appointment) != null);
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void tap(int id) {
        view(id).performClick();
        // A click often posts work, such as showing a dialog; idling the looper lets that work run
        // so the dialog can be read next.
        ShadowLooper.idleMainLooper();
    }

    /** Taps a choice row (purpose or time) and picks item i of its dialog. */
    private void choose(int row, int i) {
        tap(row);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, i, i);
    }

    private void pickTomorrow() {
        tap(R.id.layout_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0 while getMonthValue counts from 1, hence the minus
        // one; for example, March (3) is passed as 2.
        picker.updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(); // the dialog's button handler runs on the looper
    }

    private String submitRefusal() {
        tap(R.id.btn_submit);
        return ShadowToast.getTextOfLatestToast();
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private RecyclerView trackList() {
        RecyclerView list = view(R.id.recyclerVIew_track_appointment);
        // Rows are bound asynchronously, so callers get the list only once it has rows to read.
        waitForRows(list);
        return list;
    }

    @Test
    public void bookingFromTheTabShowsInTheTrackTab() {
        open(new Intent());
        tap(R.id.btn_wife);
        type(R.id.et_name, "Sita Kumar");
        type(R.id.et_patient_age, "31");
        type(R.id.et_health_issue, "Thyroid check");
        // Picks item 1 of the purpose dialog; item 0 of the time dialog, chosen next, later shows
        // as 09:30 AM in the track row.
        choose(R.id.layout_speciality, 1);
        pickTomorrow();
        choose(R.id.layout_time, 0);
        tap(R.id.btn_submit);
        // The booking has succeeded once a dialog shows the booked message; the message view may
        // not exist until the dialog is built, hence the null check.
        waitFor(() -> {
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            return message != null && message.getText().toString().equals(activity.getString(R.string.appointment_booked_message));
        });

        ((ViewPager) view(R.id.viewpager)).setCurrentItem(1);
        RecyclerView list = trackList();
        // The list reaches two rows once it reloads with the new booking, which sits at position 1
        // after the patient's earlier appointment.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        waitForRows(list);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Sita Kumar", text(row, R.id.tv_patient));
        // The row joins the date, written as a two-digit day, a short US month name and the year,
        // with the chosen time in 12-hour form.
        assertEquals(tomorrow.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US)) + " 09:30 AM", text(row, R.id.tv_datetime));
        assertEquals("Pending", text(row, R.id.tv_status));
    }

    @Test
    public void notificationOpensTrackTabAndRowShowsDoctorAndReason() throws Exception {
        // execute() sends each call synchronously, so the changed status, its reason and the
        // nameless booking are on the server before the screen loads its list.
        AppController.getInstance().getSewaApiEndpoint().approvedAppointment(PATIENT_ID, "1", "Doctor on leave", 2).execute();
        // a booking recorded without the patient's name
        AppController.getInstance().getSewaApiEndpoint().bookAppointment(PATIENT_ID, "2", "1", "", PATIENT_MOBILE, "Self", "40",
                "male", "", "", "", "Check-up", tomorrow.toString(), "", "11:00").execute();
        // The notification flag makes the screen move to the track tab, but not at once: it still
        // shows tab 0 until a second of delayed looper work has run.
        open(new Intent().putExtra("isFromNotification", true));
        ViewPager pager = view(R.id.viewpager);
        assertEquals(0, pager.getCurrentItem());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(1, pager.getCurrentItem());

        RecyclerView list = trackList();
        // A booking with an empty patient name must show as an empty name cell.
        assertEquals("", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_patient));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Rejected", text(row, R.id.tv_status));
        // Tapping the rejected row opens the detail view, which the checks below confirm is
        // read-only: the reason is shown but cannot take focus, and the submit and reject controls
        // are hidden.
        row.performClick();
        ViewAppointmentActivity shown = follow(nextStarted(activity));
        View screen = shown.getWindow().getDecorView();
        assertEquals("Dr. Asha Verma", text(screen, R.id.tv_doctor_name));
        assertEquals("12 Lake Road, Palasia, Indore", text(screen, R.id.tv_clinic_address));
        // The detail view shows the appointment time with seconds, unlike the track row.
        assertEquals(tomorrow.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US)) + " 10:30:00",
                text(screen, R.id.tv_appointment_date));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_reason).getVisibility());
        assertEquals("Doctor on leave", text(screen, R.id.et_reason));
        assertEquals(false, screen.findViewById(R.id.et_reason).isFocusable());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_submit).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layout_reject_confirm).getVisibility());
    }

    @Test
    public void formRefusesInFormOrderUntilEveryFieldIsGiven() {
        open(new Intent());
        // Each refusal names the first missing field in form order; the test fills one field after
        // each check to reach the next, after first emptying the contact and name fields.
        type(R.id.et_contact, "");
        assertEquals(activity.getString(R.string.enter_your_mobile_number), submitRefusal());
        type(R.id.et_contact, PATIENT_MOBILE);
        type(R.id.et_name, "");
        assertEquals(activity.getString(R.string.enter_patient_name), submitRefusal());
        type(R.id.et_name, PATIENT_NAME);
        assertEquals(activity.getString(R.string.enter_patient_age), submitRefusal());
        type(R.id.et_patient_age, "34");
        assertEquals(activity.getString(R.string.select_patient_gender), submitRefusal());
        tap(R.id.btn_husband);
        assertEquals(activity.getString(R.string.enter_health_issue), submitRefusal());
        tap(R.id.btn_other); // clears the gender again; only an icon sets it then
        assertEquals(activity.getString(R.string.select_patient_gender), submitRefusal());
        tap(R.id.male_icon);
        assertEquals(activity.getString(R.string.enter_health_issue), submitRefusal());
        type(R.id.et_health_issue, "Fatigue");
        assertEquals(activity.getString(R.string.select_appointment_purpose), submitRefusal());
        choose(R.id.layout_speciality, 0);
        assertEquals(activity.getString(R.string.select_appointment_date), submitRefusal());
        pickTomorrow();
        assertEquals(activity.getString(R.string.select_appointment_time), submitRefusal());
    }
}
