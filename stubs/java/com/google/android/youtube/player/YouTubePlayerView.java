// Stand-in for the YouTube Android Player API (YouTubePlayerView), a jar in no registry here.
// It renders nothing: initialisation succeeds at once and the player only records the cued video.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private String cuedVideoId;

    private final YouTubePlayer player = new YouTubePlayer() {
        @Override
        public void cueVideo(String videoId) {
            cuedVideoId = videoId;
        }
    };

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, player, false);
    }

    /** Test hook: the id passed to the player's cueVideo, or null. */
    public String getCuedVideoId() {
        return cuedVideoId;
    }
}
