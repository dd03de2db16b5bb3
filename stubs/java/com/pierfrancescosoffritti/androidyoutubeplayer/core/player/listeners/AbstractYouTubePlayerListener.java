// Stand-in for android-youtube-player 10.x's AbstractYouTubePlayerListener: player events, overridden as needed.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners;

import androidx.annotation.NonNull;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

public abstract class AbstractYouTubePlayerListener {
    /** Called once the player can take calls. */
    public void onReady(@NonNull YouTubePlayer youTubePlayer) {
    }
}
