/*
 * Books through a doctor's profile from start to finish and pins down the rules under it. These
 * cover the clinic hours the profile shows for today, how the slot grid colours past, booked and
 * free times, what the booking and review forms refuse, and how the map screen draws routes. Tests
 * reach screens through the clinic list, doctor list and profile chain in openProfile, or by
 * building a slot intent with a Monday-first week of hours. Expected values come from Calendar
 * because many checks depend on the weekday and the local time. One test pins the default time
 * zone, and restoreZone puts it back after every test.
 */
package com.evnelor.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evnelor.R;
import com.evnelor.model.DoctorItem;
import com.evnelor.stub.ClinicServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

import static java.nio.charset.StandardCharsets.UTF_8;

import static com.evnelor.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.*;

/** Booking through a doctor's profile and the slot and form rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {
    /**
     * Captured when JUnit creates the instance for a test, before any test body changes the
     * default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        startServer();
        loginPatient();
    }

    @After
    public void restoreZone() {
        // Puts back the zone that the slot-colour test pins, so that later tests read today's date
        // and time in the original zone.
        TimeZone.setDefault(zone);
    }

    @Test
    public void booksThroughClinicDoctorAndProfile() {
        DoctorProfileActivity profile = openProfile();
        int dow = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        assertEquals("Dr. Asha Verma", text(profile, R.id.tv_doctor_name));
        assertEquals("Evnelor Care Centre", text(profile, R.id.tv_clinic_name));
        // The first clinic's hours for today depend on the weekday: a short morning on Sunday, the
        // morning alone on Saturday, and two ranges joined by a comma on other days.
        assertEquals(dow == Calendar.SUNDAY ? "11:00 AM - 01:00 PM" : dow == Calendar.SATURDAY ? "10:00 AM - 01:00 PM"
                : "10:00 AM - 01:00 PM,05:00 PM - 08:00 PM", text(profile, R.id.today_time));
        assertTrue(rows(profile.findViewById(R.id.map)).contains("Clinic: 22.7244, 75.8839"));

        ((ViewGroup) profile.findViewById(R.id.more_clinic)).getChildAt(0).performClick();
        assertEquals("Evnelor Women's Clinic", text(profile, R.id.tv_clinic_name));
        // the other clinic opens on Mon, Wed and Fri (even DAY_OF_WEEK)
        assertEquals(dow % 2 == 0 ? "02:00 PM - 04:00 PM" : "Closed", text(profile, R.id.today_time));
        assertTrue(rows(profile.findViewById(R.id.map)).contains("Clinic: 22.7533, 75.8937"));

        profile.findViewById(R.id.btn_chat_now).performClick();
        Intent toSlots = nextStarted(profile);
        SelectTimeSlotActivity slots = openSlots(toSlots);
        int days = 1;
        while (day(days).get(Calendar.DAY_OF_WEEK) % 2 != 0) days++;
        pick(slots, days);
        // Slot 0 of the afternoon grid is that clinic's 2 PM opening, shown blue while free.
        TextView slot = slot(slots, R.id.gridView2, 0);
        assertEquals("02:00 PM", slot.getText().toString());
        assertEquals(Color.BLUE, slot.getCurrentTextColor());
        slot.performClick();

        BookAppointmentActivity book = follow(nextStarted(slots));
        set(book, R.id.et_patient_age, "30");
        book.findViewById(R.id.male_icon).performClick();
        set(book, R.id.et_health_issue, "Back pain");
        book.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(HomeActivity.class.getName(), nextStarted(book).getComponent().getClassName());

        // the booking is stored: the same slot is now greyed as booked
        SelectTimeSlotActivity again = openSlots(toSlots);
        pick(again, days);
        assertEquals(Color.parseColor("#c6c6c6"), slot(again, R.id.gridView2, 0).getCurrentTextColor());
    }

    @Test
    public void scrolledSlotCellShowsAndBooksItsOwnTime() {
        DoctorProfileActivity profile = openProfile();
        profile.findViewById(R.id.btn_chat_now).performClick();
        SelectTimeSlotActivity slots = openSlots(nextStarted(profile));
        // Skips a Sunday tomorrow, whose morning starts at 11:00, so that position 8 below is
        // 12:00 in 15-minute steps from 10:00.
        pick(slots, day(1).get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 2 : 1); // mornings 10:00-13:00
        GridView morning = slots.findViewById(R.id.gridView1);
        ShadowLooper.idleMainLooper();
        // Position 8 must start off screen, so the cell read after the scroll was bound only after
        // scrolling.
        assertTrue(morning.getLastVisiblePosition() < 8);
        morning.scrollListBy(morning.getHeight());
        // After scrolling, child indexes count from the first visible position, so 8 minus that
        // index finds the cell for position 8.
        TextView cell = morning.getChildAt(8 - morning.getFirstVisiblePosition()).findViewById(R.id.grid_item_label);
        assertEquals("12:00 PM", cell.getText().toString());
        cell.performClick();
        // The started booking gets the tapped cell's time in 24-hour form, which shows that the
        // click uses the cell's own position.
        assertEquals("12:00", nextStarted(slots).getStringExtra("appointment time"));
    }

    @Test
    public void profileShowsWeekHoursAndDirections() {
        DoctorProfileActivity profile = openProfile();
        ViewGroup clinics = profile.findViewById(R.id.more_clinic);
        clinics.getChildAt(0).performClick(); // the other clinic, closed on Tue, Thu, Sat and Sun
        clinics.getChildAt(0).performClick(); // back to the first, open every day
        assertEquals("AVAILABLE TODAY", text(profile, R.id.tv_availability));
        profile.findViewById(R.id.label_all_timing).performClick();
        TimingActivity timing = follow(nextStarted(profile));
        assertEquals("10:00 AM - 01:00 PM\n05:00 PM - 08:00 PM", text(timing, R.id.day_mon));
        int[] labels = {R.id.label_sun, R.id.label_mon, R.id.label_tue, R.id.label_wed, R.id.label_thu, R.id.label_fri, R.id.label_sat};
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes labels;
        // Wednesday (4) picks label_wed.
        TextView today = timing.findViewById(labels[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1]);
        assertEquals(Color.BLACK, today.getCurrentTextColor());

        profile.findViewById(R.id.map_layout).performClick();
        MapsActivity maps = follow(nextStarted(profile));
        ViewGroup map = maps.findViewById(R.id.map);
        // Routes are drawn after an asynchronous directions reply, and the second route's row
        // shows that they have arrived.
        waitFor(() -> rows(map).contains("Route 2"));
        assertTrue(rows(map).contains("Clinic: 22.7244, 75.8839"));
        // Finds the first route's row by its label prefix and taps it, which shows a dialog with
        // that route's details.
        for (int i = 0; i < map.getChildCount(); i++)
            if (((TextView) map.getChildAt(i)).getText().toString().startsWith("Route 1 ")) map.getChildAt(i).performClick();
        String tag = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        // (?s) lets .+ span lines; the message needs a first line, then a line containing "m , "
        // followed later by "min".
        assertTrue(tag, tag.matches("(?s).+\n.*m , .*min.*"));

        // location allowed at the prompt after the map was drawn: drawn again from there, once
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.7);
        here.setLongitude(75.8);
        // Grants the permission and sets a last known position before the permission callback
        // runs, so the screen can read a location straight away.
        shadowOf(maps.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) maps.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        maps.onRequestPermissionsResult(124, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The callback shows a loading dialog while it redraws, and the test waits for it to close
        // before reading the map.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        String drawn = rows(map);
        // The redrawn map centres on the user's position at zoom 14 and lists the user, the clinic
        // and the routes; the absence of Route 3 shows the earlier routes were replaced rather
        // than added to.
        assertTrue(drawn, drawn.startsWith("Map: 22.7, 75.8 (zoom 14.0)\nMy Location: 22.7, 75.8\nClinic: 22.7244, 75.8839\nRoute 1 "));
        assertFalse(drawn, drawn.contains("Route 3"));
    }

    @Test
    public void datePickedBeforeTheBookingsArriveKeepsItsOwnSlots() {
        ArrayList<String> week = new ArrayList<>(Collections.nCopies(7, "Closed"));
        // (DAY_OF_WEEK + 5) % 7 maps Monday (2) to 0 and Sunday (1) to 6, so the list is Monday
        // first; only tomorrow is open here.
        week.set((day(1).get(Calendar.DAY_OF_WEEK) + 5) % 7, "10:00-13:00");
        ClinicServer server = startServer();
        SelectTimeSlotActivity slots;
        // While this block holds the server's monitor the date is picked first, so the screen must
        // recolour the chosen day's slots when the bookings arrive later.
        synchronized (server) { // the server answers once the date is picked
            slots = follow(slotsIntent("1", "1", week));
            // The slot screen opens its date dialog by itself on start, so the latest dialog is
            // that one.
            DatePickerDialog opened = (DatePickerDialog) ShadowDialog.getLatestDialog();
            Calendar c = day(1);
            opened.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            opened.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
        // seeded booking: doctor 1, tomorrow 10:30
        waitFor(() -> slot(slots, R.id.gridView1, 2).getCurrentTextColor() == Color.parseColor("#c6c6c6"));
        assertEquals("10:30 AM", slot(slots, R.id.gridView1, 2).getText().toString());
    }

    @Test
    public void doctorWithoutClinicsStillShowsTheFetchedProfile() throws Exception {
        Path dir = Files.createTempDirectory("stub");
        // Loads the server's data file, empties the second doctor's clinic_timings and writes the
        // result, with the settings file, into a temporary directory.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), UTF_8)).getAsJsonObject();
        data.getAsJsonArray("doctors").get(1).getAsJsonObject().add("clinic_timings", new JsonArray());
        Files.write(dir.resolve("data.json"), data.toString().getBytes(UTF_8));
        Files.copy(Paths.get("stubs/server/settings.properties"), dir.resolve("settings.properties"));
        // The directory is passed through a system property that is cleared in finally, so later
        // server starts use the regular data even if this one throws.
        System.setProperty("clinic.stub.dir", dir.toString());
        try {
            startServer();
        } finally {
            System.clearProperty("clinic.stub.dir");
        }
        ServicesActivity services = Robolectric.buildActivity(ServicesActivity.class).setup().get();
        RecyclerView list = services.findViewById(R.id.recyclerView);
        waitForRows(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        RecyclerView doctors = ((Activity) follow(nextStarted(services))).findViewById(R.id.recyclerView);
        waitForRows(doctors);
        doctors.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The doctor list's context is the activity that hosts it, and that activity is asked for
        // the screen the row tap started.
        DoctorProfileActivity profile = follow(nextStarted((Activity) doctors.getContext()));
        // The profile must still fill in the fetched details for a doctor who has no clinic hours.
        waitFor(() -> text(profile, R.id.tv_education).equals("MBBS, MD, DM (Endocrinology)"));
        assertEquals("₹ 700", text(profile, R.id.tv_chat_fee));
    }

    @Test
    public void servicesLeadToTheDoctorList() {
        ServicesActivity services = Robolectric.buildActivity(ServicesActivity.class).setup().get();
        RecyclerView list = services.findViewById(R.id.recyclerView);
        waitForRows(list);
        assertEquals(4, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Glucose Homeostasis", text(row, R.id.title));
        row.performClick();
        BookAppointmentDoctorListActivity doctors = follow(nextStarted(services));
        RecyclerView doctorList = doctors.findViewById(R.id.recyclerView);
        waitForRows(doctorList);
        assertEquals(3, doctorList.getAdapter().getItemCount());
    }

    @Test
    public void reviewsAreListedRefusedWhenIncompleteAndSubmitted() {
        DoctorProfileActivity profile = openProfile();
        profile.findViewById(R.id.btn_review).performClick();
        ReviewAndRatingActivity reviews = follow(nextStarted(profile));
        RecyclerView list = reviews.findViewById(R.id.recyclerView);
        waitForRows(list);
        assertEquals("Very patient and clear.", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_comment));

        View submit = reviews.findViewById(R.id.btn_submit);
        set(reviews, R.id.et_comment, "Kind and thorough");
        // With a comment but no rating, the rating check fires first; a blank comment is then
        // refused even though a rating is set.
        submit.performClick();
        assertEquals("Please give a rating", ShadowToast.getTextOfLatestToast());
        ((RatingBar) reviews.findViewById(R.id.rb_rating)).setRating(4);
        set(reviews, R.id.et_comment, " ");
        submit.performClick();
        assertEquals("Please write a comment", ShadowToast.getTextOfLatestToast());

        set(reviews, R.id.et_comment, "Kind and thorough");
        submit.performClick();
        // The submitted review is added after the existing one, so the list grows to two rows and
        // the new one sits at position 1.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        waitForRows(list);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Kind and thorough", text(row, R.id.tv_comment));
        assertEquals(4f, ((RatingBar) row.findViewById(R.id.rb)).getRating(), 0f);
    }

    @Test
    public void slotsGreyPastAndBookedTimesAndNoneOnHolidayOrClosedDay() {
        // local time 11:30 today, so the 10:00 (or Sunday 11:00) slot has passed and 12:45 has not
        long now = System.currentTimeMillis(), day = 86400000L;
        // Finds the zone offset that makes the local time now 11:30 (41400000 ms), normalised into
        // the range -12 h to +12 h. For example, at 01:00 UTC (3600000 ms) the sum is 81000000,
        // minus 43200000, giving +37800000.
        long offset = ((41400000L - now % day) % day + day + day / 2) % day - day / 2;
        // Formats the offset as GMT±hh:mm; 37800000 ms gives 10 hours and 630 minutes, which is 30
        // after mod 60, so GMT+10:30.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+",
                Math.abs(offset) / 3600000, Math.abs(offset) / 60000 % 60)));
        ArrayList<String> week = new ArrayList<>();
        for (int i = 0; i < 7; i++) week.add("10:00-13:00");
        // Closes the day three days ahead so that the no-slots case can be reached.
        week.set((day(3).get(Calendar.DAY_OF_WEEK) + 5) % 7, "Closed");
        startServer(); // seed dates follow the pinned zone

        SelectTimeSlotActivity asha = openSlots(slotsIntent("1", "1", week));
        TextView first = slot(asha, R.id.gridView1, 0);
        // The first morning slot has passed by 11:30, so it shows the past grey, and tapping it
        // starts nothing.
        assertEquals(Color.parseColor("#c3c3c3"), first.getCurrentTextColor());
        first.performClick();
        assertNull(shadowOf(asha).getNextStartedActivity());
        GridView afternoon = asha.findViewById(R.id.gridView2);
        // The last afternoon slot is still ahead, so it stays free blue.
        assertEquals(Color.BLUE, slot(asha, R.id.gridView2, afternoon.getAdapter().getCount() - 1).getCurrentTextColor());

        pick(asha, 1); // seeded booking: doctor 1, tomorrow 10:30
        assertEquals("10:30 AM", slot(asha, R.id.gridView1, 2).getText().toString());
        assertEquals(Color.parseColor("#c6c6c6"), slot(asha, R.id.gridView1, 2).getCurrentTextColor());
        // Only the booked slot is greyed; the slot after it stays free.
        assertEquals(Color.BLUE, slot(asha, R.id.gridView1, 3).getCurrentTextColor());

        pick(asha, 3);
        // A closed day leaves the morning grid empty and shows the no-appointment message.
        assertEquals(0, ((GridView) asha.findViewById(R.id.gridView1)).getAdapter().getCount());
        assertEquals(View.VISIBLE, asha.findViewById(R.id.no_appointment).getVisibility());

        SelectTimeSlotActivity meera = openSlots(slotsIntent("3", "2", week));
        pick(meera, 2); // seeded holiday of doctor 3
        // On a holiday the whole morning section is hidden rather than just emptied.
        assertEquals(View.GONE, meera.findViewById(R.id.morning_layout).getVisibility());
        assertEquals(View.VISIBLE, meera.findViewById(R.id.no_appointment).getVisibility());
    }

    @Test
    public void bookingFormRefusesMissingFieldsInOrder() {
        // A weekday far in the future keeps the past-slot rules out of the form checks.
        Intent intent = new Intent().putExtra("doctor item", doctor("1", "1"))
                .putExtra("appointment date", "Mon, 04 Jan 2100").putExtra("appointment time", "10:00");
        BookAppointmentActivity book = Robolectric.buildActivity(BookAppointmentActivity.class, intent).setup().get();
        View submit = book.findViewById(R.id.btn_submit);
        set(book, R.id.et_contact, "");
        refused(submit, "Please enter your mobile number");
        set(book, R.id.et_contact, PATIENT_MOBILE);
        set(book, R.id.et_name, "");
        refused(submit, "Please enter the patient's name");
        set(book, R.id.et_name, PATIENT_NAME);
        refused(submit, "Please enter the patient's age");
        set(book, R.id.et_patient_age, "30");
        refused(submit, "Please select the patient's gender");
        book.findViewById(R.id.btn_wife).performClick();
        refused(submit, "Please enter the health issue");
        // No dialog appears, so none of the refused submissions went on to book.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Taps submit and expects the newest toast to be exactly the given refusal.
     */
    private static void refused(View submit, String toast) {
        submit.performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reaches the first doctor of the first clinic, then waits until the profile has filled in a
     * clinic name from the server.
     */
    private static DoctorProfileActivity openProfile() {
        FindAndBookAppointmentActivity clinics = Robolectric.buildActivity(FindAndBookAppointmentActivity.class).setup().get();
        RecyclerView list = clinics.findViewById(R.id.recyclerView);
        waitForRows(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        BookAppointmentDoctorListActivity doctors = follow(nextStarted(clinics));
        RecyclerView doctorList = doctors.findViewById(R.id.recyclerView);
        waitForRows(doctorList);
        doctorList.findViewHolderForAdapterPosition(0).itemView.performClick();
        DoctorProfileActivity profile = follow(nextStarted(doctors));
        waitFor(() -> text(profile, R.id.tv_clinic_name).length() > 0);
        return profile;
    }

    private static DoctorItem doctor(String id, String clinicId) {
        DoctorItem doctor = new DoctorItem();
        doctor.setId(id);
        doctor.setClinic_id(clinicId);
        doctor.setAdv_bookinng("15");
        return doctor;
    }

    private static Intent slotsIntent(String doctorId, String clinicId, ArrayList<String> week) {
        // The week of hours goes under the key list, Monday first, beside a doctor carrying its id
        // and clinic id.
        return new Intent().putExtra("doctor item", doctor(doctorId, clinicId)).putStringArrayListExtra("list", week)
                .setClassName("com.evnelor", SelectTimeSlotActivity.class.getName());
    }

    private static SelectTimeSlotActivity openSlots(Intent intent) {
        SelectTimeSlotActivity slots = follow(intent);
        // The grids get adapters only once the screen has built its slots, so callers wait for the
        // morning adapter.
        waitFor(() -> ((GridView) slots.findViewById(R.id.gridView1)).getAdapter() != null);
        return slots;
    }

    /** Picks the day `days` from today in the screen's date dialog. */
    private static void pick(SelectTimeSlotActivity slots, int days) {
        slots.findViewById(R.id.tv_datetime).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = day(days);
        dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Adds days in the default zone, so the result follows any zone a test has pinned.
     */
    private static Calendar day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        return c;
    }

    private static TextView slot(Activity a, int grid, int position) {
        GridView g = a.findViewById(grid);
        // Asks the adapter for a new view with no recycled one, so the cell reflects the adapter's
        // data for that position regardless of scrolling.
        return g.getAdapter().getView(position, null, g).findViewById(R.id.grid_item_label);
    }

    private static String rows(View map) {
        // Joins each child's text with a newline, so a row can be matched with contains or
        // startsWith.
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) map).getChildCount(); i++)
            out.append(((TextView) ((ViewGroup) map).getChildAt(i)).getText()).append('\n');
        return out.toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void set(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }
}
