// Stand-in for the YouTube Android Player API's YouTubeInitializationResult: SERVICE_MISSING gives a
// plain dialog saying the player service is missing.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SERVICE_MISSING;

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setTitle("Video")
                .setMessage("The YouTube player service is missing on this device.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
