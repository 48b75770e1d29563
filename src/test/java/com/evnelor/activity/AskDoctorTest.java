/*
 * Walks the ask-a-doctor flow from the home tile through the doctor list, the doctor's chat
 * profile and the patient detail form to the payment screen. It then checks how the payment result
 * decides where a later tap on the same doctor leads. The list screen is built on the first
 * tapDoctor call and reused, so a second tap in one test goes through the same list. reachPayment
 * stacks chatNow and the filled detail form on top of it.
 */
package com.evnelor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.evnelor.R;
import com.evnelor.model.DoctorItem;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.evnelor.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The doctor list, the detail form's checks and payment through the PayU stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AskDoctorTest {

    private DoctorListActivity list;

    @Before
    public void setUp() {
        startServer();
        loginPatient();
    }

    static Intent next(Activity from) {
        // Screens start others after asynchronous replies, so this waits until a started intent is
        // pending and then takes it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return nextStarted(from);
    }

    static Intent started(Activity from, Class<?> expected) {
        Intent next = next(from);
        // Class names are compared because the started intent names its target by component.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Home's ask-question tile, then a tap on a doctor (first: Dr. Asha Verma, id 1; second: Dr. Rohan Mehta, id 2). */
    private Intent tapDoctor(int position) {
        // Built on first use within a test; JUnit gives each test a new instance, so each test
        // starts again from the home screen.
        if (list == null) {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            home.findViewById(R.id.layout_ask_question).performClick();
            list = follow(started(home, DoctorListActivity.class));
        }
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Rows load from the server, so the click waits until the list has rows.
        waitForRows(rows);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        return next(list);
    }

    /** A doctor not yet paid for opens the doctor's chat profile, showing that doctor; "Chat now" opens the detail form. */
    private ChatPatientDetailActivity chatNow(int position, String name, String speciality, String fee) {
        Intent open = tapDoctor(position);
        assertEquals(DoctorProfileChatActivity.class.getName(), open.getComponent().getClassName());
        DoctorProfileChatActivity profile = follow(open);
        assertEquals(name, ((TextView) profile.findViewById(R.id.tv_doctor_name)).getText().toString());
        assertEquals(speciality, ((TextView) profile.findViewById(R.id.tv_speciality)).getText().toString());
        assertEquals(fee, ((TextView) profile.findViewById(R.id.tv_chat_fee)).getText().toString());
        profile.findViewById(R.id.btn_chat_now).performClick();
        Intent next = started(profile, ChatPatientDetailActivity.class);
        // The detail form receives the doctor as a parcelable under the key doctor item; its name
        // shows that the profile passed on the chosen doctor.
        assertEquals(name, ((DoctorItem) next.getParcelableExtra("doctor item")).getName());
        return follow(next);
    }

    private ConfirmPaymentActivity reachPayment() {
        ChatPatientDetailActivity form = chatNow(0, "Dr. Asha Verma", "Gynaecologist", "₹ 500");
        ((EditText) form.findViewById(R.id.et_email)).setText("ravi@example.com");
        form.findViewById(R.id.btn_continue).performClick();
        ConfirmPaymentActivity pay = follow(started(form, ConfirmPaymentActivity.class));
        assertEquals("Dr. Asha Verma", ((TextView) pay.findViewById(R.id.tv_doctor_name)).getText().toString());
        return pay;
    }

    @Test
    public void unpaidPatientIsRefusedByPaymentAndStillSentToPayment() {
        ConfirmPaymentActivity pay = reachPayment();
        pay.findViewById(R.id.btn_start).performClick();
        // The server refuses the unpaid start; the test waits for the alert because it follows a
        // reply, then expects failure as its message and no new screen.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("failure", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(pay).getNextStartedActivity());

        // After the refusal, the same doctor still opens the chat profile rather than the chat.
        assertEquals(DoctorProfileChatActivity.class.getName(), tapDoctor(0).getComponent().getClassName());
    }

    @Test
    public void paidPatientIsSetPaidAndThenChatsDirectly() {
        ConfirmPaymentActivity pay = reachPayment();
        Intent data = new Intent().putExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE, new TransactionResponse(
                TransactionResponse.TransactionStatus.SUCCESSFUL, "{\"result\":\"success\"}", ""));
        // Calls the result handler directly with the payment request code and a successful
        // transaction, as the payment flow would when it returns.
        pay.onActivityResult(PayUmoneyFlowManager.REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data);
        assertEquals("1", started(pay, TalkToDocActivity.class).getStringExtra("doctor id"));
        assertTrue(pay.isFinishing());

        // Once payment has succeeded, tapping the same doctor goes straight to the chat, carrying
        // that doctor's id.
        Intent next = tapDoctor(0);
        assertEquals(TalkToDocActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("doctor id"));
    }

    private static DoctorItem doctor() {
        DoctorItem item = new DoctorItem();
        item.setId("2");
        item.setName("Dr. Rohan Mehta");
        item.setFees("700");
        return item;
    }

    @Test
    public void anotherDoctorsChatProfileShowsThatDoctorAndLeadsToDetailForm() {
        ChatPatientDetailActivity form = chatNow(1, "Dr. Rohan Mehta", "Endocrinologist", "₹ 700");
        assertEquals(PATIENT_MOBILE, ((EditText) form.findViewById(R.id.et_mobile)).getText().toString());
    }

    @Test
    public void detailFormRefusesInOrder() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatPatientDetailActivity.class)
                .putExtra("doctor item", doctor());
        ChatPatientDetailActivity form = Robolectric.buildActivity(ChatPatientDetailActivity.class, intent).setup().get();
        // Each row gives the name, email and mobile inputs and the toast expected. A single space
        // counts as no name, presence is checked before format, and the email format is checked
        // before the nine-digit phone's length.
        String[][] steps = {
                {" ", "", "", "Enter name"},
                {"Ravi", "", "", "Enter email"},
                {"Ravi", "ravi@example.com", "", "Enter phone number"},
                {"Ravi", "ravi@", "987654321", "Invalid email id"},
                {"Ravi", "ravi@example.com", "987654321", "Invalid phone number"}};
        for (String[] s : steps) {
            ((EditText) form.findViewById(R.id.et_name)).setText(s[0]);
            ((EditText) form.findViewById(R.id.et_email)).setText(s[1]);
            ((EditText) form.findViewById(R.id.et_mobile)).setText(s[2]);
            form.findViewById(R.id.btn_continue).performClick();
            assertEquals(s[3], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(form).getNextStartedActivity());
        }
        ((EditText) form.findViewById(R.id.et_mobile)).setText("9876543210");
        form.findViewById(R.id.btn_continue).performClick();
        Intent next = started(form, ConfirmPaymentActivity.class);
        assertEquals("Ravi", next.getStringExtra("first name"));
        assertEquals("9876543210", next.getStringExtra("phone"));
        assertTrue(form.isFinishing());
    }
}
