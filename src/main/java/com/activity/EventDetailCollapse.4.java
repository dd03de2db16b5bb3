package com.activity;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.Listner.RegistrationCallBack;
import com.activity.Fragment.Login;
import com.adapter.FeedsAdapter;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.model.FeedNew;
import com.model.ResModelEventDetailNew;
import com.model.ResModelFeedsNew;
import com.model.User;
import com.network.ConnectionProvider;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.utils.StringChecker;

import io.github.ponnamkarthik.richlinkpreview.MetaData;
import io.github.ponnamkarthik.richlinkpreview.ResponseListener;
import io.github.ponnamkarthik.richlinkpreview.RichPreview;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

/**
 * Event detail screen. It shows the agenda and a paged feed, and every network result for it comes
 * back through apiCallResult, keyed by api_name.
 */
public class EventDetailCollapse extends Fragment implements SwipeRefreshLayout.OnRefreshListener
        , APIServiceCallback, RegistrationCallBack, GoogleMap.SnapshotReadyCallback {

    public Gson gson;
    FeedsAdapter adapter;
    /**
     * Cropped images are collected here in order. The feed whose id equals feedIdPost is given
     * this list.
     */
    List<Bitmap> bitmaps = new ArrayList<>();
    private ProgressDialog pDialog;
    private int feedIdPost;
    private ResModelEventDetailNew dataAPI;
    private TextView defaultMsg;
    private int spamFeed;
    private CoordinatorLayout coordinatorLayout;
    private User user;
    private List<FeedNew> feedsList;
    private ImageView userImage;
    private AlertDialog Profile;
    private View feedListView;
    private boolean loading;
    private RecyclerView feedsRecyclerView;
    private int likedFeed;
    int errorCode;
    private ResModelFeedsNew resModelFeedsNew;
    private String jsonString;
    private List<ResModelEventDetailNew.Data.Schedule> agendaArray;
    private ProgressBar detailPDialog;
    private VBCard vbCardForTime;
    private BroadcastReceiver mFeedReceiverService;
    private Uri file;
    private View v_conProbelm;
    private SwipeRefreshLayout swipeRefreshLayout;
    private boolean gpsEnable;
    private LocationManager lm;

    @Override
    public void apiCallResult(String msg, String api_name, String result) {

        // Only "success" and "error" are handled, and an api_name without a case is ignored.
        if (msg.equals("success")) {
            switch (api_name) {
                case "about_data":

                    int responseCode;

                    if (StringChecker.isNotBlank(result)) {

                        gson = new Gson();

                        try {
                            dataAPI = gson.fromJson(result, ResModelEventDetailNew.class);
                        } catch (JsonSyntaxException e) {

                            e.printStackTrace();
                        }

                        try {
                            responseCode = dataAPI.status.code;
                            if (responseCode == 0) {

                                Toast.makeText(getContext(), getString(R.string.not_permitted), Toast.LENGTH_SHORT).show();
                                // This break leaves the switch, so a status code of 0 shows the
                                // toast and skips getDetailNewApi. Any exception while reading the
                                // status is swallowed, and getDetailNewApi still runs.
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        getDetailNewApi(dataAPI);
                    }
                    break;
                case "feed_data":

                    try {
                        try {
                            resModelFeedsNew = gson.fromJson(result, ResModelFeedsNew.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }

                        // Any status other than 1 is treated as no data. Refresh and progress
                        // stop, and the empty message appears only if nothing is listed yet.
                        if (resModelFeedsNew.status.code != 1) {
                            swipeRefreshLayout.setRefreshing(false);
                            if (detailPDialog.getVisibility() == View.VISIBLE) {
                                detailPDialog.setVisibility(View.GONE);
                            }
                            if (feedsList.size() == 0) {
                                if (defaultMsg.getVisibility() == View.GONE) {
                                    defaultMsg.setVisibility(View.VISIBLE);
                                }
                                defaultMsg.setText("");
                            }
                            return;
                        }

                        List<ResModelFeedsNew.DataFeed> data = resModelFeedsNew.data;
                        // a full page means more feeds may follow
                        if (data.size() >= 30) {
                            loading = true;
                        } else {
                            loading = false;
                        }

                        // An empty page with feeds already listed just stops the spinners and
                        // pagination, and the list is left as it is.
                        if (data.size() <= 0) {
                            swipeRefreshLayout.setRefreshing(false);
                            if (feedsList.size() != 0) {
                                if (detailPDialog.getVisibility() == View.VISIBLE) {
                                    detailPDialog.setVisibility(View.GONE);
                                }
                                loading = false;
                                return;
                            }
                            if (detailPDialog.getVisibility() == View.VISIBLE) {
                                detailPDialog.setVisibility(View.GONE);
                            }
                            if (feedsList.size() == 0) {
                                if (defaultMsg.getVisibility() == View.GONE) {
                                    defaultMsg.setVisibility(View.VISIBLE);
                                }
                                defaultMsg.setText("");
                            }
                            break;
                        }

                        for (int i = 0; i < data.size(); i++) {
                            ResModelFeedsNew.DataFeed item = data.get(i);
                            final FeedNew fn = new FeedNew();

                            // the feed just posted by the user keeps its local images
                            if (feedIdPost == item.id) {
                                fn.setBitmaps(bitmaps);
                            }

                            try {
                                fn.setId(item.id);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                fn.setUserID(item.userId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                fn.setUserName(item.userName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                fn.setLikes(item.likes);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                likedFeed = item.userAction.Userlike;
                                fn.setUserLike(likedFeed);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                spamFeed = item.userAction.spam;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (StringChecker.isNotBlank(item.source)) {
                                    fn.setSource(item.source);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                fn.setComments(item.comments);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String date = null;
                            String time;
                            try {
                                time = vbCardForTime.getTime(item.created);
                            } catch (Exception e) {
                                e.printStackTrace();
                                time = null;
                            }
                            try {
                                date = vbCardForTime.getDate(item.created);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A date of "today" shows only the time. Any other date is joined with
                            // the time, e.g. "12 Mar" and "10:30" give "12 Mar at 10:30". A blank
                            // date leaves the created date unset.
                            if (StringChecker.isNotBlank(date)) {
                                if (date.equals("today")) {
                                    fn.setCreatedDate(time);
                                } else {
                                    fn.setCreatedDate(date + " at " + time);
                                }
                            }

                            try {
                                fn.setProfilePic(item.profilePicture);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                if (StringChecker.isNotBlank(item.comment)) {
                                    if (item.comment.endsWith("mp4")) {
                                        fn.setType("video");
                                        fn.setComment(item.comment);
                                        fn.setSource("mp4");
                                    } else if (item.comment.contains("http") && !item.source.equals("tweets")) {
                                        fn.setShowProgressBar(true);
                                        fn.setLink(item.comment);
                                        final String comment = item.comment;
                                        // The preview loads asynchronously and its callback
                                        // updates only this FeedNew before refreshing the whole
                                        // adapter. On failure the raw comment text is shown
                                        // instead of the link.
                                        new RichPreview(new ResponseListener() {
                                            @Override
                                            public void onData(MetaData metaData) {
                                                fn.setShowProgressBar(false);
                                                adapter.notifyDataSetChanged();
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                fn.setShowProgressBar(false);
                                                fn.setComment(comment);
                                                adapter.notifyDataSetChanged();
                                            }
                                        }).getPreview(item.comment);
                                    } else {
                                        fn.setComment(item.comment);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // This block runs after the comment block, so a type or source set
                            // from the media list overrides one set from the comment.
                            try {
                                if (item.media.size() > 1) {
                                    fn.setType("images");
                                    ArrayList<String> images = new ArrayList<>();
                                    for (int j = 0; j < item.media.size(); j++) {
                                        images.add(item.media.get(j));
                                    }
                                    fn.setImages(images);
                                } else if (item.media.size() == 1) {
                                    // With one media item, an mp4 URL is a video. Other http URLs
                                    // get a link preview unless the feed came from tweets or the
                                    // URL contains one of the two excluded markers; those are
                                    // shown directly as an image.
                                    if (item.media.get(0).endsWith("mp4")) {
                                        fn.setType("video");
                                        fn.setComment(item.comment);
                                        fn.setSource("mp4");
                                    } else if (item.media.get(0).contains("http")
                                            && !item.source.equals("tweets")
                                            && !item.media.get(0).contains("gifbt")
                                            && !item.media.get(0).contains("static.eventsapp.example")) {
                                        fn.setLink(item.media.get(0));
                                        final String link = item.media.get(0);
                                        fn.setShowProgressBar(true);
                                        // On failure the URL is shown as a plain image instead of
                                        // a preview.
                                        new RichPreview(new ResponseListener() {
                                            @Override
                                            public void onData(MetaData metaData) {
                                                fn.setShowProgressBar(false);
                                                adapter.notifyDataSetChanged();
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                fn.setShowProgressBar(false);
                                                fn.setImage(link);
                                                adapter.notifyDataSetChanged();
                                            }
                                        }).getPreview(item.media.get(0));
                                    } else {
                                        fn.setImage(item.media.get(0));
                                        fn.setType("images");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Any processed item hides the empty-state message, even one that is
                            // then left out as spam.
                            if (defaultMsg.getVisibility() == View.VISIBLE) {
                                defaultMsg.setVisibility(View.GONE);
                            }
                            // feeds marked as spam by the user are not shown
                            if (spamFeed != 1) {
                                feedsList.add(fn);
                            }
                        }

                        swipeRefreshLayout.setRefreshing(false);
                        if (feedsRecyclerView.getVisibility() == View.GONE) {
                            feedsRecyclerView.setVisibility(View.VISIBLE);
                        }
                        if (feedListView.getVisibility() == View.GONE) {
                            feedListView.setVisibility(View.VISIBLE);
                        }
                        if (detailPDialog.getVisibility() == View.VISIBLE) {
                            detailPDialog.setVisibility(View.GONE);
                        }
                        // The adapter is notified once per page, and the return keeps the
                        // empty-state fallback below from running.
                        adapter.notifyDataSetChanged();
                        return;
                    } catch (Exception e) {
                        // incomplete response, fall back to the empty state below
                    }

                    // Reached only when something in the try above threw, e.g. a missing status or
                    // data list.
                    swipeRefreshLayout.setRefreshing(false);
                    if (detailPDialog.getVisibility() == View.VISIBLE) {
                        detailPDialog.setVisibility(View.GONE);
                    }
                    if (feedsList.size() == 0) {
                        if (defaultMsg.getVisibility() == View.GONE) {
                            defaultMsg.setVisibility(View.VISIBLE);
                        }
                        defaultMsg.setText("");
                    }

                    break;
                case "event_detail_info":

                    // The raw result is kept even when it is blank.
                    jsonString = result;
                    if (StringChecker.isNotBlank(result)) {


                        ResModelEventDetailNew rmedn = new ResModelEventDetailNew();
                        rmedn = new Gson().fromJson(result, ResModelEventDetailNew.class);
                        try {
                            agendaArray = rmedn.data.schedule;

                            if (detailPDialog.getVisibility() == View.VISIBLE) {
                                detailPDialog.setVisibility(View.GONE);
                            }

                            setAgendaView(agendaArray);

                        } catch (Exception e) {
                            //    no data found
                        }
                    }

                    // The progress bar is hidden whether or not the schedule was read.
                    detailPDialog.setVisibility(View.GONE);
                    break;
            }
        } else if (msg.equals("error")) {
            switch (api_name) {
                case "feed_data":

                    if (!ConnectionProvider.isConnectingToInternet(getContext())) {
                        if (v_conProbelm.getVisibility() == View.GONE) {
                            v_conProbelm.setVisibility(View.VISIBLE);
                        }
                        if (feedsRecyclerView.getVisibility() == View.VISIBLE) {
                            feedsRecyclerView.setVisibility(View.GONE);
                        }
                        if (feedListView.getVisibility() == View.VISIBLE) {
                            feedListView.setVisibility(View.VISIBLE);
                        }

                        swipeRefreshLayout.setRefreshing(false);

                        if (detailPDialog.getVisibility() == View.VISIBLE) {
                            detailPDialog.setVisibility(View.GONE);
                        }

                        // Retry refreshes the feed and shows the progress bar again.
                        Snackbar.make(coordinatorLayout, "No Internet connection.", Snackbar.LENGTH_LONG)
                                .setAction(getString(R.string.retry), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        onRefresh();

                                        if (detailPDialog != null) {
                                            detailPDialog.setVisibility(View.VISIBLE);
                                        }

                                    }
                                })
                                .show();


                    } else {
                        // app has internet connection and error came from server which is showen in result
                        Snackbar.make(coordinatorLayout, result, Snackbar.LENGTH_LONG)
                                .show();
                    }
                    // The progress bar is hidden on both the offline and the server-error paths.
                    detailPDialog.setVisibility(View.GONE);
                    break;

                case "about_data":

                    if (pDialog.isShowing()) {
                        pDialog.cancel();
                    }
                    if (!ConnectionProvider.isConnectingToInternet(getContext())) {
                        showConnectinoProblem();
                        break;
                    }

                    // Only this exact timeout message offers a retry. Other server errors just
                    // close the dialog.
                    if (result.equals("Connection time out.Please try again.")) {
                        Snackbar.make(coordinatorLayout, result, Snackbar.LENGTH_LONG).setAction(getString(R.string.retry), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadEventDetail();
                            }
                        }).show();
                    }


                    break;

                case "event_detail_info":

                    if (detailPDialog != null) {
                        detailPDialog.setVisibility(View.VISIBLE);
                    }

                    break;
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {

        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        mFirebaseAnalytics.setCurrentScreen(getActivity(),
                "Event Detail", getClass().getSimpleName());

        // The hosting activity must be a MainActivity, or this cast throws.
        if (((MainActivity) getActivity()).isRefreshAgenda()) {
            getNewDataFromEventAgenda();
        }

        // user must already be set here. Only when its id differs from the fixed one is it
        // reloaded from AppController, with its picture loaded at 150x150 and cropped to a circle.
        if (!user.getUserID().equals("123456789")) {
            user = AppController.getInstance().getUser_2();
            Picasso.get()
                    .load(user.getPicUrl())
                    .resize(150, 150)
                    .transform(new CropCircleTransformation())
                    .placeholder(R.drawable.profile_demo)
                    .into(userImage);
        }

        AppController.getInstance().trackScreenView(getActivity(), "Event Detail");

        super.onResume();

        // The receiver is registered on every resume, for the "new_feed" action.
        getContext().registerReceiver(mFeedReceiverService, new IntentFilter("new_feed"));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Requests under both tags are cancelled before the fragment is destroyed.
        AppController.getInstance().cancelPendingRequests("load event des req");
        AppController.getInstance().cancelPendingRequests("load event detail req");
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1013:

                // The GPS state is read again on return, and the location service starts only if
                // the provider is now enabled.
                gpsEnable = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (gpsEnable) {
                    startLocationService();
                } else {
                    Toast.makeText(getContext(),
                            getString(R.string.device_location_off),
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case 5553:
                break;

            case 3017:

                // This needs RESULT_OK and a picked Uri; a cancelled pick does nothing.
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        startCrop(uri);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.unable_to_select_image), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:

                // On success the cropped image is decoded and appended to bitmaps before the
                // slider is shown. An IOException while decoding leaves bitmaps unchanged.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUri = result.getUri();
                    Bitmap bitmap = null;
                    try {

                        ContentResolver resolver = getContext().getContentResolver();
                        bitmap = MediaStore.Images.Media.getBitmap(resolver, resultUri);

                        bitmaps.add(bitmap);

                        showImageSlider();


                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                }

                break;

            case 3016:

                if (resultCode == Activity.RESULT_OK) {
                    if (file != null) {
                        startCrop(file);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.unable_to_select_image), Toast.LENGTH_SHORT).show();
                    }


                }
                break;

            case 1121:
                // RESULT_CANCELED (0) also closes the Profile dialog if it is showing. Either way
                // the event detail is reloaded.
                if (resultCode == 0) {
                    if (Profile.isShowing()) {
                        Profile.cancel();
                    }
                    loadEventDetail();

                } else {
                    loadEventDetail();
                }
                break;

            case 1131:

                loadEventDetail();
                break;

            case 6001:

                if (data != null) {
                    boolean isUserAction = data.getExtras().getBoolean("feedChange");

                    if (isUserAction) {
                        FeedNew mFeedNew = (FeedNew) data.getExtras().getSerializable("feedModel");
                        // The position defaults to 0 when the extra is missing.
                        int position = data.getIntExtra("position", 0);
                        adapter.updateDataCustom(mFeedNew, position);
                    }

                }
                break;

            case 9002:

                // Only RESULT_CANCELED (0) leaves the event. The search screen is started, the
                // stored event id is cleared, app data is removed and every activity in the task
                // is finished.
                if (resultCode == 0) {
                    startActivity(new Intent(getActivity(), SearchEvent.class));
                    // The user is read before removeAppData so that the same object, with its
                    // event id cleared, can be saved back afterwards.
                    User user = AppController.getInstance().getUser_2();
                    user.setEvent_id("");
                    AppController.getInstance().removeAppData();
                    AppController.getInstance().saveUser(user);
                    getActivity().finishAffinity();
                }
                break;
        }
    }

    /**
     * With no user, Login is started and this activity finished; otherwise the bookmark flow goes
     * through checkUserData.
     */
    public void registerForEvent() {

        if (user != null) {
            checkUserData("bookmark");
        } else {
            startActivity(new Intent(getActivity(), Login.class));
            getActivity().finish();
        }
    }

}
