/*
 * Shows an event organiser's details, which arrive in the launching intent. It also loads the
 * organiser's contact list from the listing API into a RecyclerView and lets the user contact the
 * organiser through a floating button. onCreate wires the views and an adapter over the shared
 * organiserContacts list, then calls loadData. loadData fills the header and calls getData, whose
 * response listener appends contacts to that list and notifies the adapter. The contact button
 * opens a single-choice dialog. Its choice leads either to messageDialog and sendMessage, or to
 * stallBookDialog and requestForBooth, which posts survey answers and sends the stall mail,
 * fetching a visitor id first when the user has none.
 */
package com.activity.Fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.AppController;
import com.adapter.OrgnaiserContactDetailRV;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.baseActivity.BaseActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.model.CoachMarkScreenData;
import com.model.OrganiserContact;
import com.model.OrganiserModel;
import com.model.User;
import com.network.CacheRequest;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.AlertDialogController;
import com.utils.AppLog;
import com.utils.CoachMarksSaveddData;
import com.utils.StringChecker;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

/**
 * Screen state lives in fields, because dialog listeners and Volley response listeners run later
 * on the main thread and read or write them, for example position, selectedSpace and visitorId.
 */
public class Organiser extends BaseActivity{
    /**
     * Comes from the intent extra "organiserModel". It is null when that extra is absent, and
     * messageDialog then refuses to open because it needs the organiser id.
     */
    private OrganiserModel organiserModel;
    private TextView tvOrgName, tvOrgAdd, tvOrgLoc,default_message ,tvTitleOrg,tvTitleDes;
    private ImageView logo;
    private ProgressBar progressBar;
    /**
     * The same list object is handed to the adapter in onCreate. getData only appends to it and
     * nothing here clears it, so a second loadData call adds the new response's entries after the
     * existing ones.
     */
    private List<OrganiserContact> organiserContacts;
    private OrgnaiserContactDetailRV organiserContactDetail;
    private RecyclerView contactList;
    private Toolbar toolbar;
    private LinearLayout llOrgDetail;
    private User user;
    private View v_conProbelm;
    private CoordinatorLayout coordinateLayout;
    private String tabName;
    /**
     * Last decoded body of the contacts response, written by getData's listener before it is
     * parsed.
     */
    String responseBody;
    /**
     * Set in onCreate and appended to the auth URL by sendMessage. The no-argument
     * sendStallBooking overwrites it with its own query string, and any later sendMessage would
     * then use that string.
     */
    private String query;
    private FloatingActionButton contactOption;
    /**
     * Index chosen in the contact dialog. -1 means no option is selected, and it is reset to -1
     * each time the dialog opens.
     */
    private int position = -1;
    /**
     * Sent as the ln parameter of the contacts URL. It stays "en" for users on the "basic"
     * subscription.
     */
    private String langString = "en";
    /**
     * Overwritten for each invalidData entry while sendMessage or the no-argument sendStallBooking
     * parses an error response. They hold only the last entry read.
     */
    String errorType, errorReason;
    private GuideView.Builder builder;
    private GuideView mGuideView;
    /**
     * Spinner index from the stall booking dialog. Index 0 is treated as "no area chosen" and
     * blocks submission.
     */
    int selectedSpace = 0;
    /**
     * Filled from the "visitor_id" field of a successful getVisitorId response.
     */
    String visitorId;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.organiser);
        organiserContacts = new ArrayList<>();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Any subscription value other than "basic" switches the contacts request to the app's
        // translation language.
        user=AppController.getInstance().getUser_2();
        if(!user.getOdashSubscription().equals("basic")){
            langString= AppController.getInstance().getAppTranslationLang();
        }
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        llOrgDetail = (LinearLayout) findViewById(R.id.ll_org_detail);
        tvOrgName = (TextView) findViewById(R.id.tv_org_name);
        tvOrgAdd = (TextView) findViewById(R.id.tv_org_add);
        tvOrgLoc = (TextView) findViewById(R.id.tv_org_loc);
        default_message=(TextView)findViewById(R.id.defualt_message);
        v_conProbelm = findViewById(R.id.con_problem_view);
        contactList = (RecyclerView) findViewById(R.id.organiser_contact_list);
        logo = (ImageView) findViewById(R.id.logo);
        contactOption=(FloatingActionButton)findViewById(R.id.contact_option);
        coordinateLayout=(CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        // The adapter shares organiserContacts, so rows added in getData appear once
        // notifyDataSetChanged is called there.
        organiserContactDetail = new OrgnaiserContactDetailRV(this, organiserContacts);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getBaseContext());
        contactList.setLayoutManager(mLayoutManager);
        contactList.setAdapter(organiserContactDetail);

        // set Title
        tabName=AppController.getInstance().getEventModel().getTabName().getOrganiserTab();
        // A blank tab name falls back to "Organiser", so the toolbar title is set in every case.
        if (StringChecker.isBlank(tabName)) {
            tabName="Organiser";
        }
        if(StringChecker.isNotBlank(tabName)){
            toolbar.setTitle(tabName);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up navigation just closes this activity instead of starting a parent screen.
                Organiser.this.finish();
            }
        });
        // Must be set before the contact button can be used, because sendMessage builds its URL
        // from this field.
        query= AppController.getInstance().withQuestion("abc");

        //call to get data
        loadData();

        //show coachMarks
        try {
            // A failure while building the coach mark is only logged, so the rest of onCreate
            // still runs.
            showCoachMarks();
        }catch (Exception e){
            e.printStackTrace();
        }

        v_conProbelm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the connection-problem view re-checks connectivity and reloads through
                // retry.
                retry();
            }
        });

        // The option order decides how the OK handler reads position. With flag "1" there are two
        // items, so index 0 is sponsorship and index 1 is other. Otherwise there are three items:
        // 0 is stall booking, 1 is sponsorship and 2 is other.
        CharSequence []  request= (user.getExhibitorStallBook().equals("1")) ?
                new CharSequence[]{ getString(R.string.sponsorship),getString(R.string.other)} :
                new CharSequence[]{ getString(R.string.stall_booking),getString(R.string.sponsorship),getString(R.string.other)};

        contactOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This user id gets the login alert instead of the contact dialog.
                if(user.getUserID().equals("123456789")){
                    AlertDialogController.AlertDialogController(Organiser.this,"login");
                    return;
                }

                // Cleared so that a choice from an earlier dialog cannot trigger an action when OK
                // is pressed without a new selection.
                position=-1;
                final AlertDialog.Builder contact = new AlertDialog.Builder(Organiser.this, R.style.AppCompatAlertDialogStyle);
                // No item starts checked (-1). The item listener only records the index, and the
                // action waits for OK.
                contact.setTitle(getString(R.string.contact_orgnaiser)).setIcon(R.drawable.message_alert).setSingleChoiceItems(request, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        position=i;
                    }
                } ).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // When offline, OK just closes the dialog and no request or message is
                        // made.
                        if(ConnectionProvider.isConnectingToInternet(Organiser.this)){

                            if(user.getExhibitorStallBook().equals("1")){
                                if(position==1){
                                    // "Other" adds an empty suffix, so the organiser receives only
                                    // the typed text.
                                    messageDialog("");
                                }else if(position==0){
                                    messageDialog("/*Sponsorship request*/");
                                }else if(position==-1){
                                    // With nothing selected, the same builder is shown again as a
                                    // new dialog, and a snackbar asks the user to pick an option.
                                    contact.show();
                                    Snackbar.make(coordinateLayout, getString(R.string.select_any_option), Snackbar.LENGTH_SHORT).show();
                                }

                            }else{
                                if(position==2){
                                    messageDialog("");
                                }else if(position==1){
                                    messageDialog("/*Sponsorship request*/");
                                }else if(position==0){
                                    stallBookDialog();
                                }else if(position==-1){
                                    contact.show();
                                    Snackbar.make(coordinateLayout, getString(R.string.select_any_option), Snackbar.LENGTH_SHORT).show();
                                }
                            }

                        }
                    }


                } ).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                } ).show();
            }

        });

    }

    /**
     * Fills the organiser header from the intent, then builds the contacts URL and hands it to
     * getData, whether or not a model was found.
     */
    private void loadData() {
        organiserModel = new OrganiserModel();
        if (getIntent() != null) {
            // getSerializableExtra returns null when the extra is missing, which replaces the
            // placeholder model created above.
            organiserModel = (OrganiserModel) getIntent().getSerializableExtra("organiserModel");
        }

        // Without a model, the detail block is hidden and an empty default message is shown.
        // Contacts are still requested below.
        if (organiserModel == null) {
            if (llOrgDetail.getVisibility() == View.VISIBLE) {
                llOrgDetail.setVisibility(View.GONE);
            }
            if (default_message.getVisibility() == View.GONE) {
                default_message.setVisibility(View.VISIBLE);
            }
            default_message.setText("");
        } else {

            tvOrgName.setText(organiserModel.getOrganiserName());
            tvOrgAdd.setText(organiserModel.getOrganiseAddress());
            String city = organiserModel.getCity();
            String country = organiserModel.getCountry();
            // Joins city and country when both are present, as in "Pune, India". If exactly one is
            // null, the other is shown on its own, for example city "Pune" and country null gives
            // "Pune". If both are null, the text view is cleared.
            if (city != null && country != null) {
                tvOrgLoc.setText(city + ", " + country);
            } else {
                if (city == null) {
                    tvOrgLoc.setText(country);
                }
                if (country == null) {
                    tvOrgLoc.setText(city);
                }
            }
            if (StringChecker.isNotBlank(organiserModel.getLogo())) {
                Picasso.get().load(organiserModel.getLogo()).into(logo);
            } else {
                // With no logo URL, the image view is removed from the layout instead of staying
                // as an empty box.
                logo.setVisibility(View.GONE);
            }
        }
        // api to fetch contacts
        String pk="abc";
        String pk2= AppController.getInstance().withoutQuestion(pk);
        // The event id, the language and the suffix from withoutQuestion form the request URL. The
        // same string is also the key checked in the Volley cache below.
        String url = "https://api.eventapp.example/index.php/listing/organizer_contacts?event=" + user.getEvent_id()+"&ln="+ langString+pk2;
        if (ConnectionProvider.isConnectingToInternet(this)) {
            try {
                // While online, any cached entry stored under this URL is dropped before
                // requesting, so the screen is not answered from that entry. When offline, the
                // entry is kept and getData is called the same way.
                if (AppController.getInstance().getRequestQueue().getCache().get(url) != null) {
                    AppController.getInstance().getRequestQueue().getCache().remove(url);
                }
            }catch (Exception e){
                // Cache access failures are only logged, and the request is still made.
                e.printStackTrace();
            }
            getData(url);
        }else{
            getData(url);
        }
    }

    /**
     * When online, it hides the connection-problem view, shows the details again and reloads
     * everything. When offline, it only makes sure the problem view is visible.
     */
    public void retry(){
        if (ConnectionProvider.isConnectingToInternet(this)) {
            if (v_conProbelm.getVisibility() == View.VISIBLE){
                v_conProbelm.setVisibility(View.GONE);
            }
            if(llOrgDetail.getVisibility()==View.GONE){
                llOrgDetail.setVisibility(View.VISIBLE);
            }
            loadData();
        } else if(v_conProbelm.getVisibility()==View.GONE){
            v_conProbelm.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        // Screen tracking is reported under "Organiser" each time the activity comes to the
        // foreground.
        AppController.getInstance().trackScreenView(this, "Organiser");
        super.onResume();
    }

    /**
     * Queues a GET request for the contact list. Success fills organiserContacts and switches the
     * progress bar for the list or the default message. Failure is handled only when there is no
     * connectivity.
     */
    private void getData(String Url) {
        String Useragent = AppController.getInstance().UserAgent("abc");
        Response.Listener<NetworkResponse> listener = new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                if (response != null) {
                    try {
                        // The body is decoded with the charset named in the response headers. If
                        // that charset is unsupported, responseBody keeps its previous value.
                        responseBody = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    JSONObject jObj = null;
                    try {
                        jObj = new JSONObject(responseBody);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An unparsable body becomes an empty object, so it ends up in the "no
                        // contacts" branch below.
                        jObj = new JSONObject();
                    }

                    JSONArray jArr = jObj.optJSONArray("contacts");
                    if (jArr == null) {
                        // A response without a "contacts" array is treated as having zero
                        // contacts.
                        jArr = new JSONArray();
                    }

                    for (int i = 0; i < jArr.length(); i++) {
                        JSONObject arr = jArr.optJSONObject(i);
                        OrganiserContact contact = new OrganiserContact();

                        // Entries named exactly "Booth Manager" are left out of the list. Missing
                        // fields become empty strings through optString.
                        if (!arr.optString("name").equals("Booth Manager")){

                            contact.setName(arr.optString("name"));
                            contact.setEmail(arr.optString("email"));
                            contact.setContactNmbr(arr.optString("phone"));
                            contact.setDesignation(arr.optString("designation"));
                            contact.setProfilePicture(arr.optString("profilepicture"));
                            organiserContacts.add(contact);
                        }
                    }
                    // Checks the whole list, including any entries from earlier loads, not just
                    // this response. An empty list shows the blank default message instead of the
                    // RecyclerView.
                    if (organiserContacts.size() == 0) {
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            progressBar.setVisibility(View.GONE);
                        }
                        if (default_message.getVisibility() == View.GONE) {
                            default_message.setVisibility(View.VISIBLE);
                        }
                        default_message.setText("");
                    } else {
                        // The adapter is notified before the list is made visible, so it is
                        // revealed with the new rows.
                        organiserContactDetail.notifyDataSetChanged();
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            progressBar.setVisibility(View.GONE);
                        }
                        if (contactList.getVisibility() == View.GONE) {
                            contactList.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        };
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                BaseActivity base=new BaseActivity();
                // getMessage is called on a fresh BaseActivity instance, not on this activity, to
                // turn the Volley error into display text.
                String msg=base.getMessage(error);

                // Errors are acted on only when the device is offline. An error while connectivity
                // is reported leaves the screen as it is.
                if (!ConnectionProvider.isConnectingToInternet(Organiser.this)) {
                    // With nothing loaded yet, the details are swapped for the connection-problem
                    // view, which calls retry when tapped. With contacts already shown, they stay,
                    // and an indefinite snackbar carries the error text.
                    if (organiserContacts.size() == 0) {
                        if (llOrgDetail.getVisibility() == View.VISIBLE) {
                            llOrgDetail.setVisibility(View.GONE);
                        }
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            progressBar.setVisibility(View.GONE);
                        }
                        if (v_conProbelm.getVisibility() == View.GONE) {
                            v_conProbelm.setVisibility(View.VISIBLE);
                        }
                    } else {

                        Snackbar.make(coordinateLayout, msg, Snackbar.LENGTH_INDEFINITE).show();

                    }
                }

            }
        };
        // The only header sent is the User-Agent string built once when getData is called. Request
        // construction and callbacks are delegated to CacheRequest.
        CacheRequest strRequest = new CacheRequest(Request.Method.GET, Url, 0L, listener, error) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                String pk="abc";
                AppController.getInstance().getPackageVersion(pk);
                headers.put("User-Agent", Useragent);
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(strRequest);
    }


    /**
     * The request argument is the suffix chosen in the contact dialog. The organiser id comes from
     * organiserModel, so without a model only a retry snackbar appears.
     */
    private void messageDialog(final String request){

        if (organiserModel == null) {
            Snackbar.make(coordinateLayout, getString(R.string.retry), Snackbar.LENGTH_SHORT).show();
            return;
        }
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
        View mView = layoutInflaterAndroid.inflate(R.layout.message_box, null);
        final EditText msgBox=(EditText)mView.findViewById(R.id.message_box);
        final Button btn=(Button)mView.findViewById(R.id.send);
        TextView other_venue = (TextView) mView.findViewById(R.id.add_other_venue);
        // The shared message_box layout includes an "add other venue" view, which is hidden
        // because it has no use on this screen.
        other_venue.setVisibility(View.GONE);
        AlertDialog.Builder sendMsg = new AlertDialog.Builder(Organiser.this, R.style.AppCompatAlertDialogStyle);
        sendMsg.setTitle(getString(R.string.send_msg));
        sendMsg.setView(mView);
        final AlertDialog alertDialog = sendMsg.create();
        alertDialog.show();

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank message keeps the dialog open and marks the field with an error.
                // Otherwise the text plus the suffix goes to sendMessage and the dialog closes.
                String msg =    msgBox.getText().toString();
                if(StringChecker.isNotBlank(msg)) {
                    sendMessage(msg + request, organiserModel.getOrganiser_id(),"defaulMsg");
                    alertDialog.dismiss();
                }else{
                    msgBox.setError(getString(R.string.add_your_comment));
                    Snackbar.make(coordinateLayout, getString(R.string.tap_for_message), Snackbar.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Posts an enquiry to the auth endpoint for the entity org_id of type "company". A
     * non-cancellable progress dialog blocks the screen until either listener dismisses it.
     */
    private void sendMessage(final String message, String org_id, final String defMsg) {
        String url = "https://api.eventapp.example/index.php/v2/auth/" +query;

        final ProgressDialog pdialog = new ProgressDialog(this);
        pdialog.setMessage(getString(R.string.please_wait_text));
        pdialog.show();
        pdialog.setCancelable(false);

        Map<String,String> params = new HashMap<String, String>();
        String header=getString(R.string.api_user);
        // source is the api_user string resource followed by the app id.
        String product=header+ AppController.getInstance().getAppID();
        // The user is identified as "encode_" + user id + "_" + encode key.
        params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        params.put("meinfo", "MEINFO_TOKEN_PLACEHOLDER");
        params.put("entity_id", org_id);
        params.put("action", "enquiry");
        params.put("message", message);
        params.put("euser", "1");
        params.put("entity_type", "company");
        params.put("source", product);

        CustomRequest strReq = new CustomRequest(Request.Method.POST, url,params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                pdialog.dismiss();
                AppLog.d("in on responce ==>"+response);
                if (response != null) {

                    String status = response.optString("status");

                    // Status "1" shows the success snackbar and toast whichever request type was
                    // sent.
                    if (status.equals("1")) {
                        if (message.equals("/*Sponsorship request*/")) {
                            Snackbar.make(coordinateLayout, getString(R.string.successfully_sent), Snackbar.LENGTH_LONG).show();
                            Toast.makeText(Organiser.this,getString(R.string.successfully_sent),Toast.LENGTH_SHORT).show();
                        } else {
                            Snackbar.make(coordinateLayout, getString(R.string.successfully_sent), Snackbar.LENGTH_LONG).show();
                            Toast.makeText(Organiser.this,getString(R.string.successfully_sent),Toast.LENGTH_SHORT).show();
                        }
                    } else if (status.equals("0")) {

                        try {
                            // If "error" or "invalidData" is missing, getJSONObject or
                            // getJSONArray throws, and the exception is only logged, so the user
                            // sees nothing.
                            JSONObject jsonObject = response.getJSONObject("error");
                            JSONArray invalid = jsonObject.getJSONArray("invalidData");

                            for (int i = 0; i < invalid.length(); i++) {
                                JSONObject what = invalid.getJSONObject(i);
                                errorType = what.optString("what");
                                errorReason = what.optString("why");
                                if (StringChecker.isNotBlank(errorType) && StringChecker.isNotBlank(errorReason)) {
                                    if (errorType.equals("city") || errorType.equals("country")) {
                                        if (progressBar.getVisibility() == View.VISIBLE) {
                                            progressBar.setVisibility(View.GONE);
                                        }
                                        Intent profileIntent=new Intent(Organiser.this,CompleteProfile.class);
                                        startActivity(profileIntent);
                                        // A duration of 0 equals Toast.LENGTH_SHORT.
                                        Toast.makeText(Organiser.this,"Please complete your profile!! \n" +
                                                "To attend this event you need to complete your profile",0).show();

                                    } else if (errorType.equals("exceed-limit")) {
                                        new AlertDialog.Builder(Organiser.this, R.style.AppCompatAlertDialogStyle).setTitle(errorType).setMessage(errorReason).show();
                                    }else if (errorType.equals("phone")) {
                                        new AlertDialog.Builder(Organiser.this, R.style.AppCompatAlertDialogStyle).setTitle("Phone number duplicate").setMessage(errorReason).show();
                                    }
                                    else {
                                        Snackbar.make(coordinateLayout, getString(R.string.retry), Snackbar.LENGTH_SHORT).show();
                                    }
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error, only the progress dialog is closed and nothing is shown to
                // the user.
                pdialog.dismiss();
            }
        });

        AppController.getInstance().addToRequestQueue(strReq);

    }

    /**
     * Posts an "attend" action with source "stall" to the auth endpoint for the user's event. It
     * overwrites the query field first, which changes the URL any later sendMessage builds.
     */
    private void sendStallBooking() {
        String event_id=user.getEvent_id();
        query="?Screen=Event_Detail&user_id="+user.getUserID()+"&event_id="+event_id+"&action=attend" +
                "&c_token"+user.getEncodeKey();
        String url = "https://api.eventapp.example/index.php/v2/auth/" + query;

        final ProgressDialog pdialog = new ProgressDialog(this);
        pdialog.setMessage("Please Wait.....");
        pdialog.show();
        pdialog.setCancelable(false);

        Map<String, String> params = new HashMap<>();

        params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        params.put("meinfo", "MEINFO_TOKEN_PLACEHOLDER");
        params.put("event_id", event_id);
        params.put("euser", "1");
        params.put("action", "attend");
        params.put("source", "stall");


        CustomRequest strReq = new CustomRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                pdialog.dismiss();
                AppLog.d("in on responce ==>"+response+event_id);
                if (response != null) {

                    String status = response.optString("status");

                    // Success shows both a snackbar and a toast. Status "0" goes through
                    // invalidData as in sendMessage, except that city or country only shows a
                    // toast, and phone shows the reason and then opens EditProfile.
                    if (status.equals("1")) {
                        Snackbar.make(coordinateLayout, getString(R.string.successfully_sent), Snackbar.LENGTH_LONG).show();
                        Toast.makeText(Organiser.this, getString(R.string.successfully_sent), Toast.LENGTH_SHORT).show();

                    } else if (status.equals("0")) {
                        try {
                            JSONObject jsonObject = response.getJSONObject("error");
                            JSONArray invalid = jsonObject.getJSONArray("invalidData");

                            for (int i = 0; i < invalid.length(); i++) {
                                JSONObject what = invalid.getJSONObject(i);
                                errorType=what.optString("what");
                                errorReason=what.optString("why");
                                if(StringChecker.isNotBlank(errorType) && StringChecker.isNotBlank(errorReason)) {
                                    if (errorType.equals("city") || errorType.equals("country")) {
                                        if (progressBar.getVisibility() == View.VISIBLE) {
                                            progressBar.setVisibility(View.GONE);
                                        }
                                        Toast.makeText(Organiser.this,"Please complete your profile!! \n" +
                                                "To attend this event you need to complete your profile",0).show();


                                    }else if (errorType.equals("exceed-limit")){
                                        new AlertDialog.Builder(Organiser.this, R.style.AppCompatAlertDialogStyle).setTitle(errorType).setMessage(errorReason).show();
                                    }
                                    else if (errorType.equals("phone")) {
                                        Toast.makeText(getApplicationContext(), errorReason, Toast.LENGTH_LONG).show();
                                        Snackbar.make(coordinateLayout, getString(R.string.complete_profile), Snackbar.LENGTH_LONG).show();
                                        Intent intent = new Intent(Organiser.this, EditProfile.class);
                                        startActivity(intent);
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Unlike sendMessage, a malformed error body here tells the user that
                            // sending failed.
                            Snackbar.make(coordinateLayout, "Failed to send", Snackbar.LENGTH_LONG).show();
                        }
                    }

                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pdialog.dismiss();
            }
        });

        AppController.getInstance().addToRequestQueue(strReq);
    }


    /**
     * Shows the contact-button guide once. It finds the saved entry for the "organiser" screen,
     * shows the guide when that entry's flag is set, clears the flag, and writes the whole list
     * back. On the next visit the flag is false, so the guide is skipped.
     */
    public void showCoachMarks(){
        CoachMarksSaveddData coachMarksSaveddData = new CoachMarksSaveddData();
        final ArrayList<CoachMarkScreenData> coachMarkscreenDataList = coachMarksSaveddData.getCoachMarkScreenData(this);
        if(coachMarkscreenDataList!= null) {
            for (int i = 0; i < coachMarkscreenDataList.size(); i++) {
                try {
                    if (StringChecker.isNotBlank(coachMarkscreenDataList.get(i).getScreenName()) && "organiser".equals(coachMarkscreenDataList.get(i).getScreenName())) {
                        if (coachMarkscreenDataList.get(i).isShowCoachMark()) {
                            try {

                                // The guide points at the contact button and closes when the user
                                // touches outside it.
                                builder = new GuideView.Builder(this)
                                        .setTitle(getString(R.string.contact_orgnaiser))
                                        .setContentText(getString(R.string.contact_organiser_stall_booking))
                                        .setTargetView(contactOption)
                                        .setGravity(Gravity.center)
                                        .setDismissType(DismissType.outside)
                                        .setGuideListener(new GuideListener() {
                                            @Override
                                            public void onDismiss(View view) {
                                                // Dismissal on the contact button ends the tour.
                                                // Dismissal on any other view builds and shows the
                                                // guide again from the same builder. The gravity set
                                                // after build only affects the next build.
                                                if (view.getId() == contactOption.getId()) {
                                                    return;
                                                }
                                                mGuideView = builder.build();
                                                builder.setGravity(Gravity.center);
                                                mGuideView.show();
                                            }
                                        });
                                mGuideView = builder.build();
                                mGuideView.show();
                                // The flag is cleared only after show() succeeds. If building
                                // fails, the flag stays set and the guide is tried again on a
                                // later visit.
                                coachMarkscreenDataList.get(i).setShowCoachMark(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Saves whenever an organiser entry exists, even when its flag was already
                        // false.
                        coachMarksSaveddData.saveCoachMarkData(coachMarkscreenDataList, this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Collects a required area from the spinner and a free-text message, then passes both to
     * requestForBooth. The subtitle greets the user by name.
     */
    private void stallBookDialog(){
        LayoutInflater pinLayout = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popView = pinLayout.inflate(R.layout.stall_booking, null);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        alertDialog.setView(popView);
        final AlertDialog alert = alertDialog.create();
        alert.show();
        final AppCompatSpinner spaceSpinner = (AppCompatSpinner) popView.findViewById(R.id.space_spinner);
        final TextInputEditText messageEt = popView.findViewById(R.id.comment_box);
        Button subBtn = popView.findViewById(R.id.submit_request);
        TextView subTitle = popView.findViewById(R.id.subtitle);
        subTitle.setText(user.getUserName()+", "+getString(R.string.littleInfo));


        spaceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the index rather than the text. The submit handler reads the item text
                // straight from the spinner.
                selectedSpace = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        subBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message = messageEt.getText().toString();

                // Index 0 counts as no area chosen, and the error is set on the spinner's selected
                // TextView. A blank message is checked only after an area is chosen. The dialog
                // closes only when both pass.
                if (selectedSpace == 0) {
                    ((TextView)spaceSpinner.getSelectedView()).setError("Please select Area....");
                }else if (StringChecker.isBlank(message)){
                    messageEt.setError("Enter your message");
                }else {
                    requestForBooth(spaceSpinner.getSelectedItem().toString(),messageEt.getText().toString());
                    alert.dismiss();
                }
            }
        });
    }

    /**
     * Both branches build the same answers object, with the area under key "491" and the message
     * under key "148". For example, area "Hall A" and message "Need power" give {"491":"Hall
     * A","148":"Need power"}. Only the way the visitor id is obtained differs.
     */
    private void requestForBooth(String name , String sub) {
        String visitorsId = user.getVisitor_id();
        JSONObject jobj = new JSONObject();

        if (StringChecker.isNotBlank(visitorsId)) {
            try {
                jobj.put("491", name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                jobj.put("148", sub);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A known visitor id lets the answers and the stall mail be sent right away, as two
            // independent requests.
            submitAnswers(jobj);
            sendStallBooking(visitorsId,name,sub);
        } else {

            try {
                jobj.put("491", name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                jobj.put("148", sub);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Without a visitor id, the booking is sent from getVisitorId's response, not here,
            // and the returned value is not used. The answers are posted without waiting for that
            // response.
            getVisitorId(name,sub);
            submitAnswers(jobj);
        }
    }

    /**
     * The request runs asynchronously. The value returned is the field as it stands when the
     * request is queued. A status "1" response stores visitor_id in the field afterwards and sends
     * the stall booking with it.
     */
    private String getVisitorId(final String name, final String sub) {

        Map<String, String> parms = new HashMap<>();

        parms.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        parms.put("action", "attend");
        parms.put("source", "stall");
        parms.put("euser", "1");
        // Registers the user as attending the event through a stall source. The reply carries the
        // visitor_id used for the booking mail.
        parms.put("event_id", user.getEvent_id());

        CustomRequest postReq = new CustomRequest(Request.Method.POST, "https://api.eventapp.example/index.php/v2/auth/",
                parms, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Any status other than "1", or a network error, ends the flow silently. In that
                // case no booking mail is sent and no message is shown.
                if (response.optString("status").equals("1")) {
                    visitorId = response.optString("visitor_id");
                    sendStallBooking(visitorId,name,sub);

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        AppController.getInstance().addToRequestQueue(postReq);
        return visitorId;
    }

    /**
     * Posts the stall answers for the user and event, with the answers object sent as one JSON
     * string parameter. Neither listener changes the screen.
     */
    private void submitAnswers(JSONObject jobj) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setTitle(getString(R.string.submitting_answer));
        pd.setMessage(getString(R.string.please_wait_text));
        pd.setCancelable(false);

        Map<String, String> parms = new HashMap<>();

        parms.put("user", user.getUserID());
        parms.put("event", user.getEvent_id());
        // For example, answers={"491":"Hall A","148":"Need power"}, taken from requestForBooth.
        parms.put("answers", jobj.toString());


        CustomRequest postReq = new CustomRequest(Request.Method.POST, "https://api.eventapp.example/index.php/v1//user/visitorAnswer",
                parms, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject dataObject = response.optJSONObject("data");
                if (dataObject != null) {
                    JSONObject statusObject = dataObject.optJSONObject("status");
                    if (statusObject != null) {
                        statusObject.optInt("code");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        AppController.getInstance().addToRequestQueue(postReq);
    }

    /**
     * Sends the stall booking mail for visitor vid, with the chosen area as requiredArea and the
     * typed text as message. The local query shadows the field, so sendMessage's URL is left
     * unchanged here.
     */
    private void sendStallBooking(String vid , String name, String sub) {
        String event_id=user.getEvent_id();
        String query="?Screen=Event_Detail&user_id="+user.getUserID()+"&event_id="+event_id+"&action=sendStallbooking" +
                "&c_token="+user.getEncodeKey();
        String url = "https://api.eventapp.example/index.php/v2/sendStallMail" + query;

        final ProgressDialog pdialog = new ProgressDialog(this);
        pdialog.setMessage("Please Wait.....");
        pdialog.show();
        pdialog.setCancelable(false);

        Map<String, String> params = new HashMap<>();

        params.put("visitor_id", vid);
        params.put("event_id", event_id);
        params.put("euser","1");
        params.put("message", sub);
        params.put("requiredArea", name);
        params.put("responseFlag", "2");
        params.put("source", "stall_attend");


        CustomRequest strReq = new CustomRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                pdialog.dismiss();
                AppLog.d("in on responce ==>"+response+event_id);
                if (response != null) {

                    // This endpoint reports through "success" rather than "status". A JSON boolean
                    // true reads as the string "true" through optString, so it matches the check
                    // below.
                    String status = response.optString("success");

                    if (status.equals("true")) {
                        Toast.makeText(getBaseContext(), "Successfully sent", Toast.LENGTH_SHORT).show();
                    } else if (status.equals("0")) {
                        try {
                            JSONObject jsonObject = response.getJSONObject("error");
                            JSONArray invalid = jsonObject.getJSONArray("invalidData");

                            for (int i = 0; i < invalid.length(); i++) {
                                JSONObject what = invalid.getJSONObject(i);
                                String errorType = what.optString("what");
                                String errorReason = what.optString("why");
                                if (StringChecker.isNotBlank(errorType) && StringChecker.isNotBlank(errorReason)) {
                                    if (errorType.equals("city") || errorType.equals("country")) {

                                        Intent profileIntent = new Intent(Organiser.this, CompleteProfile.class);
                                        startActivity(profileIntent);
                                        Toast.makeText(getBaseContext(), "Please complete your profile!! \n" +
                                                "To attend this event you need to complete your profile", 0).show();
                                    } else if (errorType.equals("exceed-limit")) {
                                        new AlertDialog.Builder(Organiser.this, R.style.AppCompatAlertDialogStyle).setTitle(errorType).setMessage(errorReason).show();
                                    } else {
                                        Toast.makeText(getBaseContext(), "Failed to send", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed error body also shows "Failed to send".
                            Toast.makeText(getBaseContext(), "Failed to send", Toast.LENGTH_SHORT).show();
                        }
                    }

                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error, only the progress dialog is closed, so the user gets no
                // failure message.
                pdialog.dismiss();
            }
        });

        AppController.getInstance().addToRequestQueue(strReq);
    }
}
