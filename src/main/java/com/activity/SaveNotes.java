/*
 * Lists a user's notes for one agenda session and lets them add new ones. loadData checks
 * connectivity and calls getData, which clears the list and requests the notes through APIService.
 * The reply arrives in apiCallResult, which parses it and passes it to updateUserNote to fill the
 * RecyclerView. The send button posts the typed text through saveNotesToData and, on a success
 * code, clears the input and reloads the whole list. Both requests read the agenda id, so the
 * "agenda_model" extra must be present.
 */
package com.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Listner.APIServiceCallback;
import com.adapter.SaveNotesAdapter;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baseActivity.BaseActivity;
import com.google.android.material.snackbar.Snackbar;
import com.model.Agenda;
import com.model.AgendaNotes;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.StringChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveNotes extends BaseActivity implements APIServiceCallback{
    private TextView sessionName,sessionDes,defaultText;
    private EditText typeNotes;
    private Toolbar toolbar;
    private Agenda agenda;
    /**
     * This list is given to SaveNotesAdapter; each change here is followed by notifyDataSetChanged
     * so the RecyclerView redraws.
     */
    private List<AgendaNotes> agendaNotesList=new ArrayList<>();
    private RecyclerView listOfNotes;
    private SaveNotesAdapter saveNotesAdapter;
    private LinearLayoutManager manager;
    private Button saveNotes;
    private ProgressBar progressBar;
    /**
     * Used only for its getDate method, which converts each note's "created" text before it is
     * stored.
     */
    private ChatActivity chatActivity;
    private CoordinatorLayout coordinatorLayout;
    private String urlExtend;
    private String header;
    private User user;
    private View noInternetConnection;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notes_agenda);
        sessionName=(TextView)findViewById(R.id.sender_name);
        sessionDes=(TextView)findViewById(R.id.sender_title);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        listOfNotes=(RecyclerView)findViewById(R.id.notes_list);
        noInternetConnection= findViewById(R.id.con_problem_view);
        toolbar.setTitle("");
        saveNotes=(Button)findViewById(R.id.buttonSend);
        typeNotes=(EditText)findViewById(R.id.noteText);
        defaultText=(TextView)findViewById(R.id.default_text);
        chatActivity=new ChatActivity();
        progressBar=(ProgressBar)findViewById(R.id.progress_bar);
        user= AppController.getInstance().getUser_2();
        coordinatorLayout=(CoordinatorLayout)findViewById(R.id.coordinatorLayout);
        urlExtend=AppController.getInstance().withoutQuestion("abc");
        header=AppController.getInstance().UserAgent("abc");
        setSupportActionBar(toolbar);
        final SaveNotes activity = this;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if(getIntent()!=null){
            // The agenda comes from the "agenda_model" serializable extra; its title and
            // description are set as HTML only when non-blank.
            this.agenda=(Agenda)getIntent().getSerializableExtra("agenda_model");
        }
        if(agenda!=null){
            if(StringChecker.isNotBlank(agenda.getTitle())){
                sessionName.setText(Html.fromHtml(agenda.getTitle()));
            }
            if(StringChecker.isNotBlank(agenda.getDes())){
                sessionDes.setText(Html.fromHtml(agenda.getDes()));
            }
        }
        saveNotesAdapter=new SaveNotesAdapter(getBaseContext(),agendaNotesList);
        listOfNotes.setAdapter(saveNotesAdapter);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        listOfNotes.setLayoutManager(layoutManager);

        // Tapping the no-connection view retries the whole load.
        noInternetConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
           // Blank input is ignored; when offline the no-connection view is shown instead of
           // sending the note.
           saveNotes.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   if(StringChecker.isNotBlank(typeNotes.getText().toString())){
                       if(ConnectionProvider.isConnectingToInternet(activity.getApplicationContext())){
                           saveNotesToData();
                       }else {
                           showNoInternetConnection(noInternetConnection);
                       }
                   }
               }
           });
        loadData();
    }



    /**
     * Shared entry point for the first load, the retry tap and the reload after a saved note.
     */
    private void loadData() {
        if(ConnectionProvider.isConnectingToInternet(getBaseContext())){
           getData();
        }else{
            showNoInternetConnection(noInternetConnection);
        }
    }

    /**
     * Clears the list before requesting, so each reload replaces the notes instead of appending to
     * them. For user 42, agenda 7 and event 3, the query is
     * "?user=42&entityType=agenda&entityId=7&event=3&max=500". The "user_note" tag is what
     * apiCallResult matches to route the reply here.
     */
    private void getData() {
        if(progressBar.getVisibility()==View.GONE){
            progressBar.setVisibility(View.VISIBLE);
        }
        agendaNotesList.clear();
        saveNotesAdapter.notifyDataSetChanged();
        APIService.callJsonObjectRequest(this,"https://"+"api.eventapp.example/index.php/v1/user/notes?user="+user.getUserID()+
                "&entityType=agenda&entityId="+agenda.getAgendaID()+"&event="+user.getEvent_id()+"&max=500","user_note",false,false,this);
    }

    /**
     * Expects status.code 1 and a "data" object keyed by the user's event id that holds a "notes"
     * array; "status", "data" and, once the event object exists, "notes" are dereferenced without
     * checks. Each array entry becomes an AgendaNotes with id, converted date, entity id and text.
     */
    private void updateUserNote(JSONObject response) {
        JSONObject responseJsonObject = response;
        int codeForData=responseJsonObject.optJSONObject("status").optInt("code");
        if(codeForData==1 && responseJsonObject.optJSONObject("data").optJSONObject(user.getEvent_id())!=null){
            JSONObject dataJSONObject=responseJsonObject.optJSONObject("data");
            JSONObject userNotes=dataJSONObject.optJSONObject(user.getEvent_id());
            if(userNotes!=null){
                JSONArray array=userNotes.optJSONArray("notes");
                if(array.length()>0){
                    for(int i=0;i<array.length();i++){
                        AgendaNotes mNotes=new AgendaNotes();
                        int id=array.optJSONObject(i).optInt("id");
                        String entityType=array.optJSONObject(i).optString("entityType");
                        int entityID =array.optJSONObject(i).optInt("entityId");
                        String date=array.optJSONObject(i).optString("created");
                        String note=array.optJSONObject(i).optString("note");
                        mNotes.setId(id);
                        mNotes.setCreated(chatActivity.getDate(date));
                        mNotes.setEntityId(entityID);
                        mNotes.setNote(note);
                        agendaNotesList.add(mNotes);
                    }
                    saveNotesAdapter.notifyDataSetChanged();
                    // Scrolls to the newest entry; with three notes it moves to position 2.
                    listOfNotes.scrollToPosition(agendaNotesList.size()-1);
                    if(noInternetConnection.getVisibility()== View.VISIBLE){
                        noInternetConnection.setVisibility(View.GONE);
                    }
                    if(listOfNotes.getVisibility()==View.GONE){
                        listOfNotes.setVisibility(View.VISIBLE);
                    }
                    if(progressBar.getVisibility()==View.VISIBLE){
                        progressBar.setVisibility(View.GONE);
                    }
                    if(agendaNotesList.size()==0){
                        defaultText.setText(getString(R.string.no_notes_found));
                    }else{
                        defaultText.setVisibility(View.GONE);
                    }
                }else{
                    if(progressBar.getVisibility()==View.VISIBLE){
                        progressBar.setVisibility(View.GONE);
                    }
                    defaultText.setVisibility(View.VISIBLE);
                    defaultText.setText(getString(R.string.no_notes_found));
                }
            }
        }else{
            // A non-success code or a missing event block hides the progress bar and sets the
            // no-notes text without changing the text view's visibility.
            if(progressBar.getVisibility()==View.VISIBLE){
                progressBar.setVisibility(View.GONE);
            }
            defaultText.setText(getString(R.string.no_notes_found));
        }
    }

    /**
     * Posts the note as form parameters: user, entity type "agenda", the agenda id, the text,
     * published and euser both "1", and a source built from a string resource plus the app id. On
     * status code 1 the input is cleared and loadData fetches the list again, which now includes
     * the new note. Any other code also clears the input and shows a short snackbar.
     */
    private void saveNotesToData() {
        if(progressBar.getVisibility()==View.GONE){
            progressBar.setVisibility(View.VISIBLE);
        }
        Map<String,String> paramMap=new HashMap<>();
        paramMap.put("user",user.getUserID());
        paramMap.put("entityType","agenda");
        paramMap.put("entityId",agenda.getAgendaID());
        paramMap.put("note",typeNotes.getText().toString());
        paramMap.put("published","1");
        paramMap.put("euser","1");
        paramMap.put("source",getString(R.string.api_user)+AppController.getInstance().getAppID());
        final SaveNotes activity = this;
        CustomRequest request=new CustomRequest(Request.Method.POST, "https://"+"api.eventapp.example/index.php/v1/user/notes", paramMap, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                int code=response.optJSONObject("status").optInt("code");
                if(code==1){
                    activity.typeNotes.setText("");
                    loadData();
                }else{
                    if(progressBar.getVisibility()==View.VISIBLE){
                        progressBar.setVisibility(View.GONE);
                    }
                    activity.typeNotes.setText("");
                    // Snackbar.LENGTH_SHORT has the value -1, so this is a short-duration
                    // snackbar.
                    Snackbar.make(coordinatorLayout,"Connection error.Please try again.",-1).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(progressBar.getVisibility()==View.VISIBLE){
                    progressBar.setVisibility(View.GONE);
                }
                // getMessage turns the Volley error into text; when that text is the no-internet
                // message, the no-connection view is shown as well, and the snackbar appears in
                // every case.
                String errorString=activity.getMessage(error);
                if(errorString.equals("No Internet connection.")){
                    showNoInternetConnection(noInternetConnection);
                }
               Snackbar.make(coordinatorLayout,errorString,-1).show();

            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }
    /**
     * Handles only the "user_note" tag. On success the response text is parsed and passed to
     * updateUserNote, and a JSON parse failure is only logged. On "error" the no-connection view
     * is shown.
     */
    @Override
    public void apiCallResult(String result, String api, String res) {
        if(result.equals("success")){
            if(api.equals("user_note")){
                try {
                    JSONObject responseJsonObject=new JSONObject(res);
                    updateUserNote(responseJsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else if(result.equals("error")){
            if(api.equals("user_note")){
                showNoInternetConnection(noInternetConnection);
            }
        }
    }
}
