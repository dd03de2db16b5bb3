/*
 * Shows one feed post with its likes and comments, and lets the signed-in user like or unlike it,
 * add comments and share it. The launch intent's "activity" extra chooses between two paths. With
 * "feedPage", a serialized FeedNew arrives and is drawn at once, and then its likes and comments
 * are fetched. With "notification", only a feed id arrives, so a search request builds the FeedNew
 * in setUpFeedData before the likes and comments are fetched. Results of APIService requests come
 * back through apiCallResult, routed by their tag. Like and comment actions change feedItem in
 * place and set changeInfeed, so onBackPressed can hand the edited post back to the caller.
 */
package com.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Listner.APIServiceCallback;
import com.adapter.CommentAdapterWithRV;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baseActivity.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jama.carouselview.CarouselView;
import com.jama.carouselview.CarouselViewListener;
import com.jama.carouselview.enums.IndicatorAnimationType;
import com.jama.carouselview.enums.OffsetType;
import com.model.FeedComment;
import com.model.FeedNew;
import com.model.FullImage;
import com.model.ResFeedComment;
import com.model.ResNotificationFeed;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.AlertDialogController;
import com.utils.Datepicker;
import com.utils.StringChecker;

import io.github.ponnamkarthik.richlinkpreview.MetaData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own APIServiceCallback, so both the "feed_search" and "feed_response" requests
 * report back to apiCallResult on this instance.
 */
public class CommentBox extends BaseActivity implements APIServiceCallback {
    private Toolbar toolbar;
    private CarouselView imageView;
    private TextView name;
    private ImageView profile_image;
    private TextView content;
    private TextView date;
    private ImageView likeImage;
    private LinearLayout action_layout;
    /**
     * Launch mode read from the intent's "activity" extra and compared against "feedPage" and
     * "notification". onCreate, updateData and onBackPressed call equals on it with no null check,
     * so the launching intent must supply it.
     */
    private String activity;
    protected TextView likeText;
    private ImageView imageSingle;
    private ImageView webSiteIcon;
    private VideoView videoView;
    private TextView likeCount;
    private TextView commentCount;
    private LinearLayout commentLayout;
    private LinearLayout likeLayout;
    private LinearLayout commnetLayoutBox;
    private LinearLayout shareLayout;
    private ProgressBar progressBar;
    private RecyclerView commentList;
    private CommentAdapterWithRV commentAdapterWithRV;
    /**
     * Backing list handed to commentAdapterWithRV and filled by handlePostRequest. The comment
     * rows in commentTable are also drawn from this same list, so it must be cleared together with
     * the table before any reload.
     */
    private List<FeedComment> feedComments = new ArrayList<>();
    private EditText commentBox;
    /**
     * Post id as a string. It comes from the FeedNew in the feedPage path or from the "feed_id"
     * extra in the notification path, and it is put into both request URLs.
     */
    private String feedId;
    private TableLayout commentTable;
    /**
     * Most recent parsed feedResponse body. It is replaced each time updateData or updateLike
     * parses a response.
     */
    private ResFeedComment resFeedComment;
    private Gson gson;
    private User user;
    /**
     * feedResponse request URL, built in onCreate and again in getCommentAndLikes. getData and
     * updateLike read it, so it must be set before either of them runs.
     */
    private String url;
    private String userAgent;
    private ScrollView scrollView;
    /**
     * Used here only for its getTime and getDate helpers, which format comment timestamps in
     * handlePostRequest.
     */
    private VBCard vbCard;
    /**
     * Index of this post in the caller's list. It is sent back in the result intent so the caller
     * can replace the matching item.
     */
    private int position;
    /**
     * The post on screen. It comes from the intent or is built by setUpFeedData, and it stays null
     * in the notification path until the search response arrives. Its like, userLike and comment
     * counts are changed in place and returned in onBackPressed.
     */
    private FeedNew feedItem;
    private ImageView twitterFeed;
    private ImageView sendComment;
    private TextView comment;
    private ImageView commentImage;
    private WebView webViewOpen;
    private String appVersion;
    private String withouQustion;
    private String withQuestion;
    private ResNotificationFeed resNotificationFeed;
    private YouTubePlayerView youTubePlayerView;
    private MetaData data;
    /**
     * Set to true as soon as a like, unlike or comment request is started. When true,
     * onBackPressed returns a result instead of using the normal navigation.
     */
    private boolean changeInfeed = false;
    /**
     * Fallback display name used when a post or comment has no user name. It stays null if reading
     * the app data throws.
     */
    private String appName = null;
    /**
     * Collects the media URLs from the search response in setUpFeedData, then becomes the image
     * list of the rebuilt feedItem.
     */
    private List<String> images = new ArrayList<>();

    /**
     * Binds the views, sets up the video WebView, reads the launch extras, draws whatever the
     * intent already carries, starts the network loads and attaches the click handlers. The
     * notification path draws nothing here; it waits for the search response.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_layout);
        imageView = (CarouselView) findViewById(R.id.full_image);
        name = (TextView) findViewById(R.id.user_name);
        profile_image = (ImageView) findViewById(R.id.profilePic);
        likeText = (TextView) findViewById(R.id.like);
        content = (TextView) findViewById(R.id.content);
        date = (TextView) findViewById(R.id.timestamp);
        action_layout = (LinearLayout) findViewById(R.id.action_layout);
        imageSingle = (ImageView) findViewById(R.id.full_image_single);
        webSiteIcon = (ImageView) findViewById(R.id.icon_website);
        videoView = (VideoView) findViewById(R.id.video_view);
        likeCount = (TextView) findViewById(R.id.like_count);
        commentCount = (TextView) findViewById(R.id.comment_count);
        commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
        likeLayout = (LinearLayout) findViewById(R.id.like_layout);
        shareLayout = (LinearLayout) findViewById(R.id.shareLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        commentAdapterWithRV = new CommentAdapterWithRV(getBaseContext(), feedComments);
        commentList = (RecyclerView) findViewById(R.id.comment_list);
        commentTable = (TableLayout) findViewById(R.id.comment_box_table);
        scrollView = (ScrollView) findViewById(R.id.scrollbar);
        commnetLayoutBox = (LinearLayout) findViewById(R.id.comment_box);
        // Kept for the User-Agent header that updateLike adds to its GET request.
        userAgent = AppController.getInstance().UserAgent("abc");
        commentBox = (EditText) findViewById(R.id.chatText);
        twitterFeed = (ImageView) findViewById(R.id.twiter_feed);
        sendComment = (ImageView) findViewById(R.id.send_comment);
        comment = (TextView) findViewById(R.id.comment);
        commentImage = (ImageView) findViewById(R.id.comment_image);
        webViewOpen = (WebView) findViewById(R.id.open__video);
        youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_player_view);
        appVersion = AppController.getInstance().getPackageVersion("abc");
        withouQustion = AppController.getInstance().withoutQuestion("abc;");
        withQuestion = AppController.getInstance().withQuestion("abc");
        // The toolbar must be installed as the action bar first; otherwise getSupportActionBar
        // returns null on the next line.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        user = AppController.getInstance().getUser_2();
        vbCard = new VBCard();

        // When the app_id resource is "28", the display name comes from the runtime app data; any
        // other id uses the app_name string resource. If reading the app data throws, the
        // exception is only printed and appName stays null.
        if (getString(R.string.app_id).equals("28")) {
            try {
                appName = AppController.getInstance().getAppData().getName();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            appName = getString(R.string.app_name);
        }

        // Browser_Home sends a synthetic tap once each embedded page finishes loading, and
        // ChromeClient handles full-screen video. JavaScript is needed for the iframe players, and
        // turning off the user-gesture requirement lets their autoplay parameter take effect.
        CommentBox.ChromeClient client = new CommentBox.ChromeClient();
        webViewOpen.setWebViewClient(new CommentBox.Browser_Home());
        webViewOpen.setWebChromeClient(client);
        WebSettings webSettings = webViewOpen.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        likeImage = (ImageView) findViewById(R.id.like_image);
        resFeedComment = new ResFeedComment();
        gson = new Gson();
        // The adapter was created with feedComments, so it reads the same list that
        // handlePostRequest fills.
        commentList.setAdapter(commentAdapterWithRV);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext());
        commentList.setLayoutManager(layoutManager);
        if (getIntent() != null) {
            activity = getIntent().getStringExtra("activity");
            if (activity.equals("feedPage")) {
                position = getIntent().getIntExtra("position", 0);
                feedItem = (FeedNew) getIntent().getSerializableExtra("feedModel");
                // The id is read from feedItem before the null check that follows, so the
                // "feedPage" intent must carry a non-null "feedModel".
                feedId = String.valueOf(feedItem.getId());

                if (feedItem != null) {
                    if (StringChecker.isNotBlank(feedItem.getUserName())) {
                        name.setText(feedItem.getUserName());
                    } else {
                        name.setText(appName);
                    }
                    // Tapping the single image opens ViewPhoto with a one-element FullImage list
                    // holding the post image. The weblink branch below replaces this listener,
                    // because a view keeps only one click listener.
                    imageSingle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (StringChecker.isNotBlank(feedItem.getImage())) {
                                Intent intent = new Intent(activityContext, ViewPhoto.class);
                                FullImage fullImage = new FullImage();
                                fullImage.setUrl(feedItem.getImage());
                                List<FullImage> fullImageList = new ArrayList<>();
                                fullImageList.add(fullImage);
                                intent.putExtra("full_image_list", (Serializable) fullImageList);
                                activityContext.startActivity(intent);
                            }
                        }
                    });

                    // The author avatar is cropped to a circle. A blank picture URL loads the
                    // event_logo drawable instead, and profile_demo serves as both the placeholder
                    // and the error image.
                    if (StringChecker.isNotBlank(feedItem.getProfilePic())) {
                        Picasso.get()
                                .load(feedItem.getProfilePic())
                                .transform(new CropCircleTransformation())
                                .placeholder(R.drawable.profile_demo)
                                .error(R.drawable.profile_demo)
                                .into(profile_image);
                    } else {
                        Picasso.get()
                                .load(R.drawable.event_logo)
                                .transform(new CropCircleTransformation())
                                .placeholder(R.drawable.profile_demo)
                                .error(R.drawable.profile_demo)
                                .into(profile_image);
                    }

                    if (StringChecker.isNotBlank(feedItem.getComment())) {
                        content.setText(feedItem.getComment());
                    } else {
                        content.setVisibility(View.GONE);

                    }
                    // The post type picks the media view. "video" goes to the WebView, chosen
                    // further by source; "weblink" shows a clickable preview image; "images" shows
                    // the carousel; any other type shows a single image if one exists.
                    if (StringChecker.isNotBlank(feedItem.getType())) {
                        if (feedItem.getType().equals("video")) {
                            if (feedItem.getSource().equalsIgnoreCase("youtube")) {
                                // The video id is pulled from the post link with the regex in
                                // openYouTubeVideo. It is HTML-escaped before being placed inside
                                // the src attribute of the embed iframe.
                                String videoId = openYouTubeVideo(feedItem.getLink());
                                if (StringChecker.isNotBlank(videoId)) {
                                    String theVideo = "<iframe class=\"youtube-player\" style=\"border: 0; width: 100%; height: 96%;padding:0px; margin:0px\" id=\"ytplayer\" type=\"text/html\" src=\"https://www.youtube.com/embed/" + TextUtils.htmlEncode(videoId) + "?&theme=dark&autohide=2&modestbranding=1&showinfo=0&autoplay=1\fs=0\" frameborder=\"0\" allowfullscreen autobuffer controls onclick=\"this.play()\">\n" +
                                            "</iframe>\n";
                                    // The iframe markup is loaded as inline HTML with the
                                    // text/html MIME type and utf-8 encoding, so no page is
                                    // fetched for the wrapper itself.
                                    webViewOpen.loadData(theVideo, "text/html", "utf-8");
                                    webViewOpen.setVisibility(View.VISIBLE);
                                }
                            } else if (feedItem.getSource().equalsIgnoreCase("vimeo")) {

                                // For Vimeo links, openVimeoVideo returns the numeric id from
                                // capture group 3, which then goes into the player URL.
                                String videoId = openVimeoVideo(feedItem.getLink());
                                if (StringChecker.isNotBlank(videoId)) {
                                    String theVideo = "<iframe style=\"border: 0; width: 100%; height: 100%;padding:0px; margin:0px\" src=\"https://player.vimeo.com/video/" + videoId
                                            + "?player_id=player" + "\"?&theme=dark&autohide=1&modestbranding=1&showinfo=0&autoplay=1\fs=0\" frameborder=\"0\" allowfullscreen autobuffer controls onclick=\"this.play()\">\n" +
                                            "</iframe>\n";
                                    webViewOpen.setVisibility(View.VISIBLE);
                                    webViewOpen.loadData(theVideo, "text/html", "utf-8");
                                }
                            } else if (feedItem.getSource().equals("mp4")) {
                                // For the "mp4" source, the iframe src is the post's comment text,
                                // HTML-escaped. The same query suffix as the Vimeo embed is
                                // appended to it.
                                String theVideo = "<iframe style=\"border: 0; width: 100%; height: 100%;padding:0px; margin:0px\" src=\"" + TextUtils.htmlEncode(feedItem.getComment())
                                        + "?player_id=player" + "\"?&theme=dark&autohide=1&modestbranding=1&autoplay=1\fs=0\" frameborder=\"0\" allowfullscreen autobuffer controls onclick=\"this.play()\">\n" +
                                        "</iframe>\n";

                                webViewOpen.setVisibility(View.VISIBLE);
                                webViewOpen.loadData(theVideo, "text/html", "utf-8");
                            }
                        } else if (feedItem.getType().equals("weblink")) {
                            // Both listener callbacks return false, so Glide still applies its own
                            // placeholder and error handling to imageSingle.
                            Glide.with(activityContext).load(feedItem.getImage()).placeholder(R.drawable.gallary).
                                    listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            return false;
                                        }
                                    }).into(imageSingle);
                            imageSingle.setVisibility(View.VISIBLE);
                            imageView.setVisibility(View.GONE);
                            // Replaces the ViewPhoto listener set earlier, so tapping a weblink
                            // preview opens the post link in WebViewOpen instead.
                            imageSingle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openLink(feedItem.getLink());
                                }
                            });
                            // The source site icon is shown only when the post provides one,
                            // resized to 150 by 150 pixels.
                            if (StringChecker.isNotBlank(feedItem.getSourceIcon())) {
                                webSiteIcon.setVisibility(View.VISIBLE);
                                Picasso.get().load(feedItem.getSourceIcon()).resize(150, 150).into(webSiteIcon);
                            }

                        } else if (feedItem.getType().equals("images")) {
                            // With a non-empty image list the carousel shows one page per URL. For
                            // example, three URLs give setSize(3) with the indicator visible,
                            // while a single URL hides the indicator.
                            if (feedItem.getImages().size() > 0) {

                                imageView.setVisibility(View.VISIBLE);
                                imageView.setSize(feedItem.getImages().size());
                                imageView.setScaleOnScroll(true);
                                imageView.setResource(R.layout.image_carousel_item);
                                imageView.setAutoPlay(false);
                                if (feedItem.getImages().size() > 1) {
                                    imageView.hideIndicator(false);
                                } else {
                                    imageView.hideIndicator(true);
                                }
                                imageView.setIndicatorAnimationType(IndicatorAnimationType.THIN_WORM);
                                imageView.setCarouselOffset(OffsetType.CENTER);

                                imageView.setCarouselViewListener(new CarouselViewListener() {
                                    @Override
                                    public void onBindView(View view, final int position) {
                                        final ImageView imageView = view.findViewById(R.id.imageView);
                                        final ProgressBar progressBar = view.findViewById(R.id.progress_bar);
                                        progressBar.setVisibility(View.VISIBLE);
                                        Glide.with(activityContext).load(feedItem.getImages().get(position)).placeholder(R.drawable.gallary).
                                                listener(new RequestListener<Drawable>() {
                                                    @Override
                                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                        progressBar.setVisibility(View.GONE);
                                                        return false;
                                                    }

                                                    @Override
                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                        progressBar.setVisibility(View.GONE);
                                                        return false;
                                                    }
                                                }).into(imageView);

                                               imageView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (StringChecker.isNotBlank(feedItem.getImages().get(position))) {
                                                            Intent intent = new Intent(activityContext, ViewPhoto.class);
                                                            FullImage fullImage = new FullImage();
                                                            fullImage.setUrl(feedItem.getImages().get(position));
                                                            List<FullImage> fullImageList = new ArrayList<>();
                                                            fullImageList.add(fullImage);
                                                            intent.putExtra("full_image_list", (Serializable) fullImageList);
                                                            activityContext.startActivity(intent);
                                                        }
                                                    }
                                                });
                                    }
                                });
                                imageView.show();

                            } else {
                                // An "images" post with an empty list falls back to the single
                                // image field. Here the callbacks hide the activity-wide
                                // progressBar rather than a per-page one.
                                Glide.with(activityContext).load(feedItem.getImage()).placeholder(R.drawable.gallary).
                                        listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                progressBar.setVisibility(View.GONE);
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                progressBar.setVisibility(View.GONE);
                                                return false;
                                            }
                                        }).into(imageSingle);
                                imageSingle.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // For any other type, a non-blank image goes into imageSingle;
                            // otherwise the carousel is hidden.
                            if (StringChecker.isNotBlank(feedItem.getImage())) {
                                Glide.with(activityContext).load(feedItem.getImage()).placeholder(R.drawable.gallary).
                                        listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                progressBar.setVisibility(View.GONE);
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                progressBar.setVisibility(View.GONE);
                                                return false;
                                            }
                                        }).into(imageSingle);
                                imageSingle.setVisibility(View.VISIBLE);
                            } else {
                                imageView.setVisibility(View.GONE);
                            }
                        }
                    }
                    if (StringChecker.isNotBlank(feedItem.getCreatedDate())) {
                        date.setText(feedItem.getCreatedDate());
                    }
                    if (feedItem.getLikes() != 0) {
                        likeCount.setText(feedItem.getLikes() + " " + getString(R.string.likes));
                    } else {
                        likeCount.setText("0 " + getString(R.string.likes));
                    }
                    if (feedItem.getComments() != 0) {
                        commentCount.setText(feedItem.getComments() + " " + getString(R.string.comments));
                    } else {
                        commentCount.setText("0 " + getString(R.string.comments));
                    }
                    // A userLike value of 1 means the current user has already liked the post. It
                    // sets the filled icon and the "liked" label, and the like handler turns the
                    // next tap into a dislike request.
                    if (feedItem.getUserLike() == 1) {
                        likeImage.setImageResource(R.drawable.like);
                        likeText.setText(getString(R.string.liked));
                    } else {
                        likeImage.setImageResource(R.drawable.unlike);
                        likeText.setText(getString(R.string.like));
                    }
                    // The twitter_feed badge is shown only for posts whose source is exactly
                    // "twitter".
                    if (feedItem.getSource().equals("twitter")) {
                        if (twitterFeed.getVisibility() == View.GONE) {
                            twitterFeed.setVisibility(View.VISIBLE);
                        }
                    }
                }

            } else if (activity.equals("notification")) {
                // Only the id is known in this path, so feedItem stays null until the
                // "feed_search" response reaches setUpFeedData.
                feedId = getIntent().getStringExtra("feed_id");
            }
            // Tapping the avatar opens VBCard for the post author, passing the author's user id
            // and the "home_feed" mode. The feedItem null check covers the notification path
            // before its data has loaded.
            profile_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (feedItem != null) {
                        if (StringChecker.isNotBlank( String.valueOf(feedItem.getUserID()))) {
                            Intent intent = new Intent(CommentBox.this, VBCard.class);
                            intent.putExtra("activity", "home_feed");
                            intent.putExtra("user_id", String.valueOf(feedItem.getUserID()));
                            startActivity(intent);
                        }
                    }
                }
            });
            // The notification path first loads the post through loadFeedData, which later calls
            // getCommentAndLikes. The feedPage path already has the post, so it goes straight to
            // the likes-and-comments request.
            if (StringChecker.isNotBlank(feedId)) {
                url = "https://api.feedhost.example/index.php/v1/event/feedResponse?feedId=" + feedId + "&include=likes,comments" + withouQustion;
                if (activity.equals("notification")) {
                    progressBar.setVisibility(View.VISIBLE);
                    loadFeedData();
                } else {
                    loadData(feedItem.getId());
                }
            }

            comment.setTextColor(getResources().getColor(R.color.colorPrimary));
            commentImage.setColorFilter(getResources().getColor(R.color.colorPrimary));
            commnetLayoutBox.setVisibility(View.VISIBLE);
            // The comment handler returns early while feedItem is null. A user whose id equals the
            // fixed value 123456789 gets the login dialog instead. Otherwise it needs a network
            // connection and non-blank text before it posts the comment.
            sendComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (feedItem == null) {
                        return;
                    }
                    if (!user.getUserID().equals("123456789")) {
                        if (ConnectionProvider.isConnectingToInternet(getBaseContext())) {
                            if (StringChecker.isNotBlank(commentBox.getText().toString())) {
                                likeCommentPost(commentBox.getText().toString(), "comment");
                                progressBar.setVisibility(View.VISIBLE);
                                changeInfeed = true;
                            } else {
                                commentBox.setError("Please add your comment");
                            }
                        } else {
                            Toast.makeText(getBaseContext(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        AlertDialogController.AlertDialogController(CommentBox.this, "login");
                    }
                }
            });
            // The request type follows the post's current state. If the like count is zero it
            // sends "like" whatever userLike says; otherwise userLike 1 sends "dislike" and 0
            // sends "like". changeInfeed is set before the request, so it stays true even if the
            // request fails.
            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (feedItem == null) {
                        return;
                    }
                    if (!user.getUserID().equals("123456789")) {
                        changeInfeed = true;
                        if (progressBar.getVisibility() == View.GONE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        if (feedItem.getLikes() == 0) {
                            likeCommentPost("", "like");
                        } else if (feedItem.getUserLike() == 1) {
                            likeCommentPost("", "dislike");
                        } else if (feedItem.getUserLike() == 0) {
                            likeCommentPost("", "like");
                        }
                    } else {
                        AlertDialogController.AlertDialogController(CommentBox.this, "login");

                    }
                }
            });

            // The fixed user id 123456789 shares with an empty name, so the subject becomes "
            // shared a post with you " with a leading space.
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (feedItem == null) {
                        return;
                    }
                    if (user.getUserID().equals("123456789")) {
                        share("", feedItem.getComment(), feedItem.getImage());
                    } else {
                        share(user.getUserName(), feedItem.getComment(), feedItem.getImage());
                    }
                }
            });
        }

        // The toolbar's up arrow goes through onBackPressed, so the changed-feed result is also
        // set on this route.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * for getting data from server
     *
     * @param feedId for get response for this feedId
     */
    private void loadData(int feedId) {
        // The request itself uses the url field through getData, and the response arrives later in
        // apiCallResult under the "feed_response" tag. The progress bar is shown before the
        // connectivity check runs.
        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (ConnectionProvider.isConnectingToInternet(getApplicationContext())) {
            getData();
        } else {
            Toast.makeText(getBaseContext(), "Please check your network setting!! ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Gson parses the body into resFeedComment. In the notification path, the like and comment
     * counts and the user's like state are taken from the returned lists, because the FeedNew
     * built from the search response had none of them. The comments are then drawn only when the
     * status code is 1.
     */
    private void updateData(JSONObject response) {
        try {
            resFeedComment = gson.fromJson(response.toString(), ResFeedComment.class);
            if (activity.equals("notification")) {
                if (resFeedComment.data.likes.size() > 0) {
                    likeCount.setText(resFeedComment.data.likes.size() + " " + getString(R.string.likes));
                } else {
                    likeCount.setText("0 " + getString(R.string.likes));
                }
                if (resFeedComment.data.comments.size() > 0) {
                    commentCount.setText(resFeedComment.data.comments.size() + " " + getString(R.string.comments));
                } else {
                    commentCount.setText("0 " + getString(R.string.comments));
                }
                // Storing the like count here lets the like handler pick between "like" and
                // "dislike" correctly for a post that was opened from a notification.
                feedItem.setLikes(resFeedComment.data.likes.size());
                if (resFeedComment.data.likes.size() > 0) {
                    // Scans the likes for the current user's id and stops at the first match. For
                    // example, with likes from users A and B and the current user B, index 0 sets
                    // "like" and index 1 switches the view to "liked" and sets userLike to 1.
                    for (int i = 0; i < resFeedComment.data.likes.size(); i++) {
                        if (resFeedComment.data.likes.get(i).userID.equals(user.getUserID())) {
                            likeImage.setImageResource(R.drawable.like);
                            likeText.setText(getString(R.string.liked));
                            feedItem.setUserLike(1);
                            break;
                        } else {
                            likeImage.setImageResource(R.drawable.unlike);
                            likeText.setText(getString(R.string.like));
                        }
                    }
                } else {
                    likeImage.setImageResource(R.drawable.unlike);
                    likeText.setText(getString(R.string.like));
                }
            }
        } catch (JsonSyntaxException e) {
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
        if (resFeedComment != null) {
            if (resFeedComment.data.status.code == 1) {
                handlePostRequest(resFeedComment.data);
            }
        }
    }

    private void getData() {
        // The "feed_response" tag sends the result back through apiCallResult to updateData.
        APIService.callJsonObjectRequest(this, url, "feed_response", false, false, this);
    }

    /**
     * Turns each server comment into a FeedComment and appends it to feedComments. It then adds
     * one table row for every entry in the list, sets feedItem's comment count to the list size
     * and scrolls to the bottom. An empty comment list only hides the progress bar.
     */
    private void handlePostRequest(ResFeedComment.Data response) {
        if (response.comments.size() > 0) {
            for (ResFeedComment.Data.Comments commentsModel : response.comments) {
                FeedComment feedComment = new FeedComment();
                feedComment.setId(commentsModel.id);
                feedComment.setComment(commentsModel.comment);
                String time = null;
                // getTime and getDate are each guarded on their own. If either throws, the
                // exception is printed and that value stays null, so the row can still be built.
                try {
                    time = vbCard.getTime(commentsModel.created);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String date = null;
                try {
                    date = vbCard.getDate(commentsModel.created);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When getDate returns "today", only the time of day is shown; otherwise the date
                // string is shown. If the date is blank, the comment gets no date at all.
                if (StringChecker.isNotBlank(date)) {
                    if (date.equals("today")) {
                        feedComment.setDate(time);
                    } else {
                        feedComment.setDate(date);
                    }
                }
                feedComment.setFeedId(commentsModel.feedId);
                feedComment.setUserID(commentsModel.userId);
                feedComment.setUserName(commentsModel.userName);
                feedComment.setProfilePicture(commentsModel.profilePicture);
                feedComments.add(feedComment);
            }
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            // The count becomes the number of comments held in the list. After a comment is
            // posted, this replaces the count that likeCommentPost had raised by one.
            feedItem.setComments(feedComments.size());

            // Rows are appended to commentTable for the whole list. The comment-post path clears
            // both the table and the list before reloading, which keeps the rows from being added
            // twice.
            for (int i = 0; i < feedComments.size(); i++) {
                TableRow tr = new TableRow(getBaseContext());
                TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                tr.setLayoutParams(params);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The row is inflated without a parent. It gets its layout parameters when
                // tr.addView is called with params below.
                View resultView = inflater.inflate(R.layout.comment_box_row, null);
                final CommentBox.Holder holder = new CommentBox.Holder();
                holder.nameText = (TextView) resultView.findViewById(R.id.name);
                holder.commentText = (TextView) resultView.findViewById(R.id.comment);
                holder.dateText = (TextView) resultView.findViewById(R.id.comment_date);
                holder.userImage = (ImageView) resultView.findViewById(R.id.profile_pic);
                FeedComment feedComment = feedComments.get(i);
                if (StringChecker.isNotBlank(feedComment.getProfilePicture())) {
                    Picasso.get().load(feedComment.getProfilePicture()).resize(150, 150).transform(new CropCircleTransformation()).into(holder.userImage);
                } else {
                    Picasso.get().load(R.drawable.event_logo)
                            .placeholder(R.drawable.profile_demo)
                            .error(R.drawable.profile_demo)
                            .transform(new CropCircleTransformation())
                            .into(holder.userImage);
                }
                if (StringChecker.isNotBlank(feedComment.getUserName())) {
                    holder.nameText.setText(feedComment.getUserName());
                } else {
                    holder.nameText.setText(appName);
                }
                if (StringChecker.isNotBlank(feedComment.getComment())) {
                    holder.commentText.setText(feedComment.getComment());
                }
                if (StringChecker.isNotBlank(feedComment.getDate())) {
                    holder.dateText.setText(feedComment.getDate());
                }
                // The holder is stored as the view's tag so the row's child views can be found
                // again without repeating the lookups.
                resultView.setTag(holder);
                tr.addView(resultView, params);
                commentTable.addView(tr);
            }

            // The scroll is posted so it runs after the new rows have been measured; scrolling
            // straight away would stop short of the last comment.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });

            commnetLayoutBox.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }

    }

    @Override
    public void apiCallResult(String result, String extra, String response) {
        if (result.equals("success")) {
            if (extra.equals("feed_response")) {
                try {
                    updateData(new JSONObject(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (extra.equals("feed_search")) {
                try {
                    resNotificationFeed = gson.fromJson(response, ResNotificationFeed.class);
                    if (resNotificationFeed.status.code == 1 && resNotificationFeed.data.size() > 0) {
                        setUpFeedData(resNotificationFeed.data.get(0));
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        } else if (result.equals("error")) {
            Toast.makeText(this, response, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Holds the views of one comment row. It is stored as that row's tag in handlePostRequest.
     */
    public class Holder {
        protected TextView nameText;
        protected TextView dateText;
        protected TextView commentText;
        private ImageView userImage;
    }

    /**
     * for add comment from edittext
     *
     * @param comment its the edittext comment
     * @param type    its type of call, comment,like,dislike
     */
    private void likeCommentPost(final String comment, final String type) {
        // The user is read again from AppController here instead of from the field. visitor_id is
        // sent only when it is non-blank.
        final User user = AppController.getInstance().getUser_2();
        Map<String, String> params = new HashMap<>();
        params.put("user", user.getUserID());
        if (StringChecker.isNotBlank(user.getVisitor_id())) {
            params.put("visitor_id", user.getVisitor_id());
        }
        params.put("comment", comment);
        params.put("type", type); // comment, like or dislike
        params.put("euser", "1");
        params.put("feedId", String.valueOf(feedItem.getId()));
        // The source parameter is the api_user string resource followed directly by the app id,
        // with no separator.
        params.put("source", getString(R.string.api_user) + AppController.getInstance().getAppID());
        CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST, "https://api.feedhost.example/index.php/v1/event/feedResponse", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            JSONObject statusJson = response.optJSONObject("status");
                            // Only a status code of 1 updates the screen; any other code just
                            // hides the progress bar.
                            if (statusJson.optInt("code") == 1) {
                                if (progressBar.getVisibility() == View.VISIBLE) {
                                    progressBar.setVisibility(View.GONE);
                                }
                                // After a comment is posted, the list, table and input are cleared
                                // and the comments are requested again. The count text is raised
                                // by one right away; for example, 4 comments shows "5" until
                                // handlePostRequest replaces it with the reloaded list size.
                                if (type.equals("comment")) {
                                    feedComments.clear();
                                    commentTable.removeAllViews();
                                    commentBox.setText("");
                                    loadData(feedItem.getId());
                                    if (feedItem.getComments() != 0) {
                                        commentCount.setText((feedItem.getComments() + 1) + " " + getString(R.string.comments));
                                    } else {
                                        commentCount.setText("1 " + getString(R.string.comments));
                                    }
                                } else if (type.equals("like")) {
                                    likeImage.setImageResource(R.drawable.like);
                                    likeText.setText(getString(R.string.liked));
                                    feedItem.setUserLike(1);
                                    feedItem.setLikes(feedItem.getLikes() + 1);
                                    likeCount.setText(feedItem.getLikes() + " " + getString(R.string.likes));
                                } else if (type.equals("dislike")) {
                                    likeImage.setImageResource(R.drawable.unlike);
                                    likeText.setText(getString(R.string.like));
                                    feedItem.setUserLike(0);
                                    feedItem.setLikes(feedItem.getLikes() - 1);
                                    likeCount.setText(feedItem.getLikes() + " " + getString(R.string.likes));
                                }
                            } else {
                                if (progressBar.getVisibility() == View.VISIBLE) {
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error text is compared with an exact connection-error string. A match shows
                // the no-connection message, and any other error shows the generic failure
                // message.
                String message = getMessage(error);
                if (message.equals("Connection error.Please try again.")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }

                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * The share body is both the post text and the image URL separated by a newline when both
     * exist, otherwise whichever one is non-blank. It is sent as plain text through the system
     * chooser.
     */
    private void share(String name, String feed, String image) {
        String sub = name + " shared a post with you ";
        if (StringChecker.isNotBlank(feed) && StringChecker.isNotBlank(image)) {
            shareBody = feed + "\n" + image;
        } else if (StringChecker.isNotBlank(feed)) {
            shareBody = feed;
        } else if (StringChecker.isNotBlank(image)) {
            shareBody = image;
        }
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, sub);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        activityContext.startActivity(Intent.createChooser(sharingIntent, "Share & Invite Via"));

    }

    /**
     * Holds the text built by share and passed as EXTRA_TEXT.
     */
    private String shareBody;

    @Override
    public void onBackPressed() {
        if (changeInfeed) {
            Intent intent = new Intent();
            intent.putExtra("feedChange", changeInfeed);
            intent.putExtra("position", position);
            intent.putExtra("feedModel", feedItem);
            setResult(6001, intent);
            finish();
        } else {
            if (activity.equals("notification")) {
                startActivity(new Intent(this, MainActivity.class));
            } else {
                finish();
            }
        }
        if (webViewOpen.getVisibility() == View.VISIBLE) {
            webViewOpen.destroy();
        }

        super.onBackPressed();
    }


    /**
     * Reloads only the like count with a GET on the url field, sending the stored user agent as a
     * header. The count is the size of the returned likes list.
     */
    private void updateLike() {

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            resFeedComment = gson.fromJson(response.toString(), ResFeedComment.class);
                            int likes = resFeedComment.data.likes.size();
                            if (progressBar.getVisibility() == View.VISIBLE) {
                                progressBar.setVisibility(View.GONE);
                            }
                            feedItem.setLikes(likes);
                            likeCount.setText(String.valueOf(likes + " " + getString(R.string.likes)));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                String message = getMessage(volleyError);
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("User-Agent", userAgent);
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Parses a search response the same way as the "feed_search" branch of apiCallResult and uses
     * only the first returned post.
     */
    private void updateFeedSearch(String result) {

        try {
            resNotificationFeed = gson.fromJson(result, ResNotificationFeed.class);
            if (resNotificationFeed.status.code == 1 && resNotificationFeed.data.size() > 0) {
                setUpFeedData(resNotificationFeed.data.get(0));
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    private void loadFeedData() {
        // Asks for this feed id within the user's event. The "feed_search" tag routes the result
        // through apiCallResult to setUpFeedData.
        resNotificationFeed = new ResNotificationFeed();
        APIService.callJsonObjectRequest(this, "https://api.feedhost.example/index.php/v1/feed/search?event=" + user.getEvent_id() + "&include=feeds&feedId=" + feedId, "feed_search", false, false, this);
    }

    /**
     * The parameter has the same name as the field. Plain feedItem is the server data, and
     * this.feedItem is the new FeedNew being filled in from it; mixing the two up would write into
     * the wrong object.
     */
    private void setUpFeedData(ResNotificationFeed.Data feedItem) {
        this.feedItem = new FeedNew();
        if (StringChecker.isNotBlank(feedItem.user.name)) {
            this.feedItem.setUserName(feedItem.user.name);
            name.setText(feedItem.user.name);
        } else {
            name.setText(appName);
        }
        if (StringChecker.isNotBlank(feedItem.feed)) {
            content.setText(feedItem.feed);
            this.feedItem.setComment(feedItem.feed);
        }
        if (StringChecker.isNotBlank(feedItem.user.profilePicture)) {
            this.feedItem.setProfilePic(feedItem.user.profilePicture);
            Picasso.get()
                    .load(feedItem.user.profilePicture)
                    .transform(new CropCircleTransformation())
                    .placeholder(R.drawable.profile_demo)
                    .error(R.drawable.profile_demo)
                    .into(profile_image);
        } else {
            Picasso.get()
                    .load(R.drawable.event_logo)
                    .transform(new CropCircleTransformation())
                    .placeholder(R.drawable.profile_demo)
                    .error(R.drawable.profile_demo)
                    .into(profile_image);
        }
        // Every media URL is copied into images, which then becomes the new post's image list.
        // Unlike the feedPage carousel, these pages have no per-page progress bar.
        if (feedItem.media.size() > 0) {
            for (int i = 0; i < feedItem.media.size(); i++) {
                String image = feedItem.media.get(i);
                images.add(image);
            }
            this.feedItem.setImages(images);
            imageView.setSize(this.feedItem.getImages().size());
            imageView.setResource(R.layout.image_carousel_item);
            imageView.setAutoPlay(false);
            if (this.feedItem.getImages().size() > 1) {
                imageView.hideIndicator(false);
            } else {
                imageView.hideIndicator(true);
            }
            imageView.setIndicatorAnimationType(IndicatorAnimationType.THIN_WORM);
            imageView.setCarouselOffset(OffsetType.CENTER);
            imageView.setCarouselViewListener(new CarouselViewListener() {
                @Override
                public void onBindView(View view, final int position) {
                    final ImageView imageView = view.findViewById(R.id.imageView);
                    Glide.with(activityContext).load(CommentBox.this.feedItem.getImages().get(position)).placeholder(R.drawable.gallary).
                            into(imageView);

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (StringChecker.isNotBlank(CommentBox.this.feedItem.getImages().get(position))) {
                                Intent intent = new Intent(activityContext, ViewPhoto.class);
                                FullImage fullImage = new FullImage();
                                fullImage.setUrl(CommentBox.this.feedItem.getImages().get(position));
                                List<FullImage> fullImageList = new ArrayList<>();
                                fullImageList.add(fullImage);
                                intent.putExtra("full_image_list", (Serializable) fullImageList);
                                activityContext.startActivity(intent);
                            }
                        }
                    });
                }
            });
            imageView.show();
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        // The stored date is the raw server value. The label shows the Datepicker's day, month and
        // year, joined by single spaces.
        if (StringChecker.isNotBlank(feedItem.feedDate)) {
            this.feedItem.setCreatedDate(feedItem.feedDate);
            Datepicker dateObject = new Datepicker(feedItem.feedDate);
            String dateData = dateObject.getEventStartDate() + " " + dateObject.getEventStartMonth() + " " + dateObject.getEventStartYear();
            if (StringChecker.isNotBlank(dateData)) {
                date.setText(dateData);
            }
        }
        // The server feedId must be a numeric string; otherwise parseInt throws
        // NumberFormatException and the likes-and-comments request is never made.
        this.feedItem.setId(Integer.parseInt(feedItem.feedId));
        this.feedItem.setSource(feedItem.type);
        // The post must be set up before this runs, because updateData then writes the like count,
        // like state and comment count into this.feedItem.
        getCommentAndLikes();
    }

    /**
     * for getting likes and comment data
     */
    private void getCommentAndLikes() {
        // Builds the same feedResponse URL as onCreate from the feedId string, then starts the
        // request under the "feed_response" tag.
        url = "https://api.feedhost.example/index.php/v1/event/feedResponse?feedId=" + feedId + "&include=likes,comments" + withouQustion;
        getData();
    }

    /**
     * The lookbehind accepts text that follows youtu.be/, watch?v=, /videos/ or embed/, then takes
     * characters up to the first #, & or ?. For example, a link ending in watch?v=abc123&t=5 gives
     * abc123. When nothing matches, it returns the literal string "error".
     */
    private String openYouTubeVideo(String youTubeUrl) {
        Pattern compiledPattern = Pattern.compile("(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*");
        Matcher matcher = compiledPattern.matcher(youTubeUrl);
        if (matcher.find()) {
            return matcher.group();
        } else {
            return "error";
        }
    }

    /**
     * Matches Vimeo links with an optional www or player subdomain and channel, group, album or
     * direct video paths. The numeric id in group 3 must be followed by the end of the string, a
     * slash or a question mark; for example, a path of video/12345/ gives 12345. When nothing
     * matches, it returns "error".
     */
    private String openVimeoVideo(String url) {
        String pattern = "https?://(?:www\\.|player\\.)?vimeo.com/(?:channels/(?:\\w+/)?|groups/([^/]*)/videos/|album/(\\d+)/video/|video/|)(\\d+)(?:$|/|\\?)";
        Pattern regex = Pattern.compile(pattern);
        Matcher matcher = regex.matcher(url);
        if (matcher.find()) {
            return matcher.group(3);
        }
        return "error";
    }

    /**
     * Opens the link in the WebViewOpen activity, passing it in the "url" extra.
     */
    private void openLink(String link) {
        Intent intent = new Intent(activityContext, WebViewOpen.class);
        intent.putExtra("url", link);
        activityContext.startActivity(intent);
    }

    /**
     * WebView client for the embedded video page. It changes nothing while a page starts loading
     * and acts only once loading has finished.
     */
    private class Browser_Home extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        // Simulates a tap in the centre of the page so the embedded player starts
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            long downTime = SystemClock.uptimeMillis();
            // The tap point is the middle of the view's bounds. For example, left 0 and width 1080
            // gives x = 540. The down event is timed 100 ms after downTime and the up event 2 ms
            // after that.
            final MotionEvent tapDown = MotionEvent.obtain(downTime, downTime + 100, MotionEvent.ACTION_DOWN, view.getLeft() + view.getWidth() / 2, view.getTop() + view.getHeight() / 2, 0);
            tapDown.setSource(InputDevice.SOURCE_CLASS_POINTER);

            final MotionEvent tapUp = MotionEvent.obtain(downTime, downTime + 100 + 2, MotionEvent.ACTION_UP, view.getLeft() + view.getWidth() / 2, view.getTop() + view.getHeight() / 2, 0);
            tapUp.setSource(InputDevice.SOURCE_CLASS_POINTER);
            view.dispatchTouchEvent(tapDown);
            view.dispatchTouchEvent(tapUp);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView along with the activity, so the embedded player does not keep running
        // in the background.
        webViewOpen.onPause();
    }

    @Override
    protected void onResume() {
        // Resumes the WebView's processing before the base class resume runs, matching the pause
        // in onPause.
        webViewOpen.onResume();
        super.onResume();
    }

    /**
     * Handles full-screen video for the embedded player. The fields save the player view, the
     * platform callback, the original orientation and the system UI visibility between
     * onShowCustomView and onHideCustomView.
     */
    private class ChromeClient extends WebChromeClient {
        private View mCustomView;
        private WebChromeClient.CustomViewCallback mCustomViewCallback;
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;

        ChromeClient() {
        }

        /**
         * Returns no poster while no full-screen view is showing; otherwise it decodes a bitmap
         * from a fixed resource id.
         */
        public Bitmap getDefaultVideoPoster() {
            if (mCustomView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(getApplicationContext().getResources(), 2130837573);
        }

        /**
         * Removes the full-screen view and restores the saved UI visibility and orientation, then
         * tells the WebView it has closed. It relies on onShowCustomView having stored the
         * callback first.
         */
        public void onHideCustomView() {
            ((FrameLayout) getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            setRequestedOrientation(this.mOriginalOrientation);
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }

        public void onShowCustomView(View paramView, WebChromeClient.CustomViewCallback paramCustomViewCallback) {
            // A second show request while a view is already full-screen closes the current one
            // instead of stacking another on top.
            if (this.mCustomView != null) {
                onHideCustomView();
                return;
            }
            this.mCustomView = paramView;
            // The current UI visibility and orientation are saved before the full-screen view is
            // added, so onHideCustomView can restore them.
            this.mOriginalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = getRequestedOrientation();
            this.mCustomViewCallback = paramCustomViewCallback;
            ((FrameLayout) getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(-1, -1));
            getWindow().getDecorView().setSystemUiVisibility(3846);
        }
    }
}
