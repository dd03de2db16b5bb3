// Stand-in for android-youtube-player 10.x's player UI controller: which controls the player shows.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

public class PlayerUiController {

    private boolean playPauseButtonShown = true;
    private boolean videoTitleShown = true;

    PlayerUiController() {
    }

    public PlayerUiController showPlayPauseButton(boolean show) {
        playPauseButtonShown = show;
        return this;
    }

    public PlayerUiController showVideoTitle(boolean show) {
        videoTitleShown = show;
        return this;
    }
}
