// Stand-in for the YouTube Android Player API (YouTubeBaseActivity), a jar in no registry here.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
