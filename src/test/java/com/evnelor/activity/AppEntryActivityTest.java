/*
 * Drives the entry screen's patient and doctor login forms against the local server started before
 * each test. Each test fills two fields through submit and taps a button. Success tests then wait
 * on the asynchronous reply and check which screen was started and what user the session now
 * holds. Refusal tests check the toast text and that no screen or user followed.
 */
package com.evnelor.activity;

import android.content.Intent;
import android.widget.EditText;

import com.evnelor.R;
import com.evnelor.TestSupport;
import com.evnelor.app.AppController;
import com.evnelor.model.RegisterUser;
import com.evnelor.utils.session.SessionManager;

import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.evnelor.TestSupport.follow;
import static com.evnelor.TestSupport.nextStarted;
import static com.evnelor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppEntryActivityTest {
    private AppEntryActivity entry;

    @Before
    public void setUp() {
        TestSupport.startServer();
        entry = Robolectric.buildActivity(AppEntryActivity.class).setup().get();
    }

    /**
     * Both fields are set before the click so the button handler reads the new text; the field ids
     * must belong to the form that the button submits.
     */
    private void submit(int button, int field1, String text1, int field2, String text2) {
        ((EditText) entry.findViewById(field1)).setText(text1);
        ((EditText) entry.findViewById(field2)).setText(text2);
        entry.findViewById(button).performClick();
    }

    /**
     * Read fresh on each call, so it reflects whatever the last login stored; null means no login
     * was saved.
     */
    private RegisterUser user() {
        return SessionManager.getInstance(entry).getUserInfo();
    }

    @Test
    public void patientLoginLandsOnHome() {
        submit(R.id.btn_patient_login, R.id.et_patient_name, "Ravi Kumar", R.id.et_patient_mobile, "9876543210");
        // The login reply arrives off the main thread, so the test waits until the screen has
        // finished itself after handling that reply.
        waitFor(() -> entry.isFinishing());
        Intent next = nextStarted(entry);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", user().getId());
        assertEquals("9876543210", user().getPhone());
        assertEquals(0, user().getType());
        follow(next);
    }

    @Test
    public void doctorLoginLandsOnDashboard() {
        submit(R.id.btn_doctor_login, R.id.et_username, "asha", R.id.et_password, "asha123");
        waitFor(() -> entry.isFinishing());
        Intent next = nextStarted(entry);
        assertEquals(DoctorDashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", user().getId());
        assertEquals("Dr. Asha Verma", user().getName());
        assertEquals(1, user().getType());
        follow(next);
        // the password goes in the form body, not in the address that logs keep
        Request sent = AppController.getInstance().getSewaApiEndpoint().doctorLogin("asha", "asha123", "").request();
        assertEquals("POST", sent.method());
        assertFalse(sent.url().toString().contains("asha123"));
    }

    @Test
    public void emptyFieldIsRefusedAndNothingSent() {
        submit(R.id.btn_patient_login, R.id.et_patient_name, "Ravi Kumar", R.id.et_patient_mobile, "");
        assertEquals(entry.getString(R.string.enter_your_mobile_number), ShadowToast.getTextOfLatestToast());
        // A password of a single space is refused like an empty one, so blank input counts as
        // missing.
        submit(R.id.btn_doctor_login, R.id.et_username, "asha", R.id.et_password, " ");
        assertEquals(entry.getString(R.string.enter_password), ShadowToast.getTextOfLatestToast());
        // No dialog, no started screen and no stored user together show that neither refused form
        // went on to a login.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(entry).getNextStartedActivity());
        assertNull(user());
    }

    @Test
    public void wrongPasswordIsRefusedWithServersMessage() {
        submit(R.id.btn_doctor_login, R.id.et_username, "asha", R.id.et_password, "wrong");
        // The refusal text comes from the server's reply, so the test waits for a toast before
        // comparing the exact message.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(entry).getNextStartedActivity());
        assertFalse(entry.isFinishing());
        assertNull(user());
    }
}
