// Stand-in for the YouTube Android Player API (YouTubeInitializationResult), a jar in no registry here.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public enum YouTubeInitializationResult {
    SUCCESS, SERVICE_MISSING, NETWORK_ERROR;

    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING;
    }

    /**
     * Every value, SUCCESS included, gets the same install-YouTube prompt, while the library's
     * dialog depends on the error.
     */
    public Dialog getErrorDialog(final Activity activity, final int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Get the YouTube app to play this video.")
                .setPositiveButton("Get YouTube", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.google.android.youtube")), requestCode);
                    }
                })
                .create();
    }
}
