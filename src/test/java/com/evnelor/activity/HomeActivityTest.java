/*
 * Tests the patient's Home screen with the patient logged in. Each tile must start its screen, and
 * the banner pager and badge must show. Each notification_type must start the screen or dialog
 * Home assigns to it. Logout from Home or the doctor dashboard must end the session, and a
 * destroyed Home must leave no timer thread behind.
 */
package com.evnelor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnelor.R;
import com.evnelor.TestSupport;
import com.evnelor.utils.session.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.evnelor.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.loginPatient();
    }

    private HomeActivity home(String notificationType, String receiverId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("notification_type", notificationType).putExtra("receiverId", receiverId);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void closedHomeStopsItsBannerTimer() throws InterruptedException {
        // Counts java.util.Timer threads, which are named "Timer-" plus a number by default,
        // before and after a full create-to-destroy cycle; the banner timer must be cancelled on
        // destroy.
        int before = timerThreads();
        Robolectric.buildActivity(HomeActivity.class).setup().pause().stop().destroy();
        // A cancelled Timer's thread ends on its own shortly afterwards, so the count is polled
        // for up to two seconds of real time in 10 ms steps.
        long end = System.currentTimeMillis() + 2000;
        while (timerThreads() > before && System.currentTimeMillis() < end) Thread.sleep(10);
        assertEquals(before, timerThreads());
    }

    private static int timerThreads() {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().startsWith("Timer-")) n++;
        return n;
    }

    @Test
    public void tilesOpenTheirScreensBannersAndBadgeAreSet() {
        // Set before Home is built so the badge shows this count.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).setNotificationCount("3");
        HomeActivity home = home("", "");
        int[] tiles = {R.id.layout_appointment, R.id.layout_my_appointment, R.id.layout_ask_question,
                R.id.layout_medical_records, R.id.layout_medical_history, R.id.layout_reminder, R.id.layout_services,
                R.id.layout_about_doctor, R.id.layout_knowledge_center, R.id.layout_direction, R.id.layout_about_us,
                R.id.layout_contact_us};
        Class<?>[] screens = {FindAndBookAppointmentActivity.class, AppointmentActivity.class, DoctorListActivity.class,
                MedicalRecordActivity.class, MedicalHistoryActivity.class, ReminderActivity.class, ServicesActivity.class,
                About_Doctor_Activity.class, ShareKnowledgeActivity.class, GalleryActivity.class, AboutUsActivity.class,
                ContactUsActivity.class};
        // tiles and screens are paired by index, so both arrays must keep the same order and
        // length.
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), screen(nextStarted(home)));
        }

        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        // The pager holds five banners and the indicator has one child per banner.
        assertEquals(5, ((ViewGroup) home.findViewById(R.id.indicator)).getChildCount());

        // Runs posted main-thread work so the toolbar's menu and badge action view exist before
        // they are read.
        ShadowLooper.idleMainLooper();
        View badge = ((Toolbar) home.findViewById(R.id.toolbar_head)).getMenu().findItem(R.id.notification).getActionView();
        TextView count = (TextView) badge.findViewById(R.id.badge_textView);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("3", count.getText().toString());
        badge.findViewById(R.id.badge_icon_button).performClick();
        // The badge opens notifications for a result, so the intent is read from the for-result
        // record.
        assertEquals(NotificationActivity.class.getName(), screen(shadowOf(home).getNextStartedActivityForResult().intent));
    }

    @Test
    public void notificationTypesOpenWhatHomeSays() {
        Intent appointments = nextStarted(home("1", ""));
        assertEquals(AppointmentActivity.class.getName(), screen(appointments));
        // Type "1" opens appointments flagged as coming from a notification.
        assertTrue(appointments.getBooleanExtra("isFromNotification", false));

        assertEquals(NotificationActivity.class.getName(), screen(nextStarted(home("3", ""))));

        Intent chat = nextStarted(home("4", "2"));
        assertEquals(TalkToDocActivity.class.getName(), screen(chat));
        // For type "4" Home passes receiverId to TalkToDocActivity under the "doctor id" extra.
        assertEquals("2", chat.getStringExtra("doctor id"));

        // Type "8" starts no screen; Home shows a dialog holding the reminder message instead.
        HomeActivity reminded = home("8", "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(reminded.getString(R.string.appointment_reminder_msg),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void logoutFromEitherHomeReturnsToEntryScreen() {
        HomeActivity home = home("", "");
        // Home was built under the patient session; the doctor login comes before the dashboard is
        // built.
        TestSupport.login(TestSupport.DOCTOR_ID, "Dr. Asha Verma", "9800000001", 1);
        DoctorDashboardActivity dash = Robolectric.buildActivity(DoctorDashboardActivity.class).setup().get();
        for (Activity screen : new Activity[]{home, dash}) {
            // A fresh session is stored before each logout, so the null user info afterwards shows
            // that this logout cleared it.
            TestSupport.login("x", "x", "x", 0);
            screen.findViewById(R.id.btn_logout).performClick();
            Intent next = nextStarted(screen);
            assertEquals(AppEntryActivity.class.getName(), screen(next));
            // Logout must clear the task so that back cannot return to a logged-in screen.
            assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
            assertNull(SessionManager.getInstance(screen).getUserInfo());
        }
    }
}
