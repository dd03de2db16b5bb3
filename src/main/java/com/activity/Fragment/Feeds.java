/*
 * Shows a paged list of event feed posts from a remote API and lets the user compose a new post
 * with an optional gallery or camera image. onCreateView builds the views and calls loadData,
 * which builds the page URL from the stored user's event id, user id and the current offset, then
 * sends the request through APIService under the tag "feed_data". The answer returns through
 * apiCallResult, which turns each DataFeed into a FeedNew, appends it to feedsList (the list given
 * to FeedsAdapter) and switches between list, progress, empty and connection-problem views.
 * Scrolling to the last row raises offset by 30 and requests the next page, gated by the loading
 * flag, while pull-to-refresh resets offset to 0 and clears the list. Posting runs feedDialogOpen,
 * then checkPermissionforImage and an image picker whose result lands in onActivityResult; submit
 * encodes the bitmap and uploadImageUsingVolley posts it, and a status code of 1 triggers
 * onRefresh.
 */
package com.activity.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.activity.MainActivity;
import com.activity.VBCard;
import com.adapter.FeedsAdapter;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baseActivity.BaseActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.model.EventModel;
import com.model.FeedNew;
import com.model.ResModelFeedsNew;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.CameraOutputUri;
import com.utils.PermissionHandler;
import com.utils.StringChecker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Registered as the SwipeRefreshLayout listener in onCreateView, and passed as the
 * APIServiceCallback to APIService.callJsonObjectRequest, so feed responses arrive in
 * apiCallResult.
 */
public class Feeds extends Fragment implements SwipeRefreshLayout.OnRefreshListener,APIServiceCallback {

    /**
     * Keeps the inflated root between onCreateView calls, so a later call returns the same view
     * with its list and listeners instead of building new ones.
     */
    private View view;
    private Toolbar toolbar;
    private RecyclerView feedsRecyclerView;
    private View no_data_footer_view, loading_footer_view,v_conProbelm;
    private ProgressBar progressBar;
    private MenuItem export_contact;
    /**
     * Offset sent with each page request. It moves in steps of 30, matching max=30 in the URL, and
     * onRefresh resets it to 0.
     */
    private int offset = 0;
    /**
     * True while another page may exist and no scroll-triggered request is pending. The scroll
     * listener clears it before loading, and the response sets it again from the page size.
     */
    private boolean loading = true;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Filled by the scroll listener from layoutManager on each downward scroll and compared there
     * to detect the end of the list.
     */
    private int currentScrollState, visibleItemCount, totalVisibleCount, pastVisibleCount;
    private boolean asynIsRunning = false;
    /**
     * Holds every post shown so far across pages. It is handed to FeedsAdapter at creation, and
     * each change here is followed by notifyDataSetChanged.
     */
    private List<FeedNew> feedsList;
    private FeedsAdapter adapter;
    /**
     * apiUrlWoutQues is appended as a suffix to every feed page URL built in loadData.
     */
    private  String apiUrlWoutQues,apiUrl,apiUrlWithQes;
    private String header;
    /**
     * Base64 PNG text of the attached image, or the empty string when no image is attached.
     * uploadImageUsingVolley reads it through its image argument.
     */
    String encodedImage;
    private ResModelFeedsNew resModelFeedsNew;
    private TextView defaultMsg;
    private Gson gson;
    private User user;
    private FloatingActionButton addNewFeed;
    private LinearLayout previewBox;
    private ImageView imageSelected,clearImage,rotateImage;
    /**
     * Image currently shown in the compose dialog. onActivityResult loads it, each rotate tap
     * replaces it, and submit replaces it with a 750x750 copy.
     */
    private Bitmap bitmap;
    private byte[] imageByteData=null;
    ProgressDialog uploadDialog;
    private TextInputEditText textBox;
    /**
     * Content Uri passed to the camera as EXTRA_OUTPUT. After request 3016 succeeds,
     * onActivityResult reads the captured photo back from it.
     */
    private Uri file;
    /**
     * Converts each post's created value into separate time and date strings in updateData and
     * apiCallResult.
     */
    private VBCard vbCardForTime;
    /**
     * Target file for a camera capture, created by getOutputMediaFile before the camera intent is
     * launched.
     */
    private File  imageFile;
    /**
     * The manager the scroll listener queries. It must be the same instance installed on
     * feedsRecyclerView, or the counts would not match the list.
     */
    private  LinearLayoutManager layoutManager;
    private Button submit;

    @SuppressLint("RestrictedApi")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // On a repeat call the cached view is detached from container and returned as is. Offset,
        // feedsList and the listeners stay as they were, and no second load starts.
        if (view!= null) {

            container.removeView(view);
            return  view;
        }
        view= inflater.inflate(R.layout.feeds, container, false);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        // The title comes from the host MainActivity's FeedTab. If the cast or field read throws,
        // feedTab stays null and the title falls back to "Feeds".
        String feedTab=null;
        try {
            feedTab=((MainActivity)getActivity()).FeedTab;
        }catch (Exception e){
            e.printStackTrace();
        }

        if(StringChecker.isNotBlank(feedTab)){
            toolbar.setTitle(feedTab);
        }else{
            toolbar.setTitle("Feeds");
        }

        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        feedsRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        feedsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        v_conProbelm =  view.findViewById(R.id.con_problem_view);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.grey_dark);
        // All three values come from AppController with the same argument. Only apiUrlWoutQues and
        // header are stored for later use.
        apiUrlWithQes= AppController.getInstance().withQuestion("abc");
        apiUrlWoutQues= AppController.getInstance().withoutQuestion("abc");
        this.header= AppController.getInstance().UserAgent("abc");
        // The CoordinatorLayout is looked up in the activity rather than in this fragment's view,
        // so every Snackbar here is anchored to the activity layout.
        coordinatorLayout=(CoordinatorLayout) getActivity().findViewById(R.id.coordinatorLayout);
        loading_footer_view = View.inflate(getActivity(), R.layout.view_footerloading, null);
        no_data_footer_view = View.inflate(getActivity(), R.layout.view_footernodata, null);

        // The adapter receives the same list instance that apiCallResult and onRefresh later
        // modify, along with this fragment.
        feedsList = new ArrayList<>();
        adapter = new FeedsAdapter(getContext(), feedsList,this);
        feedsRecyclerView.setAdapter(adapter);
        defaultMsg=(TextView)view.findViewById(R.id.defualt_message);

        resModelFeedsNew=new ResModelFeedsNew();

        gson=new Gson();

        addNewFeed=(FloatingActionButton) view.findViewById(R.id.add_new_feed);

        layoutManager=new LinearLayoutManager(getContext());

        // This manager replaces the one set a few lines above, and it is the instance the scroll
        // listener reads its counts from.
        feedsRecyclerView.setLayoutManager(layoutManager);

        swipeRefreshLayout.setOnRefreshListener(this);

        vbCardForTime=new VBCard();

        // Implements endless scrolling. Only downward scrolls (dy > 0) are checked, so scrolling
        // up never requests a page.
        feedsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalVisibleCount = layoutManager.getItemCount();
                    pastVisibleCount = layoutManager.findFirstVisibleItemPosition();

                    // load the next page once the end of the list is reached
                    if (loading) {
                        // Fires when the last adapter position is on screen. Example: first
                        // visible 25 plus 5 visible children equals 30 items, so offset goes from
                        // 0 to 30 and page two is requested. Because loading is false, further
                        // scroll events do nothing until a response of 30 or more items sets it
                        // true again.
                        if ((pastVisibleCount + visibleItemCount) == totalVisibleCount) {
                            if(progressBar.getVisibility()==View.GONE) {
                                progressBar.setVisibility(View.VISIBLE);
                            }
                            // Offset is raised before loadData so the URL it builds already asks
                            // for the next block.
                            offset = offset + 30;
                            loading = false;
                            loadData();
                        }
                    }
                }
            }
        });

        // Tapping the connection-problem view runs the same retry path as the Snackbar action.
        v_conProbelm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });

        addNewFeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The compose dialog opens only when a connection is reported. Otherwise only a
                // Snackbar is shown.
                if (ConnectionProvider.isConnectingToInternet(getContext())) {

                     // feed dialog
                  feedDialogOpen();

                } else {

                    Snackbar.make(coordinatorLayout, "Please check your network setting!! ", Snackbar.LENGTH_SHORT).show();

                }
            }
        });

        // The user must be read before loadData, because the page URL is built from its event id
        // and user id.
        user = AppController.getInstance().getUser_2();

        addNewFeed.setVisibility(View.VISIBLE);
        loadData();
        
        return view;
    }

    /**
     * The URL carries event id, user id, offset and max=30, followed by the suffix from
     * AppController. The request goes out whether or not a connection is reported.
     */
    private void loadData() {

        apiUrl = "https://api.eventfeeds.example/index.php/v1/event/feeds?id="+user.getEvent_id()+"&user=" + user.getUserID() + "&&offset=" + offset +"&max=30"+ apiUrlWoutQues;

        if (ConnectionProvider.isConnectingToInternet(getContext())) {

            try {

                // When online, the Volley cache entry for this exact URL is evicted so the request
                // returns fresh data. Any exception from the cache is only printed, and the
                // request is still sent. When offline, the entry is left in place.
                if(AppController.getInstance().getRequestQueue().getCache().get(apiUrl) != null) {

                    AppController.getInstance().getRequestQueue().getCache().remove(apiUrl);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            getData(apiUrl);

        }else {

            getData(apiUrl);

        }

    }

    /**
     * Parses a feed JSON string and applies it to the list and views in the same way as the
     * success branch of apiCallResult, except that it sets only the first media item, without the
     * images list or type.
     */
    private void updateData(String data) {

        try {
            try {
                // On a JsonSyntaxException the field keeps its earlier value, and the status check
                // below runs against that value.
                resModelFeedsNew=gson.fromJson(data,ResModelFeedsNew.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

            // Only status code 1 adds posts. Any other code keeps the posts already shown and
            // shows the coming-soon text only when the list is empty.
            if(resModelFeedsNew.status.code==1){

                List<ResModelFeedsNew.DataFeed> offLineFeeds=resModelFeedsNew.data;


                // A full page of 30 or more items keeps endless scrolling enabled. A shorter page
                // is treated as the last one, so the scroll listener stops requesting.
                if(offLineFeeds.size()>=30){
                    loading=true;
                }else{
                    loading=false;
                }

                if(offLineFeeds.size()>0){
                    for(int i=0;i<offLineFeeds.size();i++){
                        FeedNew feedNew=new FeedNew();

                        // Each field is copied in its own try block, so one missing or failing
                        // value leaves only that field unset instead of dropping the whole post.
                        try {
                            feedNew.setId(offLineFeeds.get(i).id);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try {
                            feedNew.setUserID(offLineFeeds.get(i).userId);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try {
                            feedNew.setUserName(offLineFeeds.get(i).userName);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try {
                            feedNew.setComment(offLineFeeds.get(i).comment);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try {
                            feedNew.setLikes(offLineFeeds.get(i).likes);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try {
                            feedNew.setSource(offLineFeeds.get(i).source);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try {
                            feedNew.setComments(offLineFeeds.get(i).comments);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        String time=null;
                        String date=null;

                        try {
                            time=vbCardForTime.getTime(offLineFeeds.get(i).created);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try {
                            date=vbCardForTime.getDate(offLineFeeds.get(i).created);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // The created date is set only when getDate returns text. The value
                        // "today" shows just the time; any other date D with time T gives "D at
                        // T".
                        if(StringChecker.isNotBlank(date)){

                            if(date.equals("today")){
                                feedNew.setCreatedDate(time);
                            }else {
                                feedNew.setCreatedDate(date + " at " + time);
                            }
                        }

                        try {
                            feedNew.setProfilePic(offLineFeeds.get(i).profilePicture);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try {
                            // Only the first media entry becomes the post image. An empty or null
                            // media list throws here, and the exception is caught, so the image
                            // stays unset.
                            feedNew.setImage(offLineFeeds.get(i).media.get(0));
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try {
                            feedNew.setUserLike(offLineFeeds.get(i).userAction.Userlike);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // The empty-state message is hidden as soon as any post arrives.
                        if(defaultMsg.getVisibility()==View.VISIBLE){
                            defaultMsg.setVisibility(View.GONE);
                        }

                        feedsList.add(feedNew);


                    }

                    swipeRefreshLayout.setRefreshing(false);

                    if(feedsRecyclerView.getVisibility()==View.GONE){
                        feedsRecyclerView.setVisibility(View.VISIBLE);
                    }
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                    }

                    adapter.notifyDataSetChanged();

                }else {

                    // An empty page after earlier pages stops paging and keeps the list. An empty
                    // first page shows the coming-soon text instead.
                    swipeRefreshLayout.setRefreshing(false);
                    if (feedsList.size() != 0) {
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            progressBar.setVisibility(View.GONE);
                        }
                        loading = false;
                    } else {

                        if (progressBar.getVisibility() == View.VISIBLE) {
                            progressBar.setVisibility(View.GONE);
                        }

                        if (feedsList.size() == 0) {

                            if (defaultMsg.getVisibility() == View.GONE) {
                                defaultMsg.setVisibility(View.VISIBLE);
                            }
                            defaultMsg.setText(getString(R.string.coming_soon));

                        }

                    }
                }

            }else {

                swipeRefreshLayout.setRefreshing(false);
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }

                if (feedsList.size() == 0) {

                    if (defaultMsg.getVisibility() == View.GONE) {
                        defaultMsg.setVisibility(View.VISIBLE);
                    }
                    defaultMsg.setText(getString(R.string.coming_soon));

                }

            }

        }catch (Exception e){

            swipeRefreshLayout.setRefreshing(false);
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }

            if (feedsList.size() == 0) {

                if (defaultMsg.getVisibility() == View.GONE) {
                    defaultMsg.setVisibility(View.VISIBLE);
                }
                defaultMsg.setText("Coming Soon!!");

            }
        }



    }

    /**
     * Without a connection, the list is swapped for the connection-problem view and a Snackbar
     * offers retry. With a connection, the given message is shown. The progress bar ends hidden in
     * both cases.
     */
    private void updateError(String message){
        if (!ConnectionProvider.isConnectingToInternet(getContext())) {

            if (v_conProbelm.getVisibility() == View.GONE) {
                v_conProbelm.setVisibility(View.VISIBLE);
            }
            if (feedsRecyclerView.getVisibility() == View.VISIBLE) {
                feedsRecyclerView.setVisibility(View.GONE);
            }
            swipeRefreshLayout.setRefreshing(false);
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            Snackbar.make(coordinatorLayout, "No Internet connection.", Snackbar.LENGTH_LONG).setAction(getString(R.string.retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retry();
                }
            }).show();
        } else {

            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();

        }

        progressBar.setVisibility(View.GONE);

    }

    /**
     * The "feed_data" tag is what apiCallResult matches to route this response to the
     * feed-handling branch.
     */
    private void getData(String url){

        APIService.callJsonObjectRequest(getActivity(),url,"feed_data", true, false,this);

    }

    /**
     * Retries with the current offset, so a failed page is requested again rather than the first
     * page. Offline, it shows a Snackbar whose action calls retry again.
     */
    public void retry() {
        if (ConnectionProvider.isConnectingToInternet(getContext())) {

            if (v_conProbelm.getVisibility() == View.VISIBLE) {
                v_conProbelm.setVisibility(View.GONE);
            }
            if (feedsRecyclerView.getVisibility() == View.GONE) {
                feedsRecyclerView.setVisibility(View.VISIBLE);
            }

            loadData();

        } else {

            Snackbar.make(coordinatorLayout, "No Internet connection.", Snackbar.LENGTH_LONG).setAction(getString(R.string.retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retry();
                }
            }).show();

        }
    }


    /**
     * Offset is reset to 0 even when offline, but the list is cleared only when online. The list
     * view stays hidden until apiCallResult receives posts and makes it visible again.
     */
    @Override
    public void onRefresh() {

        offset = 0;

        if (ConnectionProvider.isConnectingToInternet(getContext())) {

            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            feedsList.clear();

            if (feedsRecyclerView.getVisibility() == View.VISIBLE) {
                feedsRecyclerView.setVisibility(View.GONE);
            }


            adapter.notifyDataSetChanged();

            loadData();
        } else {

            // Offline, the existing posts stay in place and the refresh spinner is stopped so it
            // does not spin indefinitely.
            Snackbar.make(coordinatorLayout, "No Internet connection.", Snackbar.LENGTH_LONG).setAction(getString(R.string.retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retry();
                }
            }).show();

            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }

        }

    }

    /**
     * The passed value is replaced by the host activity's model, so the result depends only on
     * MainActivity.getEventModel. A host that is not a MainActivity throws ClassCastException.
     */
    public EventModel eventModel(EventModel eventModel) {

        eventModel = ((MainActivity) getActivity()).getEventModel();
        return eventModel;
    }

    @Override
    public void onResume() {

        // Records a screen view under the name "Feed's" on every resume, before the framework's
        // own onResume.
        AppController.getInstance().trackScreenView(getActivity(), "Feed's");
        super.onResume();
    }

    /**
     * The dialog's preview widgets are stored in fields so onActivityResult can fill them when the
     * picker or camera returns. The submit listener is attached after show and closes over
     * feedAdd.
     */
    private void feedDialogOpen(){

        View view = LayoutInflater.from(getContext()).inflate(R.layout.feed_custom_dialog,null);
        ImageView uploadFromGallary=view.findViewById(R.id.upload_galary_image);
        ImageView uploadFromCamera=view.findViewById(R.id.upload_camera_image);
        imageSelected=view.findViewById(R.id.image_selected);
        previewBox=view.findViewById(R.id.preview_image);
        clearImage=view.findViewById(R.id.remove_img);
        textBox=view.findViewById(R.id.comment_text);
        submit=view.findViewById(R.id.submit_post);
        rotateImage=view.findViewById(R.id.rotate_image);

        // Each tap turns the image a quarter turn counterclockwise, so four taps restore the
        // original. The button is made visible only in onActivityResult after a bitmap has loaded.
        rotateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bitmap=rotateBitmap(bitmap,-90);
                imageSelected.setImageBitmap(bitmap);
            }
        });

        // Clearing only hides the preview and keeps the bitmap. Submit checks the preview's
        // visibility, so a cleared image is not uploaded.
        clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateImage.setVisibility(View.GONE);
                clearImage.setVisibility(View.GONE);
                previewBox.setVisibility(View.GONE);
            }
        });

       uploadFromCamera.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               checkPermissionforImage("camera");

           }
       });

       uploadFromGallary.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               checkPermissionforImage("gallary");

           }
       });

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),R.style.AppCompatAlertDialogStyle);

        builder.setView(view);

        final AlertDialog feedAdd = builder.create();

        feedAdd.show();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A blank comment is rejected with an inline error, and nothing is uploaded.
                if(StringChecker.isBlank(textBox.getText().toString())){
                    textBox.setError(getString(R.string.comment_here));
                    return;
                }

                // The progress dialog cannot be cancelled by the user. Either response listener in
                // uploadImageUsingVolley dismisses it.
                uploadDialog=new ProgressDialog(getContext());
                uploadDialog.setTitle(getString(R.string.please_wait_text));
                uploadDialog.setMessage(getString(R.string.uploading_image));
                uploadDialog.show();
                uploadDialog.setCancelable(false);

                // Fixed 750x750 scaling ignores the aspect ratio, so non-square images are
                // stretched. PNG is lossless, so the quality value 100 has no effect.
                // Base64.DEFAULT inserts line breaks into the encoded text.
                if(bitmap!=null && previewBox.getVisibility()==View.VISIBLE){

                    bitmap=Bitmap.createScaledBitmap(bitmap, 750, 750, true);
                    ByteArrayOutputStream outputStream2 = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream2);
                    byte[] imageBytes = outputStream2.toByteArray();
                    encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);

                }else{
                    // The empty string tells uploadImageUsingVolley to send an empty media[]
                    // field.
                    encodedImage="";
                }

               uploadImageUsingVolley(encodedImage,textBox.getText().toString());

                // The compose dialog closes as soon as the request is queued, before any answer
                // arrives.
                feedAdd.dismiss();

            }
        });

    }

    /**
     * whichValue must be exactly "gallary" or "camera"; any other string does nothing. When a
     * permission is missing, it is requested, and onRequestPermissionsResult continues the same
     * flow once it is granted.
     */
    private void checkPermissionforImage(String whichValue){

        if(whichValue.equals("gallary")){

            if (PermissionHandler.checkPermission(getActivity(), 1)) {
                Intent i = new Intent();
                i.setType("image/*");
                i.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 3017 is what onActivityResult matches to handle a picked gallery
                // image.
                startActivityForResult(Intent.createChooser(i,"Select Picture"), 3017);

            }else {

                PermissionHandler.askForPermission(1, getActivity());

            }

        }else if(whichValue.equals("camera")) {

            // The camera path needs permissions 4 and 5 from PermissionHandler. If 4 is missing it
            // is requested first; if only 5 is missing, 5 is requested.
            if (PermissionHandler.checkPermission(getActivity(), 4)) {
                if (PermissionHandler.checkPermission(getActivity(), 5)) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // create a file to save the image
                    try {
                        imageFile =getOutputMediaFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Without a target file the camera is not launched, and only a Toast is shown.
                    if (imageFile == null) {
                        Toast.makeText(getActivity(), "Unable to create image file", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    try {

                        file = CameraOutputUri.forFile(getContext(), imageFile);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, file);
                    // Request code 3016 is matched in onActivityResult. The photo itself is read
                    // from file, not from the returned intent.
                    startActivityForResult(intent, 3016);
                } else {

                    PermissionHandler.askForPermission(5, getActivity());

                }

            }else{

                PermissionHandler.askForPermission(4,getActivity());

            }

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The gallery result delivers its image Uri in data. The full-size bitmap is loaded and
        // the preview, rotate and clear controls are shown. An IOException leaves the previous
        // preview state unchanged.
        if (requestCode == 3017 && resultCode == Activity.RESULT_OK) {

            Uri uri=data.getData();

            try {
                bitmap= MediaStore.Images.Media.getBitmap(getContext().getContentResolver(),uri);
                imageSelected.setImageBitmap(bitmap);
                previewBox.setVisibility(View.VISIBLE);
                rotateImage.setVisibility(View.VISIBLE);
                clearImage.setVisibility(View.VISIBLE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The camera result ignores data and reads the photo from the Uri stored before launch.
        // Nothing happens if that Uri is null.
        if(requestCode == 3016 && resultCode == Activity.RESULT_OK){

            if(file!=null) {

                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), this.file);
                    imageSelected.setImageBitmap(bitmap);
                    previewBox.setVisibility(View.VISIBLE);
                    rotateImage.setVisibility(View.VISIBLE);
                    clearImage.setVisibility(View.VISIBLE);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Handles request code 6001, whose result carries "feedChange", a serialized FeedNew under
        // "feedModel" and its "position". The position defaults to 0, and the adapter replaces
        // that row.
        if (requestCode == 6001 && data!=null) {
            if (data.getExtras().getBoolean("feedChange")) {

                FeedNew tempModel = (FeedNew) data.getExtras().getSerializable("feedModel");

              int position=data.getIntExtra("position",0);

               adapter.updateDataCustom(tempModel,position);

            }
        }

    }

    /**
     * Sends the post as form parameters: user and event from the stored user, euser "1", media[]
     * and comment. A non-blank image becomes a "data:image/png;base64," data URI.
     */
    private void uploadImageUsingVolley(String image,String msg){

        User user = AppController.getInstance().getUser_2();
        String headerid=AppController.getInstance().UserAgent("Abc");

        java.util.Map<String, String> postParameters = new HashMap<>();


        postParameters.put("user", user.getUserID());
        postParameters.put("event", user.getEvent_id());

        postParameters.put("euser", "1");
        if(StringChecker.isNotBlank(image)) {
            postParameters.put("media[]", "data:image/png;base64," + image);
        }else{
            postParameters.put("media[]", "");
        }
        postParameters.put("comment", msg);
        CustomRequest jsObjRequest = new CustomRequest(com.android.volley.Request.Method.POST, "https://api.eventfeeds.example/index.php/v1/event/feeds", postParameters, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                if(response!=null){
                    JSONObject responSuccess = response.optJSONObject("status");
                    // Only status code 1 reloads the list from the first page. The progress
                    // dialog closes on any answer.
                    if(responSuccess!=null && responSuccess.optInt("code") == 1){

                        // A successful post reloads from the first page through onRefresh, so the
                        // new post appears after a fresh fetch rather than being inserted locally.
                        onRefresh();

                    }

                }

                if (uploadDialog != null) {
                    uploadDialog.dismiss();
                }
            }

        }, new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError error)
            {
                String message = null;
                // The error text comes from BaseActivity.getMessage and is shown in a Snackbar
                // after the progress dialog is dismissed.
                message = new BaseActivity().getMessage(error);

                if (uploadDialog != null) {
                    uploadDialog.dismiss();
                }

                Snackbar.make(coordinatorLayout,message,Snackbar.LENGTH_SHORT).show();

            }
        });

        // The request is sent through AppController's shared Volley queue.
        AppController.getInstance().addToRequestQueue(jsObjRequest);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Gallery permission result. An empty result array, meaning a cancelled request, does
            // nothing. A grant opens the picker with request 3017, and a denial asks again.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Intent i = new Intent();
                        i.setType("image/*");
                        i.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(i,"Select Picture"), 3017);
                    } else {
                        PermissionHandler.askForPermission(1, getActivity());
                    }
                }
                break;
            }
            // A grant of permission 5 repeats the camera launch from checkPermissionforImage. A
            // denial requests permission 4.
            case 5: {
                 if (grantResults.length >0){
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        // create a file to save the image
                        try {
                            imageFile =getOutputMediaFile();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (imageFile == null) {
                            Toast.makeText(getActivity(), "Unable to create image file", Toast.LENGTH_SHORT).show();
                            // The break leaves the switch without launching the camera when no
                            // file could be made.
                            break;
                        }

                        try {
                            file = CameraOutputUri.forFile(getContext(), imageFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, file);
                        startActivityForResult(intent, 3016);
                    }else {
                        PermissionHandler.askForPermission(4,getActivity());
                    }

                }
                break;
            }

            // Once permission 4 is granted, the camera flow runs again if 5 is already held.
            // Otherwise permission 5 is requested next.
            case 4: {

                 if (grantResults.length >0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){

                        if (PermissionHandler.checkPermission(getActivity(), 5)) {

                            checkPermissionforImage("camera");

                        } else {

                            PermissionHandler.askForPermission(5, getActivity());

                        }

                }

                break;
            }
        }
    }

    /**
     * Returns a path in a "CameraDemo" folder under the public Pictures directory, creating the
     * folder if needed, or null when it cannot be created. The file itself is not created here;
     * the camera writes to it.
     */
    private static File getOutputMediaFile(){
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "CameraDemo");
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                "IMG_"+ timeStamp + ".jpg");

        return mediaFile;
    }

    /**
     * Downsamples an image file in place and returns the same File, or null if any step throws.
     */
    public File saveBitmapToFile(File file){
        try {

            // BitmapFactory options to downsize the image
            BitmapFactory.Options o = new BitmapFactory.Options();
            // This first decode reads only the dimensions into o.outWidth and o.outHeight, without
            // decoding any pixels.
            o.inJustDecodeBounds = true;
            o.inSampleSize = 6;
            // factor of downsizing the image

            FileInputStream inputStream = new FileInputStream(file);
            try {
                BitmapFactory.decodeStream(inputStream, null, o);
            } finally {
                inputStream.close();
            }

            // The new size we want to scale to
            final int REQUIRED_SIZE=75;

            // Find the correct scale value. It should be the power of 2.
            int scale = 1;
            // Doubles the sample size while both halved sides stay at least 75. Example: bounds of
            // 600x400 give scale 1, then 2 (300/200), then 4 (150/100), and the loop stops because
            // 400/4/2 = 50 < 75, leaving scale 4.
            while(o.outWidth / scale / 2 >= REQUIRED_SIZE &&
                    o.outHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            inputStream = new FileInputStream(file);

            Bitmap selectedBitmap = null;
            try {
                selectedBitmap = BitmapFactory.decodeStream(inputStream, null, o2);
            } finally {
                inputStream.close();
            }

            // here i override the original image file
            file.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(file);

            try {
                selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            } finally {
                outputStream.close();
            }

            return file;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns a new filtered bitmap rotated by angle degrees. For 90-degree turns, width and
     * height swap.
     */
    private static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Exposed publicly so other code can show or hide the progress bar. Only the exact strings
     * "GONE" and "VISIBLE" have an effect.
     */
    public void progressBarControll(String status){

        if(status.equals("GONE")){
            progressBar.setVisibility(View.GONE);
        }
        else if(status.equals("VISIBLE")){
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void apiCallResult(String result,String tag, String jsonString)
    {

        // Only the "success" and "error" results with tag "feed_data" are handled. Other results
        // or tags are ignored.
        if(result.equals("success")){

            if (tag.equals("feed_data")) {

                try {
                    try {
                        // On a parse failure the model is set to null, the status read below then
                        // throws, and the outer catch shows the empty state.
                        resModelFeedsNew=gson.fromJson(jsonString,ResModelFeedsNew.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        resModelFeedsNew=null;
                    }

                    if(resModelFeedsNew.status.code==1){

                        List<ResModelFeedsNew.DataFeed> offLineFeeds=resModelFeedsNew.data;


                        if(offLineFeeds.size()>=30){
                            loading=true;
                        }else{
                            loading=false;
                        }

                        if(offLineFeeds.size()>0){
                            for(int i=0;i<offLineFeeds.size();i++){
                                FeedNew feedNew=new FeedNew();

                                try {
                                    feedNew.setId(offLineFeeds.get(i).id);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                try {
                                    feedNew.setUserID(offLineFeeds.get(i).userId);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                try {
                                    feedNew.setUserName(offLineFeeds.get(i).userName);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                try {
                                    feedNew.setComment(offLineFeeds.get(i).comment);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                try {
                                    feedNew.setLikes(offLineFeeds.get(i).likes);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                try {
                                    feedNew.setSource(offLineFeeds.get(i).source);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                try {
                                    feedNew.setComments(offLineFeeds.get(i).comments);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                String time=null;
                                String date=null;

                                try {
                                    time=vbCardForTime.getTime(offLineFeeds.get(i).created);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                try {
                                    date=vbCardForTime.getDate(offLineFeeds.get(i).created);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                if(StringChecker.isNotBlank(date)){

                                    if(date.equals("today")){
                                        feedNew.setCreatedDate(time);
                                    }else {
                                        feedNew.setCreatedDate(date + " at " + time);
                                    }
                                   
                                }

                                try {
                                    feedNew.setProfilePic(offLineFeeds.get(i).profilePicture);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                try {
                                    feedNew.setImage(offLineFeeds.get(i).media.get(0));
                                    // The images list and type "images" are set in the same try
                                    // block as the first media item, so a post with empty media
                                    // gets none of the three.
                                    feedNew.setImages(offLineFeeds.get(i).media);
                                    feedNew.setType("images");
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                try {
                                    feedNew.setUserLike(offLineFeeds.get(i).userAction.Userlike);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                if(defaultMsg.getVisibility()==View.VISIBLE){
                                    defaultMsg.setVisibility(View.GONE);
                                }

                                feedsList.add(feedNew);


                            }

                            swipeRefreshLayout.setRefreshing(false);

                            if(feedsRecyclerView.getVisibility()==View.GONE){
                                feedsRecyclerView.setVisibility(View.VISIBLE);
                            }
                            if (progressBar.getVisibility() == View.VISIBLE) {
                                progressBar.setVisibility(View.GONE);
                            }

                            // The whole list is redrawn after each page, not just the new rows.
                            adapter.notifyDataSetChanged();

                        }else {

                            swipeRefreshLayout.setRefreshing(false);
                            if (feedsList.size() != 0) {
                                if (progressBar.getVisibility() == View.VISIBLE) {
                                    progressBar.setVisibility(View.GONE);
                                }
                                // An empty page after earlier pages disables paging, so scrolling
                                // no longer requests pages.
                                loading = false;
                            } else {

                                if (progressBar.getVisibility() == View.VISIBLE) {
                                    progressBar.setVisibility(View.GONE);
                                }

                                if (feedsList.size() == 0) {

                                    if (defaultMsg.getVisibility() == View.GONE) {
                                        defaultMsg.setVisibility(View.VISIBLE);
                                    }
                                    defaultMsg.setText(getString(R.string.coming_soon));

                                }

                            }
                        }

                    }else {

                        swipeRefreshLayout.setRefreshing(false);
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            progressBar.setVisibility(View.GONE);
                        }

                        if (feedsList.size() == 0) {

                            if (defaultMsg.getVisibility() == View.GONE) {
                                defaultMsg.setVisibility(View.VISIBLE);
                            }
                            defaultMsg.setText(getString(R.string.coming_soon));

                        }

                    }

                }catch (Exception e){

                    swipeRefreshLayout.setRefreshing(false);
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                    }

                    if (feedsList.size() == 0) {

                        if (defaultMsg.getVisibility() == View.GONE) {
                            defaultMsg.setVisibility(View.VISIBLE);
                        }
                        defaultMsg.setText("Coming Soon!!");

                    }
                }

            }

        }else if(result.equals("error")){

            if (tag.equals("feed_data")) {

                // Offline errors replace the list with the connection-problem view and a retry
                // Snackbar. Online errors show the text passed in jsonString.
                if (!ConnectionProvider.isConnectingToInternet(getContext())) {

                    if (v_conProbelm.getVisibility() == View.GONE) {
                        v_conProbelm.setVisibility(View.VISIBLE);
                    }
                    if (feedsRecyclerView.getVisibility() == View.VISIBLE) {
                        feedsRecyclerView.setVisibility(View.GONE);
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                    }
                    Snackbar.make(coordinatorLayout, "No Internet connection.", Snackbar.LENGTH_LONG).setAction(getString(R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            retry();
                        }
                    }).show();
                } else {

                    Snackbar.make(coordinatorLayout, jsonString, Snackbar.LENGTH_LONG).show();

                }

                progressBar.setVisibility(View.GONE);

            }

        }

    }

}
