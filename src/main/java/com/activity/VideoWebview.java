/*
 * Plays the video named by the intent's "link" extra with the player chosen by the "videoPlayer"
 * extra. For "youtube", in any letter case, it hides the WebView and binds a YouTubePlayerView to
 * the activity lifecycle. It then loads the link as a video ID once the player reports ready. For
 * exactly "vimeo", it builds an iframe page around the link and loads it into the WebView. Other
 * player values load nothing.
 */
package com.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.valvinia.eapp.R;
import com.utils.StringChecker;

public class VideoWebview extends AppCompatActivity {
    private WebView webView;
    /**
     * iframe holds the generated embed page in the vimeo case and the raw link in any other
     * non-YouTube case.
     */
    private String link, iframe, videoPlayer;
    private YouTubePlayerView youTubePlayerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_web_view);
        link = getIntent().getStringExtra("link");
        videoPlayer = getIntent().getStringExtra("videoPlayer");

        webView = findViewById(R.id.open__video);
        youTubePlayerView = findViewById(R.id.youtube_player_view);

        // The fullscreen window flag hides the status bar for the whole activity, whichever player
        // is used.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // A blank link loads nothing, and both views keep the visibility set by the layout.
        if (StringChecker.isNotBlank(link)) {
            if (videoPlayer.equalsIgnoreCase("youtube")) {
                webView.setVisibility(View.GONE);
                youTubePlayerView.setVisibility(View.VISIBLE);
                // Registering the view as a lifecycle observer lets it receive this activity's
                // lifecycle events.
                getLifecycle().addObserver(youTubePlayerView);
                youTubePlayerView.getPlayerUiController().showPlayPauseButton(true);
                youTubePlayerView.getPlayerUiController().showVideoTitle(true);
                final VideoWebview activity = this;
                youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                        // The player can only take commands after onReady; loadVideo treats link
                        // as a video ID and starts at second 0.
                        youTubePlayer.loadVideo(activity.link, 0);
                    }
                });
                // Both callbacks are empty, so entering or leaving fullscreen has no extra effect
                // here.
                youTubePlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
                    @Override
                    public void onYouTubePlayerEnterFullScreen() {

                    }

                    @Override
                    public void onYouTubePlayerExitFullScreen() {

                    }
                });
            } else if (videoPlayer.equals("vimeo")) {
                // The link becomes the last path segment of the player URL, so it must be a bare
                // video ID. The query string turns off autoplay and the fullscreen button, and
                // inline styles make the frame fill the WebView.
                iframe = "<iframe style=\"border: 0; width: 100%; height: 100%;padding:0px; margin:0px\" src=\"https://player.vimeo.com/video/" +
                        link + "?player_id=player&theme=dark&autohide=1&modestbranding=1&showinfo=0&autoplay=0&fs=0\" " +
                        "frameborder=\"0\" allowfullscreen autobuffer controls onclick=\"this.play()\">\n" +
                        "</iframe>\n";
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setVisibility(View.VISIBLE);
                // loadData renders the string as an HTML page; JavaScript is already enabled
                // above, which the embedded player page relies on.
                webView.loadData(iframe, "text/html", "utf-8");
            } else
                iframe = link;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
