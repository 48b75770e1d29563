/*
 * Checks the doctor's dashboard with the doctor's session stored. A tapped push goes through
 * Splash to the dashboard, which forwards type "2" to the calendar and type "4" to the patient
 * chat. The dashboard's own chat list and appointments button start the same two screens.
 */
package com.evnelor.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnelor.R;
import com.evnelor.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.evnelor.TestSupport.follow;
import static com.evnelor.TestSupport.nextStarted;
import static com.evnelor.TestSupport.waitForRows;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DoctorDashboardActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.login(TestSupport.DOCTOR_ID, "Dr. Asha Verma", "9800000001", 1);
    }

    /** A push tapped by a logged-in doctor: Splash → dashboard → the screen the push names. */
    private Intent openedByPush(String type, String receiverId, String name) {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("notification_type", type).putExtra("receiver_id", receiverId).putExtra("name", name);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, push).setup().get();
        // Advances the main looper's clock by three seconds so any delayed start Splash schedules
        // runs before the started intent is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = nextStarted(splash);
        assertEquals(DoctorDashboardActivity.class.getName(), next.getComponent().getClassName());
        // The dashboard is built from Splash's intent and must receive the push extras through it,
        // since it is the one that starts the named screen.
        return nextStarted(follow(next));
    }

    @Test
    public void splashWithStoredDoctorLandsOnDashboardWhichRoutesPushes() {
        // For type "2" the receiver_id value is passed on as appointment_date, the date the
        // calendar opens at; no name is needed.
        Intent calendar = openedByPush("2", "2024-05-10", null);
        assertEquals(BasicActivityDecorated.class.getName(), calendar.getComponent().getClassName());
        assertEquals("2024-05-10", calendar.getStringExtra("appointment_date"));

        // For type "4" receiver_id becomes the chat's receiverId, with the patient's name carried
        // across.
        Intent chat = openedByPush("4", "101", "Ravi Kumar");
        assertEquals(SinglePatientChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("101", chat.getStringExtra("receiverId"));
        assertEquals("Ravi Kumar", chat.getStringExtra("name"));
    }

    @Test
    public void chatListOpensPatientChatAndAppointmentsOpenCalendar() {
        DoctorDashboardActivity dash = Robolectric.buildActivity(DoctorDashboardActivity.class).setup().get();
        RecyclerView list = (RecyclerView) dash.findViewById(R.id.recyclerView);
        // The first chat row must be patient 101's, whose id the started chat receives.
        waitForRows(list);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Ravi Kumar", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Yes, 10 hours of fasting please.", ((TextView) row.findViewById(R.id.tv_message)).getText().toString());
        row.performClick();
        Intent chat = nextStarted(dash);
        assertEquals(SinglePatientChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("101", chat.getStringExtra("receiverId"));
        assertEquals("Ravi Kumar", chat.getStringExtra("name"));

        dash.findViewById(R.id.btn_appointments).performClick();
        assertEquals(BasicActivityDecorated.class.getName(), nextStarted(dash).getComponent().getClassName());
    }
}
