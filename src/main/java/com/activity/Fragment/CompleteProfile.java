/*
 * Lets a signed-in user fill in or edit the profile fields (name, company, designation, location,
 * email, phone) and sends them to the server. onCreate binds the views, starts an asynchronous
 * load of designation suggestions into a shared list, and fills the fields from the user held by
 * AppController through showInfo. Submitting runs submitForm, which checks connectivity, then
 * validateUserProfile, then saveChanges, which copies the trimmed fields onto the user object
 * before postLoginData posts them. A status "1" reply saves the user, sets USER_LOGGED_IN and
 * opens MainActivity. The phone field is filled from the VerifyMobileNumber screen's result.
 */
package com.activity.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.activity.AppController;
import com.activity.MainActivity;
import com.activity.VerifyMobileNumber;
import com.adapter.DesignationSuggestionAdapter;
import com.adapter.PlaceAutoCompleteAdapter;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.baseActivity.BaseActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.model.DesignationSuggestion;
import com.model.GooglePlaceDetailHolder;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.onesignal.OneSignal;
import com.valvinia.eapp.R;
import com.utils.AppLog;
import com.utils.StringChecker;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompleteProfile extends BaseActivity {
    /**
     * Place identifier from the chosen autocomplete item or from the stored user's city ID. While
     * it is non-blank, validation accepts a location text shorter than 5 characters. saveChanges
     * stores it on the user as the city ID.
     */
    protected String placeId;
    /**
     * User model taken from AppController. saveChanges and the server reply change this object in
     * place before it is saved back.
     */
    private User user;
    private SharedPreferences mDefaultPrefs;
    /**
     * Query-string suffixes and the User-Agent value, read once in onCreate and reused by every
     * request. apiUrlWithQes is appended straight after a bare URL, while apiUrlWoutQues is
     * appended after this class's own "?..." query.
     */
    private String apiUrlWithQes, apiUrlWoutQues, header;
    private byte[] imageByteData = null;
    private ByteArrayOutputStream bao;
    private ProgressDialog pDialog;
    private Button btnLogout, btnEdit, submit;
    private TextInputLayout textInputLayoutPhone, textInputLayoutAbout;
    private ProgressBar progressBar;
    private Toolbar toolbar;
    private Pattern pattern;
    private Matcher matcher;
    private CoordinatorLayout coordinatorLayout;
    private AutoCompleteTextView actv_designation, actv_location;
    private EditText et_mobileNumber, etEmail, etName, etComapny, et_country, etAbout, etDesignation;
    /**
     * One list instance that the designation request refills. The adapter is built only when the
     * field gains focus, so it gets this list as it stands at that moment.
     */
    private ArrayList<DesignationSuggestion> designationSuggestions;
    /**
     * Set by getAccount from a parsed number: the country calling code and the national number. On
     * a parse failure phoneNumberSave holds the raw text.
     */
    private String phoneNumberSave, countryCodeSave;
    private String appVersion;
    private final String SCREEN_NAME="Profile Page Screen";
    /**
     * Written by attendEvent for each error item, so after its loop they hold the last item's
     * values.
     */
    String errorWhat, errorWhy;
    /**
     * Copies of the user's city and country, used only in onCreate to build the location text.
     */
    private String CityName = null, CountryName=null;
    /**
     * Copied from the user in showInfo and written back in saveChanges. It stays null if showInfo
     * never ran with a user.
     */
    private Integer signUpType;
    private PlaceAutoCompleteAdapter placeAutoCompleteAdapter;
    private String query;
    private String querys;
    /**
     * Country part of the location text, set by saveChanges and stored on the user.
     */
    private String countryName=null;
    /**
     * Country ID from the user. showInfo uses it to decide whether the location text includes the
     * country.
     */
    private String countryID;
    /**
     * City part of the location. It is set from a chosen place, from the user's city name, or from
     * the split in saveChanges.
     */
    protected String locationDescription = null;
    private ImageView profileEditImage;
    private File imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile);

        //set user
        user=AppController.getInstance().getUser_2();

        // initialize the progress dialog
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getString(R.string.please_wait_text));

        // A named private preferences file. postLoginData writes the USER_LOGGED_IN flag here
        // after a successful save.
        mDefaultPrefs = getSharedPreferences("defualt preferece", Context.MODE_PRIVATE);
        // fetching the query assembly and the api header from the api string class
        //getting both the api header for url builder auth and user agent
        apiUrlWithQes= AppController.getInstance().withQuestion("abc");
        apiUrlWoutQues=AppController.getInstance().withoutQuestion("abc");
        header= AppController.getInstance().UserAgent("abc");
        // submit button
        submit= (Button) findViewById(R.id.btn_submit);
        // Submit goes through submitForm. Nothing is sent unless the device is online and every
        // field passes validation.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        // Shown when the phone field is clicked. onActivityResult hides it when request 7001
        // returns result 1 or 0.
        progressBar= (ProgressBar) findViewById(R.id.progress_bar);

        //toolbar
        toolbar= (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.complete_profile_title));
        setSupportActionBar(toolbar);

        // initialize coordinator layout for snack bar
        coordinatorLayout= (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        // array list of the designation
        designationSuggestions=new ArrayList<>();

        // show the snack bar for the user to know this data is available for
        Snackbar.make(coordinatorLayout,getString(R.string.complete_profile),Snackbar.LENGTH_LONG).show();

        // getting the edit texts to get the text entered by the user
        actv_designation= (AutoCompleteTextView) findViewById(R.id.actv_designation);
        actv_location= (AutoCompleteTextView) findViewById(R.id.actv_loaction);
        textInputLayoutAbout = (TextInputLayout) findViewById(R.id.il_about);
        // The About field stays hidden even when showInfo fills it. postLoginData still sends the
        // about value from the user model.
        textInputLayoutAbout.setVisibility(View.GONE);
        textInputLayoutPhone = (TextInputLayout) findViewById(R.id.il_mobile_number);

        // Supplies place suggestions. Each item is a GooglePlaceDetailHolder that the item-click
        // listener below unpacks.
        placeAutoCompleteAdapter=new PlaceAutoCompleteAdapter(getBaseContext());
        actv_location.setAdapter(placeAutoCompleteAdapter);
        et_mobileNumber= (EditText) findViewById(R.id.user_mobile_number);
        appVersion= AppController.getInstance().getPackageVersion("abc");
        // On gaining focus while online, the adapter is told to refresh. Offline, a snackbar
        // offers a "turn on" action that calls setMobileDataEnabled, and any reflection failure is
        // only printed.
        actv_location.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    if(ConnectionProvider.isConnectingToInternet(getBaseContext())){
                        placeAutoCompleteAdapter.notifyDataSetChanged();
                    }else{
                        Snackbar snackbar= Snackbar.make(coordinatorLayout, getString(R.string.no_internet_connection),
                                Snackbar.LENGTH_LONG).setAction(getString(R.string.turn_on), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    setMobileDataEnabled(getBaseContext(), true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        snackbar.setActionTextColor(Color.RED);
                        snackbar.show();
                    }
                }
            }
        });
        // Makes the same online check as the focus listener, but on each finger lift, so a tap on
        // an already focused field also refreshes or warns.
        actv_location.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
              if(ev.getAction()==MotionEvent.ACTION_UP){
                  if(ConnectionProvider.isConnectingToInternet(getBaseContext())){
                      placeAutoCompleteAdapter.notifyDataSetChanged();
                  }else{
                      Snackbar snackbar= Snackbar.make(coordinatorLayout, getString(R.string.no_internet_connection),
                              Snackbar.LENGTH_LONG).setAction(getString(R.string.turn_on), new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                              try {
                                  setMobileDataEnabled(getBaseContext(), true);
                              } catch (Exception e) {
                                  e.printStackTrace();
                              }

                          }
                      });
                      snackbar.setActionTextColor(Color.RED);
                      snackbar.show();
                  }
              }
                // Returning false leaves the touch unconsumed, so the view still handles it
                // normally (focus, cursor, dropdown).
                return false;
            }
        });
        // designation to the user
        getDesignationData();
        // A new adapter is built on every focus gain, so suggestions that arrived after an earlier
        // focus show up next time.
        actv_designation.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    // actv_designation, get data from url and set it to the adapter
                    actv_designation.setAdapter(new DesignationSuggestionAdapter(getBaseContext(),
                            designationSuggestions));
                }
            }
        });

        // click phone number text view
        et_mobileNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                // The spinner stays visible until the verification screen returns a result under
                // request code 7001.
                Intent intent=new Intent(CompleteProfile.this,VerifyMobileNumber.class);
                startActivityForResult(intent, 7001);
            }
        });

        // set item to the
        actv_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen item supplies both the visible description and the placeId. setText
                // replaces what the user typed with that description.
                GooglePlaceDetailHolder googlePlaceDetailHolder = (GooglePlaceDetailHolder) parent.getItemAtPosition(position);
                locationDescription =  googlePlaceDetailHolder.getDescrpition();
                actv_location.setText(locationDescription);
                placeId =  googlePlaceDetailHolder.getPlaceid();
                "====  onitem  ".concat(""+placeId);

            }
        });

        //user name edit text
        etName=(EditText) findViewById(R.id.user_name);
        //user email
        etEmail= (EditText) findViewById(R.id.user_email);
        TextInputLayout inputLayoutEmail = (TextInputLayout) findViewById(R.id.il_email);
        etComapny= (EditText) findViewById(R.id.user_company);
        // Bound to the same view ID as actv_location, so it refers to the location field.
        et_country= (EditText) findViewById(R.id.actv_loaction);
        //login logout button
        btnLogout = (Button) findViewById(R.id.hjd);
        // Logout removes the stored user, sends a login_value=false tag through OneSignal, records
        // islogout=true in the default preferences, then restarts at MainActivity.
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // creating user account info ==null
                AppController.getInstance().removeUser();
                JSONObject tagObject=new JSONObject();
                try {
                    tagObject.put("login_value", false);
                }catch (JSONException je){
                    je.printStackTrace();
                }
                // The tag object is sent even if the put failed, in which case it is empty.
                OneSignal.sendTags(tagObject);
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("islogout", true);
                // commit writes synchronously, so the flag is stored before MainActivity starts.
                editor.commit();

                Intent intent=new Intent(CompleteProfile.this,MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // finishAffinity closes this activity and those below it in the same task, so back
                // cannot return to the profile after logout.
                finishAffinity();

            }
        });

        etAbout = (EditText) findViewById(R.id.user_about_edit);
        // Skipped entirely when AppController has no user. In that case showInfo also does nothing
        // and the fields keep their layout defaults.
        if( user != null){
            CompleteProfile.this.showInfo();
            CityName = user.getCityName();
            CountryName = user.getCountryName();

            if(StringChecker.isNotBlank(user.getUserName())){
                etName.setText(user.getUserName());
            }
            else{
                etName.setText("");
            }
            // For city "Pune" and country "India" this gives "Pune, India". With no city it gives
            // the country alone, or an empty field when both are missing.
            if(!(CityName ==null ||CityName ==""))
            {
                if(CountryName!= null)
                    actv_location.setText(CityName+", "+CountryName);
                else
                    actv_location.setText(CityName);
            }
            else
            {
                if(CountryName!=null)
                    actv_location.setText(CountryName);
                else
                    actv_location.setText("");
            }
            // Loading the stored city ID lets validation pass for a short location text that is
            // already tied to a place.
            if (StringChecker.isNotBlank(user.getCityID())){
                placeId = user.getCityID();
            }
            if (StringChecker.isNotBlank(user.getPhoneNumber())){
                phoneNumberSave = user.getPhoneNumber();
                if(StringChecker.isNotBlank(phoneNumberSave)){
                    et_mobileNumber.setText(phoneNumberSave);
                }
            }
            String mydataUrl= user.getPicUrl();
            "Mydata ===== ".concat(""+mydataUrl);

        }

        String userId = user != null ? user.getUserID() : null;
        // The second showInfo call runs last, so its location rule (based on placeId and
        // countryID) decides the text that is finally shown.
        CompleteProfile.this.showInfo();
    }

    /**
     * Starts a GET for the designation JSON array and returns the list at once, before any reply.
     * Callers see entries only after onResponse has run.
     */
    private List<DesignationSuggestion> getDesignationData() {
        // getting the url assemble to make the network call for getting the designation data
        String url= "https://static.events.example/json/designation.json" + apiUrlWithQes;
        // making the network call
        JsonArrayRequest jsonArrayRequest= new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // clearing the designation array list before adding to it
                designationSuggestions.removeAll(designationSuggestions);
                // The list is emptied just before this loop, so a repeated response replaces the
                // entries instead of adding duplicates.
                for (int i=0; i<response.length(); i++){

                    // An element that is not an object, or lacks a key, is skipped. The remaining
                    // elements are still added.
                    try {
                        JSONObject jsonObject= (JSONObject) response.get(i);
                        //get the label and the text
                        String label= jsonObject.getString("text");
                        // Each element's "text" value becomes the first constructor argument and
                        // "code" the second.
                        String text= jsonObject.getString("code");
                        //create the object of the designation array list
                        designationSuggestions.add(new DesignationSuggestion(label, text));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
                , new Response.ErrorListener() {
            // Failures are ignored, so the list keeps its previous contents, which is empty on a
            // first failed load.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }){
            @Override
            public Map<String, String> getHeaders() {

                // Returns a fresh map holding only User-Agent in place of the default headers.
                Map<String, String> extraHeaders = new HashMap<String, String>();
                // user agent header
                AppController.getInstance().getPackageVersion("abc");
                extraHeaders.put("User-Agent", header);
                return extraHeaders;
            }
        };
        // adding the request to the req queue
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
        return designationSuggestions;
    }

    // step after verifying form.
    public void submitForm(){
        // Offline, the form is not validated at all and only the snackbar with a "turn on" action
        // appears.
        if(ConnectionProvider.isConnectingToInternet(getApplicationContext())){
            if(validateUserProfile()){
                // store the changes in the model class -- user
                saveChanges();
            }
        }else{
            Snackbar snackbar= Snackbar.make(coordinatorLayout, getString(R.string.no_internet_connection),
                    Snackbar.LENGTH_LONG).setAction(getString(R.string.turn_on), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        setMobileDataEnabled(getBaseContext(), true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            snackbar.setActionTextColor(Color.RED);
            snackbar.show();
        }

    }
    /**
     * Uses reflection: it reads the non-public mService field of the ConnectivityManager runtime
     * class, then invokes that object's non-public setMobileDataEnabled(boolean). If the field or
     * method is absent or access is refused, one of the declared exceptions is thrown. Every
     * caller here catches it and prints the stack trace.
     */
    private void setMobileDataEnabled(Context context, boolean enabled)
            throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        final ConnectivityManager conman = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final Class<?> conmanClass = Class.forName(conman.getClass().getName());
        final Field connectivityManagerField = conmanClass.getDeclaredField("mService");
        connectivityManagerField.setAccessible(true);
        final Object connectivityManager = connectivityManagerField.get(conman);
        final Class<?> connectivityManagerClass = Class
                .forName(connectivityManager.getClass().getName());
        final Method setMobileDataEnabledMethod = connectivityManagerClass.getDeclaredMethod(
                "setMobileDataEnabled", Boolean.TYPE);
        setMobileDataEnabledMethod.setAccessible(true);
        setMobileDataEnabledMethod.invoke(connectivityManager, enabled);
    }
    // verify the form
    private boolean validateUserProfile() {
        // getting the values entered by the user

        // values to local variable
        String name = etName.getText().toString();
        // Checks run in a fixed order and stop at the first failure: name, company, designation,
        // location, email, phone. A failing field gets focus and usually an error message. Errors
        // on some earlier fields are cleared, so at most a few stale error marks remain.
        String email = etEmail.getText().toString();
        String company = etComapny.getText().toString();
        String designation = actv_designation.getText().toString();
        String temp= etAbout.getText().toString();

        //trimming the white spaces
        String trimmedName= name.trim();
        String trimmedEmail= email.trim();
        String trimmedCompany= company.trim();
        String trimmedDesignation= designation.trim();
        //check if name is empty;

        if( !(etName.getText().toString().length()<3 || StringChecker.isBlank(trimmedName) )){

            //check if company is empty
            if((trimmedCompany.length()==0 || trimmedCompany.equals(""))){
                // Company is checked only after the name passes. A value of only spaces trims to
                // length 0 and fails.
                etComapny.requestFocus();
                etName.setError(null);
                actv_designation.setError(null);
                etComapny.setError(getString(R.string.enter_company_error));
                return false;

            }else  if((trimmedDesignation.length()==0 || trimmedDesignation.equals(""))){
                // Reached only with a valid name and company. A designation of only spaces fails
                // here.
                actv_designation.requestFocus();
                etName.setError(null);
                etComapny.setError(null);
                actv_designation.setError(getString(R.string.enter_designation_error));
                return false;

            }else if (!(actv_location.getText().toString().length()>=5 || StringChecker
                    .isNotBlank(placeId))) {
                //city is null or less tahn five characters
                etName.setError(null);
                actv_designation.setError(null);
                etComapny.setError(null);
                // Fails when the location text has fewer than 5 characters and placeId is blank.
                // "Rome" (4 characters) fails unless a place was picked or a city ID was loaded,
                // while "Paris" passes on length alone.
                actv_location.requestFocus();
                actv_location.setError(getString(R.string.enter_city_error));
                return false;
            }else if (!this.isEmailValid(trimmedEmail)) {
                // A bad email only moves focus. No error message is set on the field.
                etEmail.requestFocus();
                return false;
            }else if (!(StringChecker.isNotBlank(et_mobileNumber.getText()) && isValidNumber
                    (et_mobileNumber.getText().toString()))) {

                // The phone text must be non-blank and match Patterns.PHONE as a whole, untrimmed.
                et_mobileNumber.requestFocus();
                etName.setError(null);
                actv_designation.setError(null);
                etComapny.setError(null);

                et_mobileNumber.setError(getString(R.string.enter_valid_phone));
                return false;

            }

        }else {

            // Reached when the untrimmed name is shorter than 3 characters or blank once trimmed.
            // "  a" has length 3 and trims to "a", so it passes, while "Al" fails.
            etName.requestFocus();
            actv_designation.setError(null);
            etComapny.setError(null);
            etName.setError(getString(R.string.name_error));
            return false;
        }

        // Only reached when every check above has passed.
        return  true;
    }

    private void saveChanges() {
        // values to local variable
        final String userName;
        final String companyName;
        final String cityName;
        final String designation;
        final String cityID;
        // Only email is trimmed at this point. Name, company and designation are trimmed further
        // down.
        String email= etEmail.getText().toString().trim();
        String name = etName.getText().toString();
        String company = etComapny.getText().toString();
        designation = actv_designation.getText().toString();


        // Splits the location text at commas and uses only the first two pieces. Example: "Paris,
        // France" gives countryName "France" and locationDescription "Paris" after the trim below.
        // "Paris" sets both to
        // "Paris". "Paris, " has a blank second piece, so both become "Paris".
        if(actv_location.getText().toString().contains(",") && !actv_location.getText().toString().endsWith(",")) {

            // Only parts[0] and parts[1] are used. "Lyon, Rhone, France" yields "Lyon" and "
            // Rhone", which becomes "Rhone" after trimming.
            String parts[] = actv_location.getText().toString().split(",");
            // Reset so a value left from an earlier save cannot remain when this branch sets a new
            // one.
            countryName = null;
            if (StringChecker.isNotBlank(parts[1])) {

                locationDescription=parts[0];
                try {
                    countryName=parts[1];
                }catch (Exception e){
                    e.printStackTrace();

                }
            }else{
                // A blank second piece, such as "Paris,  " followed by spaces, makes both the city
                // and the country the first piece.
                locationDescription=parts[0];
                countryName=parts[0];
            }


        }else{
            // Covers text with no comma and text ending in a comma. "Paris," keeps its trailing
            // comma in both values.
            locationDescription=actv_location.getText().toString();
            countryName= locationDescription=actv_location.getText().toString();
        }

        String mobile= et_mobileNumber.getText().toString();
        //trimming the data
        userName= name.trim();
        String userEmail= email.trim();
        companyName = company.trim();
        String userDesignation= designation.trim();
        try {
            // Both branches above assign countryName, and the trimmed result is what goes onto the
            // user.
            this.countryName = countryName.trim();
        } catch (Exception e){
            e.printStackTrace();
        }
        // The trimmed city is kept both in the local used below and in the field.
        cityName= locationDescription = locationDescription.trim();
        mobile.trim();
        // May be null when no place was chosen or loaded. Validation allowed that because the text
        // had at least 5 characters.
        cityID= placeId;

        new StringBuilder().append(userEmail).append(userName).append(companyName).append(userDesignation)
                .append(countryID).append(cityID).append(user.getUserID());

        // user editable field
        user.setUserName(userName);
        user.setCompanyName(companyName);
        user.setDesignation(userDesignation);
        user.setCountryName(this.countryName);
        user.setCityName(cityName);
        user.setCityID(cityID);
        // Carries over the value showInfo read, and the server reply handler reads it back.
        user.setSignUpType(signUpType);

        // saving changes to the server
        postLoginData();
    }

    /**
     * Posts the user's profile as form parameters and handles three outcomes. Status "1" stores
     * the reply and opens MainActivity. Status "0" shows a dialog. A network error offers a retry.
     */
    private void postLoginData() {

        // assembling the url to save the changes on the server
        //url assemble
        querys="?Screen=Edit_Profile&User_id="+user.getUserID()+"&action=Update_Details"+apiUrlWoutQues;;
        String url= "https://api.events.example/index.php/v2/auth/"+querys;
        // showing the progress dialog before making the json request
        pDialog.show();
        // The dialog cannot be dismissed by the user. Only the response and error handlers close
        // it.
        pDialog.setCancelable(false);
        // making network call
        Map<String, String> params = new HashMap();
        // Source is the api_user string followed by the app ID from AppController.
        params.put("source", getString(R.string.api_user)+AppController.getInstance().getAppID());
        params.put("meinfo", "MEINFO_KEY_PLACEHOLDER");
        // Identifies the user as "encode_<id>_<key>"; ID 42 with key "k" gives "encode_42_k".
        params.put("user", "encode_"+user.getUserID()+"_"+user.getEncodeKey());
        // The phone comes from the field, not the user model, with a leading space added.
        params.put("phone", " " + et_mobileNumber.getText().toString());
        params.put("name", user.getUserName());
        params.put("euser", "1");
        // place_id is the city ID set in saveChanges. Separate city and country names are not
        // sent.
        params.put("place_id", user.getCityID());
        params.put("company", user.getCompanyName());
        params.put("designation", user.getDesignation());

        // About is sent only when the user already has a non-blank value. The hidden field itself
        // is not read.
        if (StringChecker.isNotBlank(user.getAboutUser())) {
            params.put("about",user.getAboutUser());
        }

        new StringBuilder("Mydata ==== ").append(params.get("user")).append(params.get("country"))
                .append(params.get("city")).append(params.get("company")).append(url);

        // CustomRequest receives the params map and the two listeners. It is only queued at the
        // end of this method.
        CustomRequest customRequest = new CustomRequest(Request.Method.POST,
                url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // dismissing the progress bar
                pDialog.dismiss();
                AppLog.d("in on responce ==> submit form"+response);
                try {
                    // optString returns an empty string when status is missing, so neither branch
                    // runs and the user stays on this screen.
                    String status=response.optString("status");

                    // On success the encode key, ID and picture URL come from the reply. A
                    // JSONException stops copying partway but the user is still saved and logged
                    // in.
                    if(status.equals("1")){
                        pDialog.dismiss();
                        try
                        {
                            JSONObject jsonObject=response.getJSONObject("userData");
                            user.setEncodeKey(response.getString("encodeuser"));
                            String userId=jsonObject.getString("id");
                            user.setUserID(userId);
                            user.setPicUrl(jsonObject.getString("profilepicture"));
                            if(user.getSignUpType()==0 || user.getSignUpType()==1 || user.getSignUpType()==3){

                            }else{
                                user.setPicUrl(jsonObject.getString("profilepicture"));

                            }
                            AppLog.d("in on response user Id  ==>"+userId);
                        }
                        catch(JSONException e)
                        {
                            AppLog.d("in on response exception  ==>"+e.getMessage());
                        }

                        // The user goes back to AppController, and the login flag is committed
                        // synchronously before navigating.
                        AppController.getInstance().saveUser(user);
                        SharedPreferences.Editor editor = mDefaultPrefs.edit();
                        editor.putBoolean("USER_LOGGED_IN", true);
                        editor.commit();

                        // Both branches start MainActivity and finish this screen. The only
                        // difference is the tabDataRefresh=false extra when the user has more than
                        // one event.
                        if (user.getEventCount()>1) {
                            Intent intent=new Intent(CompleteProfile.this,MainActivity.class);
                            intent.putExtra("tabDataRefresh", false);
                            CompleteProfile.this.startActivityForResult(intent, 1121);
                            CompleteProfile.this.finish();

                        }else{
                            Intent intent=new Intent(CompleteProfile.this,MainActivity.class);
                            CompleteProfile.this.startActivityForResult(intent, 1121);
                            CompleteProfile.this.finish();
                        }
                    } if(status.equals("0")) {

                        // Only the first invalidData item is read. A missing error object or array
                        // leads to a NullPointerException that the outer catch prints, and no
                        // dialog appears.
                        JSONObject errors=response.optJSONObject("error");
                        JSONArray invalidData=errors.optJSONArray("invalidData");
                        JSONObject object=invalidData.optJSONObject(0);

                        String what=object.optString("what");

                        String why=object.optString("why");
                        // Both strings must match exactly for the duplicate-phone dialog. Any
                        // other error goes to the generic dialog below.
                        if(what.equals("phone") && why.equals("This phone number is already " +
                                "registered for this event")){
                            pDialog.dismiss();
                            // OK continues as a successful save using the same reply's userData.
                            // Cancel only closes the dialog and leaves the form open.
                            new AlertDialog.Builder(CompleteProfile.this, R.style.AppCompatAlertDialogStyle)
                                    .setTitle(getBaseContext().getString(R.string.duplicate_number))
                                    .setMessage(getBaseContext().getString(R.string.continue_same_number))
                                    .setCancelable(false)
                                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            try
                                            {
                                                // If the reply has no userData, the JSONException is
                                                // logged and nothing is saved or opened.
                                                JSONObject jsonObject=response.getJSONObject("userData");
                                                user.setEncodeKey(response.getString("encodeuser"));
                                                String userId=jsonObject.getString("id");
                                                user.setUserID(userId);
                                                user.setPicUrl(jsonObject.getString("profilepicture"));
                                                if(user.getSignUpType()==0 || user.getSignUpType()==1 || user.getSignUpType()==3){

                                                }else{
                                                    user.setPicUrl(jsonObject.getString("profilepicture"));

                                                }
                                                AppLog.d("in on response user Id  ==>"+userId);


                                                AppController.getInstance().saveUser(user);
                                                SharedPreferences.Editor editor = mDefaultPrefs.edit();
                                                editor.putBoolean("USER_LOGGED_IN", true);

                                                editor.commit();

                                                // Unlike the success path, this never adds the
                                                // tabDataRefresh extra.
                                                Intent intent=new Intent(CompleteProfile.this,MainActivity.class);
                        CompleteProfile.this.startActivityForResult(intent, 1121);
                        CompleteProfile.this.finish();



                                            }
                                            catch(JSONException e)
                                            {
                                                AppLog.d("in on response exception  ==>"+e.getMessage());
                                            }
                                        }
                                    })
                                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }else{

                            //showing dialog for incorrect information
                            new AlertDialog.Builder(CompleteProfile.this, R.style.AppCompatAlertDialogStyle)
                                    .setTitle("Incorrect Information")
                                    .setMessage(why)
                                    .setCancelable(false)
                                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        // Closes the dialog only, leaving the form open for
                                        // corrections.
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }

                    }
                }catch (Exception e){
                    // Any exception from parsing or showing dialogs is printed, and the screen
                    // stays as it is.
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures reach this handler instead of the response listener, so the
                // dialog has to be dismissed here as well.
                pDialog.dismiss();

                Snackbar snackbar= Snackbar.make(coordinatorLayout, getString(R.string
                        .could_not_update_detail), Snackbar.LENGTH_LONG).setAction(getString(R
                        .string.retry), new View.OnClickListener() {
                    // The retry action runs validation only while connected, and resends the
                    // update when validation passes.
                    @Override
                    public void onClick(View v) {
                        try {
                            if(ConnectionProvider.isConnectingToInternet(getBaseContext())){
                                if(CompleteProfile.this.validateUserProfile()){
                                    CompleteProfile.this.saveChanges();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                // The retry action defined above stays on the snackbar for LENGTH_LONG.
                snackbar.setActionTextColor(Color.RED);
                snackbar.show();

            }
        });
        // adding request to the req queue
        AppController.getInstance().addToRequestQueue(customRequest);

    }

    private boolean isValidNumber(String mobile) {
        // matches() requires the whole text to fit Patterns.PHONE; a valid number with extra
        // characters around it fails.
        return Patterns.PHONE.matcher(mobile).matches();

    }

    /**
     * Validating email
     */
    private boolean isEmailValid(String email) {
        if(email.length()<0){
            return false;
        }

         pattern = Pattern.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$", Pattern.CASE_INSENSITIVE);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }


    /**
     * Takes a View so it can serve as a click handler. It is one of the ways this screen is
     * closed, since onBackPressed does nothing.
     */
    public void back(View view){
       finish();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);;
        // For request 1010 the spinner is hidden. On RESULT_OK the phone number of the current
        // Firebase user is passed to getAccount.
        if (requestCode == 1010) {

            if(progressBar.getVisibility()==View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            if (resultCode == RESULT_OK) {
                FirebaseAuth firebaseAuth=FirebaseAuth.getInstance();
                FirebaseUser firebaseUser=firebaseAuth.getCurrentUser();
                getAccount(firebaseUser.getPhoneNumber());



               }
        }
        // Request 7001 with result 1 puts the verified number from the "phoneNumber" extra into
        // the field, and only when it is non-blank.
        if(requestCode==7001 && resultCode==1){
            progressBar.setVisibility(View.GONE);
            String phone=data.getStringExtra("phoneNumber");
            if(StringChecker.isNotBlank(phone)){
                et_mobileNumber.setText(phone);
            }
        }
        // Result 0 from verification only hides the spinner and leaves the field unchanged.
        if(requestCode==7001 && resultCode==0){
            progressBar.setVisibility(View.GONE);
        }

    }
    /**
     * Shows the number in the field, then parses it with libphonenumber to split out the country
     * code and national number.
     */
    private void getAccount(String phoneNumber) {

        et_mobileNumber.setText(phoneNumber);
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance(activityContext);
        try {
            // With an empty default region, only numbers in international form parse.
            // "+14155550100" gives country code "1" and national number "4155550100".
            Phonenumber.PhoneNumber phoneNumberMod = phoneUtil.parse(phoneNumber, "");
            countryCodeSave = String.valueOf(phoneNumberMod.getCountryCode());
            phoneNumberSave = String.valueOf(phoneNumberMod.getNationalNumber());

        } catch (NumberParseException e) {
            // On a parse failure the raw text is kept and countryCodeSave keeps its earlier value.
            phoneNumberSave=phoneNumber;
        }

    }

    /**
     * Resends with the values already on the user, without validating the form again.
     */
    public void retry() {
        postLoginData();
    }

    /**
     * Reloads the user from AppController when one is present and copies its values into the
     * fields. The string "null" is treated as missing for about, company, designation and city ID.
     */
    private void showInfo() {
        if( user != null){
            // The field is replaced by a fresh read from AppController, so later edits apply to
            // whatever object that returns.
            user=AppController.getInstance().getUser_2();
            if(StringChecker.isNotBlank(user.getUserName())){
                etName.setText(user.getUserName());
            }
            else{
                etName.setText("");
            }

            String cityName = user.getCityName();
            String countryName = user.getCountryName();
            // First pass at the location text: "city, country" with a space, or whichever of the
            // two exists.
            if(!(cityName ==null ||cityName.equals("")))
            {
                if(countryName!= null)
                    actv_location.setText(cityName+", "+countryName);
                else
                    actv_location.setText(cityName);
            }
            else
            {
                if(countryName!=null)
                    actv_location.setText(countryName);
                else
                    actv_location.setText("");
            }

            // An email is shown when present. Otherwise the field is only made focusable.
            if (user.getEmailID() != null){
                etEmail.setText(user.getEmailID());
            }else{
                etEmail.setFocusable(true);

            }

            // Read here so saveChanges can write the same sign-up type back.
            signUpType=user.getSignUpType();
            // The about text and hint are set even though the About layout stays hidden.
            if (user.getAboutUser() != null && ! user.getAboutUser().equals("null")){
                textInputLayoutAbout.setHint(getString(R.string.about_urself));
                etAbout.setText(user.getAboutUser());

            }
            if (user.getCompanyName() != null && ! user.getCompanyName().equals("null")){
                etComapny.setText(user.getCompanyName());
            }

            if (user.getDesignation() != null && !user.getDesignation().equals("null")){
                actv_designation.setText(user.getDesignation());
            }

            if(StringChecker.isNotBlank(user.getPhoneNumber())) {
                textInputLayoutPhone.setHint(getString(R.string.mobile_number));

                et_mobileNumber.setText(user.getPhoneNumber());
            }else{
                et_mobileNumber.setText("");

            }
            // A stored "null" string becomes a real null here. Validation and saveChanges then
            // treat the city as unset.
            placeId = "null".equals(user.getCityID()) ? null : user.getCityID();
            locationDescription = user.getCityName();
            countryID = user.getCountryID();
            new StringBuilder().append(placeId).append(countryID).append(user.getPhoneNumber());
            this.countryName=user.getCountryName();
            // Second pass, which overrides the first only in some cases. With no place and a
            // country ID it shows the country. With a place and no country ID it shows the city.
            // With both it shows "city,country" with no space, e.g. "Pune,India". With neither it
            // keeps the first pass.
            if(placeId==null || placeId.equals("null")) {

                if(countryID!=null){
                    actv_location.setText(this.countryName);
                }

            }else{
                // countryID, not countryName, decides whether the country is appended.
                if(countryID==null) {
                    actv_location.setText(locationDescription);

                } else{
                    actv_location.setText(locationDescription+","+this.countryName);

                }
            }

        }


    }
    @Override
    public void onResume() {
        // The screen view is reported before super.onResume runs.
        AppController.getInstance().trackScreenView(this, "Complete Profile");
        super.onResume();
    }

    /**
     * Posts an attend request for the user's event. The query holds user ID, event ID, action and
     * the encode key appended after the c_token text.
     */
    private void attendEvent() {
        query="?Screen=Event_Detail&user_id="+user.getUserID()+"&event_id="+user.getEvent_id()+
                "&action"
                +"=attend&c_token"+user.getEncodeKey();
        String attendUrl="https://api.events.example/index.php/v2/auth/"+query;
        Map<String, String> postParam = new HashMap<>();
        // Same "encode_<id>_<key>" user format as postLoginData, with attendFlag 1 and a "track_"
        // prefix on source.
        postParam.put("user", "encode_"+user.getUserID()+"_"+user.getEncodeKey());
        postParam.put("meinfo", "MEINFO_KEY_PLACEHOLDER");
        postParam.put("event_id", user.getEvent_id());
        postParam.put("euser", "1");
        postParam.put("action", "attend");
        postParam.put("attendFlag", "1");
        postParam.put("source", "track_"+getString(R.string.api_user)+ AppController.getInstance().getAppID());

        // On status "1" a snackbar is shown, then MainActivity is started and this screen
        // finishes. On status "0" every invalidData item is examined in turn.
        CustomRequest customRequest=new CustomRequest(Request.Method.POST, attendUrl, postParam, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
               pDialog.dismiss();
                AppLog.d("in on responce ==>"+response+user.getEvent_id());
                if(response != null){
                    String s=response.optString("status");
                    "".concat(s).concat(""+response);
                    // Any status other than "1" or "0" only dismisses the dialog.
                    if ( s.equals("1")) {
                        Snackbar.make(coordinatorLayout,getString(R.string.you_attending_this_event),Snackbar.LENGTH_SHORT).show();

                        Intent intent=new Intent(CompleteProfile.this,MainActivity.class);
                        CompleteProfile.this.startActivityForResult(intent, 1121);
                        CompleteProfile.this.finish();
                    } else if (s.equals("0")) {
                        try {
                            JSONObject jsonObject=response.getJSONObject("error");
                            JSONArray jsonArray=jsonObject.getJSONArray("invalidData");
                            // Each item overwrites errorWhat and errorWhy. An item's dialog
                            // depends on its "what": "exceed-limit" shows a dialog titled with
                            // that value, and "phone" shows a duplicate-phone dialog.
                            for(int i=0; i< jsonArray.length();i++){
                                JSONObject jsonObject1=jsonArray.getJSONObject(i);
                                errorWhat=jsonObject1.getString("what");
                                errorWhy=jsonObject1.getString("why");
                                //error case city or country not available
                                if(errorWhat.equals("city") || errorWhat.equals("country")){
                                    Toast.makeText(getApplicationContext(),getString(R.string.complete_profile)+" \n"+getString(R.string.attend_complete_profile),Toast.LENGTH_SHORT);

                                }else if(errorWhat.equals("exceed-limit")){
                                    // Not cancelable is not set, so this dialog can be closed with
                                    // back or an outside tap.
                                    new AlertDialog.Builder(CompleteProfile.this, R.style.AppCompatAlertDialogStyle)
                                            .setTitle(errorWhat)
                                            .setMessage(errorWhy)
                                            .show();
                                }else  if(errorWhat.equals("phone")){
                                    new AlertDialog.Builder(CompleteProfile.this, R.style.AppCompatAlertDialogStyle)
                                            .setTitle("Phone number duplicate")
                                            .setMessage(errorWhy)
                                            .show();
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
                pDialog.dismiss();

                new BaseActivity().getMessage(error);

            }
        });

        AppController.getInstance().addToRequestQueue(customRequest);
    }

    /**
     * The empty body does not call super, so the system back key never closes this screen. It is
     * left through back(View), logout, or a successful save.
     */
    @Override
    public void onBackPressed() {
        //disableing the onbackkey
    }

}
