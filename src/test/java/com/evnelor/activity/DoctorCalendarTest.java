/*
 * Tests the doctor's appointment calendar against the test server, with doctor 1 logged in before
 * each test. The first test checks which days carry a dot, that the notified date is preselected
 * and that tapping a booked day fills the list. The others book an appointment for today, open it
 * from the list, decide it, and check both the reloaded row and the patient's tracked record. open
 * and returnTo share the started field: open stores the intent it followed and returnTo hands the
 * screen's result back for that same intent, so they must run in that order.
 */
package com.evnelor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evnelor.R;
import com.evnelor.TestSupport;
import com.evnelor.app.AppController;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The doctor's appointment calendar, confirm and reject. */
@RunWith(RobolectricTestRunner.class)
public class DoctorCalendarTest {

    private Intent started;
    /**
     * ISO yyyy-MM-dd strings from LocalDate.toString, the form day() parses and the server's date
     * fields are compared with; fixed once when the class loads.
     */
    private static final String TODAY = LocalDate.now().toString(), TOMORROW = LocalDate.now().plusDays(1).toString();

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.login("1", "Dr. Asha Verma", "9800000001", 1);
    }

    @Test
    public void marksBookedDatesOpensTheNotifiedDateAndListsATappedDay() throws Exception {
        String later = LocalDate.now().plusDays(3).toString();
        // Three days ahead is a date with no booking in the test data, so the list opened for it
        // starts empty while that notified date is still selected.
        BasicActivityDecorated a = Robolectric.buildActivity(BasicActivityDecorated.class,
                new Intent().putExtra("appointment_date", later)).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerVIew_track_appointment);
        MaterialCalendarView calendar = a.findViewById(R.id.calendarView);
        assertEquals(day(later), calendar.getSelectedDate());
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getItemCount());
        List<View> days = new ArrayList<>();
        dayViews(calendar, days);
        Set<CalendarDay> marked = new HashSet<>();
        for (View d : days) {
            CharSequence t = ((TextView) d).getText();
            // A day counts as marked when its label text carries a DotSpan; only tomorrow is
            // expected, from the booking the test server holds for it.
            if (t instanceof Spanned && ((Spanned) t).getSpans(0, t.length(), DotSpan.class).length > 0) marked.add(date(d));
        }
        assertEquals(Collections.singleton(day(TOMORROW)), marked);
        // Restricted to visible cells so that a hidden cell with the same date is not clicked as
        // well.
        for (View d : days)
            if (d.getVisibility() == View.VISIBLE && date(d).equals(day(TOMORROW))) d.performClick();
        TestSupport.waitForRows(list);
        assertEquals("Ravi Kumar", text(row(list, 0), R.id.tv_patient));
        assertEquals("10:30 AM", text(row(list, 0), R.id.tv_time));
        assertEquals("Pending", text(row(list, 0), R.id.tv_status));
    }

    @Test
    public void confirmIsRefusedUntilPickedThenStoredAndListReloads() throws Exception {
        book();
        BasicActivityDecorated a = Robolectric.buildActivity(BasicActivityDecorated.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerVIew_track_appointment);
        // book ran first, so today's list, which this screen loads by default, holds the new
        // Pending booking at row 0.
        ViewAppointmentActivity view = open(a, list);
        // Submitting before picking confirm or reject shows the accept_reject toast and leaves the
        // screen open.
        view.findViewById(R.id.btn_submit).performClick();
        assertEquals(view.getString(R.string.accept_reject), ShadowToast.getTextOfLatestToast());
        assertFalse(view.isFinishing());
        view.findViewById(R.id.btn_confirm).performClick();
        returnTo(a, view, list);
        assertEquals("Approved", text(row(list, 0), R.id.tv_status));
        // The decision must reach the server: the patient's tracked record shows status 1 for
        // approved.
        assertEquals(1, trackedStatus().getInt("appointment_status"));
    }

    @Test
    public void twinRejectsWithReasonAndPatientSeesIt() throws Exception {
        book();
        // The same flow runs on DoctorAppointmentActivity, which must behave as the calendar
        // screen does.
        DoctorAppointmentActivity a = Robolectric.buildActivity(DoctorAppointmentActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerVIew_track_appointment);
        ViewAppointmentActivity view = open(a, list);
        // Reject is picked before the reason is typed, and the stored reason shows the field is
        // read on submit.
        view.findViewById(R.id.btn_reject).performClick();
        ((EditText) view.findViewById(R.id.et_reason)).setText("Doctor on leave");
        returnTo(a, view, list);
        assertEquals("Rejected", text(row(list, 0), R.id.tv_status));
        JSONObject stored = trackedStatus();
        assertEquals(2, stored.getInt("appointment_status"));
        assertEquals("Doctor on leave", stored.getString("reason"));
        // each finished request let go of its progress dialog
        for (Dialog shown : ShadowDialog.getShownDialogs()) assertFalse(shown.getWindow().getDecorView().isAttachedToWindow());
    }

    /** Patient 101 books doctor 1 today, so the calendar's reload (today's list) shows it. */
    private static void book() throws Exception {
        String body = AppController.getInstance().getSewaApiEndpoint().bookAppointment("101", "1", "1", "Ravi Kumar",
                "9876543210", "myself", "34", "male", "175", "72", "B+", "Cough", TODAY, "", "09:00").execute().body();
        // The booking call runs synchronously; a status of "1" in the JSON reply means it was
        // accepted, and the test stops here otherwise.
        assertEquals("1", new JSONObject(body).getString("status"));
    }

    /** Waits for the list, taps the first row and shows the screen it starts. */
    private ViewAppointmentActivity open(Activity a, RecyclerView list) {
        TestSupport.waitForRows(list);
        assertEquals("Pending", text(row(list, 0), R.id.tv_status));
        row(list, 0).performClick();
        // peek reads the started intent without consuming it; the following get consumes the same
        // entry to check request code 2000.
        started = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertEquals(2000, shadowOf(a).getNextStartedActivityForResult().requestCode);
        return TestSupport.follow(started);
    }

    /** Submits, waits for the stored decision to close the screen, hands its result back, waits for the reload. */
    private void returnTo(Activity a, ViewAppointmentActivity view, RecyclerView list) {
        view.findViewById(R.id.btn_submit).performClick();
        // Waits for the screen to finish itself after the server stores the decision, before its
        // result code is read.
        TestSupport.waitFor(view::isFinishing);
        // The reload is detected by the list receiving a different adapter object, so the old one
        // is kept to compare identity.
        RecyclerView.Adapter<?> before = list.getAdapter();
        shadowOf(a).receiveResult(started, shadowOf(view).getResultCode(), null);
        TestSupport.waitFor(() -> list.getAdapter() != before);
        TestSupport.waitForRows(list);
    }

    /** The patient's view of the booking made today (track_appointment.php). */
    private static JSONObject trackedStatus() throws Exception {
        String body = AppController.getInstance().getSewaApiEndpoint().getTrackAppointmentList("101").execute().body();
        org.json.JSONArray all = new JSONObject(body).getJSONArray("all_appoinment");
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i).getString("appoinment_date").equals(TODAY)) return all.getJSONObject(i);
        throw new AssertionError("booking not tracked");
    }

    private static View row(RecyclerView list, int i) {
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static CalendarDay day(String yyyyMmDd) {
        // java.sql.Date.valueOf parses the yyyy-mm-dd string to local midnight of that day, which
        // CalendarDay.from turns into a calendar day.
        return CalendarDay.from(java.sql.Date.valueOf(yyyyMmDd));
    }

    /** The calendar's day cells (material-calendarview's package-private DayView). */
    private static void dayViews(View v, List<View> out) {
        // DayView is package-private in the calendar library, so it is matched by simple name
        // instead of instanceof; the walk is depth-first over every child.
        if (v.getClass().getSimpleName().equals("DayView")) out.add(v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dayViews(((ViewGroup) v).getChildAt(i), out);
    }

    private static CalendarDay date(View dayView) throws Exception {
        Method m = dayView.getClass().getMethod("getDate");
        // getMethod finds the public getDate, but its class is package-private, so reflection's
        // access check would refuse the call without setAccessible.
        m.setAccessible(true);
        return (CalendarDay) m.invoke(dayView);
    }
}
