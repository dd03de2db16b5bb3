package com.activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.Listner.APIServiceCallback;
import com.Listner.RegistrationCallBack;
import com.adapter.SlideShowAdapter;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baseActivity.BaseActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jama.carouselview.CarouselScrollListener;
import com.jama.carouselview.CarouselView;
import com.jama.carouselview.CarouselViewListener;
import com.jama.carouselview.enums.IndicatorAnimationType;
import com.jama.carouselview.enums.OffsetType;
import com.model.AppReviewModel;
import com.model.EventDetailData;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.utils.AppReviewSavedData;
import com.utils.PermissionHandler;
import com.utils.StringChecker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;
import org.json.JSONObject;

public class EventDetailCollapse extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, APIServiceCallback,
        RegistrationCallBack, GoogleMap.SnapshotReadyCallback {

    List<Bitmap> bitmaps = new ArrayList<>();
    String imagePath, base64Image;
    String eventDateText;
    String eventLocationText;
    ProgressDialog loadingDialog;
    double distance;
    int errorCode;
    private Uri file;
    private File imageFile;
    private CoordinatorLayout coordinatorLayout;
    private User user;
    private EventDetailData evDetailData;
    private CarouselView imageSelected;
    private TabLayout pageIndicator;
    private Button submit;
    private EditText textBox;
    private ImageView clearImage, rotateImage, userImage;
    private View view, feedListView;
    private RelativeLayout previewBox;
    private ProgressBar detailPDialog;
    private String reviewScreen;
    private List<String> slideShowImages;
    private int feedIdPost;
    private int postitionImage = 0;
    private NestedScrollView scrollView1;

    private void feedDialogFull() {
        final Dialog dialogUserDetail;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.feed_dialog_full_screen, null);
        // This is a full-screen dialog without a title bar. The views are looked up after
        // setContentView, so they exist before show returns.
        dialogUserDetail = new Dialog(getContext(), android.R.style.Theme_Light_NoTitleBar);
        dialogUserDetail.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogUserDetail.setContentView(view);
        dialogUserDetail.show();

        final ImageView userImage = (ImageView) view.findViewById(R.id.userImage);
        ImageView closeDialog = (ImageView) view.findViewById(R.id.close_dialog);

        // The avatar is loaded at 100x100 and cropped to a circle. The placeholder shows until the
        // load completes.
        Picasso.get()
                .load(user.getPicUrl())
                .resize(100, 100)
                .transform(new CropCircleTransformation())
                .placeholder(R.drawable.profile_demo)
                .into(userImage);
        imageSelected = (CarouselView) view.findViewById(R.id.image_selected);
        previewBox = (RelativeLayout) view.findViewById(R.id.preview_image);
        clearImage = (ImageView) view.findViewById(R.id.remove_img);

        textBox = (EditText) view.findViewById(R.id.comment_text);
        submit = (Button) view.findViewById(R.id.submit_post);
        rotateImage = (ImageView) view.findViewById(R.id.rotate_image);
        final ImageView galleryImageView = (ImageView) view.findViewById(R.id.upload_galary_image),
                cameraImageView = (ImageView) view.findViewById(R.id.upload_camera_image);

        rotateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmaps.size() > 0) {
                    // postitionImage is kept current by the bind and scroll listeners in
                    // showImageSlider. After the removal it is read back from the carousel so the
                    // next removal targets what is shown.
                    bitmaps.remove(postitionImage);
                    imageSelected.setSize(bitmaps.size());
                    imageSelected.show();
                    postitionImage = imageSelected.getCurrentItem();
                    // Removing the last image hides the preview, and that also turns off the image
                    // branch of submit.
                    if (bitmaps.size() == 0) {
                        previewBox.setVisibility(View.GONE);
                        clearImage.setVisibility(View.GONE);
                    }
                }
            }
        });
        cameraImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At most 5 images can be held; a sixth pick is refused before any permission or
                // intent.
                if (bitmaps.size() < 5) {
                    checkPermissionforImage("camera");
                } else {
                    Toast.makeText(getContext(), "You can select upto 5 images", Toast.LENGTH_SHORT).show();
                }
            }
        });


        galleryImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmaps.size() < 5) {
                    checkPermissionforImage("gallary");
                } else {
                    Toast.makeText(getContext(), "You can select upto 5 images", Toast.LENGTH_SHORT).show();
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringChecker.isBlank(textBox.getText().toString()))
                    textBox.setError(getString(R.string.add_your_comment));
                else {
                    loadingDialog = new ProgressDialog(getContext());
                    loadingDialog.setTitle(getString(R.string.please_wait_text));
                    loadingDialog.setMessage(getString(R.string.uploading_image));
                    loadingDialog.show();
                    loadingDialog.setCancelable(false);

                    // The preview box is shown only while at least one bitmap is held, so this
                    // check keeps get(0) off an empty list.
                    if (bitmaps != null && previewBox.getVisibility() == View.VISIBLE) {

                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // Only the first image goes with the text post, at quality 50. Base64 flag
                        // 0 is DEFAULT, which wraps the output in lines.
                        bitmaps.get(0).compress(Bitmap.CompressFormat.JPEG, 50, stream);
                        byte[] byte_arr = stream.toByteArray();
                        base64Image = Base64.encodeToString(byte_arr, 0);
                    } else {
                        base64Image = "";
                    }


                    uploadImageUsingVolley(base64Image, textBox.getText().toString());
                    // The compose dialog closes as soon as the request is queued. The
                    // non-cancelable loading dialog stays up until the response arrives.
                    dialogUserDetail.dismiss();
                }
            }
        });

        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUserDetail.dismiss();
            }
        });

    }

    private void showImageSlider() {
        imageSelected.setSize(bitmaps.size());
        imageSelected.setResource(R.layout.image_carousel_item);
        imageSelected.setAutoPlay(false);
        imageSelected.setIndicatorAnimationType(IndicatorAnimationType.THIN_WORM);
        imageSelected.setCarouselOffset(OffsetType.CENTER);
        // The bind listener both fills each page and records the position, so clearImage removes
        // the last bound item.
        imageSelected.setCarouselViewListener(new CarouselViewListener() {
            @Override
            public void onBindView(View view, int position) {
                ImageView imageView;
                imageView = (ImageView) view.findViewById(R.id.imageView);
                imageView.setImageBitmap(bitmaps.get(position));
                postitionImage = position;
            }
        });
        imageSelected.setCarouselScrollListener(new CarouselScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState, int position) {
                postitionImage = position;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            }
        });

        imageSelected.show();
        if (bitmaps.size() > 0) {
            // The preview is shown only when there is something to show. clearImage hides it again
            // when the list empties.
            previewBox.setVisibility(View.VISIBLE);
            clearImage.setVisibility(View.VISIBLE);
        }
    }

    private void checkPermissionforImage(String action) {
        // "gallary" uses permission code 1 and request code 3017. "camera" needs codes 4 and then
        // 5 before it captures with request code 3016. Any other action does nothing.
        if (action.equals("gallary")) {
            if (PermissionHandler.checkPermission(getActivity(), 1)) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 3017);
            } else
                PermissionHandler.askForPermission(1, getActivity());
        } else if (action.equals("camera")) {
            if (PermissionHandler.checkPermission(getActivity(), 4)) {
                if (PermissionHandler.checkPermission(getActivity(), 5)) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    try {
                        // This may be null when the folder can't be made. Uri.fromFile then
                        // throws, and the catch leaves file at its previous value.
                        imageFile = getOutputMediaFile();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    try {
                        file = Uri.fromFile(imageFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Because an output Uri is passed, the camera writes the full image to
                    // imageFile rather than returning only a thumbnail.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, file);
                    startActivityForResult(intent, 3016);
                } else
                    PermissionHandler.askForPermission(5, getActivity());
            } else
                PermissionHandler.askForPermission(4, getActivity());
        }
    }

    private void uploadImageUsingVolley(String base64Imag, String comment) {
        // The user comes from AppController here, not from the fragment's user field used for the
        // avatar.
        final User user = AppController.getInstance().getUser_2();
        AppController.getInstance().UserAgent("Abc");

        Map<String, String> httpPost = new HashMap<>();
        httpPost.put("user", user.getUserID());
        httpPost.put("event", user.getEvent_id());
        httpPost.put("euser", "1");
        httpPost.put("comment", comment);
        httpPost.put("source", getString(R.string.api_user) + AppController.getInstance().getAppID());


        CustomRequest request = new CustomRequest(Request.Method.POST, "https://api.eventfeed.example/index.php/v1/event/feeds", httpPost, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                // A status code of 1 is the only outcome treated as success. Any other code leaves
                // the loading dialog showing.
                if (response != null && response.optJSONObject("status").optInt("code") == 1) {

                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Post Feed");
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME, user.getUserName());
                    params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Feed");
                    params.putString(FirebaseAnalytics.Param.ITEM_ID, user.getUserID());

                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                    mFirebaseAnalytics.logEvent("Feeds", params);

                    // The feed is refreshed before the loading dialog closes, so the new post is
                    // requested at once.
                    onRefresh();
                    loadingDialog.dismiss();
                    // Images go out only after the feed id comes back, because every image request
                    // is tied to that id. Each bitmap, including the first, is posted again at its
                    // own index.
                    if (bitmaps.size() > 0) {
                        feedIdPost = response.optJSONObject("data").optInt("id");
                        for (int i = 0; i < bitmaps.size(); i++)
                            uploadImages(feedIdPost, i, bitmaps.get(i));
                    }
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                String messageString = new BaseActivity().getMessage(error);
                Snackbar.make(coordinatorLayout, messageString, Snackbar.LENGTH_SHORT).show();
            }
        });

        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results map back to the codes asked for in checkPermissionforImage. Code 3 leads to the
        // GPS check. An empty result array, as when the request is interrupted, does nothing.
        switch (requestCode) {
            // When user is picking image from external storage
            case 1:

                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 3017);

                    } else
                        PermissionHandler.askForPermission(1, getActivity());
                }
                break;

            case 3:


                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    checkGpsConnection();

                }
                break;

            case 4:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (PermissionHandler.checkPermission(getActivity(), 5)) {
                        // This capture intent has no EXTRA_OUTPUT, unlike the path through code 5.
                        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 3016);
                    } else {
                        PermissionHandler.askForPermission(5, getActivity());
                    }
                }

                break;

            case 5:

                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        try {
                            imageFile = getOutputMediaFile();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        try {
                            file = Uri.fromFile(imageFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, file);
                        startActivityForResult(intent, 3016);

                    } else {
                        PermissionHandler.askForPermission(4, getActivity());
                    }
                }

                break;
        }
    }

    /**
     * Returns a new bitmap with filtering on. A 90 or 270 degree turn swaps width and height.
     */
    private static Bitmap rotateBitmap(Bitmap bitmapOrg, float angle) {
        Matrix matrix = new Matrix();

        matrix.postRotate(angle);

        // Getting width & height of the given image.
        int w = bitmapOrg.getWidth();
        int h = bitmapOrg.getHeight();

        // Setting post rotate to image
        return Bitmap.createBitmap(bitmapOrg, 0, 0, w, h, matrix, true);
    }


    /**
     * Returns null if the Pictures subfolder can't be created. The name is stamped to the second,
     * so two captures in the same second share one name.
     */
    private static File getOutputMediaFile() {

        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "CameraDemo");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());

        File mediaFile;
        String mImageName = "IMG_" + timeStamp + ".jpg";
        mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + mImageName);

        return mediaFile;

    }

    public File saveBitmapToFile(File file) {
        try {

            // BitmapFactory options to downsize the image
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The bounds-only pass fills outWidth and outHeight without allocating pixels, and the
            // loop below needs those sizes.
            o.inJustDecodeBounds = true;
            o.inSampleSize = 6;
            // factor of downsizing the image

            FileInputStream inputStream = new FileInputStream(file);
            BitmapFactory.decodeStream(inputStream, null, o);
            inputStream.close();

            // The new size we want to scale to
            final int REQUIRED_SIZE = 75;

            // Find the correct scale value. It should be the power of 2.
            int scale = 1;
            // Doubles the sample size while both halved sides stay at least REQUIRED_SIZE. For a
            // 1000x600 image, scale goes 1, 2, 4, 8 and then stops, because 1000/8/2 = 62 is below
            // 75. That decodes at about 125x75.
            while (o.outWidth / scale / 2 >= REQUIRED_SIZE
                    && o.outHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2;
            }

            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            inputStream = new FileInputStream(file);

            Bitmap selectedBitmap = BitmapFactory.decodeStream(inputStream,
                    null, o2);
            inputStream.close();

            // here i override the original image file
            file.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(file);

            selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

            return file;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onSnapshotReady(Bitmap snapshot) {


    }

    /**
     * Only "GONE" and "VISIBLE" change the bar; any other value is ignored.
     */
    public void progressBarControll(String action) {
        if (action.equals("GONE"))
            detailPDialog.setVisibility(View.GONE);
        else if (action.equals("VISIBLE"))
            detailPDialog.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Clearing after super keeps nothing from the saved state, including what the fragment
        // saved itself, from being restored.
        bundle.clear();
    }

    /**
     * Plain holder for the views of one agenda row. Being non-static, each instance keeps a
     * reference to this fragment.
     */
    public class AgendaHolder {

        public TextView agendaTitle;
        public TextView agendaDate;
        public TextView agendaStartTime;
        public TextView agendaEndTime;
        public TextView agendaHAllNo;
        public View onGoingView;
        public View typeView;
        public ImageView speakerOne, speakerTwo;
        public TextView moreSpeakerText;
        public LinearLayout agendaLayout;
        public ImageView agendaReminder;
    }

    /**
     * Plain holder for the views of one time row; it is non-static like AgendaHolder.
     */
    public class TimeHolder {
        public LinearLayout llSpeaker;
        public TextView time;
        public TextView type;
        public TextView spaker;
        public TextView days;
        public LinearLayout llExhibitor;
        public LinearLayout llArea;
        public LinearLayout llVisitors;
    }

    public void scrollToTop() {
        // feedListView's top is relative to its parent, so the grandparent's top is added to get
        // an offset inside the scroll view. This assumes that two-level nesting.
        int scrollTop = feedListView.getTop() + ((View) feedListView.getParent().getParent()).getTop();
        scrollView1.smoothScrollTo(0, scrollTop);
    }

    private void startCrop(@NonNull Uri uri) {
        // A 750 to 750 ratio keeps the crop square. Rotation is allowed and flipping is not.
        CropImage.activity(uri).setAllowRotation(true).setCropShape(CropImageView.CropShape.RECTANGLE).setAspectRatio(750, 750).setBackgroundColor(R.color.colorPrimary).setActivityTitle("Upload Image").setAllowFlipping(false)
                .start(getActivity());
    }

    SlideShowAdapter slideShowAdapter;

    private ViewPager slideShowViewPager;

    private void createSlideShow() {
        pageIndicator = (TabLayout) view.findViewById(R.id.viewPagerCountDots);
        slideShowAdapter = new SlideShowAdapter(getContext(), slideShowImages);
        slideShowViewPager.setAdapter(slideShowAdapter);
        pageIndicator.setupWithViewPager(slideShowViewPager, true);
        // A single image needs no position dots.
        if (slideShowImages.size() == 1)
            pageIndicator.setVisibility(View.GONE);
        // The Timer runs on a background thread, so each tick is posted to this handler to change
        // the pager on the thread that built it.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // page is used and then advanced. It wraps when it reaches the size, so 3 images
                // cycle 0, 1, 2, 0 and so on, one step every 4 seconds after a 4 second delay.
                slideShowViewPager.setCurrentItem(page++, true);
                if (page == slideShowImages.size())
                    page = 0;
                slideShowAdapter.notifyDataSetChanged();
            }
        };
        Timer swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 4000, 4000);
    }

    private int page;


    private void showCheckinDialog() {

        AppReviewSavedData appReviewSavedData = new AppReviewSavedData();
        if (getContext() != null) {
            List<AppReviewModel> appReviewModelList = appReviewSavedData.getAppReviewScreen(getContext());
            // Nothing happens without a context. The slider opens once for every saved entry whose
            // name matches reviewScreen and is flagged to show.
            if (appReviewModelList != null)
                for (int i = 0; i < appReviewModelList.size(); i++) {
                    if (reviewScreen.equals(appReviewModelList.get(i).getReviewName()) && appReviewModelList.get(i).isShow()) {
                        ((MainActivity) getActivity()).showAppSliderForConnection("checkin");
                    }
                }

        }
    }

    public class CheckIn extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            eventDateText = evDetailData.getVanueLat();
            eventLocationText = evDetailData.getVanueLong();
            // The venue values come from evDetailData and are read on the background thread. The
            // user position passed is fixed at 0.0, 0.0.
            return checkUserLocation(0.0, 0.0, eventDateText, eventLocationText);
        }

        @Override
        protected void onPostExecute(Object distance) {
            // A result of 1 or less counts as within range; only then is the connection checked. A
            // larger result shows the check-in-at-location message.
            if ((Double) distance <= 1) {
                if (!ConnectionProvider.isConnectingToInternet(getActivity()))
                    Toast.makeText(getContext(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(getContext(), getString(R.string.checkin_at_location), Toast.LENGTH_SHORT).show();

            super.onPostExecute(distance);
        }
    }

    /**
     * Turns a day number into its ordinal, such as 22 to "22nd" and 23 to "23rd". From 1 to 20 the
     * whole number picks the suffix, so 11, 12 and 13 fall to the default "th". Zero gives "0th".
     */
    public String get_suffix(int intd) {
        String s = "";
        // Above 20 the last digit picks the suffix
        switch (intd > 20 ? intd % 10 : intd) {
            case 1:
                s = intd + "st";
                break;
            case 2:
                s = intd + "nd";
                break;
            case 3:
                s = intd + "rd";
                break;
            default:
                s = intd + "th";
                break;
        }
        return s;
    }

    private void uploadImages(int feedId, final int i, Bitmap bitmap) {
        if (bitmaps != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            byte[] byte_arr = stream.toByteArray();
            base64Image = Base64.encodeToString(byte_arr, 0);
        } else {
            base64Image = "";
        }

        final User user1 = AppController.getInstance().getUser_2();
        AppController.getInstance().UserAgent("Abc");

        Map<String, String> httpPost = new HashMap<>();
        httpPost.put("user", user1.getUserID());
        httpPost.put("event", user1.getEvent_id());
        httpPost.put("euser", "1");
        httpPost.put("comment", "");
        httpPost.put("id", String.valueOf(feedId));
        // The key carries the image's index, so several uploads for one feed id land in separate
        // slots.
        if (StringChecker.isNotBlank(base64Image)) {
            httpPost.put("media[" + i + "]", "data:image/png;base64," + base64Image);
        } else {
            httpPost.put("media[0]", "");
        }
        httpPost.put("source", getString(R.string.api_user) + AppController.getInstance().getAppID());


        CustomRequest request = new CustomRequest(Request.Method.POST, "https://api.eventfeed.example/index.php/v1/event/feeds", httpPost, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                if (response != null && response.optJSONObject("status").optInt("code") == 1) {
                    // The pending image list is reset only when the response for the last index
                    // succeeds. Earlier indexes leave it untouched.
                    if (i == (bitmaps.size() - 1))
                        bitmaps = new ArrayList<>();

                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                String messageString = new BaseActivity().getMessage(error);
                Snackbar.make(coordinatorLayout, messageString, Snackbar.LENGTH_SHORT).show();
            }
        });

        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * 180 degrees gives Math.PI.
     */
    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }

    private void checkInUser() {
    }

    private void showNoEvent() {
    }

}
