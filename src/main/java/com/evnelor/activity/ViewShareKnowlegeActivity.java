/*
 * Displays one shared-knowledge item, where the "type" extra picks what appears under the title.
 * Type "0" is text only, "1" a zoomable image from "imageUrl" loaded by Glide, and "2" a YouTube
 * video launched in the standalone player with "imageUrl" as the video id. onPause stops the
 * VideoView and finishes the activity, so the screen ends whenever it leaves the foreground.
 */
package com.evnelor.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.evnelor.R;
import com.evnelor.app.GlideApp;
import com.evnelor.utils.TouchImageView;

import java.util.List;

public class ViewShareKnowlegeActivity extends BaseActivity implements MediaPlayer.OnPreparedListener {

    private TextView tv_title;
    private Toolbar toolbar_head;

    private VideoView videoView;
    private TouchImageView image;

    /**
     * Request codes tagging the player launch and the service-missing dialog.
     */
    private static final int REQ_START_STANDALONE_PLAYER = 1;
    private static final int REQ_RESOLVE_SERVICE_MISSING = 2;

    private String title = "", type = "", imageUrl = "";

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_view_share_knowlege;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        image = findViewById(R.id.image);
        videoView = findViewById(R.id.videoView);
        toolbar_head = findViewById(R.id.toolbar_head);
        tv_title = findViewById(R.id.tv_title);

        setSupportActionBar(toolbar_head);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            TextView toolbar_title = (TextView) toolbar_head.findViewById(R.id.toolbar_title);
            toolbar_title.setText(getResources().getString(R.string.sewa_center));
            toolbar_title.setVisibility(View.VISIBLE);
        }

        // "type" is required: a missing extra leaves it null, and the comparisons below throw.
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        imageUrl = getIntent().getStringExtra("imageUrl");

        tv_title.setText(title);

        if (type.equalsIgnoreCase("0")) {
            image.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
        } else if (type.equalsIgnoreCase("1")) {
            image.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            // Caches the decoded resource on disk and shows the loading drawable, with the raw
            // loading resource as a thumbnail, until the image arrives; dontAnimate disables the
            // transition.
            GlideApp.with(this)
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.loading)
                    .thumbnail(Glide.with(this).load(R.raw.loading))
                    .dontAnimate()
                    .into(image);
        } else if (type.equalsIgnoreCase("2")) {

            // Starts at 0 ms with autoplay and lightbox mode turned on.
            Intent intent = YouTubeStandalonePlayer.createVideoIntent(this,
                    "YOUR_YOUTUBE_API_KEY", imageUrl, 0, true, true);

            // A null intent skips the launch entirely; in this branch only the image is hidden,
            // and the VideoView keeps its layout visibility.
            if (intent != null) {
                if (canResolveIntent(intent)) {
                    startActivityForResult(intent, REQ_START_STANDALONE_PLAYER);
                } else {
                    // Could not resolve the intent - the YouTube API service must be installed or updated.
                    YouTubeInitializationResult.SERVICE_MISSING
                            .getErrorDialog(this, REQ_RESOLVE_SERVICE_MISSING).show();
                }
            }

            image.setVisibility(View.GONE);

        }


    }

    /**
     * True when at least one installed activity matches the intent; a null or empty list means the
     * player cannot be launched.
     */
    private boolean canResolveIntent(Intent intent) {
        List<ResolveInfo> resolveInfo = getPackageManager().queryIntentActivities(intent, 0);
        return resolveInfo != null && !resolveInfo.isEmpty();
    }

    /**
     * Starts playback as soon as the media player reports it is prepared.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        videoView.start();
    }

    /**
     * Because the activity finishes here, launching the YouTube player, which moves this activity
     * to the background, also closes it.
     */
    @Override
    public void onPause() {

        super.onPause();

        videoView.stopPlayback();

        finish();
    }

    /**
     * Calls onBackPressed, which finishes the screen, then returns the superclass result rather
     * than true.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
