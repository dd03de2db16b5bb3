/*
 * Binds a list of FeedNew posts into RecyclerView rows built from the feeds_row layout and handles
 * every action a row offers. Each of the three constructors records which host owns the list (a
 * Feeds fragment, a Settings screen or an EventDetailCollapse) and sets the screen string that
 * later decides which host gets progress-bar calls and startActivityForResult with code 6001.
 * onBindViewHolder fills the author, text, media, counts and like state, while the view holder
 * attaches the like, comment, option-menu and link listeners once per row. Like, dislike, spam and
 * delete go through likeCommentPost as Volley POSTs whose responses change the shared FeedNew
 * objects and the row views in place. openLink sends a tapped post to a video, comment, web or
 * photo screen according to its type.
 */
package com.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.AppController;
import com.activity.CommentBox;
import com.activity.EventDetailCollapse;
import com.activity.Fragment.EditProfile;
import com.activity.Fragment.Feeds;
import com.activity.Fragment.Settings;
import com.activity.VBCard;
import com.activity.VideoWebview;
import com.activity.ViewPhoto;
import com.activity.WebViewOpen;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.jama.carouselview.CarouselView;
import com.jama.carouselview.CarouselViewListener;
import com.jama.carouselview.enums.IndicatorAnimationType;
import com.jama.carouselview.enums.OffsetType;
import com.model.EventModel;
import com.model.FeedNew;
import com.model.FullImage;
import com.model.ResFeedComment;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.AlertDialogController;
import com.utils.AppLog;
import com.utils.StringChecker;

import io.github.ponnamkarthik.richlinkpreview.MetaData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * The list is kept by reference, so removals after a delete and the field updates in
 * updateDataCustom change the caller's list object as well.
 */
public class FeedsAdapter extends RecyclerView.Adapter<FeedsAdapter.CustomViewHolder> {
    private MetaData data;
    /**
     * Request address chosen by likeCommentPost just before each POST. Because it is a field, each
     * call overwrites the previous value.
     */
    private String url;
    private Activity activity;
    private int position;
    private List<FeedNew> feedItemList;
    private Context mContext;
    /**
     * Only the host that matches the constructor used is set, and the other two stay null. For
     * that reason every host call first checks screen.
     */
    private Feeds fragment;
    private EventDetailCollapse eventDetailNew;
    /**
     * screen holds "feedsScreen", "eventScreen" or "settingScreen". Each branch tests for
     * feedsScreen and settingScreen and sends any other value to eventDetailNew.
     */
    private String screen, receiverId;
    private ResFeedComment resFeedComment;
    private Gson gson;
    /**
     * Signed-in user read from AppController at construction. It drives the fixed-id checks, the
     * choice between delete and spam in the menu, and the user parameter of each request.
     */
    private User user;
    /**
     * shareBody is rebuilt by share on every call, so it always holds the text of the most recent
     * share.
     */
    private String userAgent,shareBody;
    /**
     * invalidWhat and invalidWhy are filled from a failed connection response in
     * makeConnectionAuth. When there are several entries, the last one wins.
     */
    String invalidWhat;
    String invalidWhy;
    private  Settings settings;

    /**
     * Constructor for a list shown in the Feeds fragment. screen becomes "feedsScreen", so
     * progress and result calls go to fragment.
     */
    public FeedsAdapter(Context context, List<FeedNew> feedItemList, Feeds fragment) {
        this.feedItemList = feedItemList;
        this.mContext = context;
        this.fragment = fragment;
        this.screen = "feedsScreen";
        resFeedComment = new ResFeedComment();
        gson = new Gson();
        user = AppController.getInstance().getUser_2();
        userAgent = AppController.getInstance().UserAgent("abc");
    }

    /**
     * Constructor for a list shown on the event detail screen. screen becomes "eventScreen", which
     * every branch sends to eventDetailNew.
     */
    public FeedsAdapter(Context context, List<FeedNew> feedItemList, EventDetailCollapse eventDetailNew) {
        this.feedItemList = feedItemList;
        this.mContext = context;
        this.eventDetailNew = eventDetailNew;
        this.screen = "eventScreen";
        resFeedComment = new ResFeedComment();
        gson = new Gson();
        user = AppController.getInstance().getUser_2();
        userAgent = AppController.getInstance().UserAgent("abc");
    }
    /**
     * Constructor for a list shown in Settings. screen becomes "settingScreen", so progress and
     * result calls go to settings.
     */
    public FeedsAdapter(Context context, List<FeedNew> feedItemList, Settings settings) {
        this.feedItemList = feedItemList;
        this.mContext = context;
        this.settings = settings;
        this.screen = "settingScreen";
        resFeedComment = new ResFeedComment();
        gson = new Gson();
        user = AppController.getInstance().getUser_2();
        userAgent = AppController.getInstance().UserAgent("abc");
    }

    /**
     * Every row uses the same layout, so viewType is ignored. All item-independent listeners are
     * attached once, in the CustomViewHolder constructor.
     */
    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the list as its (not attached) root, so the row XML's match_parent width applies.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feeds_row, parent, false);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    /**
     * Fills a row in a fixed order: progress bar, option button, author block, media, date,
     * counts, like state, source icon and share. Listeners set here capture feedItem itself. The
     * holder's listeners instead look the item up by adapter position at tap time.
     */
    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int i) {
        final FeedNew feedItem = feedItemList.get(i);
        // Captured so that the anonymous share listener can reach the adapter's private share
        // method and user field.
        final FeedsAdapter adapter = this;
        position = i;
        // Each item carries its own flag for the row's progress bar, so the spinner shows only for
        // posts flagged as loading.
        if (feedItem.isShowProgressBar()) {
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }

        // The comment label and icon get the primary colour on every bind, as they already did
        // when the holder was built.
        holder.commentText.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        holder.commentImage.setColorFilter(ContextCompat.getColor(mContext, R.color.colorPrimary));
        // The option button is hidden for the fixed user id "123456789". The same id also blocks
        // liking and blanks the name in shared posts.
        if (user.getUserID().equals("123456789")) {
            holder.feedOption.setVisibility(View.GONE);
        } else {
            holder.feedOption.setVisibility(View.VISIBLE);
        }
        // Text is set only when the comment is non-blank. A blank comment leaves whatever text the
        // view already holds.
        if (StringChecker.isNotBlank(feedItem.getComment())) {
            holder.contentText.setText(feedItem.getComment());
        }
        // The author block is filled only when source is non-blank. A "tweets" post shows the
        // twitter badge and, when it has a picture, loads the picture and the name. The general
        // branch below then still runs for it.
        if (StringChecker.isNotBlank(feedItem.getSource())) {
            if (feedItem.getSource().equals("tweets")) {
                if (holder.twitterFeed.getVisibility() == View.GONE) {
                    holder.twitterFeed.setVisibility(View.VISIBLE);
                }
                if (StringChecker.isNotBlank(feedItem.getProfilePic())) {
                    // Picasso scales the picture to 150 by 150 and crops it to a circle.
                    // profile_demo is shown while the picture loads and if loading fails.
                    Picasso.get().load(feedItem.getProfilePic())
                            .resize(150, 150)
                            .transform(new CropCircleTransformation())
                            .error(R.drawable.profile_demo)
                            .placeholder(R.drawable.profile_demo).into(holder.profilePicView);
                    if (StringChecker.isNotBlank(feedItem.getUserName())) {
                        holder.userNameText.setText(feedItem.getUserName());
                    }
                }
            }
            // Any post with a picture shows that picture and a non-blank name. Without a picture
            // the else branch hides the twitter badge, so a tweet with no picture ends up without
            // the badge.
            if (StringChecker.isNotBlank(feedItem.getProfilePic())) {

                Picasso.get().load(feedItem.getProfilePic())
                        .resize(150, 150).transform(new CropCircleTransformation())
                        .error(R.drawable.profile_demo)
                        .placeholder(R.drawable.profile_demo).into(holder.profilePicView);
                if (StringChecker.isNotBlank(feedItem.getUserName())) {
                    holder.userNameText.setText(feedItem.getUserName());
                }

            } else {
                if (!StringChecker.isNotBlank(feedItem.getProfilePic())) {
                    // Posts without their own picture show the event_logo drawable, cropped to a
                    // circle like a real profile picture.
                    Picasso.get().load(R.drawable.event_logo)
                            .transform(new CropCircleTransformation()).error(R.drawable.profile_demo)
                            .placeholder(R.drawable.profile_demo).into(holder.profilePicView);
                }
                // Name fallback: a blank user name shows the app data's name when the app_id
                // string is "28" and that name is non-blank. In every other case it shows the
                // app_name string.
                if (StringChecker.isNotBlank(feedItem.getUserName())) {
                    holder.userNameText.setText(feedItem.getUserName());
                } else {
                    if (mContext.getString(R.string.app_id).equals("28")) {
                        String organiser = AppController.getInstance().getAppData().getName();
                        if (StringChecker.isNotBlank(organiser)) {
                            holder.userNameText.setText(organiser);
                        } else {
                            holder.userNameText.setText(mContext.getString(R.string.app_name));
                        }
                    } else {
                        holder.userNameText.setText(mContext.getString(R.string.app_name));
                    }
                }
                if (holder.twitterFeed.getVisibility() == View.VISIBLE) {
                    holder.twitterFeed.setVisibility(View.GONE);
                }

            }
        }
        // Marks the holder as not recyclable, so it is not put in the recycled pool when it
        // scrolls off and its settings are not reused for another post.
        holder.setIsRecyclable(false);
        // Clears any pending Picasso load into the main image view. This row loads its own images
        // into that view with Glide.
        Picasso.get().cancelRequest(holder.imageView);
        // A tap on the author block opens VBCard with the author's id as user_id and activity
        // "home_feed". For tweets, the tap does nothing.
        holder.profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!feedItem.getSource().equals("tweets")) {
                    if (StringChecker.isNotBlank(String.valueOf(feedItem.getUserID()))) {

                        Intent intent = new Intent(mContext, VBCard.class);
                        intent.putExtra("activity", "home_feed");
                        intent.putExtra("user_id", String.valueOf(feedItem.getUserID()));
                        mContext.startActivity(intent);
                    }
                }
            }
        });
        // Only one kind of media is set up per bind, checked in this order: a list of image URLs,
        // then in-memory bitmaps, then a single image URL, then a video placeholder. With none of
        // these, both the image view and the carousel are hidden.
        if (feedItem.getImages().size() > 0) {
            // A list with exactly one URL is shown as a one-page carousel without the indicator.
            if (feedItem.getImages().size() > 0) {
                // One carousel page per URL. For example, three URLs give three pages with the
                // worm indicator shown and autoplay off.
                holder.carouselView.setSize((feedItem.getImages().size()));
                holder.carouselView.setScaleOnScroll(true);
                holder.carouselView.setResource(R.layout.image_carousel_item);
                holder.carouselView.setAutoPlay(false);

                if (feedItem.getImages().size() > 1) {
                    holder.carouselView.hideIndicator(false);
                } else {
                    holder.carouselView.hideIndicator(true);
                }
                holder.carouselView.setIndicatorAnimationType(IndicatorAnimationType.THIN_WORM);
                holder.carouselView.setCarouselOffset(OffsetType.CENTER);
                holder.carouselView.setCarouselViewListener(new CarouselViewListener() {
                    @Override
                    public void onBindView(View view, final int position) {
                        ImageView imageView = view.findViewById(R.id.imageView);
                        final ProgressBar progressBar = view.findViewById(R.id.progress_bar);
                        progressBar.setVisibility(View.VISIBLE);
                        Glide.with(mContext.getApplicationContext())
                                .load(feedItem.getImages().get(position))
                                .placeholder(R.drawable.gallary)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                                Target<Drawable> target, boolean isFirstResource) {
                                        // Both callbacks hide the page spinner and return false.
                                        // Returning false lets Glide itself put the drawable, or
                                        // its failure result, into the view.
                                        progressBar.setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model,
                                                                   Target<Drawable> target,
                                                                   DataSource dataSource, boolean isFirstResource) {
                                        progressBar.setVisibility(View.GONE);
                                        return false;
                                    }
                                }).into(imageView);

                        // A tap on a page passes every URL of the post as a FullImage list, plus
                        // the tapped index as position. For example, tapping the second of three
                        // pages sends a list of three with position 1.
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (StringChecker.isNotBlank(feedItem.getImages().get(position))) {

                                    Intent intent = new Intent(mContext, ViewPhoto.class);
                                    ArrayList<FullImage> fullImageList = new ArrayList<>();
                                    for (int i = 0; i < feedItem.getImages().size(); i++) {
                                        FullImage fullImage = new FullImage();
                                        fullImage.setUrl(feedItem.getImages().get(i));
                                        fullImageList.add(fullImage);
                                    }
                                    intent.putExtra("full_image_list", fullImageList);
                                    intent.putExtra("position", position);
                                    mContext.startActivity(intent);
                                }
                            }
                        });

                    }
                });

                holder.carouselView.show();
                holder.carouselView.setVisibility(View.VISIBLE);
            }


        } else if (feedItem.getBitmaps().size() > 0) {

            // Bitmaps are already in memory and are set directly with setImageBitmap, so these
            // pages get no spinner and no Glide request.
            holder.carouselView.setSize((feedItem.getBitmaps().size()));
            holder.carouselView.setResource(R.layout.image_carousel_item);
            holder.carouselView.setAutoPlay(false);

            if (feedItem.getBitmaps().size() > 1) {
                holder.carouselView.hideIndicator(false);
            } else {
                holder.carouselView.hideIndicator(true);
            }
            holder.carouselView.setIndicatorAnimationType(IndicatorAnimationType.THIN_WORM);
            holder.carouselView.setCarouselOffset(OffsetType.CENTER);
            holder.carouselView.setCarouselViewListener(new CarouselViewListener() {
                @Override
                public void onBindView(View view, final int position) {
                    ImageView imageView = view.findViewById(R.id.imageView);
                    imageView.setImageBitmap(feedItem.getBitmaps().get(position));
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                        }
                    });

                }
            });
            holder.carouselView.show();
            holder.carouselView.setVisibility(View.VISIBLE);
        }
        else if (StringChecker.isNotBlank(feedItem.getImage())) {
            // A single image reuses the row's progress bar as its loading indicator. Either Glide
            // callback hides it once the load ends.
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.VISIBLE);

            Glide.with(mContext.getApplicationContext())
                    .load(feedItem.getImage())
                    .placeholder(R.drawable.gallary)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                    boolean isFirstResource) {
                            holder.progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model,
                                                       Target<Drawable> target, DataSource dataSource,
                                                       boolean isFirstResource) {
                            holder.progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(holder.imageView);

        }
        else if (StringChecker.isNotBlank(feedItem.getType()) && feedItem.getType().equals("video")) {
                // A video post without an image gets a stock background with a white play icon on
                // top. A tap on it goes through openLink.
                Glide.with(mContext.getApplicationContext()).load(R.drawable.video_background).into(holder.imageView);
                holder.imageView.setVisibility(View.VISIBLE);
                holder.urlIcon.setVisibility(View.VISIBLE);
                holder.urlIcon.setImageResource(R.drawable.play_icon);
                holder.urlIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.white));

            }
        else {
                // With no media, both image holders are hidden, so the row collapses to its text
                // and counts.
                holder.imageView.setVisibility(View.GONE);
                holder.carouselView.setVisibility(View.GONE);
            }

        // The date string is shown exactly as stored, with no formatting. A blank date leaves the
        // view unchanged.
        if (StringChecker.isNotBlank(feedItem.getCreatedDate())) {
            holder.timestampText.setText(feedItem.getCreatedDate());

        }
        // The count is followed by a space and the localized label. For example, 5 likes give "5 "
        // plus the likes string, and 0 gives "0 " plus the same label.
        if (feedItem.getLikes() != 0) {
            holder.likeCount.setText(feedItem.getLikes() + " " + mContext.getString(R.string.likes));
        } else {
            holder.likeCount.setText("0 " + mContext.getString(R.string.likes));
        }
        if (feedItem.getComments() != 0) {
            holder.commentCount.setText(feedItem.getComments() + " " + mContext.getString(R.string.comments));
        } else {
            holder.commentCount.setText("0 " + mContext.getString(R.string.comments));
        }
        // Only a userLike of 1 shows the filled icon and the liked text. Every other value shows
        // the unliked state.
        if (feedItem.getUserLike() == 1) {
            holder.likeImage.setImageResource(R.drawable.like);
            holder.likeText.setText(mContext.getString(R.string.liked));
        } else {
            holder.likeImage.setImageResource(R.drawable.unlike);
            holder.likeText.setText(mContext.getString(R.string.like));
        }

        // A YouTube post that has an image gets a white play icon over that image. A YouTube post
        // without one gets the video background as well as the icon.
        if (feedItem.getSource().equalsIgnoreCase("youtube") && StringChecker.isNotBlank(feedItem.getImage())) {
            holder.urlIcon.setImageResource(R.drawable.play_icon);
            holder.urlIcon.setVisibility(View.VISIBLE);
            holder.urlIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.white));

        } else if (feedItem.getSource().equalsIgnoreCase("youtube")) {
            Glide.with(mContext.getApplicationContext()).load(R.drawable.video_background).into(holder.imageView);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.urlIcon.setVisibility(View.VISIBLE);
            holder.urlIcon.setImageResource(R.drawable.play_icon);
            holder.urlIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.white));

        } else if (feedItem.getSource().equals("weblinks")) {

            // A "weblinks" post shows its site icon in the same icon slot when one is given.
            // Otherwise the icon is left as it is.
            if (StringChecker.isNotBlank(feedItem.getSourceIcon())) {
                Glide.with(mContext).load(feedItem.getSourceIcon()).into(holder.urlIcon);
                holder.urlIcon.setVisibility(View.VISIBLE);

            }

        }

        // For the fixed user id the name is passed as blank, so the share subject becomes " shared
        // a post with you ", starting with a space.
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.user.getUserID().equals("123456789")) {
                    adapter.share("", feedItem.getComment(), feedItem.getImage());
                } else {
                    adapter.share(adapter.user.getUserName(), feedItem.getComment(), feedItem.getImage());
                }
            }
        });


        // Returning false leaves the touch unconsumed, so the click listener attached in the view
        // holder still receives the tap.
        holder.likeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                return false;
            }
        });





    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows rather than failing.
        return (null != feedItemList ? feedItemList.size() : 0);
    }

    /**
     * Looks up the row's views once and attaches the listeners that do not depend on a particular
     * post. Each listener reads the post at getAdapterPosition() when tapped, so it follows later
     * inserts and removals.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView, likeImage, commentImage, feedOption, twitterFeed;
        protected ImageView urlIcon;

        private ProgressBar progressBar;
        protected TextView userNameText;
        protected TextView timestampText;
        protected TextView contentText;
        protected TextView likeText;
        protected LinearLayout likeLayout;
        private TextView likeCount;
        protected TextView commentText;
        private TextView commentCount;
        private LinearLayout commentLayout;
        private LinearLayout  fullFeed;
        protected ImageView profilePicView;
        private RelativeLayout feedRowRl;
        private LinearLayout action_layout;
        protected LinearLayout shareLayout, profileLayout;
        private ConstraintLayout constraintLayout;
        private LinearLayout likeCommentCount;
        private WebView openVideo;
        private CarouselView carouselView;


        public CustomViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.full_image);
            userNameText = itemView.findViewById(R.id.user_name);
            profilePicView = itemView.findViewById(R.id.profilePic);
            likeText = itemView.findViewById(R.id.like);
            contentText = itemView.findViewById(R.id.content);
            timestampText = itemView.findViewById(R.id.timestamp);
            action_layout = itemView.findViewById(R.id.action_layout);


            feedRowRl = itemView.findViewById(R.id.feed_row_rl);


            likeCount = itemView.findViewById(R.id.like_count);
            commentCount = itemView.findViewById(R.id.comment_count);
            commentLayout = itemView.findViewById(R.id.comment_layout);
            commentText = itemView.findViewById(R.id.comment);
            likeLayout = itemView.findViewById(R.id.like_layout);
            shareLayout = itemView.findViewById(R.id.shareLayout);
            fullFeed = itemView.findViewById(R.id.full_feed);
            twitterFeed = itemView.findViewById(R.id.twiter_feed);
            commentImage = itemView.findViewById(R.id.comment_image);
            likeImage = itemView.findViewById(R.id.like_image);
            feedOption = itemView.findViewById(R.id.feed_option);
            profileLayout = itemView.findViewById(R.id.profile_view);
            likeCommentCount = itemView.findViewById(R.id.like_comment_count);
            carouselView = itemView.findViewById(R.id.carouselView);
            urlIcon = itemView.findViewById(R.id.url_icon);
            constraintLayout = itemView.findViewById(R.id.open_video_cc);
            progressBar = itemView.findViewById(R.id.progress_bar);
            // The primary colour is set here once and again on every bind.
            commentText.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            commentImage.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));
            // The menu offers delete to the post's author, an app organiser or an event contact,
            // and offers spam to everyone else.
            feedOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popup = new PopupMenu(mContext, feedOption);
                    popup.getMenuInflater().inflate(R.menu.feed_menu, popup.getMenu());
                    // The index and item are captured when the menu opens. The delete response
                    // later removes this same item.
                    final int item_position = getAdapterPosition();
                    final FeedNew feedNew = feedItemList.get(item_position);
                    // The post's id is turned into a string before the compare. For example, a
                    // post whose getUserID is 42 matches a signed-in user with id "42".
                    if (user.getUserID().equals(String.valueOf(feedNew.getUserID())) || user.isAPPOrganiser() || user.isEventContact()) {

                        popup.getMenu().findItem(R.id.delete).setVisible(true);
                        popup.getMenu().findItem(R.id.spam).setVisible(false);

                    } else {
                        popup.getMenu().findItem(R.id.delete).setVisible(false);
                        popup.getMenu().findItem(R.id.spam).setVisible(true);

                    }
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Delete and spam reuse likeCommentPost. The like views are passed
                            // along, but these two types never change them.
                            if (item.getItemId() == R.id.delete) {

                                likeCommentPost("delete", feedNew, item_position, likeCount, likeImage, likeText);
                            } else if (item.getItemId() == R.id.spam) {

                                likeCommentPost("spam", feedNew, item_position, likeCount, likeImage, likeText);
                            }
                            return true;
                        }
                    });


                    popup.show();
                }
            });
            // A tap is refused for the fixed id with a login dialog and shows a toast when
            // offline. Otherwise the host's progress bar is shown and a like or dislike is posted.
            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!  getAdapter().user.getUserID().equals("123456789")) {

                        if (!ConnectionProvider.isConnectingToInternet(getAdapter().mContext)) {
                            Toast.makeText(getAdapter().mContext, "Please check your network setting!! ", Toast.LENGTH_LONG).show();
                        } else {
                            final int position = getAdapterPosition();
                            FeedNew feedItem = getAdapter().feedItemList.get(position);
                            // With zero likes a like is always sent, whatever userLike holds.
                            // Otherwise a userLike of 1 sends a dislike and 0 sends a like. For
                            // example, 3 likes with userLike 1 send a dislike, and success then
                            // shows 2 likes.
                            if (feedItem.getLikes() == 0) {
                                if (getAdapter().screen.equals("feedsScreen")) {
                                    getAdapter().fragment.progressBarControll("VISIBLE");
                                } else if (getAdapter().screen.equals("settingScreen")){
                                    getAdapter().settings.progressBarControll("VISIBLE");

                                }else {
                                    getAdapter().eventDetailNew.progressBarControll("VISIBLE");
                                }
                                getAdapter().likeCommentPost("like", feedItem, position, likeCount, likeImage, likeText);
                            } else if (feedItem.getUserLike() == 1) {
                                if (getAdapter().screen.equals("feedsScreen")) {
                                    getAdapter().fragment.progressBarControll("VISIBLE");
                                } else if (getAdapter().screen.equals("settingScreen")){
                                    getAdapter().settings.progressBarControll("VISIBLE");

                                }else {
                                    getAdapter().eventDetailNew.progressBarControll("VISIBLE");
                                }
                                getAdapter().likeCommentPost("dislike", feedItem, position, likeCount, likeImage, likeText);

                            } else if (feedItem.getUserLike() == 0) {
                                if (getAdapter().screen.equals("feedsScreen")) {
                                    getAdapter().fragment.progressBarControll("VISIBLE");
                                } else if (getAdapter().screen.equals("settingScreen")){
                                    getAdapter().settings.progressBarControll("VISIBLE");

                                }else {
                                    getAdapter().eventDetailNew.progressBarControll("VISIBLE");
                                }

                                getAdapter().likeCommentPost("like", feedItem, position, likeCount, likeImage, likeText);
                            }
                        }
                    } else {

                        AlertDialogController.AlertDialogController(getAdapter().mContext, "login");

                    }
                }
            });

            // Opens CommentBox with the post, its position and activity "feedPage". It is started
            // from the host fragment or activity with code 6001, so that host receives the result.
            commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = getAdapterPosition();
                    final FeedNew feedItem = getAdapter().feedItemList.get(position);

                    Intent intent = new Intent(getAdapter().mContext, CommentBox.class);
                    intent.putExtra("feedModel", feedItem);
                    intent.putExtra("position", position);
                    intent.putExtra("activity", "feedPage");
                    if (getAdapter().screen.equals("feedsScreen")) {
                        getAdapter().fragment.startActivityForResult(intent,6001);
                    } else if (getAdapter().screen.equals("settingScreen")) {
                        getAdapter().settings.startActivityForResult(intent, 6001);
                    } else {
                        getAdapter().eventDetailNew.startActivityForResult(intent, 6001);
                    }
                }
            });
            // Taps on the counts row and on the main image are both routed through openLink, using
            // the position read at tap time.
            likeCommentCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int position = getAdapterPosition();
                    getAdapter().openLink(position);
                }
            });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int position = getAdapterPosition();
                    getAdapter().openLink(position);
                }
            });


        }

        // Enclosing adapter of this view holder
        final FeedsAdapter getAdapter() {
            return FeedsAdapter.this;
        }
    }

    /**
     * Sends a connection request for an event through a POST and keeps a progress dialog on screen
     * until the reply arrives. A status of "1" gives a success toast. A status of "0" reads the
     * error entries and may show a profile or limit dialog, and a network error only closes the
     * dialog.
     */
    private void makeConnectionAuth(EventModel eventModel) {
        User user = AppController.getInstance().getUser_2();
        String event_id = eventModel.getEventID();
        final String eventName = eventModel.getEventName();
        // The query string carries Screen, User, ReceiverID from the receiverId field, EventId and
        // action, and is appended to the auth endpoint.
        String payloadUrl = "?Screen=" + "Event_Detail_Visitor"
                + "&User=" + user.getUserID()
                + "&ReceiverID=" + receiverId
                + "&" + "EventId=" + event_id
                + "&action=connection";
        String url = "https://api.feeds.example/index.php/v2/auth/" + payloadUrl;
        String appVersion = AppController.getInstance().getPackageVersion("abc");
        String message = "Hi " + eventName + "\nAs both of us are attending " + eventName + ", I would like to meet you during this event.";
        final ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setMessage("Please wait");
        dialog.show();
        Map<String, String> params = new HashMap<>();
        // The user parameter joins the prefix, the user id and the encode key with underscores.
        // For example, id 42 and key k give "encode_42_k".
        params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        params.put("meinfo", "YOUR_MEINFO_KEY");
        params.put("action", "connect");
        params.put("source", "android");
        params.put("euser", "1");
        params.put("receiver", user.getUserID());
        params.put("attendFlag", "1");
        params.put("event_id", event_id);
        params.put("connectStatus", "0");
        params.put("message", message);
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject meResponse) {
                        AppLog.d("in on responce ==>" + meResponse);
                        if (null != meResponse) {

                            String status = meResponse.optString("status");
                            if (status.equals("1")) {
                                dialog.dismiss();
                                Toast.makeText(mContext, "Successfully sent", Toast.LENGTH_SHORT).show();
                            } else if (status.equals("0")) {
                                dialog.dismiss();
                                try {
                                    JSONObject errorObject = meResponse.getJSONObject("error");
                                    JSONArray invalidData = errorObject.getJSONArray("invalidData");
                                    // Each entry overwrites invalidWhat and invalidWhy, so only
                                    // the last entry decides the dialog. For example, entries for
                                    // city and then exceed-limit show the limit dialog.
                                    for (int i = 0; i < invalidData.length(); i++) {
                                        JSONObject eventObject = invalidData.getJSONObject(i);
                                        invalidWhat = eventObject.getString("what");
                                        invalidWhy = eventObject.getString("why");
                                    }

                                    // A missing city or country opens a dialog whose Complete
                                    // button goes to EditProfile. Cancel just closes it.
                                    if (invalidWhat.equals("city") || invalidWhat.equals("country")) {
                                        new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle)
                                                .setTitle("Please complete your profile!!")
                                                .setMessage("To make connection's you need to complete your profile")
                                                .setPositiveButton("Complete", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Intent intent = new Intent(mContext, EditProfile.class);
                                                        mContext.startActivity(intent);
                                                    }
                                                })
                                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .show();


                                    } else if (invalidWhat.equals("exceed-limit")) {
                                        new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle).setTitle("Limit exceed!!").setMessage("You have exhausted your daily limit").show();
                                    }
                                } catch (JSONException e) {
                                    // A malformed error object is only printed. The progress
                                    // dialog was already dismissed before parsing began.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
            }
        });
        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * Builds a plain-text share and opens the system chooser. The subject is the name followed by
     * " shared a post with you ", and the body joins the post text and image URL.
     */
    private void share(String name, String content, String url) {
        String shareSub = name + " shared a post with you ";

        // Example: content "Hi" and url "u" give the body "Hi\nu". When both are blank, the body
        // is empty.
        if (StringChecker.isNotBlank(content) && StringChecker.isNotBlank(url)) {
            shareBody = content + "\n" + url;
        } else if (StringChecker.isNotBlank(content)) {
            shareBody = content;
        } else if (StringChecker.isNotBlank(url)) {
            shareBody = url;
        } else {
            shareBody = "";
        }

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        mContext.startActivity(Intent.createChooser(sendIntent, "Share & Invite Via"));
    }

    /**
     * Posts a like, dislike, spam report or delete for one feed item. Only on a response code of 1
     * does it change the shared FeedNew and the row's views. Any other code hides the host
     * progress bar and rebinds the list, and a network error only hides the progress bar.
     */
    private void likeCommentPost(final String type, final FeedNew feedModel, final int position,
                                 final TextView likeCount, final ImageView likeImage, final TextView likeText) {

        String appVersion = AppController.getInstance().getPackageVersion("abc");
        String payloadUrl = "?Screen=" + "Feeds"
                + "&User=" + user.getUserID()
                + "&action=" + "like,comment,post";
        // Delete goes to the feeds endpoint, and the three response types go to feedResponse. The
        // choice is written into the url field before the request is built.
        if (!type.equals("delete")) {
            url = "https://api.feeds.example/index.php/v1/event/feedResponse";

        } else {
            url = "https://api.feeds.example/index.php/v1/event/feeds";

        }


        Map<String, String> params = new HashMap<String, String>();
        params.put("user", user.getUserID());
        // visitor_id is sent only when the user has a non-blank one. The other base parameters are
        // always present.
        if (StringChecker.isNotBlank(user.getVisitor_id())) {
            params.put("visitor_id", user.getVisitor_id());
        }
        params.put("euser", "1");
        // source is the api_user string followed directly by the app id, with no separator.
        params.put("source", mContext.getString(R.string.api_user) + AppController.getInstance().getAppID());
        // Like, dislike and spam identify the post as feedId together with their type. Delete uses
        // id plus published "-1" instead.
        if (type.equals("dislike") || type.equals("like") || type.equals("spam")) {
            params.put("feedId", String.valueOf(feedModel.getId()));
            params.put("type", type);
        }
        if (type.equals("delete")) {
            params.put("id", String.valueOf(feedModel.getId()));
            params.put("published", "-1");
        }
        final FeedsAdapter adapter = this;

        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject postLikeOrComment) {

                        if (null != postLikeOrComment) {
                            // The status comes back as an object, and its code is read with
                            // optInt. A missing code therefore reads as 0 and takes the failure
                            // branch.
                            JSONObject status = postLikeOrComment.optJSONObject("status");
                            int responseCode = status.optInt("code");

                            if (responseCode == 1) {
                                if (type.equals("dislike")) {
                                    if (adapter.screen.equals("feedsScreen")) {
                                        adapter.fragment.progressBarControll("GONE");
                                    }else if (adapter.screen.equals("settingScreen")) {
                                        adapter.settings.progressBarControll("GONE");

                                    }  else {
                                        adapter.eventDetailNew.progressBarControll("GONE");
                                    }
                                    // Dislike lowers the stored count by one and clears userLike,
                                    // then rewrites the row views directly without a rebind. For
                                    // example, 4 likes become "3 " plus the likes string.
                                    feedModel.setLikes(feedModel.getLikes() - 1);
                                    feedModel.setUserLike(0);
                                    likeCount.setText((feedModel.getLikes()) + " " + mContext.getString(R.string.likes));
                                    likeImage.setImageResource(R.drawable.unlike);
                                    likeText.setText(mContext.getString(R.string.like));


                                } else if (type.equals("like")) {
                                    if (adapter.screen.equals("feedsScreen")) {
                                        adapter.fragment.progressBarControll("GONE");
                                    } else if (adapter.screen.equals("settingScreen")){
                                        adapter.settings.progressBarControll("GONE");
                                    } else {
                                        adapter.eventDetailNew.progressBarControll("GONE");
                                    }
                                    // Like sets userLike to 1 and raises the count by one. For
                                    // example, 0 likes become "1 " plus the likes string, with the
                                    // filled icon and the liked text.
                                    feedModel.setUserLike(1);
                                    feedModel.setLikes(feedModel.getLikes() + 1);

                                    likeCount.setText((feedModel.getLikes()) + " " + mContext.getString(R.string.likes));
                                    likeImage.setImageResource(R.drawable.like);
                                    likeText.setText(mContext.getString(R.string.liked));
                                } else if (type.equals("delete")) {
                                    // Delete and spam never showed the host progress bar, so their
                                    // success branches do not hide it.
                                    final Bundle bundle = new Bundle();
                                    // Removes the item captured when the menu was opened, then
                                    // rebinds the whole list.
                                    adapter.feedItemList.remove(feedModel);
                                    adapter.notifyDataSetChanged();
                                    // An analytics event named "Feeds" records the deleted post's
                                    // id with the item name "delete feed".
                                    bundle.putString("item_id", String.valueOf(feedModel.getId()));
                                    bundle.putString("item_name", "delete feed");
                                    FirebaseAnalytics.getInstance(mContext)
                                            .logEvent("Feeds", bundle);


                                } else if (type.equals("spam")) {
                                    final Bundle bundle = new Bundle();
                                    // The confirmation cannot be dismissed by tapping outside it.
                                    // Only its Ok button closes it, after which an analytics event
                                    // records the spam report.
                                    final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();

                                    alertDialog.setTitle("Report as a spam is successfully sent.");
                                    alertDialog.setMessage("Thanks, We will take appropriate action on this.");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    alertDialog.dismiss();
                                                }
                                            });
                                    alertDialog.show();
                                    bundle.putString("item_id", String.valueOf(feedModel.getId()));
                                    bundle.putString("item_name", "spam feed");
                                    FirebaseAnalytics.getInstance(mContext)
                                            .logEvent("Feeds", bundle);
                                }
                            } else {
                                if (adapter.screen.equals("feedsScreen")) {
                                    adapter.fragment.progressBarControll("GONE");
                                } else if (adapter.screen.equals("settingScreen")){
                                    adapter.settings.progressBarControll("GONE");
                                }else {
                                    adapter.eventDetailNew.progressBarControll("GONE");
                                }
                                // A rejected request rebinds every row from the unchanged models,
                                // so the row shows the model's unchanged state again.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only hides the host's progress bar. The model and row are left
                // exactly as they were before the tap.
                if (adapter.screen.equals("feedsScreen")) {
                    adapter.fragment.progressBarControll("GONE");
                } else if (adapter.screen.equals("settingScreen")){
                    adapter.settings.progressBarControll("GONE");
                }else {
                    adapter.eventDetailNew.progressBarControll("GONE");
                }
            }
        });
        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * Copies only likes, userLike and comments from fn into the item already at position, keeping
     * its other fields, then rebinds the whole list. A position outside the list makes get throw.
     */
    public void updateDataCustom(FeedNew fn, int position) {

        final FeedNew feedNew = feedItemList.get(position);
        feedNew.setLikes(fn.getLikes());
        feedNew.setUserLike(fn.getUserLike());
        feedNew.setComments(fn.getComments());
        notifyDataSetChanged();
    }

    /**
     * Fetches a page over the network with Jsoup and returns a small HTML snippet. Because Jsoup's
     * get blocks, it cannot run on Android's main thread. Any fetch error propagates to the
     * caller.
     */
    public static String parsePageHeaderInfo(String url) throws Exception {
        StringBuilder content = new StringBuilder();

        org.jsoup.Connection connection = Jsoup.connect(url);
        // Sends a desktop browser user agent string with the request, in place of Jsoup's default.
        connection.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/79.0.3945.130 Safari/537.36");

        Document doc = connection.get();

        // Parse the title
        String title = null;
        Elements ogTitle = doc.select("meta[property=og:title]");
        if (!ogTitle.isEmpty()) {
            title = ogTitle.attr("content");
        } else {
            // Without an og:title tag, the document's title element is used instead. A page with
            // neither yields an empty title.
            title = doc.title();
        }

        // Parse the image
        String imageUrl = null;
        Elements ogImage = doc.select("meta[property=og:image]");
        if (!ogImage.isEmpty()) {
            imageUrl = ogImage.attr("content");
        }

        // The og:image URL, when present, becomes a 150px left-aligned img tag placed before the
        // title. For example, image a.png and title T give the img tag for a.png followed by T.
        if (imageUrl != null) {
            content.append("<img src='");
            content.append(imageUrl);
            content.append("' align='left' hspace='12' vspace='12' width='150px'>");
        }


        if (title != null) {
            content.append(title);
        }

        return content.toString();
    }

    /**
     * Returns the text that follows "youtu.be/", "watch?v=", "/videos/" or "embed/", up to the
     * first #, & or ?. For example, a link ending in "watch?v=abc123&t=5" gives "abc123". When
     * nothing matches, it returns "error".
     */
    private String openYouTubeVideo(String url) {
        String pattern =
                "(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";

        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(url);

        if (matcher.find()) {
            String videoId = matcher.group();
            return videoId;
        }
        return "error";
    }

    private String openVimeoVideo(String url) {
        String regExp = "https?://(?:www\\.|player\\.)?vimeo.com/(?:channels/(?:\\w+/)?|groups/([^/]*)/videos/|album/(\\d+)/video/|video/|)(\\d+)(?:$|/|\\?)";
        Pattern pattern = Pattern.compile(regExp);
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            // Group 3 is the numeric video id. For example, the path "/channels/staff/76979871"
            // gives "76979871". When nothing matches, it returns "error".
            String vId = matcher.group(3);
            return vId;
        }
        return "error";
    }

    /**
     * Acts only when online; otherwise it shows a toast. A YouTube or Vimeo "video" opens
     * VideoWebview; other "video" types (any case) or "comment" (exact case) open CommentBox for
     * result 6001. "weblink" opens WebViewOpen with the link.
     * "images" opens ViewPhoto with just the post's single image and no start index. Other types
     * do nothing.
     */
    private void openLink(final int position) {
        FeedNew feedModel = feedItemList.get(position);


        // The connectivity check runs before any type is examined, so offline taps never reach a
        // screen.
        if (ConnectionProvider.isConnectingToInternet(mContext)) {
            boolean youtube = "youtube".equalsIgnoreCase(feedModel.getSource());
            if ("video".equalsIgnoreCase(feedModel.getType()) && (youtube || "vimeo".equalsIgnoreCase(feedModel.getSource()))) {
                // A YouTube or Vimeo video plays in VideoWebview, which takes the video's id.
                Intent i = new Intent(mContext, VideoWebview.class);
                // The link is cut down to the bare video id before it is sent, and videoPlayer
                // tells VideoWebview which service to use.
                i.putExtra("link", youtube ? openYouTubeVideo(feedModel.getLink()) : openVimeoVideo(feedModel.getLink()));
                i.putExtra("videoPlayer", youtube ? "youtube" : "vimeo");
                mContext.startActivity(i);
                return;
            }
            // Any video that is not from YouTube or Vimeo reaches this branch, because the video
            // check ignores case.
            if (StringChecker.isNotBlank(feedModel.getType()) && (feedModel.getType().equalsIgnoreCase("video") || feedModel.getType().equals("comment"))) {
                Intent i = new Intent(mContext, CommentBox.class);
                i.putExtra("feedModel", feedModel);
                i.putExtra("position", position);
                i.putExtra("activity", "feedPage");
                if (screen.equals("feedsScreen")) {
                    fragment.startActivityForResult(i, 6001);
                } else if (screen.equals("settingScreen")) {
                    settings.startActivityForResult(i, 6001);
                } else {
                    eventDetailNew.startActivityForResult(i, 6001);
                }

            } else if (StringChecker.isNotBlank(feedModel.getType()) && feedModel.getType().equalsIgnoreCase("weblink")) {
                Intent i = new Intent(mContext, WebViewOpen.class);
                i.putExtra("url", feedModel.getLink());
                mContext.startActivity(i);

            } else if (StringChecker.isNotBlank(feedModel.getType()) && feedModel.getType().equalsIgnoreCase("images")) {

                // A post of type "images" with a blank image opens nothing. Otherwise one
                // FullImage with the post's id, user name and URL is sent.
                if (StringChecker.isNotBlank(feedItemList.get(position).getImage())) {
                    Intent intent = new Intent(mContext, ViewPhoto.class);

                    FullImage image = new FullImage();
                    image.setId(feedItemList.get(position).getId());
                    image.setName(feedItemList.get(position).getUserName());
                    image.setUrl(feedItemList.get(position).getImage());

                    ArrayList<FullImage> list = new ArrayList<>();
                    list.add(image);

                    intent.putExtra("full_image_list", list);

                    mContext.startActivity(intent);
                }
            }

        } else {
            Toast.makeText(mContext, mContext.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }


    }

}
