package com.evnelor;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnelor.model.RegisterUser;
import com.evnelor.stub.ClinicServer;
import com.evnelor.utils.session.SessionManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test plumbing: the stub server on the app's base-URL port, a stored login, waiting for
 * server answers on the main looper, and following the screen a screen starts.
 */
public final class TestSupport {

    /** The port of the app's base_url setting. */
    public static final int PORT = 8090;
    /** Seeded in stubs/server/data.json. */
    public static final String PATIENT_ID = "101", PATIENT_NAME = "Ravi Kumar", PATIENT_MOBILE = "9876543210";
    public static final String DOCTOR_ID = "1";

    private TestSupport() {
    }

    /** Starts a freshly seeded stub server (an earlier one is stopped). */
    public static ClinicServer startServer() {
        return ClinicServer.start(PORT);
    }

    public static void login(String id, String name, String phone, int type) {
        RegisterUser user = new RegisterUser();
        user.setId(id);
        user.setName(name);
        user.setPhone(phone);
        user.setType(type);
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(user);
    }

    public static void loginPatient() {
        login(PATIENT_ID, PATIENT_NAME, PATIENT_MOBILE, 0);
    }

    /** Runs the main looper until the condition holds (server answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until a RecyclerView shows at least one row. */
    public static void waitForRows(RecyclerView list) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
    }

    /** The intent of the next screen the activity started; fails when there is none. */
    public static Intent nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen started", next != null);
        return next;
    }

    /** Builds and shows the screen the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
