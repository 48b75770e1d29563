/*
 * Robolectric tests that go from Home's tiles into the records, history and knowledge screens and
 * check what each detail screen shows. Before each test, TestSupport's server is started and a
 * patient is logged in. A test opens a screen with fromHome, taps list rows with tapRow and reads
 * labels with text. No screen is launched directly: each step takes the Intent the previous
 * activity started and passes it to follow to get the next screen, so every screen receives only
 * the extras the app itself put in.
 */
package com.evnelor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnelor.R;
import com.evnelor.TestSupport;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.evnelor.TestSupport.follow;
import static com.evnelor.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Medical records, medical history and the knowledge centre, opened from Home's tiles. */
@RunWith(RobolectricTestRunner.class)
public class RecordsAndKnowledgeTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test begins with the server up and a patient logged in
        // before Home is built.
        TestSupport.startServer();
        TestSupport.loginPatient();
    }

    private static <T extends Activity> T fromHome(int tile) {
        // setup() takes the new Home through create, start and resume, so its views exist and
        // react to the click. T is whatever type the caller assigns the result to. Nothing here
        // ties that type to the tile.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(tile).performClick();
        return follow(nextStarted(home));
    }

    /** Taps row i of the list and returns the screen it starts. */
    private static Intent tapRow(Activity screen, int listId, int i) {
        RecyclerView list = screen.findViewById(listId);
        // RecyclerView has no holder for a position that is not laid out yet, and
        // findViewHolderForAdapterPosition then returns null. The rows must therefore be present
        // before row i is looked up.
        TestSupport.waitForRows(list);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        return nextStarted(screen);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void prescriptionOpensAndEnlarges() {
        MedicalRecordActivity records = fromHome(R.id.layout_medical_records);
        // Position 1 is the second prescription row, so the doctor, date and image checked below
        // all belong to that row.
        ViewPrescriptionActivity rx = follow(tapRow(records, R.id.recycler_prescription, 1));
        assertEquals("Dr. Asha Verma", text(rx, R.id.tv_doctor_name));
        assertEquals("2024-04-02", text(rx, R.id.tv_date));

        rx.findViewById(R.id.image).performClick();
        Intent full = nextStarted(rx);
        // Only the end of the URL is compared, so any host or prefix the app puts before the path
        // still passes.
        assertTrue(full.getStringExtra("imageUrl").endsWith("/images/prescription2.png"));
        FullViewImageActivity image = follow(full);
        assertEquals(View.VISIBLE, image.findViewById(R.id.image).getVisibility());
    }

    @Test
    public void testOpensWithItsLabAndDate() {
        MedicalRecordActivity records = fromHome(R.id.layout_medical_records);
        ViewTestActivity test = follow(tapRow(records, R.id.recycler_tests, 0));
        assertEquals("Thyroid profile (T3, T4, TSH)", text(test, R.id.tv_test_name));
        assertEquals("City Path Lab", text(test, R.id.tv_lab_name));
        assertEquals("2024-03-12", text(test, R.id.tv_date));
    }

    @Test
    public void historyEntryShowsItsPrescriptionsAndReports() {
        MedicalHistoryActivity history = fromHome(R.id.layout_medical_history);
        ViewMedicalHistoryActivity entry = follow(tapRow(history, R.id.recyclerView, 0));
        assertEquals("Thyroid check-up", text(entry, R.id.tv_detail));
        // layout_parent holds the entry's cards, and the first entry has two. findViewById returns
        // the first view with a given id, so the remark checked next is the first tv_report_remark
        // in the screen.
        ViewGroup cards = entry.findViewById(R.id.layout_parent);
        assertEquals(2, cards.getChildCount());
        assertEquals("TSH slightly high", text(entry, R.id.tv_report_remark));

        // Card 0's image_prescription view starts the screen that lays out one view per image
        // path.
        cards.getChildAt(0).findViewById(R.id.image_prescription).performClick();
        ViewReportPrescriptionActivity images = follow(nextStarted(entry));
        // "images/history_rx1.png,images/history_rx2.png": both pages of the prescription
        assertEquals(2, ((ViewGroup) images.findViewById(R.id.images_parent)).getChildCount());
        // the follow-up's report has no remark: both of its cards still show
        ViewMedicalHistoryActivity followUp = follow(tapRow(history, R.id.recyclerView, 1));
        // The history screen could be tapped again above because Robolectric only records a
        // started activity and does not send the history screen to the background.
        assertEquals("Follow-up", text(followUp, R.id.tv_detail));
        assertEquals(2, ((ViewGroup) followUp.findViewById(R.id.layout_parent)).getChildCount());
        // An absent remark leaves the label's text empty instead of filling it with a placeholder.
        assertEquals("", text(followUp, R.id.tv_report_remark));
    }

    @Test
    public void textImageAndVideoPostsShowAsTheirType() {
        ShareKnowledgeActivity knowledge = fromHome(R.id.layout_knowledge_center);

        ViewShareKnowlegeActivity text = follow(tapRow(knowledge, R.id.recyclerView, 0));
        assertTrue(text(text, R.id.tv_title).startsWith("Drink enough water"));
        // Row 0 is a text-only post, so both media views must be GONE. Row 1 below shows the image
        // only.
        assertEquals(View.GONE, text.findViewById(R.id.image).getVisibility());
        assertEquals(View.GONE, text.findViewById(R.id.videoView).getVisibility());

        ViewShareKnowlegeActivity image = follow(tapRow(knowledge, R.id.recyclerView, 1));
        assertEquals("Signs of thyroid trouble", text(image, R.id.tv_title));
        assertEquals(View.VISIBLE, image.findViewById(R.id.image).getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.videoView).getVisibility());

        // No player installed: the service-missing dialog.
        Intent videoPost = tapRow(knowledge, R.id.recyclerView, 2);
        // videoPost is kept because the same Intent is followed twice: first with nothing able to
        // handle the player's action, then again after a handler is registered.
        ViewShareKnowlegeActivity video = follow(videoPost);
        // This is the last alert dialog Robolectric saw shown, which here is the one opened by the
        // video screen just built.
        AlertDialog missing = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(missing.isShowing());
        // The video layout stays visible even though playback cannot start.
        assertEquals(View.VISIBLE, video.findViewById(R.id.videoView).getVisibility());

        // With a player: the video's id is handed to it.
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new ActivityInfo();
        player.activityInfo.packageName = "player";
        player.activityInfo.name = "player.Play";
        // Registering this ResolveInfo makes the package manager resolve the ACTION_PLAY_VIDEO
        // intent. That is what lets the second pass start the player instead of showing the
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(YouTubeStandalonePlayer.ACTION_PLAY_VIDEO), player);
        // A second video screen is made from the same Intent, so its check for a player runs
        // again, now with the one just registered.
        video = follow(videoPost);
        // The intent started by the video screen is the player intent, and its video_id extra
        // carries the post's video id.
        assertEquals("vid00000001", nextStarted(video).getStringExtra("video_id"));
    }
}
