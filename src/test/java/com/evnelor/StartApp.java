/*
 * Starts SplashActivity, runs its delayed work, and follows the started intent to the next screen.
 * With a patient or doctor property it fills that login form, clicks login, and waits for a new
 * screen, a finish, or a toast. It then runs the main looper for a short while and prints the
 * screen's class and its visible texts.
 */
package com.evnelor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evnelor.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the README's way to start the app. It opens SplashActivity under Robolectric against
 * the running stub server, logs in through the entry screen when -Dpatient="name:mobile" or
 * -Ddoctor="username:password" is given, and prints the screen it lands on with its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the looper clock three seconds on, so the splash screen's delayed start runs.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Activity screen = TestSupport.follow(TestSupport.nextStarted(splash));
        String patient = System.getProperty("patient"), doctor = System.getProperty("doctor");
        if (patient != null || doctor != null) {
            // A limit of 2 keeps everything after the first colon together: "dr:pa:ss" gives "dr"
            // and "pa:ss".
            String[] login = (patient != null ? patient : doctor).split(":", 2);
            // When both properties are set, the patient login is used.
            int first = patient != null ? R.id.et_patient_name : R.id.et_username;
            ((EditText) screen.findViewById(first)).setText(login[0]);
            ((EditText) screen.findViewById(patient != null ? R.id.et_patient_mobile : R.id.et_password)).setText(login[1]);
            screen.findViewById(patient != null ? R.id.btn_patient_login : R.id.btn_doctor_login).performClick();
            // An effectively final copy, so the lambda can capture it.
            Activity entry = screen;
            // waitFor fails the run after 10 seconds if none of these happen.
            TestSupport.waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null || entry.isFinishing()
                    || org.robolectric.shadows.ShadowToast.getLatestToast() != null);
            // Peeking leaves the intent in place so nextStarted can take it.
            if (shadowOf(entry).peekNextStartedActivity() != null) {
                screen = TestSupport.follow(TestSupport.nextStarted(entry));
            } else {
                System.out.println("Login refused: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
        }
        // Lets the screen's own server calls answer before it is printed.
        long end = System.currentTimeMillis() + 1500;
        // Server answers arrive on other threads, so the looper keeps running for 1.5 seconds of
        // real time.
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Hidden views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint in brackets instead.
            if (text.getText().length() > 0) {
                System.out.println("  " + text.getText());
            } else if (text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        // Walks depth-first in child order, so texts print in layout order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
