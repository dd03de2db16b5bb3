// Stand-in for android-youtube-player 10.x's YouTubePlayerView: an empty frame that reports ready with a player whose calls show nothing.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleObserver;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Each listener added gets onReady on the main thread with this view's player; the player keeps
 * the id of the last video loaded and plays nothing. toggleFullScreen switches the full-screen
 * flag and tells the full-screen listeners. It can observe an activity's lifecycle (no actions).
 */
public class YouTubePlayerView extends FrameLayout implements LifecycleObserver {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PlayerUiController playerUiController = new PlayerUiController();
    private final List<YouTubePlayerFullScreenListener> fullScreenListeners = new ArrayList<>();
    private final Player player = new Player();
    private boolean fullScreen;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerUiController getPlayerUiController() {
        return playerUiController;
    }

    public void addYouTubePlayerListener(final AbstractYouTubePlayerListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onReady(player);
            }
        });
    }

    public void addFullScreenListener(YouTubePlayerFullScreenListener listener) {
        fullScreenListeners.add(listener);
    }

    public void toggleFullScreen() {
        fullScreen = !fullScreen;
        for (YouTubePlayerFullScreenListener listener : new ArrayList<>(fullScreenListeners)) {
            if (fullScreen) {
                listener.onYouTubePlayerEnterFullScreen();
            } else {
                listener.onYouTubePlayerExitFullScreen();
            }
        }
    }

    private static class Player implements YouTubePlayer {
        private String videoId;

        @Override
        public void loadVideo(@NonNull String videoId, float startSeconds) {
            this.videoId = videoId;
        }
    }
}
