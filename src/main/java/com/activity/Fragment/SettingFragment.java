/*
 * Shows the signed-in user's profile screen: name, about text, role, location and picture come
 * from the user held by AppController, and the counts of connections, notes and bookmarks come
 * from the event API. onCreateView fills the view and starts two independent JSON requests, tagged
 * "user_data" and "bookmark_data", whose answers arrive through apiCallResult. A successful
 * "user_data" answer then starts a third request, tagged "user_notes", whose distinct agenda note
 * ids add to the notes count. Switches turn the OneSignal push subscription on or off together
 * with a stored flag, add or remove a Facebook link through a form POST, and start phone number
 * verification. A picture taken with the camera or chosen from the gallery goes through a crop
 * screen and is uploaded as a multipart POST, after which the stored user gets the returned
 * picture URL.
 */
package com.activity.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.Listner.APIServiceCallback;
import com.Social_Login.Facebook_Login;
import com.activity.AppController;
import com.activity.MyConnectionList;
import com.activity.MyFavouriteTabActivity;
import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.baseActivity.BaseActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.model.EventModel;
import com.model.ExportConntectionModel;
import com.model.ResMyConnection;
import com.model.ResMyFavrourite;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomMultiPartRequest;
import com.network.CustomRequest;
import com.onesignal.OneSignal;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.utils.APIService;
import com.utils.AppLog;
import com.utils.CameraOutputUri;
import com.utils.PermissionHandler;
import com.utils.StringChecker;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the edit icon and as the APIServiceCallback for all three GET
 * requests. The fields keep views, loaded counts and the picture being captured between dialogs,
 * activity results and network callbacks.
 */
public class SettingFragment extends Fragment implements View.OnClickListener, APIServiceCallback {
    /**
     * Named private store opened in onCreateView; in this class only the upload success path
     * writes to it, setting USER_LOGGED_IN.
     */
    public SharedPreferences mDefaultPrefs;
    /**
     * Private notes from the "user_data" answer, handed to NotesTab as a Serializable extra; null
     * until that answer has been parsed.
     */
    List<ResMyConnection.Data.PrivateNotes> connectionNotes;
    /**
     * Distinct agenda note entity ids for the current event. getDataNotes replaces it with an
     * empty list before each notes request, and the notes handler fills it and then drops repeats;
     * NotesTab receives it as an extra.
     */
    ArrayList<Integer> noteIds;
    /**
     * progress bar
     */
    private ProgressBar progressBar;
    private View view;
    private User user;
    /**
     * Private note count from "user_data" plus the number of distinct agenda note ids. It also
     * gates the notes tap: at 0, NotesTab does not open.
     */
    private int notesCountValue = 0;
    /**
     * Sum of agenda, exhibitor and speaker bookmarks; a missing list counts as 0.
     */
    private int totalBookmark = 0;
    private int connectionCountSize = 0;
    private TextView connections, bookmarks, notes;
    private ImageView profile, editProfile;
    /**
     * Content Uri the camera writes into. The camera result for request 1016 is read from this
     * field rather than from the returned Intent, so it must be set before the camera opens.
     */
    private Uri file;
    private Button notification_button;
    /**
     * Static, so one editor is shared by every call to setPrefrenceBool, across instances.
     */
    private static SharedPreferences.Editor editor;
    private Toolbar toolbar;
    private SwitchCompat mSwitch, fSwitch, lSwitch, mPhoneNumber;
    private Button signInFb, phoneNumberVerfication;
    private ImageView uploadPhoto;
    /**
     * First the empty file the camera writes into, then replaced by the cropped result file, which
     * is what uploadImageUsingVolley sends.
     */
    private File imageFile;
    private TextView connectionCount, notesCount, bookmarkCont;
    private LinearLayout connectionLayout, notesLayout, bookmarkLayout;
    private ActionBar mActionBar;
    private ResMyConnection resMyConnection;
    private EventModel eventModel;
    private List<ExportConntectionModel> exportConntectionModels = new ArrayList<>();
    private CoordinatorLayout coordinatorLayout;
    private String jsonStringBookmark;
    private NetworkResponse networkResponse = null;
    private NetworkResponse networkResponseAgenda = null;
    private TextView switchStatus;
    /**
     * Last raw notes answer, kept only for the parse that follows it.
     */
    private String apiResponse = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field. When the fragment's view is created again, the old
        // tree is detached from the container and returned as is, so listeners and loaded counts
        // survive and none of the requests below are sent again.
        if (view != null) {
            container.removeView(view);
            return view;
        }
        view = inflater.inflate(R.layout.setting_times, container, false);
        // A named store, separate from the default store that getPrefsBool and setPrefrenceBool
        // use; this class reads and writes both.
        mDefaultPrefs = getActivity().getSharedPreferences("defualt preferece", Context.MODE_PRIVATE);
        // The user must already be held by AppController: its id, event id and encode key go into
        // every URL and request body below.
        user = AppController.getInstance().getUser_2();
        profile = view.findViewById(R.id.user_image);
        editProfile = view.findViewById(R.id.edit_image);
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle("My Profile");

        // set the toolbar as the action bar

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        uploadPhoto = view.findViewById(R.id.upload_photo);
        notification_button = view.findViewById(R.id.email_login_btn);
        mPhoneNumber = view.findViewById(R.id.phone_number_switch);
        phoneNumberVerfication = view.findViewById(R.id.phone_number);
        // A tap that leaves the switch checked opens EditProfile in verification mode. Request
        // code 7001 brings the outcome back to onActivityResult, which either locks the switch on
        // or clears it.
        mPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPhoneNumber.isChecked()) {
                    Intent intent = new Intent(getActivity(), EditProfile.class);
                    intent.putExtra("phoneNumberVerification", true);
                    startActivityForResult(intent, 7001);
                }
            }
        });

        // On release with the switch checked, this also starts EditProfile in verification mode,
        // through startActivity, so no result comes back. Returning false leaves the event
        // unconsumed, so the switch still toggles and its click listener still runs.
        mPhoneNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP && mPhoneNumber.isChecked()) {
                    Intent intent = new Intent(getActivity(), EditProfile.class);
                    intent.putExtra("phoneNumberVerification", true);
                    startActivity(intent);
                }
                return false;
            }
        });

        editProfile.setOnClickListener(this);
        signInFb = (Button) view.findViewById(R.id.fb_login_button);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        TextView nameText = (TextView) view.findViewById(R.id.name_text);
        TextView aboutUser = (TextView) view.findViewById(R.id.about_user);
        TextView companyName = (TextView) view.findViewById(R.id.designation);
        TextView countryName = (TextView) view.findViewById(R.id.location);

        connectionCount = (TextView) view.findViewById(R.id.connection_count);
        notesCount = (TextView) view.findViewById(R.id.notes_count);
        connectionLayout = (LinearLayout) view.findViewById(R.id.connection_ll);
        notesLayout = (LinearLayout) view.findViewById(R.id.notes_ll);
        bookmarkCont = (TextView) view.findViewById(R.id.bookmark_count);
        bookmarkLayout = (LinearLayout) view.findViewById(R.id.bookmark_ll);
        connections = (TextView) view.findViewById(R.id.connections);
        bookmarks = (TextView) view.findViewById(R.id.bookmarks);
        notes = view.findViewById(R.id.notes);
        eventModel = AppController.getInstance().getEventModel();
        // for user name set
        if (StringChecker.isNotBlank(user.getUserName())) {
            nameText.setText(user.getUserName());
        }
        // fro about user
        if (StringChecker.isNotBlank(user.getAboutUser())) {
            // Wraps the text in quotes and adds a trailing space, so Hi is shown as "Hi" followed
            // by a space; a blank about text hides the view.
            aboutUser.setText("\"" + user.getAboutUser() + "\" ");
        } else {
            aboutUser.setVisibility(View.GONE);
        }

        // for company name
        if (StringChecker.isNotBlank(user.getCompanyName())) {
            // The role line is shown only when the company is non-blank, in the form designation,
            // then " at ", then company.
            companyName.setText(user.getDesignation() + " at " + user.getCompanyName());
        }
        // for country name
        if (StringChecker.isNotBlank(user.getCityName()) && StringChecker.isNotBlank(user.getCountryName())) {
            countryName.setText(user.getCityName() + ", " + user.getCountryName());
        } else if (StringChecker.isNotBlank(user.getCityName())) {
            countryName.setText(user.getCityName());
        } else if (StringChecker.isNotBlank(user.getCountryName())) {
            countryName.setText(user.getCountryName());
        }
        // Loads the stored picture URL with a fixed query suffix, cuts it to a circle and resizes
        // it to 200 by 200 pixels.
        Picasso.get()
                .load(user.getPicUrl()+"?type=large")
                .transform(new CropCircleTransformation())
                .resize(200, 200)
                .into(profile);
        mSwitch = (SwitchCompat) view.findViewById(R.id.notification_switch);
        fSwitch = (SwitchCompat) view.findViewById(R.id.facebook_switch);
        lSwitch = (SwitchCompat) view.findViewById(R.id.linkedin_switch);
        // Get subscription status, id and push token from OS
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
            }
        });

        // The flag defaults to true, so with nothing stored the subscription is turned on and the
        // switch starts checked. OneSignal is set from the stored flag on each fresh view, and the
        // listener is attached afterwards, so this setChecked does not write the flag back.
        if (getPrefsBool(getActivity(), "PREFRENCE_ON_OFF", true)) {
            OneSignal.setSubscription(true);
            mSwitch.setChecked(true);
            notification_button.setText("Notification Enabled");
        } else {
            OneSignal.setSubscription(false);
            mSwitch.setChecked(false);
            notification_button.setText("Notification Disabled");
        }
        // for notification on off
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    OneSignal.setSubscription(true);
                    setPrefrenceBool(getActivity(), "PREFRENCE_ON_OFF", true);
                    notification_button.setText("Notification Enabled");
                } else {
                    OneSignal.setSubscription(false);
                    setPrefrenceBool(getActivity(), "PREFRENCE_ON_OFF", false);
                    notification_button.setText("Notification Disabled");
                }
            }
        });
        // for facebook
        fSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fSwitch.isChecked()) {
                    loginWithFacebook();
                } else if (!fSwitch.isChecked()) {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    addDeleteSocialProfile("facebook", "delete", "", "");
                }
            }
        });

        //for connections
        getConnectionAndNotes();


        //for bookmark
        getBookMarks();

        // on connection layout
        connectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MyConnectionList.class);
                startActivity(intent);
            }
        });
        // on notes layout
        notesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NotesTab opens only when the count is non-zero and the event has a non-blank
                // agenda tab name; the name passed on is then read from the eventModel captured in
                // onCreateView.
                if (notesCountValue != 0 && StringChecker.isNotBlank(AppController.getInstance().getEventModel().getTabName().getAgendaTab())) {
                    Intent intent = new Intent(getActivity(), NotesTab.class);
                    intent.putExtra("tab_name", eventModel.getTabName().getAgendaTab());
                    intent.putExtra("connection_notes", (Serializable) connectionNotes);
                    intent.putIntegerArrayListExtra("notes_count", noteIds);
                    startActivity(intent);
                }
            }
        });
        // bookmarks on click layout
        bookmarkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MyFavouriteTabActivity.class);
                startActivity(intent);
            }
        });
        // for select profile picture
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picture and the upload icon both open the same source dialog.
                showDialogToUploadImage();

            }
        });
        uploadPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogToUploadImage();

            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onStart() {
        super.onStart();
        AppLog.d("in on start of event fragment");
    }

    /**
     * Reads from the app's default shared preferences, not from mDefaultPrefs; deflt comes back
     * when the key is absent.
     */
    public static boolean getPrefsBool(Context context, String key, boolean deflt) {

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        Boolean state = settings.getBoolean(key, deflt);
        return state;
    }

    /**
     * commit writes synchronously and returns after the value is saved, so a getPrefsBool call
     * right after sees it.
     */
    public static void setPrefrenceBool(Context context, String key, boolean value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Registered only on the edit icon in onCreateView, so any click arriving here opens
     * EditProfile in its normal mode, without the verification extra.
     */
    @Override
    public void onClick(View view) {

        startActivity(new Intent(getActivity(), EditProfile.class));
    }


    /**
     * Fetches connections (friends, up to 2000) and private notes for the user. When online, any
     * cached answer for this exact URL is removed first, so Volley has to go to the network. When
     * offline, the cache is left as it is and the same request is still made, with its outcome up
     * to APIService. A failure while reading the cache is printed and ignored.
     */
    private void getConnectionAndNotes() {
        String key = AppController.getInstance().withoutQuestion("abc");
        String url = "https://api.eventapp.example/index.php/v2/get" + "?type=user&id=" + user.getUserID() + "&connect=friends&max_result=" + 2000 + "&isPrivate=1&appId=" + AppController.getInstance().getAppID() + key;

        if (ConnectionProvider.isConnectingToInternet(getActivity())) {
            try {
                Cache cache = AppController.getInstance().getRequestQueue().getCache();
                Cache.Entry entry = cache.get(url);
                if (entry != null) {
                    AppController.getInstance().getRequestQueue().getCache().remove(url);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            getData(url);
        } else {
            getData(url);
        }
    }

    /**
     * Same cache rule as getConnectionAndNotes, here for the user's bookmarks in the current
     * event, with agenda, speaker and exhibitor entries included.
     */
    private void getBookMarks() {
        String key = AppController.getInstance().withoutQuestion("abc");
        String url = "https://api.eventapp.example/index.php/v1/user/bookmarks" + "?id=" + user.getUserID() + "&event=" + user.getEvent_id() + "&include=agenda,speakers,exhibitors" + key;

        if (ConnectionProvider.isConnectingToInternet(getActivity())) {
            try {
                Cache cache = AppController.getInstance().getRequestQueue().getCache();
                Cache.Entry entry = cache.get(url);
                if (entry != null) {
                    AppController.getInstance().getRequestQueue().getCache().remove(url);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            getDataBookmark(url);
        } else {
            getDataBookmark(url);
        }
    }

    /**
     * Counts bookmarks from the raw JSON. Each list is read inside its own try, so a null parse
     * result or a missing data object leaves all three lists null and gives a total of 0.
     * apiCallResult carries out the same steps for the "bookmark_data" tag.
     */
    private void updateBookmarkData(String jsnStr) {

        jsonStringBookmark = jsnStr;
        Gson gson = new Gson();
        ResMyFavrourite favrourite = gson.fromJson(jsonStringBookmark, ResMyFavrourite.class);
        List<ResMyFavrourite.Data.AgendaFav> agendaFav = null;
        try {
            agendaFav = favrourite.data.agenda;

        } catch (Exception e) {
            e.printStackTrace();
        }

        List<ResMyFavrourite.Data.ExhibitorsFav> exhibitorsFav = null;
        try {
            exhibitorsFav = favrourite.data.exhibitors;

        } catch (Exception e) {
            e.printStackTrace();
        }
        List<ResMyFavrourite.Data.SpeakersFav> speakersFav = null;
        try {
            speakersFav = favrourite.data.speakers;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: 2 agenda items, no exhibitors key and 1 speaker give 3 and the label
        // "Bookmarks"; a total of 0 or 1 gives "Bookmark".
        totalBookmark = ((agendaFav == null ? 0 : agendaFav.size()) + (exhibitorsFav == null ? 0 : exhibitorsFav.size()) + (speakersFav == null ? 0 : speakersFav.size()));

        bookmarkCont.setText(String.valueOf(totalBookmark));
        if (totalBookmark > 1) {
            bookmarks.setText("Bookmarks");
        } else {
            bookmarks.setText("Bookmark");
        }
    }

    /**
     * A blank URL sends nothing, so the bookmark count keeps its layout value. The "bookmark_data"
     * tag routes the answer to apiCallResult.
     */
    private void getDataBookmark(String url) {

        if (StringChecker.isNotBlank(url)) {
            APIService.callJsonObjectRequest(getActivity(), url, "bookmark_data", false, false, this);
        }

    }

    /**
     * Parses a "user_data" answer into counts, link switches and phone state; apiCallResult does
     * the same for that tag. The private note count set here is the base that getAgendaNotes later
     * adds to, which is why the notes request starts only at the end.
     */
    private void updateData(String jsnStr) {
        Gson gson = new Gson();
        resMyConnection = gson.fromJson(jsnStr, ResMyConnection.class);

        // These chained reads expect data, connections, friends, detail and privateNotesUser all
        // to be present; only numberValid below is read inside a try.
        connectionCountSize = resMyConnection.data.connections.friends.detail.size();
        notesCountValue = resMyConnection.data.privateNotesUser.size();
        connectionNotes = resMyConnection.data.privateNotesUser;
        connectionCount.setText(String.valueOf(connectionCountSize));
        // Only counts above 1 take the plural, so 0 shows "Connection".
        if (connectionCountSize > 1) {
            connections.setText("Connections");
        } else {
            connections.setText("Connection");
        }
        if (notesCountValue > 1) {
            notes.setText("Notes");
        } else {
            notes.setText("Note");
        }
        notesCount.setText(String.valueOf(notesCountValue));
        // The server can only turn these switches on; nothing here unchecks a switch when the id
        // is blank.
        if (StringChecker.isNotBlank(resMyConnection.data.basic_info.facebookid)) {
            fSwitch.setChecked(true);
            signInFb.setText("Remove Facebook Profile");

        }
        if (StringChecker.isNotBlank(resMyConnection.data.basic_info.linkedinid)) {
            lSwitch.setChecked(true);

        }
        String number = null;
        try {
            number = resMyConnection.data.basic_info.numberValid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the exact string "true" counts as verified. A verified number sets the label and
        // makes the switch not clickable; any other value makes it clickable again.
        if ("true".equals(number)) {
            mPhoneNumber.setChecked(true);
            phoneNumberVerfication.setText("Change Phone Number");
            mPhoneNumber.setClickable(false);
        } else {
            mPhoneNumber.setClickable(true);
        }

        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        getAgendaNotes();

    }

    /*
     * for get my connection data from api
     *
     * */
    private void getData(String url) {
        // The fresh, empty model is replaced when the answer is parsed under the "user_data" tag.
        resMyConnection = new ResMyConnection();
        APIService.callJsonObjectRequest(getActivity(), url, "user_data", false, false, this);
    }


    /**
     * Request code 1007 brings the login result back to onActivityResult, which reads the profile
     * JSON from the "callBack" extra.
     */
    private void loginWithFacebook() {
        Intent intent = new Intent(getActivity(), Facebook_Login.class);
        intent.putExtra("fblogin", true);
        startActivityForResult(intent, 1007);

    }

    /**
     * Dispatches on request code: 1007 for Facebook login, 7001 for phone verification, 1016 for
     * the camera, 1017 for the gallery, and the crop library's own code. Each block tests only its
     * own code, so at most one of them acts on a given result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A non-blank id in the callback JSON posts an add, with the raw JSON sent as metadata. A
        // different result code, missing data, unparsable JSON or a blank id all reset the switch
        // and label to the add state.
        if (requestCode == 1007) {
            if (resultCode == Facebook_Login.RESULT_FB_PROFILE) {
                if (data != null) {
                    String result = data.getStringExtra("callBack");
                    String fbId = null;
                    try {
                        JSONObject jsnObj = new JSONObject(result);
                        fbId = jsnObj.optString("id");
                        if (StringChecker.isNotBlank(fbId)) {
                            if (progressBar.getVisibility() == View.GONE) {
                                progressBar.setVisibility(View.VISIBLE);
                            }
                            addDeleteSocialProfile("facebook", "add", result, fbId);
                        } else {
                            fSwitch.setChecked(false);
                            signInFb.setText("Add Facebook Profile");
                        }
                    } catch (JSONException e) {
                        fSwitch.setChecked(false);
                        signInFb.setText("Add Facebook Profile");
                        e.printStackTrace();
                    }
                } else {
                    fSwitch.setChecked(false);
                    signInFb.setText("Add Facebook Profile");

                }

            } else {
                fSwitch.setChecked(false);
                signInFb.setText("Add Facebook Profile");
            }

        }
        // Result code 1 marks the number verified and locks the switch. 0, the value of
        // Activity.RESULT_CANCELED, only unchecks the switch and leaves the label. Any other code
        // changes nothing.
        if (requestCode == 7001 && resultCode == 1) {
            mPhoneNumber.setChecked(true);
            mPhoneNumber.setClickable(false);
            phoneNumberVerfication.setText("Change Phone Number");
        } else if (requestCode == 7001 && resultCode == 0) {
            mPhoneNumber.setChecked(false);
        }

        // With EXTRA_OUTPUT set, the camera writes into the Uri kept in file, so this path reads
        // that field instead of the returned Intent.
        if (requestCode == 1016 && resultCode == Activity.RESULT_OK) {
            try {
                if (file != null) {
                    startCrop(file);
                } else {
                    Toast.makeText(getActivity(), "Unable to select image", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The gallery picker returns the chosen image as the Intent's data Uri; without one,
        // nothing happens.
        if (requestCode == 1017 && data != null && data.getData() != null) {
            Uri selectedImageUri = data.getData();
            if (selectedImageUri != null) {
                startCrop(selectedImageUri);
            } else {
                Toast.makeText(getActivity(), "Unable to select image", Toast.LENGTH_SHORT).show();
            }

        }

        // The crop screen returns the cropped image's Uri. Its path becomes imageFile, which is
        // what gets uploaded, and the picture is shown at 150 by 150 before the upload finishes. A
        // cancelled crop matches neither branch and changes nothing.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                Picasso.get()
                        .load(resultUri)
                        .transform(new CropCircleTransformation())
                        .resize(150, 150)
                        .into(profile);
                imageFile = new File(resultUri.getPath());
                uploadImageUsingVolley();

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                Toast.makeText(getActivity(), "Unable to crop image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts a form to the auth endpoint to link or unlink a social profile. The user is sent as
     * "encode_", the id, "_" and the encode key; for example, id 42 and key k9 give encode_42_k9.
     * For add, the raw profile JSON and the id go as metadata and facebookId or linkedinId; for
     * delete, only a remove flag is sent. Any other type or action sends just the common fields.
     * The calls in this class pass only "facebook".
     */
    private void addDeleteSocialProfile(String type, String action, String metadata, String socialId) {
        Map<String, String> params = new HashMap<>();
        params.put("euser", "1");
        params.put("meinfo", "YOUR_MEINFO_KEY");
        params.put("keyuser", getString(R.string.api_user) + AppController.getInstance().getAppID());
        params.put("source", getString(R.string.api_user) + AppController.getInstance().getAppID());
        params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        if (type.equals("facebook")) {
            if (action.equals("add")) {
                params.put("metadata", metadata);
                params.put("facebookId", socialId);
            } else if (action.equals("delete")) {
                params.put("removeFacebook", "1");
            }

        }
        if (type.equals("linkedin")) {
            if (action.equals("add")) {
                params.put("metadata", metadata);
                params.put("linkedinId", socialId);
            } else if (action.equals("delete")) {
                params.put("removeLinkedIn", "1");
            }
        }

        // The success handler ignores the body and sets the label from the action alone; the label
        // always names Facebook, whatever the type.
        CustomRequest request = new CustomRequest(Request.Method.POST, "https://api.eventapp.example/index.php/v2/auth/", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            progressBar.setVisibility(View.GONE);
                        }
                        if (action.equals("delete")) {
                            signInFb.setText("Add Facebook Profile");
                        } else {
                            signInFb.setText("Remove Facebook Profile");
                        }
                    }
                }, new Response.ErrorListener() {
            // On failure a Snackbar shows the text from BaseActivity.getMessage, and for either
            // action the switch is cleared and the label set to the add state.
            @Override
            public void onErrorResponse(VolleyError error) {
                String errorMsg = new BaseActivity().getMessage(error);
                Snackbar.make(coordinatorLayout, errorMsg, Snackbar.LENGTH_SHORT)
                        .show();
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                fSwitch.setChecked(false);
                if (action.equals("delete")) {
                    signInFb.setText("Add Facebook Profile");
                } else {
                    signInFb.setText("Add Facebook Profile");
                }

            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Offers camera, gallery or cancel. The camera branch checks PermissionHandler codes 402 and
     * then 501, and asks for the first one missing. The gallery branch checks 101.
     * onRequestPermissionsResult handles these codes and carries on the same chain after a grant.
     */
    private void showDialogToUploadImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Items are matched by their text, so renaming an entry in the array also means
                // changing these comparisons.
                if (items[item].equals("Take Photo")) {
                    if (PermissionHandler.checkPermission(getActivity(), 402)) {
                        if (PermissionHandler.checkPermission(getActivity(), 501)) {
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            try {
                                // getOutputMediaFile returns null when the folder cannot be made,
                                // and the camera is then not opened.
                                imageFile = getOutputMediaFile();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (imageFile == null) {
                                Toast.makeText(getActivity(), "Unable to create image file", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            try {
                                file = CameraOutputUri.forFile(getActivity(), imageFile);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The Uri goes in as EXTRA_OUTPUT so the full-size photo lands in
                            // imageFile; request 1016 picks it up in onActivityResult.
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, file);
                            startActivityForResult(cameraIntent, 1016);
                        } else {
                            PermissionHandler.askForPermission(501, getActivity());
                        }

                    } else {
                        PermissionHandler.askForPermission(402, getActivity());
                    }

                } else if (items[item].equals("Choose from Library")) {
                    if (PermissionHandler.checkPermission(getActivity(), 101)) {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1017);
                    } else {
                        PermissionHandler.askForPermission(101, getActivity());
                    }


                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Builds, but does not create, a file in a CameraDemo folder under the shared Pictures
     * directory. The name is IMG_, then a local timestamp to the second, then .jpg, so two photos
     * taken in the same second get the same name. Returns null only when the folder is missing and
     * cannot be made.
     */
    private static File getOutputMediaFile() {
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
        File mediaFile;

        mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                "IMG_" + timeStamp + ".jpg");

        return mediaFile;
    }

    /**
     * Carries on the flows that showDialogToUploadImage paused for permissions, but only when the
     * first result is granted; a denial or an empty result does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);

        switch (requestCode) {

            case 101: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1017);
                }
                return;
            }
            // After 402 is granted, the next check uses code 502 instead of 501, so a 502 grant
            // opens the camera the same way a 501 grant does.
            case 402: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (PermissionHandler.checkPermission(getActivity(), 502)) {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        try {
                            imageFile = getOutputMediaFile();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (imageFile == null) {
                            Toast.makeText(getActivity(), "Unable to create image file", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try {
                            file = CameraOutputUri.forFile(getActivity(), imageFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, file);
                        startActivityForResult(cameraIntent, 1016);
                    } else {
                        PermissionHandler.askForPermission(502, getActivity());
                    }

                }
                return;
            }
            // 501 comes from the dialog and 502 from the path above; both open the camera with a
            // new file, just as the dialog does.
            case 501:
            case 502: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    try {
                        imageFile = getOutputMediaFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (imageFile == null) {
                        Toast.makeText(getActivity(), "Unable to create image file", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        file = CameraOutputUri.forFile(getActivity(), imageFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, file);
                    startActivityForResult(cameraIntent, 1016);
                }
                return;
            }

        }

    }

    /**
     * The crop screen is started against the host activity, with rotation on and flipping off. Its
     * result carries CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, which onActivityResult handles.
     */
    private void startCrop(@NonNull Uri uri) {
        CropImage.activity(uri)
                .setAllowRotation(true)
                .setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
                .setActivityTitle("Edit profile Image")
                .setAllowFlipping(false)
                .start(getActivity());
    }

    /**
     * Uploads imageFile, together with the encoded user, as multipart form data. The progress
     * dialog cannot be dismissed by the user and closes only when a response or an error arrives.
     * An error changes nothing else, so the circle keeps the cropped picture while the stored URL
     * stays the same. If building a part throws, the request is still sent with the parts added so
     * far.
     */
    private void uploadImageUsingVolley() {
        final ProgressDialog progress = new ProgressDialog(getActivity());

        progress.setTitle("Please wait");
        progress.setMessage("Uploading Image...");
        progress.show();
        progress.setCancelable(false);

        MultipartEntity multipart = new MultipartEntity();

        try {
            FileBody bin1 = new FileBody(imageFile);
            multipart.addPart("image", bin1);
            multipart.addPart("euser", new StringBody("1"));
            multipart.addPart("user", new StringBody("encode_" + user.getUserID() + "_" + user.getEncodeKey()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        CustomMultiPartRequest multiPartRequest = new CustomMultiPartRequest("https://api.eventapp.example/index.php/v2/auth/",
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress.cancel();
                    }
                }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                progress.cancel();
                String res = response.toString();
                JSONObject jsnObj = null;
                try {
                    jsnObj = new JSONObject(res);
                    String status = jsnObj.getString("status");
                    // A status of "1" means success. The returned profilepicture URL replaces the
                    // user's, and the user is saved, so later loads of this screen show the new
                    // picture.
                    if (status.equals("1")) {
                        try {
                            JSONObject userDataObj = jsnObj.getJSONObject("userData");
                            String pPic = userDataObj.getString("profilepicture");
                            user.setPicUrl(pPic);
                            AppController.getInstance().saveUser(user);
                            SharedPreferences.Editor editor = mDefaultPrefs.edit();
                            editor.putBoolean("USER_LOGGED_IN", true);
                            editor.commit();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Snackbar.make(coordinatorLayout, "Failed to upload Image", Snackbar.LENGTH_SHORT)
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, multipart) {

            // Signs the request. ts is the current Unix time in whole seconds, so 1234567 ms gives
            // "1234". enurl is APIService.getSecureUrl applied to a fixed prefix, the path
            // /index.php/v2/auth/, "&ts=" and that same ts, so ts-key and enurl carry the same
            // value.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                String ts = Long.valueOf(System.currentTimeMillis() / 1000).toString();


                Map<String, String> params = new HashMap<String, String>();
                params.put("api-key", AppController.getInstance().getAppKey());
                params.put("ts-key", ts);
                String uri = "https://api.eventapp.example/index.php/v2/auth/";
                String url = "YOUR_URL_SALT" + uri.replace("https://api.eventapp.example","") + "&ts=" + ts;
                params.put("enurl", APIService.getSecureUrl(url));
                params.put("User-Agent", AppController.getInstance().UserAgent("abc"));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(multiPartRequest);
    }


    /**
     * Shows the progress bar and fetches the user's agenda notes for the current event, with the
     * same cache rule as the other fetches. It is called at the end of the "user_data" handling,
     * so the note ids add onto the private note count just set there.
     */
    private void getAgendaNotes() {
        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }

        //get api notes from api
        String url = "https://api.eventapp.example/index.php/v1/user/notes" + "?user=" + user.getUserID() + "&" +
                "entityType=agenda&" + "event=" + user.getEvent_id();

        if (ConnectionProvider.isConnectingToInternet(getActivity())) {
            try {
                Cache cache = AppController.getInstance().getRequestQueue().getCache();
                Cache.Entry entry = cache.get(url);
                if (entry != null) {
                    AppController.getInstance().getRequestQueue().getCache().remove(url);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            getDataNotes(url);
        } else {
            getDataNotes(url);
        }
    }

    /**
     * Adds distinct agenda note ids to the count. The expected shape is status.code equal to 1,
     * then data, then the event id, then notes, an array of objects with entityId. Example: 3
     * private notes and entity ids 12, 12, 40 give noteIds {12, 40} and a count of 5. The
     * Note/Notes label is not set again here, so it keeps the value based on private notes alone.
     */
    private void updateNoteData(String jsnString) {
        apiResponse = jsnString;

        if (apiResponse != null) {
            JSONObject jsonObjectResponse = null;
            try {
                jsonObjectResponse = new JSONObject(apiResponse);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObjectResponse != null) {
                JSONObject optObject = jsonObjectResponse.optJSONObject("status");
                int responseCode = optObject.optInt("code");
                if (responseCode == 1) {
                    JSONObject data = jsonObjectResponse.optJSONObject("data");
                    JSONObject eventObject = data.optJSONObject(user.getEvent_id());
                    if (eventObject != null) {
                        JSONArray notesArray = eventObject.optJSONArray("notes");
                        if (notesArray.length() > 0) {
                            for (int i = 0; i < notesArray.length(); i++) {
                                int entityId = notesArray.optJSONObject(i).optInt("entityId");
                                if (progressBar.getVisibility() == View.VISIBLE) {
                                    progressBar.setVisibility(View.GONE);
                                }
                                noteIds.add(entityId);
                            }
                            // A HashSet drops repeated entity ids, so one agenda item with several
                            // notes counts once; afterwards the list follows the set's order, not
                            // the response's.
                            Set<Integer> tempSet = new HashSet<Integer>();
                            tempSet.addAll(noteIds);
                            noteIds.clear();
                            noteIds.addAll(tempSet);
                            notesCountValue += tempSet.size();
                            notesCount.setText(String.valueOf(notesCountValue));
                        }
                    }
                }
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Each notes request starts with a new empty list, so ids from an earlier answer do not carry
     * over.
     */
    private void getDataNotes(String url) {
        noteIds = new ArrayList<>();

        APIService.callJsonObjectRequest(getActivity(), url, "user_notes", false, false, this);

    }

    private void showAddRomoveProfileDialog(String type, String action) {
    }

    /**
     * Single callback for the three GETs, chosen by the type tag given to callJsonObjectRequest. A
     * "user_data" success fills the counts, link switches and phone state, then starts the notes
     * request. "bookmark_data" and "user_notes" follow the same steps as updateBookmarkData and
     * updateNoteData. A status other than "success" or "error" is ignored.
     */
    @Override
    public void apiCallResult(String status, String type, String result) {
        if (status.equals("success")){
            if (type.equals("user_data")){
                Gson gson = new Gson();
                resMyConnection = gson.fromJson(result, ResMyConnection.class);

                connectionCountSize = resMyConnection.data.connections.friends.detail.size();
                notesCountValue = resMyConnection.data.privateNotesUser.size();
                connectionNotes = resMyConnection.data.privateNotesUser;
                connectionCount.setText(String.valueOf(connectionCountSize));
                if (connectionCountSize > 1) {
                    connections.setText("Connections");
                } else {
                    connections.setText("Connection");
                }
                if (notesCountValue > 1) {
                    notes.setText("Notes");
                } else {
                    notes.setText("Note");
                }
                notesCount.setText(String.valueOf(notesCountValue));
                if (StringChecker.isNotBlank(resMyConnection.data.basic_info.facebookid)) {
                    fSwitch.setChecked(true);
                    signInFb.setText("Remove Facebook Profile");

                }
                if (StringChecker.isNotBlank(resMyConnection.data.basic_info.linkedinid)) {
                    lSwitch.setChecked(true);

                }
                String number = null;
                try {
                    number = resMyConnection.data.basic_info.numberValid;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if ("true".equals(number)) {
                    mPhoneNumber.setChecked(true);
                    phoneNumberVerfication.setText("Change Phone Number");
                    mPhoneNumber.setClickable(false);
                } else {
                    mPhoneNumber.setClickable(true);
                }

                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                // The notes request starts here, after notesCountValue has been reset from private
                // notes, so the later += adds to this answer's count and not to an earlier total.
                getAgendaNotes();
            }else if (type.equals("bookmark_data")){
                jsonStringBookmark = result;
                Gson gson = new Gson();
                ResMyFavrourite favrourite = gson.fromJson(jsonStringBookmark, ResMyFavrourite.class);
                List<ResMyFavrourite.Data.AgendaFav> agendaFav = null;
                try {
                    agendaFav = favrourite.data.agenda;

                } catch (Exception e) {
                    e.printStackTrace();
                }

                List<ResMyFavrourite.Data.ExhibitorsFav> exhibitorsFav = null;
                try {
                    exhibitorsFav = favrourite.data.exhibitors;

                } catch (Exception e) {
                    e.printStackTrace();
                }
                List<ResMyFavrourite.Data.SpeakersFav> speakersFav = null;
                try {
                    speakersFav = favrourite.data.speakers;

                } catch (Exception e) {
                    e.printStackTrace();
                }
                totalBookmark = ((agendaFav == null ? 0 : agendaFav.size()) + (exhibitorsFav == null ? 0 : exhibitorsFav.size()) + (speakersFav == null ? 0 : speakersFav.size()));

                bookmarkCont.setText(String.valueOf(totalBookmark));
                if (totalBookmark > 1) {
                    bookmarks.setText("Bookmarks");
                } else {
                    bookmarks.setText("Bookmark");
                }
            }else if (type.equals("user_notes")){
                apiResponse = result;

                if (apiResponse != null) {
                    JSONObject jsonObjectResponse = null;
                    try {
                        jsonObjectResponse = new JSONObject(apiResponse);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObjectResponse != null) {
                        JSONObject optObject = jsonObjectResponse.optJSONObject("status");
                        int responseCode = optObject.optInt("code");
                        if (responseCode == 1) {
                            JSONObject data = jsonObjectResponse.optJSONObject("data");
                            JSONObject eventObject = data.optJSONObject(user.getEvent_id());
                            if (eventObject != null) {
                                JSONArray notesArray = eventObject.optJSONArray("notes");
                                if (notesArray.length() > 0) {
                                    for (int i = 0; i < notesArray.length(); i++) {
                                        int entityId = notesArray.optJSONObject(i).optInt("entityId");
                                        if (progressBar.getVisibility() == View.VISIBLE) {
                                            progressBar.setVisibility(View.GONE);
                                        }
                                        noteIds.add(entityId);
                                    }
                                    Set<Integer> tempSet = new HashSet<Integer>();
                                    tempSet.addAll(noteIds);
                                    noteIds.clear();
                                    noteIds.addAll(tempSet);
                                    // Adds to the count from "user_data" rather than replacing it;
                                    // for example, 2 private notes and ids 7 and 9 show 4.
                                    notesCountValue += tempSet.size();
                                    notesCount.setText(String.valueOf(notesCountValue));
                                }
                            }
                        }
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }else if (status.equals("error")){
            // Failed bookmark or notes requests leave the counts as they were; a failed notes
            // request only hides the progress bar. The Snackbar appears only for the exact text
            // "No Internet connection.".
            if (type.equals("user_data")) {
                if (result.equals("No Internet connection.")) {
                    Snackbar.make(coordinatorLayout, result, Snackbar.LENGTH_SHORT)
                            .show();
                }
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
            } else if (type.equals("user_notes")) {
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }

    }
}
