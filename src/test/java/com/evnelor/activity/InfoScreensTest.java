/*
 * Tests the informational screens a patient reaches from Home against the test server: gallery,
 * about us, about doctors, contact, notifications and reminders. fromHome builds Home, taps one
 * tile and builds the screen Home started, so every screen is reached by its real entry path. row
 * waits for a screen's list to load before reading a row. The reminder test sets two alarms
 * through the picker dialogs, fires the earlier one and checks that the notification it posts
 * opens Splash with type "8", the type Home answers with the reminder dialog.
 */
package com.evnelor.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnelor.R;
import com.evnelor.utils.session.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import static com.evnelor.TestSupport.follow;
import static com.evnelor.TestSupport.loginPatient;
import static com.evnelor.TestSupport.nextStarted;
import static com.evnelor.TestSupport.startServer;
import static com.evnelor.TestSupport.waitFor;
import static com.evnelor.TestSupport.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gallery, about us, about doctors, contact us, notifications and reminder, each from its way in on Home. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Before
    public void setUp() {
        startServer();
        loginPatient();
    }

    /**
     * The generic return type lets each caller assign the screen to its own class; a tile that
     * starts another screen fails with a ClassCastException at that assignment.
     */
    private static <T extends Activity> T fromHome(int tile) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(tile).performClick();
        return follow(nextStarted(home));
    }

    private static View row(Activity screen, int i) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // Waits until the list has rows before a holder is looked up, since only laid-out rows
        // have one.
        waitForRows(list);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A finger's touch down and up on the view, as the screen delivers it. */
    private static void tap(View view) {
        // Unlike performClick, dispatching down and up events goes through the view's touch
        // handling, so a touch listener sees the tap; both events share downTime now, with the up
        // 50 ms later at the same point (10, 10).
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void galleryTapOnAnImageOpensSwipeViewAtThatImage() {
        GalleryActivity gallery = fromHome(R.id.layout_direction);
        // Index 2 and then 0, the last and first of three images, show that the tapped position,
        // not a fixed one, is passed on.
        for (int i : new int[]{2, 0}) {
            tap(row(gallery, i).findViewById(R.id.image));
            Intent next = nextStarted(gallery);
            assertEquals(3, next.getStringArrayListExtra("all images").size());
            // Image URLs are in gallery order: index i holds gallery(i+1).png, so index 2 ends in
            // gallery3.png.
            assertTrue(next.getStringArrayListExtra("all images").get(i).endsWith("/images/gallery" + (i + 1) + ".png"));
            GalleryHorizontalActivity pages = follow(next);
            assertEquals(i, ((ViewPager) pages.findViewById(R.id.pager)).getCurrentItem());
        }
    }

    @Test
    public void aboutUsShowsEachSection() {
        AboutUsActivity about = fromHome(R.id.layout_about_us);
        final LinearLayout sections = (LinearLayout) about.findViewById(R.id.layout_about);
        // The sections are added after the screen loads them, so the test waits until both are
        // present.
        waitFor(() -> sections.getChildCount() == 2);
        assertEquals("Our mission", text(sections.getChildAt(1), R.id.tv_title));
        assertTrue(text(sections.getChildAt(0), R.id.tv_description).startsWith("Evnelor runs two clinics"));
    }

    @Test
    public void aboutDoctorRowOpensItsDetails() {
        About_Doctor_Activity doctors = fromHome(R.id.layout_about_doctor);
        View second = row(doctors, 1);
        assertEquals("Endocrinologist", text(second, R.id.tv_speciality));
        second.performClick();
        About_Doctor_Detail_Activity detail = follow(nextStarted(doctors));
        assertEquals("Dr. Rohan Mehta", text(detail.getWindow().getDecorView(), R.id.tv_doctor_name));
        assertEquals("9800000002", text(detail.getWindow().getDecorView(), R.id.tv_mobile));
        assertEquals("rohan.mehta@example.com", text(detail.getWindow().getDecorView(), R.id.tv_email));
        assertTrue(text(detail.getWindow().getDecorView(), R.id.tv_description).startsWith("Treats diabetes"));
    }

    @Test
    public void contactShowsNumbersAndDials() {
        final ContactUsActivity contact = fromHome(R.id.layout_contact_us);
        final View screen = contact.getWindow().getDecorView();
        // Waits on the emergency number only; the appointment number and address are read right
        // after, so they must be set in the same step.
        waitFor(() -> text(screen, R.id.tv_emergency).equals("0731-4000999"));
        assertEquals("0731-4000001", text(screen, R.id.tv_appointment));
        assertEquals("12 Lake Road, Palasia, Indore 452001", text(screen, R.id.tv_address));
        contact.findViewById(R.id.btn_call_emergency).performClick();
        Intent dial = nextStarted(contact);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The emergency button only fills the dialer with the shown number (ACTION_DIAL); it does
        // not place a call.
        assertEquals("tel:0731-4000999", dial.getData().toString());
    }

    @Test
    public void notificationsListedOpenedAndLeavingClearsCount() {
        SessionManager session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        session.setNotificationCount("2");
        Intent tapped = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("notification_type", "3");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tapped).setup().get();
        ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
        // Type "3" starts notifications for a result under request code 786.
        assertEquals(786, open.requestCode);
        NotificationActivity notifications = follow(open.intent);
        assertEquals("Your report is ready.", text(row(notifications, 0), R.id.tv_message));
        // The second row is a notification with an image; tapping it opens the full view with its
        // message and image URL.
        row(notifications, 1).performClick();
        Intent full = nextStarted(notifications);
        assertEquals(FullViewImageActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("Free thyroid screening camp this Sunday.", full.getStringExtra("message"));
        assertTrue(full.getStringExtra("imageUrl").endsWith("/images/notification1.png"));

        // Leaving with back resets the stored count to "0", sets RESULT_OK for Home and finishes
        // the screen.
        notifications.onBackPressed();
        assertEquals("0", session.getNotificationCount());
        assertEquals(Activity.RESULT_OK, shadowOf(notifications).getResultCode());
        assertTrue(notifications.isFinishing());
    }

    /** Home's reminder tile, a date and a time picked in its dialogs, then Set; returns the picked moment. */
    private static long setReminder(int year, int month, int day, int hour, int min) {
        ReminderActivity reminder = fromHome(R.id.layout_reminder);
        reminder.findViewById(R.id.tv_reminder_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Each picker's positive button commits its value, and idling the main looper runs what
        // the dialog posts before the next control is touched.
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        reminder.findViewById(R.id.tv_reminder_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, min);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Set is pressed only after both picks, so the alarm uses the chosen date and time.
        reminder.findViewById(R.id.btn_set_reminder).performClick();
        Calendar at = Calendar.getInstance();
        // clear zeroes seconds and milliseconds, so the expected instant is exact to the minute;
        // Calendar months count from 0, so month 2 is March and 0 is January.
        at.clear();
        at.set(year, month, day, hour, min);
        return at.getTimeInMillis();
    }

    @Test
    public void eachReminderSetKeepsItsOwnAlarmThatTellsTheUser() {
        // An earlier screen registered reminder listeners first; a later one must still get its picks.
        Robolectric.buildActivity(ReminderActivity.class).setup().destroy();
        // Next year keeps both picked moments ahead of now.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        long first = setReminder(year, 2, 15, 9, 30);
        long second = setReminder(year, 0, 12, 16, 45);

        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Two scheduled alarms show that the second reminder did not replace the first.
        assertEquals(2, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Both fall in the same year, the second in month 0 and the first in month 2, so the
        // second triggers earlier and comes up as the next alarm; firing it leaves the first as
        // the next.
        assertEquals(second, alarm.triggerAtTime);
        alarms.fireAlarm(alarm);
        assertEquals(first, alarms.peekNextScheduledAlarm().triggerAtTime);

        // Runs what the fired alarm posted on the main thread, so its notification exists before
        // it is read.
        ShadowLooper.idleMainLooper();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification told = shadowOf(manager).getAllNotifications().get(0);
        Intent opens = shadowOf(told.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("8", opens.getStringExtra("notification_type"));
    }
}
