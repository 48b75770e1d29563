/*
 * Runs one chat end to end against the test server. The patient reaches the chat by following
 * Home's type "4" notification and sends a message. The session then switches to doctor 2, whose
 * chat with the patient shows that message and adds a reply. send and shown read the same
 * RecyclerView, so each check waits for the reloaded list before reading rows, and both sides must
 * end with the identical two-line transcript.
 */
package com.evnelor.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.evnelor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.evnelor.TestSupport.*;
import static org.junit.Assert.assertEquals;

/** A patient and a doctor exchange messages, each seeing both in order. */
@RunWith(RobolectricTestRunner.class)
public class ChatExchangeTest {

    /**
     * The patient's chat with doctor 2 (no seeded messages), opened as a doctor's message
     * notification opens it (Home, notification_type "4").
     */
    private static ChatActivity patientChat() {
        loginPatient();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("notification_type", "4").putExtra("receiverId", "2");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // The chat is reached through Home's notification routing rather than built directly, so
        // the path a tapped notification takes is exercised.
        return follow(AskDoctorTest.started(home, TalkToDocActivity.class));
    }

    /** Sends a text and waits until the reloaded chat shows the given number of messages. */
    private static void send(ChatActivity chat, String text, int expected) {
        ((EditText) chat.findViewById(R.id.et_message)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        RecyclerView rows = chat.findViewById(R.id.recyclerView);
        // The adapter is checked for null first because the list may have none before its first
        // load; with expected 0, this only waits for an adapter to be set.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == expected);
    }

    private static String shown(ChatActivity chat) {
        RecyclerView rows = chat.findViewById(R.id.recyclerView);
        waitForRows(rows);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns holders only for laid-out rows, so this
            // reading suits short chats such as the two-message one here.
            TextView name = rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_name);
            TextView message = rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_message);
            out.append(name.getText()).append(": ").append(message.getText()).append('\n');
        }
        return out.toString();
    }

    @Test
    public void patientAndDoctorExchangeMessagesInOrder() {
        startServer();
        ChatActivity patient = patientChat();
        int dialogs = ShadowDialog.getShownDialogs().size();
        // An empty text must neither add a row nor show any dialog, which the unchanged dialog
        // count checks.
        send(patient, "", 0);
        assertEquals("empty text is not sent", dialogs, ShadowDialog.getShownDialogs().size());
        // The surrounding spaces are trimmed before sending, since the doctor later sees "Fever
        // since Monday", and the field is emptied after a send.
        send(patient, "  Fever since Monday ", 1);
        assertEquals("", ((EditText) patient.findViewById(R.id.et_message)).getText().toString());

        // Switches the session to the doctor with id "2", the receiver the patient's chat
        // addressed.
        login("2", "Dr. Rohan Mehta", "9000000002", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SinglePatientChatActivity.class)
                .putExtra("receiverId", PATIENT_ID).putExtra("name", PATIENT_NAME);
        ChatActivity doctor = Robolectric.buildActivity(SinglePatientChatActivity.class, intent).setup().get();
        assertEquals(PATIENT_NAME + ": Fever since Monday\n", shown(doctor));
        send(doctor, "Take rest and drink water", 2);

        String both = PATIENT_NAME + ": Fever since Monday\nDr. Rohan Mehta: Take rest and drink water\n";
        assertEquals(both, shown(doctor));
        // patientChat logs the patient back in and opens a fresh chat, so the patient's order is
        // read from a new load, not from the screen left earlier.
        assertEquals(both, shown(patientChat()));
    }
}
