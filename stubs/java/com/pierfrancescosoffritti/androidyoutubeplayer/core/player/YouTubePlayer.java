// Stand-in for android-youtube-player 10.x's YouTubePlayer: the player handed to listeners once ready.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

import androidx.annotation.NonNull;

public interface YouTubePlayer {
    /** Loads the video with this YouTube id and plays it from startSeconds. */
    void loadVideo(@NonNull String videoId, float startSeconds);
}
