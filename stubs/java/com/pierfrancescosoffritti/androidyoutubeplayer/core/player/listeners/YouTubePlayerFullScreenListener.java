// Stand-in for android-youtube-player 10.x's YouTubePlayerFullScreenListener: told when the player view enters or leaves full screen.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners;

public interface YouTubePlayerFullScreenListener {
    void onYouTubePlayerEnterFullScreen();

    void onYouTubePlayerExitFullScreen();
}
