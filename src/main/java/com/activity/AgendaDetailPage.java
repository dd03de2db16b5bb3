/*
 * Shows one agenda session of the user's event, fetched as part of the event detail. onCreate
 * binds the views and listeners and calls loadData. loadData requests the event detail under key
 * "event_agenda". apiCallResult then passes it through updateAgenda and checkForAgenda to
 * setDataInView and checkForSpeaker. Rendering ends in checkAgendaSurvey, which requests the
 * session's questions under key "question"; updateQuestionnaire and showDialogSurvey then step
 * through survey dialogs using dialogIndex. scheduleData is set once a matching session is
 * rendered and is read by saveNotes and the survey code. The after-session rating is posted
 * separately by makeConnectionAuth through a Volley POST.
 */
package com.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.Listner.APIServiceCallback;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.model.Agenda;
import com.model.ResModelEventDetailNew;
import com.model.ResModelQuestions;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.AlertDialogController;
import com.utils.AppLog;
import com.utils.StringChecker;
import com.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both APIService requests report back to apiCallResult on this activity, and the key passed with
 * each request tells them apart.
 */
public class AgendaDetailPage extends AppCompatActivity implements APIServiceCallback{

	/**
	 * Comes from the "agenda_id" intent extra and is compared as an integer in checkForAgenda, so
	 * a non-numeric value throws NumberFormatException there.
	 */
	private String agendaId;
	/**
	 * Stays null until setDataInView matches a session; saveNotes returns early while it is null.
	 */
	private ResModelEventDetailNew.Data.Schedule scheduleData;
	private User user;
	/**
	 * Overwritten in onCreate with the device locale's language and sent as the ln parameter.
	 */
	private String langString = "en";
	/**
	 * Built in loadData and reused by the retry view's click handler through getdata.
	 */
	private String api;

	/**
	 * True while the collapsed text with the show-more link is displayed; each click on the
	 * description flips it.
	 */
	private boolean showLogic = false;
	private TextView agendaDescription;

	private Toolbar toolbar;

	private Button firstButton;

	private TextView textTitle, type, time, address, sessionBeforeButton, sessionAfterButton;

	private RelativeLayout rateUsBefore, rateUsAfter;

	private LinearLayout profileLayput, locationLayout, speakerLayout,dataLL;
	private TableLayout tableLayoutSpeaker;

	private RatingBar ratingBar, rateBarAfter;
	/**
	 * Boxed value read from rateBarAfter when the rating is sent; its toString becomes the request
	 * parameter.
	 */
	private Float rating;
	private Gson gson;
	/**
	 * Index of the survey question currently shown; updateQuestionnaire sets it and
	 * showDialogSurvey moves it.
	 */
	private int dialogIndex = 0;

	private ResModelQuestions resModelQuestions;
	private Button secondButton;


	/**
	 * Replaced by an empty instance before each request and by the parsed response after a
	 * successful one.
	 */
	private ResModelEventDetailNew resModelEventDetailNew;


	private ProgressBar progressBar;

	private View connectionError;

	private String query;
	private String eventName;
	private String eventIdAuth;


	@Override
	protected void onCreate( @Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			// The layout must be inflated before any findViewById call below, or they all return
			// null.
			setContentView(R.layout.agenda_detail);
			agendaId = getIntent().getStringExtra("agenda_id");
			// Most click handlers call user.getUserID(), so every one of them depends on this
			// object.
			user = AppController.getInstance().getUser_2();
			langString = getApplicationContext().getResources().getConfiguration().locale.getLanguage();
			gson = new Gson();
			agendaDescription = findViewById(R.id.agenda_description);
			toolbar = findViewById(R.id.toolbar);
			textTitle = findViewById(R.id.title_agenda);
			time = findViewById(R.id.time_agenda);
			type = findViewById(R.id.type_agenda);
			profileLayput = findViewById(R.id.profile_layout);
			firstButton = findViewById(R.id.first_button);
			secondButton = findViewById(R.id.second_button);
            locationLayout = findViewById(R.id.location_layout);
			address = findViewById(R.id.location);
			sessionBeforeButton = findViewById(R.id.session_before_button);
			sessionAfterButton = findViewById(R.id.rate_session_after_button);
			ratingBar = findViewById(R.id.rate_session_before);
			rateBarAfter = findViewById(R.id.rate_session_after);
			rateUsBefore = findViewById(R.id.rate_session_before_ll);
			rateUsAfter = findViewById(R.id.rate_session_after_ll);
			// These two labels stay local and are captured by the rating listeners below.
			TextView status = findViewById(R.id.status);
			TextView status_after=findViewById(R.id.status_after);
			dataLL = findViewById(R.id.data_ll);

			connectionError = findViewById(R.id.no_internet);
			progressBar = findViewById(R.id.show_progress);

			firstButton.setVisibility(View.GONE);
			// The retry view is only shown after loadData has built api, so tapping it refetches
			// the same URL when online and otherwise shows the error state again.
			connectionError.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ConnectionProvider.isConnectingToInternet(getBaseContext())) {
						getdata();
					}else{
						connectionError();
					}

				}
			});

			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

			AppController.getInstance().getEventModel().getEventStatus();
			// The after-session rating area is always made visible; the before-session area keeps
			// the visibility set by the layout.
			rateUsAfter.setVisibility(View.VISIBLE);

			// Maps whole-star values to a label, for example 3.0 gives it_ok; any other value
			// leaves the label unchanged.
			ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
				public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
					if (rating == 1.0){
						status.setText(getString(R.string.hated_it));
					} else if (rating == 2.0){
						status.setText(getString(R.string.dislike_it));
					}else if (rating == 3.0){
						status.setText(getString(R.string.it_ok));
					}else if (rating == 4.0){
						status.setText(getString(R.string.liked_it));
					}else if (rating == 5.0){
						status.setText(getString(R.string.loved_it));
					}
				}
			});

			rateBarAfter.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
				public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
					if (rating == 1.0){
						status_after.setText(getString(R.string.hated_it));
					} else if (rating == 2.0){
						status_after.setText(getString(R.string.dislike_it));
					}else if (rating == 3.0){
						status_after.setText(getString(R.string.it_ok));
					}else if (rating == 4.0){
						status_after.setText(getString(R.string.liked_it));
					}else if (rating == 5.0){
						status_after.setText(getString(R.string.loved_it));
					}
				}
			});

			// This button never sends a rating: it shows a "not complete yet" toast, or the login
			// dialog when the user ID equals the fixed ID.
			sessionBeforeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (!user.getUserID().equals("123456789")) {
						Toast.makeText(getApplicationContext(), getString(R.string.session_not_complete_yet), Toast.LENGTH_LONG).show();
					}else{
						AlertDialogController.AlertDialogController(AgendaDetailPage.this, "login");
					}
				}
			});

			// Sends only when the after-session bar is above zero and agendaId is not blank; a
			// zero rating does nothing and shows no message.
			sessionAfterButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (!user.getUserID().equals("123456789")) {
						if (rateBarAfter.getRating() > 0 && StringChecker.isNotBlank(agendaId)) {
							makeConnectionAuth();
						}
					}else {
						AlertDialogController.AlertDialogController(AgendaDetailPage.this, "login");
					}
				}
			});

			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			secondButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					saveNotes();

				}
			});
			// With a blank agendaId no request is made and the page keeps its layout defaults.
			if (StringChecker.isNotBlank(agendaId)) {
				loadData();
			}

	}

    private void loadData() {
	    // Asks for the user's event detail with schedules included, passing the user ID and
	    // language, plus the suffix from withoutQuestion.
	    api = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER+"index.php/v1/event/detail?id="+ user.getEvent_id() +"&include=schedule&user="+ user.getUserID() +"&ln="+langString + AppController.getInstance().withoutQuestion("abc");
	    if (ConnectionProvider.isConnectingToInternet(getBaseContext())) {
			getdata();
		} else {
			connectionError();
		}
    }

	/**
	 * The reverse of connectionError: hides the retry view and shows the content and progress bar.
	 * The bar is hidden again by checkForSpeaker or connectionError.
	 */
	private void getdata() {
	    if (connectionError.getVisibility() == View.VISIBLE){
	    	connectionError.setVisibility(View.GONE);
	    }
	    if (dataLL.getVisibility() == View.GONE) {
	        dataLL.setVisibility(View.VISIBLE);
	    }
	    if (progressBar.getVisibility() == View.GONE){
	        progressBar.setVisibility(View.VISIBLE);
        }
		resModelEventDetailNew = new ResModelEventDetailNew();


		// The "event_agenda" key sends the response to the agenda branch of apiCallResult.
		APIService.callJsonObjectRequest(this,api,"event_agenda",false,false,this);
	}



	private void checkForAgenda() {
	    // Every schedule entry whose id matches is rendered. If none match, nothing is drawn and
	    // the progress bar stays visible, because only checkForSpeaker hides it on success.
	    for (ResModelEventDetailNew.Data.Schedule schedule : resModelEventDetailNew.data.schedule){
	        if (schedule.id == Integer.parseInt(agendaId)){
	            setDataInView(schedule);
            }
        }
	}

	private void setDataInView(final ResModelEventDetailNew.Data.Schedule schedule) {
		// Kept for saveNotes and for the questionnaire code that runs after rendering.
		scheduleData = schedule;
		// The description as shown, markup aside; the length check and the cut both count it.
		final String shownDescription = StringChecker.isNotBlank(schedule.description) ? Html.fromHtml(schedule.description).toString() : "";
		if (StringChecker.isNotBlank(schedule.description)) {
			// Over 200 characters of text (markup aside) the text collapses to its first 199 plus
			// "..." and the link. For example, a 250-character description shows characters 0 to 198.
			if (shownDescription.length() > 200){
				String showMoreOrLess = "<font color='#03a9f4'>"+getString(R.string.show_more) +"</font>";
				showLogic = true;
				agendaDescription.setText(TextUtils.concat(getShortDescription(shownDescription,199), "...", Html.fromHtml(showMoreOrLess)));
			}else {
				agendaDescription.setText(Html.fromHtml(schedule.description));
			}
		} else {
			agendaDescription.setVisibility(View.GONE);
		}

		// Set even for a blank description; shownDescription is then "" with length 0, so clicks
		// do nothing.
		agendaDescription.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shownDescription.length() > 200){
					if (showLogic) {
						String showMoreOrLess = "<font color='#03a9f4'>"+ getString(R.string.show_less)+"</font>";
						showLogic = false;
						// Expanding passes the raw description through getShortDescription at its
						// full length, so the whole string is kept. The "..." and the show-less
						// link are then parsed as HTML together with it.
						agendaDescription.setText(Html.fromHtml(getShortDescription(schedule.description,schedule.description.length()) + "..."+showMoreOrLess));
					}else if (!showLogic){
						String showMoreOrLess = "<font color='#03a9f4'>"+getString(R.string.show_more) +"</font>";
						showLogic = true;
						// Collapsing rebuilds exactly the initial short form: 199 characters,
						// "..." and the show-more link.
						agendaDescription.setText(TextUtils.concat(getShortDescription(shownDescription,199), "...", Html.fromHtml(showMoreOrLess)));
					}
				}
			}
		});

		if (StringChecker.isNotBlank(schedule.title)) {
			textTitle.setText(schedule.title);
		} else {
			textTitle.setVisibility(View.GONE);
		}

		if (StringChecker.isNotBlank(schedule.Start_time) && StringChecker.isNotBlank(schedule.end_time)) {
			// Joins the two strings, for example "10:00" and "11:00" become "10:00 to 11:00"; if
			// either is blank the row is hidden.
			time.setText(schedule.Start_time + " to " + schedule.end_time);
		} else {
			time.setVisibility(View.GONE);
		}

		if (StringChecker.isNotBlank(schedule.type)) {
			// Wraps the type in double quotes and adds a trailing space.
			type.setText("\""+ schedule.type + "\" ");
		} else {
			type.setVisibility(View.GONE);
		}

		if (StringChecker.isNotBlank(schedule.color)) {
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
			profileLayput.setBackgroundColor(Color.parseColor(schedule.color));
		}

		if (StringChecker.isNotBlank(schedule.hall)) {
			address.setText(schedule.hall);
		} else {
			locationLayout.setVisibility(View.GONE);
		}

		if (StringChecker.isNotBlank(schedule.follow.rating)) {
			// The stored rating is a string; parsing it prefills the after-session bar and throws
			// NumberFormatException if it is not numeric.
			rateBarAfter.setRating(Float.parseFloat(schedule.follow.rating));
		}

		checkForSpeaker(schedule.delegate);

	}

	/**
	 * Returns the first length characters of a non-empty string, or returns null or "" unchanged.
	 * A length beyond the string throws StringIndexOutOfBoundsException, so callers pass 199 only
	 * for text over 200 characters, or pass the full length.
	 */
	private String getShortDescription(String description, int length) {
		String shortDescription = description;
		if (!TextUtils.isEmpty(shortDescription)) {
			shortDescription = shortDescription.substring(0, length);
		}
		return shortDescription;
	}

	private void checkForSpeaker(List<ResModelEventDetailNew.Data.Schedule.Delegate> delegates) {
		// Reaching this point means the session has been rendered, so the loading indicator is
		// removed.
		if (progressBar.getVisibility() == View.VISIBLE){
			progressBar.setVisibility(View.GONE);
		}
		speakerLayout = findViewById(R.id.speaker);
		tableLayoutSpeaker = findViewById(R.id.speaker_table);
		TextView sessionName = findViewById(R.id.speaker_name);
		sessionName.setText(AppController.getInstance().getEventModel().getTabName().getSpeakerTab());
		// Clears old rows so that rendering again does not duplicate speakers.
		tableLayoutSpeaker.removeAllViews();
		// An empty list adds no rows and leaves the speaker section as the layout set it.
		if (delegates.size() > 0 ){
			speakerLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < delegates.size(); i++) {
				TableRow row = new TableRow(this);
				TableRow.LayoutParams lp = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				row.setLayoutParams(lp);
				// lp is the object already attached to the row, so these margin and weight changes
				// still apply; it is also passed again to addView below.
				lp.setMargins(1, 1, 1, 1);
				lp.weight = 1;

				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// Inflated without a parent; the row's params come from lp when the view is added.
				View speakerVIew = inflater.inflate(R.layout.speakers_row, null);
				final SpeakerHolder speakerHolder = new SpeakerHolder();

				speakerHolder.name = speakerVIew.findViewById(R.id.title);
				speakerHolder.name = speakerVIew.findViewById(R.id.title);
				speakerHolder.title = speakerVIew.findViewById(R.id.content);
				speakerHolder.city = speakerVIew.findViewById(R.id.location);
				speakerHolder.speakerImage = speakerVIew.findViewById(R.id.profile_pic);
				speakerHolder.bookmark = speakerVIew.findViewById(R.id.connect_btn);
				// The connect button is not used on this page.
				speakerHolder.bookmark.setVisibility(View.GONE);

				final String imageUrl = delegates.get(i).image;

				if (StringChecker.isNotBlank(delegates.get(i).name)) {
					speakerHolder.name.setText(delegates.get(i).name);
				}

				if (StringChecker.isNotBlank(delegates.get(i).title)) {
					speakerHolder.title.setText(delegates.get(i).title);
				} else {
					// A blank title falls back to the literal text "Individual".
					speakerHolder.title.setText("Individual");
				}

				// Both parts set give "city, country", for example "Pune, India". Only one set
				// shows that one, and neither set hides the field.
				if (StringChecker.isNotBlank(delegates.get(i).location.city) && StringChecker.isNotBlank(delegates.get(i).location.country)) {
					speakerHolder.city.setText(delegates.get(i).location.city + ", " + delegates.get(i).location.country);
				} else if (StringChecker.isNotBlank(delegates.get(i).location.city)) {
					speakerHolder.city.setText(delegates.get(i).location.city);
				} else if (StringChecker.isNotBlank(delegates.get(i).location.country)) {
					speakerHolder.city.setText(delegates.get(i).location.country);
				} else {
					speakerHolder.city.setVisibility(View.GONE);
				}

				if (StringChecker.isNotBlank(delegates.get(i).image)) {

					// Loads an 80x80 circle-cropped image; if that fails, it reloads the same URL
					// circle-cropped without the resize.
					Picasso.get().load(imageUrl).transform(new CropCircleTransformation()).resize(80, 80).into(speakerHolder.speakerImage, new Callback() {
						@Override
						public void onSuccess() {

						}

						@Override
						public void onError(Exception e) {
							Picasso.get().load(imageUrl).transform(new CropCircleTransformation()).into(speakerHolder.speakerImage);

						}
					});

				}

				// The holder is stored as the view's tag, so its child views can be looked up
				// later without findViewById.
				speakerVIew.setTag(speakerHolder);


				row.addView(speakerVIew, lp);

				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (ConnectionProvider.isConnectingToInternet(getBaseContext())) {
							user.getUserID().equals("123456789");
						}
					}
				});

				// add row id for speaker.
				row.setId(i);
				tableLayoutSpeaker.addView(row);


			}
		}
		// Runs after setDataInView has set scheduleData, which checkAgendaSurvey reads.
		checkAgendaSurvey();
	}
	@Override
	public void apiCallResult(String status, String key, String result) {
		// Only "success" results are rendered. A failed agenda request shows the retry view.
		if (status.equals("success")) {
			// Question results are handled whatever their content; a failed question request is
			// ignored.
			if (key.equals("question")) {
				updateQuestionnaire(result);
			}else if (key.equals("event_agenda")){
				try {
					JSONObject jsonObject = new JSONObject(result);
					// The response is rendered only when status.code is 1; any other code changes
					// nothing, and the progress bar stays up.
					if ((jsonObject.optJSONObject("status").optInt("code") == 1)) {
						updateAgenda(new JSONObject(result));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Unparseable JSON is treated like a network failure and shows the retry view.
					connectionError();
				}
			}
		} else if (key.equals("event_agenda")) {
			connectionError();
		}

	}

	private void updateAgenda(JSONObject jsonObject) {
		if ((jsonObject.optJSONObject("status").optInt("code") == 1)) {
			// Gson maps the whole response onto the model, which checkForAgenda then searches.
			resModelEventDetailNew = gson.fromJson(jsonObject.toString(), ResModelEventDetailNew.class);
			// An empty schedule list leaves the page unrendered.
			if (resModelEventDetailNew.data.schedule.size() > 0){
				checkForAgenda();
			}
		}
	}

	// Sends the session rating as an agenda follow request.
	private void makeConnectionAuth() {

		query = "?Screen=Profile&&action=connection" + AppController.getInstance().withoutQuestion("abc");

		if (AppController.getInstance().getEventModel() != null) {
				eventName = AppController.getInstance().getEventModel().getEventName();
				eventIdAuth = AppController.getInstance().getEventModel().getEventID();

		}

		AppController.getInstance().getPackageVersion("abc");

		// The dialog is dismissed when the status is "1" or "0", and on a network error.
		final ProgressDialog pDialog = new ProgressDialog(this);
		pDialog.setMessage("Please wait");
		pDialog.show();

		final String source = getString(R.string.api_user) + AppController.getInstance().getAppID();
		final String agendaId = this.agendaId;

		CustomRequest customRequest;

		Map<String,String> params = new HashMap<>();
		// Sent as "encode_" followed by the user ID, an underscore and the user's encode key.
		params.put("user", ("encode_") + user.getUserID() + "_" + user.getEncodeKey());
		params.put("euser", "1");
		params.put("meinfo", "MEINFO_KEY_PLACEHOLDER");
		params.put("source", source);
		params.put("action", "agenda_follow");
		// For example, an agendaId of "42" gives the entity "agenda_42".
		params.put("entity", ("agenda_") + agendaId);
		rating = rateBarAfter.getRating();
		// Float.toString is used, so four stars are sent as "4.0".
		params.put("rating",rating.toString());

		String url = "https://api.eventhub.example/index.php/v2/auth/";

		customRequest = new CustomRequest(Request.Method.POST, url, params, new com.android.volley.Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject responseJson) {
				AppLog.d("in on responce ==>" + responseJson);
				if (responseJson != null) {
					// optString reads the status as text, so a numeric 1 in the JSON still matches
					// "1".
					String response = responseJson.optString("status");

						if (response.equals("1")) {
							pDialog.dismiss();
						Toast.makeText(getBaseContext(), getString(R.string.successfully_sent) + " ", Toast.LENGTH_SHORT).show();

					} else if (response.equals("0")) {
						pDialog.dismiss();

						try {
							String message = responseJson.optString("message");
							// On status "0" the server's message is shown as the toast text.
							Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
						} catch (Exception ex) {
							ex.printStackTrace();
						}

					}
				}
			}
		}, new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				pDialog.dismiss();
			}
		});
		// Volley delivers the listeners on the main thread, so they may touch the dialog and show
		// toasts.
		AppController.getInstance().addToRequestQueue(customRequest);
	}

	/**
	 * Holds the views of one speaker row so the image callback can reach the image view.
	 */
	private class SpeakerHolder {
		public TextView name;
		public TextView title;
		public TextView city;
		public ImageView speakerImage;
		public ImageView bookmark;
	}


	private void saveNotes() {

		// Tapping the notes button before the session has loaded does nothing.
		if (scheduleData == null) {
			return;
		}
		Intent saveNoteIntent = new Intent(this,SaveNotes.class);
		final Agenda agenda = new Agenda();
		agenda.setAgendaID(agendaId);
		agenda.setTitle(scheduleData.title);
		agenda.setDes(scheduleData.description);
		// Only the ID, title and raw description are handed to SaveNotes inside an Agenda object.
		saveNoteIntent.putExtra("agenda_model",agenda);
		startActivity(saveNoteIntent);

	}


	// if User enter the AgendaPage, Check the Questionnaire is exist for this agenda or not.
	private void checkAgendaSurvey() {
		if (ConnectionProvider.isConnectingToInternet(getBaseContext())) {
			// Users with the fixed ID, like offline devices, never get the survey.
			if (!user.getUserID().equals("123456789")) {

				checkQuestionnaire(scheduleData.agendaQuestionnaire);
		}
		}
	}

	private void connectionError() {

		if (progressBar.getVisibility() == View.VISIBLE){
			progressBar.setVisibility(View.GONE);
		}

		if (connectionError.getVisibility() == View.GONE) {
			connectionError.setVisibility(View.VISIBLE);
		}

		if (dataLL.getVisibility() == View.VISIBLE) {
			dataLL.setVisibility(View.GONE);
		}
	}

	private void checkQuestionnaire(List<ResModelEventDetailNew.Data.Schedule.AgendaQuestionnaire> agendaQuestionnaires) {

		// Reset before each fetch; updateQuestionnaire fills it from the response.
		resModelQuestions = new ResModelQuestions();

		// Requests the session's questions with the app's API key; the "question" key sends the
		// result to updateQuestionnaire.
		String url = "https://api.eventhub.example/index.php/v1//agenda/questions/" + getString(R.string.api_key) + "?id=" + agendaId;

		APIService.callJsonObjectRequest(this, url,"question",false,false,this);

	}

	private void updateQuestionnaire(String result){
		// The questionnaire entries already recorded for this session, taken from the event
		// detail.
		List<ResModelEventDetailNew.Data.Schedule.AgendaQuestionnaire> agendaQuestionnaires = scheduleData.agendaQuestionnaire;

		if (result != null) {
			resModelQuestions = gson.fromJson(result, ResModelQuestions.class);
			// When the server has more questions than recorded entries, only the question at the
			// index equal to the recorded count is checked. For example, with 5 questions and 2
			// entries, question 2 is shown only if is_mandatory is "1"; otherwise no dialog
			// appears.
			if (resModelQuestions.questions.size() > agendaQuestionnaires.size()) {
				for (int questionPos = 0; questionPos < resModelQuestions.questions.size(); questionPos++) {
					if (questionPos == agendaQuestionnaires.size()) {
						if (resModelQuestions.questions.get(questionPos).is_mandatory.equals("1")) {
							dialogIndex = questionPos;
							AlertDialogController.AlertDialogControllerSurvey(this, "survey", resModelQuestions.questions.get(questionPos), dialogIndex, agendaId);
							return;
						}
					}
				}
			} else if (agendaQuestionnaires.size() == 0 && dialogIndex < resModelQuestions.questions.size()) {
				AlertDialogController.AlertDialogControllerSurvey(this, "survey", resModelQuestions.questions.get(dialogIndex), dialogIndex, agendaId);
			}
		}
	}
	// Show question one by one...
	public void showDialogSurvey(int dialogIndex) {
		// An argument of 0 restarts at the first question; any other value is added to the current
		// index. For example, at index 2 an argument of 1 moves to 3.
		if (dialogIndex == 0) {
			this.dialogIndex = dialogIndex;
		} else {
			this.dialogIndex = this.dialogIndex + dialogIndex;
		}
		// Once the index passes the last question, no further dialog is shown and the sequence
		// ends.
		if (this.dialogIndex < resModelQuestions.questions.size()) {
			AlertDialogController.AlertDialogControllerSurvey(this, "survey", resModelQuestions.questions.get(this.dialogIndex), this.dialogIndex, agendaId);
		}
	}
}
