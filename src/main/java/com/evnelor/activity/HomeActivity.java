/*
 * Home dashboard: a set of tiles that each open another screen, an auto-advancing banner slider
 * with a dot indicator, a logout button in the toolbar, and a notification badge in the options
 * menu. At creation it may also act on a "notification_type" extra by opening the screen that type
 * maps to on top of the dashboard. The badge count is read from SessionManager. It is read again
 * whenever the notification screen returns RESULT_OK under READ_NOTIFICATION. A Timer posts slider
 * steps to the main thread through a Handler, and the timer is cancelled in onDestroy.
 */
package com.evnelor.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnelor.R;
import com.evnelor.adapters.SliderAdapter;
import com.evnelor.utils.AppUtils;
import com.evnelor.utils.session.SessionManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

public class HomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each of these tiles is wired to this activity's onClick in setClickListener and routed there
     * by its view id.
     */
    private LinearLayout layout_reminder, layout_medical_records, layout_contact_us, layout_ask_question, layout_knowledge_center,
            layout_direction, layout_appointment, layout_about_us,layout_about_doctor, layout_medical_history, layout_my_appointment,layout_services;
    private Context ctx;
    private Toolbar toolbar_head;
    /**
     * currentPage is static, so the slide position is shared by every instance of this screen in
     * the process. It survives recreation, and the slider resumes where it was.
     */
    private ViewPager mPager;
    private static int currentPage = 0;
    /** Advances the slider every five seconds until this screen is destroyed. */
    private Timer swipeTimer;
    /**
     * Banner file names handed to SliderAdapter. Their count also sets the point where the
     * auto-advance wraps back to the first page.
     */
    private static final String[] BANNER_FILES = new String[]{"sewa_app_banner1.jpg", "sewa_app_banner2.jpg",
             "sewa_app_banner4.jpg","sewa_app_banner5.jpg","sewa_app_banner6.jpg"};
    /**
     * Kept from onCreateOptionsMenu so that onActivityResult can refresh the badge. It stays null
     * until the menu is created, which setNotificationCount checks for.
     */
    private Menu mMenu;
    private String notificationType = "";
    /**
     * Request code shared by both paths that open NotificationActivity (notification type "3" and
     * the badge tap), so a return from either one refreshes the badge.
     */
    private final int READ_NOTIFICATION = 786;
    private ArrayList<String> bannerFiles = new ArrayList<String>();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_home_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up before setClickListener and the toolbar setup use them, and ctx is
        // assigned before any listener or intent uses it.
        findViewById();
        ctx = this;
        setClickListener();
        setSupportActionBar(toolbar_head);
        if (getSupportActionBar() != null) {
            // No up arrow on this screen. The toolbar shows the title and a logout button that
            // hands off to AppUtils.logout.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            TextView tv_title = (TextView) toolbar_head.findViewById(R.id.toolbar_title);
            tv_title.setVisibility(View.VISIBLE);
            ImageView btn_logout = (ImageView) toolbar_head.findViewById(R.id.btn_logout);
            btn_logout.setVisibility(View.VISIBLE);
            btn_logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.logout(ctx);
                }
            });
        }
        // The type picks what opens on top of the dashboard. "1" opens AppointmentActivity flagged
        // as coming from a notification. "3" opens NotificationActivity for a result. "4" opens
        // TalkToDocActivity with the "receiverId" extra as "doctor id". "8" shows a reminder
        // dialog. Any other value, or an empty string, opens nothing, and one string can match at
        // most one of these separate checks.
        if (getIntent().hasExtra("notification_type")) {
            notificationType = getIntent().getStringExtra("notification_type");
            if (!notificationType.equalsIgnoreCase("")) {
                if (notificationType.equalsIgnoreCase("1")) {
                    Intent myappointment = new Intent(ctx, AppointmentActivity.class);
                    myappointment.putExtra("isFromNotification", true);
                    startActivity(myappointment);
                }
                // admin notification
                if (notificationType.equalsIgnoreCase("3")) {
                    Intent intent = new Intent(ctx, NotificationActivity.class);
                    startActivityForResult(intent, READ_NOTIFICATION);
                }
                //From doctor
                if (notificationType.equalsIgnoreCase("4")) {
                    String receiverId = getIntent().getStringExtra("receiverId");
                    Intent intent = new Intent(ctx, TalkToDocActivity.class);
                    intent.putExtra("doctor id", receiverId);
                    startActivity(intent);
                }
                //appointment reminder
                if(notificationType.equalsIgnoreCase("8")){
                  appointmentReminderDialog();
                }
            }
        }
        // The slider starts after any notification routing, so it runs even when another screen
        // has been opened on top.
        initSlider();
    }

    /**
     * A plain informational dialog with one neutral button that only dismisses it; nothing else
     * happens afterwards.
     */
    private void appointmentReminderDialog() {
        final AlertDialog logoutDialog = new AlertDialog.Builder(ctx).create();
        logoutDialog.setTitle(getResources().getString(R.string.appointment_reminder));
        logoutDialog.setMessage(getResources().getString(R.string.appointment_reminder_msg));
        logoutDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        logoutDialog.show();
    }

    /**
     * Shares its name with Activity.findViewById(int), but the call with no arguments resolves to
     * this method, which stores every view the screen uses in fields.
     */
    private void findViewById() {
        layout_about_us = (LinearLayout) findViewById(R.id.layout_about_us);
        layout_appointment = (LinearLayout) findViewById(R.id.layout_appointment);
        layout_ask_question = (LinearLayout) findViewById(R.id.layout_ask_question);
        layout_contact_us = (LinearLayout) findViewById(R.id.layout_contact_us);
        layout_direction = (LinearLayout) findViewById(R.id.layout_direction);
        layout_knowledge_center = (LinearLayout) findViewById(R.id.layout_knowledge_center);
        layout_medical_records = (LinearLayout) findViewById(R.id.layout_medical_records);
        layout_reminder = (LinearLayout) findViewById(R.id.layout_reminder);
        layout_medical_history = (LinearLayout) findViewById(R.id.layout_medical_history);
        layout_my_appointment = (LinearLayout) findViewById(R.id.layout_my_appointment);
        layout_services = (LinearLayout) findViewById(R.id.layout_services);
        layout_about_doctor=(LinearLayout) findViewById(R.id.layout_about_doctor);
        toolbar_head = (Toolbar) findViewById(R.id.toolbar_head);
        mPager = (ViewPager) findViewById(R.id.pager);
    }

    private void initSlider() {
        // Runs once per onCreate on a list that starts empty for each instance, so it ends with
        // BANNER_FILES.length entries.
        for (int i = 0; i < BANNER_FILES.length; i++)
            bannerFiles.add(BANNER_FILES[i]);

        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(new SliderAdapter(ctx, bannerFiles));
        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);

        indicator.setViewPager(mPager);
        // Auto start of viewpager
        final Handler handler = new Handler();
        final Runnable update = new Runnable() {
            public void run() {
                // currentPage holds the next page to show: it wraps to 0 once it reaches the
                // banner count, then the page is shown and the counter incremented. With 5 banners
                // the ticks show pages 0,1,2,3,4,0 and so on. The first tick shows page 0, which
                // is already on screen, so the first visible change comes on the second tick.
                if (currentPage == BANNER_FILES.length) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };
        // The TimerTask runs on the timer's background thread, so it only posts update to the
        // Handler made on the main thread, where the ViewPager may be changed. The first run comes
        // after 5000 ms and then every 5000 ms.
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(update);
            }
        }, 5000, 5000);

    }


    private void setClickListener() {
        layout_reminder.setOnClickListener(this);
        layout_medical_records.setOnClickListener(this);
        layout_contact_us.setOnClickListener(this);
        layout_ask_question.setOnClickListener(this);
        layout_knowledge_center.setOnClickListener(this);
        layout_direction.setOnClickListener(this);
        layout_appointment.setOnClickListener(this);
        layout_about_us.setOnClickListener(this);
        layout_medical_history.setOnClickListener(this);
        layout_my_appointment.setOnClickListener(this);
        layout_services.setOnClickListener(this);
        layout_about_doctor.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Routes by the clicked tile's id; any id not listed falls to default and does nothing.
        switch (view.getId()) {

            case R.id.layout_about_doctor:
                Intent about_doctor = new Intent(ctx, About_Doctor_Activity.class);
                startActivity(about_doctor);
                break;

            case R.id.layout_services:
                Intent services = new Intent(ctx, ServicesActivity.class);
                startActivity(services);
                break;

            case R.id.layout_my_appointment:
                Intent my_appoint = new Intent(ctx, AppointmentActivity.class);
                startActivity(my_appoint);
                break;

            case R.id.layout_reminder:
                Intent reminder = new Intent(ctx, ReminderActivity.class);
                startActivity(reminder);
                break;
            case R.id.layout_medical_records:
                Intent medical_records = new Intent(ctx, MedicalRecordActivity.class);
                startActivity(medical_records);
                break;
            case R.id.layout_contact_us:
                Intent contact_us = new Intent(ctx, ContactUsActivity.class);
                startActivity(contact_us);
                break;
            case R.id.layout_ask_question:
                Intent ask_question = new Intent(ctx, DoctorListActivity.class);
                startActivity(ask_question);
                break;
            case R.id.layout_knowledge_center:
                Intent knowledge = new Intent(ctx, ShareKnowledgeActivity.class);
                startActivity(knowledge);
                break;
            case R.id.layout_direction:
                Intent direction = new Intent(ctx, GalleryActivity.class);
                startActivity(direction);
                break;
            case R.id.layout_appointment:
                Intent appointment = new Intent(ctx, FindAndBookAppointmentActivity.class);
                startActivity(appointment);
                break;
            case R.id.layout_about_us:
                Intent about = new Intent(ctx, AboutUsActivity.class);
                startActivity(about);
                break;
            case R.id.layout_medical_history:
                Intent medicalhistory = new Intent(ctx, MedicalHistoryActivity.class);
                startActivity(medicalhistory);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.notification_menu, menu);
        mMenu = menu;
        // The menu exists only from this point, so this is the first chance to draw the badge.
        setNotificationCount(mMenu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so no more page changes are posted once the screen is gone.
        swipeTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the notification screen refreshes the badge; other results
        // leave it as drawn.
        if (resultCode == RESULT_OK && requestCode == READ_NOTIFICATION)
            setNotificationCount(mMenu);
    }

    /**
     * Each call rebuilds the badge from scratch. It hides the badge, shows the stored count unless
     * that count is "0", and sets the icon's tap listener again. So a count of "3" shows "3",
     * while "0" leaves the badge hidden.
     */
    private void setNotificationCount(Menu mMenu) {
        if (mMenu == null)
            return;
        MenuItem item = mMenu.findItem(R.id.notification);
        // The notification item uses a custom action view, so its badge views and click handling
        // sit inside that layout rather than in onOptionsItemSelected.
        RelativeLayout rootView = (RelativeLayout) item.getActionView();

        final TextView badgeTextView = (TextView) rootView.findViewById(R.id.badge_textView);
        ImageView badgeCountButton = (ImageView) rootView.findViewById(R.id.badge_icon_button);
        badgeTextView.setVisibility(View.GONE);

        String count = SessionManager.getInstance(ctx).getNotificationCount();
        if (!count.equalsIgnoreCase("0")) {
            badgeTextView.setText(count);
            badgeTextView.setVisibility(View.VISIBLE);
        }

        badgeCountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, NotificationActivity.class);
                startActivityForResult(intent, READ_NOTIFICATION);
            }
        });
    }
}
