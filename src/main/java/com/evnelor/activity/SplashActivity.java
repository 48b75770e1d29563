/*
 * Shows a full-screen splash, then after three seconds routes by the user stored in the session.
 * Notification extras read in onCreate are kept in fields and forwarded to the screen chosen. The
 * delayed routing is posted on a field handler, so onDestroy can cancel it.
 */
package com.evnelor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evnelor.R;
import com.evnelor.model.RegisterUser;
import com.evnelor.utils.session.SessionManager;

public class SplashActivity extends AppCompatActivity {

    /**
     * These stay "" unless the launching intent supplies them. receiverId is read only for types
     * "2" and "4", and name only for "4".
     */
    String type = "";
    String name = "";
    String receiverId = "";
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.activity_splash);

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("notification_type")) {
            // type is stored and forwarded whenever the key exists, even when it is neither "2"
            // nor "4".
            type = extras.getString("notification_type");

            if (type.equalsIgnoreCase("4")) {
                if (extras.containsKey("receiver_id")) {
                    receiverId = extras.getString("receiver_id");
                }

                if (extras.containsKey("name")) {
                    name = extras.getString("name");
                }

            }
            if (type.equalsIgnoreCase("2")) {

                if (extras.containsKey("receiver_id")) {
                    receiverId = extras.getString("receiver_id");
                    Log.d("appointment_date", "splash " + receiverId);
                }


            }
        }

        // checkIsUserLogin runs after 3000 ms on this thread's looper, unless the screen is gone.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkIsUserLogin();
            }
        }, 3000L);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending runnable, so no screen starts after this one is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void checkIsUserLogin() {
        RegisterUser user = SessionManager.getInstance(this).getUserInfo();
        // A user type other than 0 or 1 starts nothing and leaves the splash open. Each other
        // branch calls finish, so back does not return here.
        if (user == null) {
            startActivity(new Intent(SplashActivity.this, AppEntryActivity.class));
            finish();
        } else if (user.getType() == 0) {
            Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
            intent.putExtra("receiverId", receiverId);
            intent.putExtra("notification_type", type);
            startActivity(intent);
            finish();
        } else if (user.getType() == 1) {
            // The doctor dashboard also gets name, which only type "4" notifications fill.
            Intent intent = new Intent(SplashActivity.this, DoctorDashboardActivity.class);
            intent.putExtra("notification_type", type);
            intent.putExtra("name", name);
            intent.putExtra("receiverId", receiverId);
            startActivity(intent);
            finish();
        }
    }
}
