/*
 * Holds an AsyncTask that fetches the app's store page off the main thread and pulls the version
 * text out of its HTML. Back on the main thread, it compares that text with the installed
 * versionName and may show an update dialog. The static isRunning flag is set before the fetch and
 * cleared when the task completes or is cancelled, so callers can check it before starting another
 * run. A failed fetch, a page without the version marker or a finishing activity each end the task
 * without a dialog.
 */
package com.elmerio.diva;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UIUtils {

    /**
     * Reads the latest version from the store listing and offers the update when it differs from
     * the installed versionName. The listing URL is the system property "diva.store.url".
     */
    public static class GetVersionCodeTask extends AsyncTask<Void, Void, String> {

        /**
         * Captures the first run of characters that are neither whitespace nor '<' after the tag
         * carrying the softwareVersion attribute closes; a tag whose text is " 1.2.3 " yields
         * 1.2.3.
         */
        private static final Pattern VERSION_PATTERN =
                Pattern.compile("itemprop=\"softwareVersion\"[^>]*>\\s*([^<\\s]+)\\s*<");

        /**
         * Static, so it is shared by every instance of the task.
         */
        public static boolean isRunning;

        private final Activity activity;
        private final String storeUrl;

        public GetVersionCodeTask(Activity activity) {
            this.activity = activity;
            // A system property set before construction overrides the listing address; otherwise
            // the Play Store details page for this package is used.
            storeUrl = System.getProperty("diva.store.url",
                    "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        }

        @Override
        protected void onPreExecute() {
            isRunning = true;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(storeUrl).openConnection();
                // Connecting and reading each give up after 5000 ms, and the resulting exception
                // ends in the catch below with null.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                StringBuilder page = new StringBuilder();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Lines are joined again with newlines so the pattern can match a tag that
                        // spans line breaks.
                        page.append(line).append('\n');
                    }
                } finally {
                    // Runs after the reader has closed, and also when reading throws.
                    connection.disconnect();
                }
                Matcher matcher = VERSION_PATTERN.matcher(page);
                return matcher.find() ? matcher.group(1) : null;
            } catch (Exception e) {
                // Any failure, including a bad address or an HTTP error status that makes
                // getInputStream throw, becomes null.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String latestVersion) {
            isRunning = false;
            // No dialog is built for an activity that is finishing.
            if (latestVersion == null || activity.isFinishing()) {
                return;
            }
            String installedVersion;
            try {
                installedVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return;
            }
            // Plain string equality, so any difference, older or newer, shows the dialog, as does
            // an installed versionName of null.
            if (latestVersion.equals(installedVersion)) {
                return;
            }
            new AlertDialog.Builder(activity)
                    .setTitle("Update available")
                    .setMessage("Version " + latestVersion + " of " + activity.getString(R.string.app_name) + " is available.")
                    .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the same address the version was read from.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
                        }
                    })
                    .setNegativeButton("Later", null)
                    .show();
        }

        @Override
        protected void onCancelled() {
            isRunning = false;
        }
    }
}
