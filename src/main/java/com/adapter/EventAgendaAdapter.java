/*
 * Binds a list of Agenda items to agenda rows, showing title, date header, start and end times,
 * hall, speaker avatars, and live-stream and reminder icons, all styled by an event status read
 * once in the constructor. Tapping a row opens VBCard for a result. Tapping the reminder icon
 * opens a dialog whose choices turn the start time into an alert moment with substractTime and
 * post it through setReminder on the app's Volley queue. A successful response mutates the Agenda
 * object itself and refreshes the list, and updateReminder copies reminder fields onto items with
 * a matching ID. showCoachMarks shows a one-time guide anchored on a view captured while binding
 * row 0.
 */
package com.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.activity.AppController;
import com.activity.VBCard;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.model.Agenda;
import com.model.CoachMarkScreenData;
import com.model.SpeakerAndVisitorModel;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.AlertDialogController;
import com.utils.CoachMarksSaveddData;
import com.utils.StringChecker;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import org.json.JSONObject;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

/**
 * The list passed in is handed to ArrayAdapter and also kept as agendas, so getItem, remove, the
 * click handlers and updateReminder all read and change the same list and the same Agenda objects.
 */
public class EventAgendaAdapter extends ArrayAdapter<Agenda>{
    Context context;
    private int layoutResourceId;
    List<Agenda> agendas;
    private String days;
    private String eventStatus;
    /**
     * Shared scratch field: every getView call and several click handlers overwrite it, so a
     * handler must re-fetch its own item by position before using it.
     */
    Agenda currentAgenda;
    Activity activity;
    String screenType;
    /**
     * Replaced on every getView call, so the field only points at the most recently bound row;
     * each row keeps its own Holder through setTag.
     */
    private Holder holder = null;
    private PublisherAdRequest publisherAdRequest;
    User user;
    public EventAgendaAdapter(Activity activity, int layoutResourceId, List<Agenda> listOfItems,String days,String screenType) {
        super(activity, layoutResourceId, listOfItems);
        this.layoutResourceId = layoutResourceId;
        this.context = activity;
        this.screenType=screenType;
        this.activity=activity;
        this.days=days;
        this.agendas=listOfItems;
        // Read once here, so a change in event status is only reflected by an adapter built
        // afterwards.
        eventStatus =  AppController.getInstance().getEventModel().getEventStatus();
        // One request object is built here and reused for every ad load.
        publisherAdRequest = new PublisherAdRequest.Builder().build();
        // Cached user; read for the ad subscription check and for the reminder-click ID check.
        user = AppController.getInstance().getUser_2();
    }

    @Override
    public int getCount() {
        // Counts the shared list, so a remove() in setReminder shrinks the count as well.
        return agendas.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is discarded and a new row is inflated on every call, so each row starts
        // from the layout's default visibility and the show-only branches below never need to
        // reset views left over from another item.
        row = inflater.inflate(R.layout.agenda_row, parent, false);

        holder = new Holder();
        holder.titleText = (TextView) row.findViewById(R.id.tv_agenda_title);
        holder.startTimeText = (TextView) row.findViewById(R.id.tv_agenda_time);
        holder.hallText = (TextView) row.findViewById(R.id.tv_agenda_des);
        holder.dateText = (TextView) row.findViewById(R.id.tv_agenda_date);
        holder.dateLayout = (LinearLayout) row.findViewById(R.id.datelayout);
        holder.agendaBackground = (LinearLayout) row.findViewById(R.id.ll_agenda_bg);
        holder.mainLayout = (LinearLayout) row.findViewById(R.id.ll_main);
        holder.endTimeText = (TextView) row.findViewById(R.id.agenda_endtime);
        holder.colorView=row.findViewById(R.id.color_view);
        holder.reminderIcon=(ImageView)row.findViewById(R.id.agendaReminder);
        holder.liveStreamIcon=(ImageView)row.findViewById(R.id.live_stream);
        holder.speakerOneImage=(ImageView)row.findViewById(R.id.speaker_one);
        holder.speakerTwoImage=(ImageView)row.findViewById(R.id.speaker_two);
        holder.moreSpeakerText=(TextView)row.findViewById(R.id.more_speaker);
        holder.onGoingView = row.findViewById(R.id.on_going);
        holder.fullAgendaLayout=row.findViewById(R.id.full_agenda);
        holder.publisherAdView=(PublisherAdView)row.findViewById(R.id.publisherAdView);

        if(position==0){
            // Only row 0 supplies the coach-mark target, so reminderCoachMarkView stays null until
            // row 0 has been bound at least once.
            reminderCoachMarkView=(RelativeLayout) row.findViewById(R.id.reminder_coach_marks);
        }

        // Ads are shown only in the third row, and only for basic subscriptions
        if(position==2){
            // For position 2 with any other subscription value, the ad view keeps the visibility
            // the layout gives it.
            if(user.getOdashSubscription().equals("basic")) {
                holder.publisherAdView.setVisibility(View.VISIBLE);
                holder.publisherAdView.loadAd(publisherAdRequest);
            }
        }else {
            holder.publisherAdView.setVisibility(View.GONE);
        }


        row.setTag(holder);

        try{
            // If getItem throws, the exception is only logged and currentAgenda keeps the item
            // from the previous binding.
            currentAgenda = getItem(position);
        }catch (Exception e){
            e.printStackTrace();
        }

       if(StringChecker.isNotBlank(currentAgenda.getColor())){
           // The colour string must be in a form Color.parseColor accepts, such as "#RRGGBB"; it
           // tints the colour strip with DARKEN.
           holder.colorView.getBackground().setColorFilter(Color.parseColor(currentAgenda.getColor()), PorterDuff.Mode.DARKEN);
       }

        String status=currentAgenda.getStatus();

        if(StringChecker.isNotBlank(status)){
            // Status "1" with a non-blank alert time shows the reminder-set icon, status "0" shows
            // the add-reminder icon, and any other value keeps the layout's icon.
            if(status.equals("1") && (StringChecker.isNotBlank(currentAgenda.getAlertTime()))){
                holder.reminderIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.alarm_added));
            }else if(status.equals("0")){
                holder.reminderIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.add_alarm));
            }
        }

        // Ensures the full agenda block always ends up visible.
        if (holder.fullAgendaLayout.getVisibility() == View.GONE) {
            holder.fullAgendaLayout.setVisibility(View.VISIBLE);
        }

        holder.titleText.setText(currentAgenda.getTitle());
        holder.dateText.setText(currentAgenda.getDate());

        // Avatars follow the speaker count: one shows the first image, two show both, and more
        // than two show the first two plus a counter. For example, 5 speakers gives " +3 more".
        // With no speakers nothing is shown, and blank image URLs leave that slot hidden. Each
        // image is resized to 100x100 and cropped to a circle.
        if(currentAgenda.getSpeaker().size()==1){
             if(StringChecker.isNotBlank(currentAgenda.getSpeaker().get(0).getImg_url())){
                 holder.speakerOneImage.setVisibility(View.VISIBLE);
                 Picasso.get().load(currentAgenda.getSpeaker().get(0).getImg_url()).resize(100,100).transform(new CropCircleTransformation()).into(holder.speakerOneImage);
             }

        }else if(currentAgenda.getSpeaker().size()==2){

            if(StringChecker.isNotBlank(currentAgenda.getSpeaker().get(0).getImg_url())) {
                holder.speakerOneImage.setVisibility(View.VISIBLE);
                Picasso.get().load(currentAgenda.getSpeaker().get(0).getImg_url()).resize(100,100).transform(new  CropCircleTransformation()).into(holder.speakerOneImage);
            }

            if(StringChecker.isNotBlank(currentAgenda.getSpeaker().get(1).getImg_url())){
                holder.speakerTwoImage.setVisibility(View.VISIBLE);
                Picasso.get().load(currentAgenda.getSpeaker().get(1).getImg_url()).resize(100,100).transform(new  CropCircleTransformation()).into(holder.speakerTwoImage);
            }

        }else if(currentAgenda.getSpeaker().size()>2){

            if(StringChecker.isNotBlank(currentAgenda.getSpeaker().get(0).getImg_url())) {
                holder.speakerOneImage.setVisibility(View.VISIBLE);
                Picasso.get().load(currentAgenda.getSpeaker().get(0).getImg_url()).resize(100,100).transform(new  CropCircleTransformation()).into(holder.speakerOneImage);
            }

            if(StringChecker.isNotBlank(currentAgenda.getSpeaker().get(1).getImg_url())){
                holder.speakerTwoImage.setVisibility(View.VISIBLE);
                Picasso.get().load(currentAgenda.getSpeaker().get(1).getImg_url()).resize(100,100).transform(new  CropCircleTransformation()).into(holder.speakerTwoImage);
            }

            holder.moreSpeakerText.setVisibility(View.VISIBLE);
            String more=String.valueOf(currentAgenda.getSpeaker().size()-2);
            holder.moreSpeakerText.setText(" +"+more+" more");
        }

        if(StringChecker.isNotBlank(currentAgenda.getWebcasturl())){
            holder.liveStreamIcon.setVisibility(View.VISIBLE);
        }

        // The URL is read from the list when the icon is clicked, not when the row is bound.
        holder.liveStreamIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(agendas.get(position).getWebcasturl()!=null){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String url = "";

                    url = agendas.get(position).getWebcasturl();

                    if (!url.contains("http"))
                        url = "https://" + url;

                   intent.setData(Uri.parse(url));
                   // If no app can handle ACTION_VIEW, startActivity throws; the exception is only
                   // logged and nothing is shown to the user.
                   try {
                       context.startActivity(intent);
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
                }
            }
        });


        if(StringChecker.isNotBlank(currentAgenda.getHall())){
            holder.hallText.setText(currentAgenda.getHall());
        }else {
            holder.hallText.setVisibility(View.GONE);
        }

        // The blank check is on getTime, but the texts are filled from getStartTime and
        // getEndTime; a blank time hides both texts.
        if(StringChecker.isBlank(currentAgenda.getTime())){
            if(holder.startTimeText.getVisibility()==View.VISIBLE){
                holder.startTimeText.setVisibility(View.GONE);
                holder.endTimeText.setVisibility(View.GONE);
            }
        }else{
            holder.startTimeText.setText(currentAgenda.getStartTime());
            holder.endTimeText.setText(currentAgenda.getEndTime());
        }

        // The date header is shown only on the first row of each day
        if(StringChecker.isNotBlank(currentAgenda.getDate())){
            try {
                // The header is drawn only when the date differs from the previous item's date.
                // For example, dates A, A, B show headers on rows 0 and 2. If the previous item
                // has a null date, the resulting exception is caught and the header is hidden.
                if (position != 0) {
                    if (agendas.get(position - 1).getDate().equals(currentAgenda.getDate())) {
                        holder.dateLayout.setVisibility(View.GONE);
                    } else {
                        holder.dateLayout.setVisibility(View.VISIBLE);
                        holder.dateText.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.dateLayout.setVisibility(View.VISIBLE);
                    holder.dateText.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                holder.dateLayout.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }


        // A finished event hides the reminder icon, tints the live icon red, and fades the whole
        // row to half opacity.
        if(eventStatus.equals("eventOver")){
           if(holder.reminderIcon.getVisibility()== View.VISIBLE){
              holder.reminderIcon.setVisibility(View.INVISIBLE);
           }

            holder.liveStreamIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.material_red));
            holder.agendaBackground.setAlpha(.5f);

        }else if (eventStatus.equals("eventStarted")){

            // A running session blinks its on-going marker from opaque to clear over 1200 ms.
            // Because the mode is REVERSE and the repeat count is 1000, there are 1001 passes,
            // about 1,201,200 ms or roughly 20 minutes. The reminder icon is hidden and disabled,
            // and the live icon turns green.
            if(currentAgenda.getSessionType().equals("sessionStarted")){
                Animation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(1200);
                anim.setInterpolator(new LinearInterpolator());
                anim.setRepeatCount(1000);
                anim.setRepeatMode(Animation.REVERSE);
                holder.onGoingView.setVisibility(View.VISIBLE);
                holder.onGoingView.setAnimation(anim);
                holder.reminderIcon.setVisibility(View.INVISIBLE);
                holder.liveStreamIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.green));
                holder.reminderIcon.setSelected(false);
                holder.reminderIcon.setEnabled(false);

            }else if(currentAgenda.getSessionType().equals("sessionEnd")){
                holder.agendaBackground.setAlpha(.5f);
                holder.reminderIcon.setVisibility(View.INVISIBLE);
                holder.onGoingView.setVisibility(View.INVISIBLE);
                holder.liveStreamIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.material_red));
            }

        }



        // The row's fields are copied into a SpeakerAndVisitorModel through setters whose names do
        // not match the data, such as title into name and status into access key. VBCard receives
        // that model together with the full agenda and the position. The number 5553 is also used
        // by setReminder as the result code it sets after a reminder change.
        holder.mainLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpeakerAndVisitorModel model = new SpeakerAndVisitorModel();
                // Re-fetched because currentAgenda may by now point at a row bound later.
                currentAgenda = getItem(position);
                model.setName(currentAgenda.getTitle());
                model.setTitle(currentAgenda.getTime());
                model.setSummary(currentAgenda.getType());
                model.setCompany(currentAgenda.getDes());
                model.setCity(currentAgenda.getTab());
                model.setUserID(currentAgenda.getAgendaID());
                model.setAccessKey(currentAgenda.getStatus());

                final Intent intentVBCard = new Intent(getContext(), VBCard.class);
                intentVBCard.putExtra("listData",model);
                intentVBCard.putExtra("position",position);
                intentVBCard.putExtra("agendaModel",currentAgenda);
                intentVBCard.putExtra("activity", "agenda_list");
                activity.startActivityForResult(intentVBCard, 5553);

            }
        });

        holder.reminderIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Any other user ID goes on to the reminder flow; the ID "123456789" gets the
                // login alert instead.
                if (!user.getUserID().equals("123456789")) {

                    // The connection is checked before the dialog opens; when offline, only a
                    // toast is shown and no request is made.
                    if (ConnectionProvider.isConnectingToInternet(getContext())) {
                        currentAgenda = getItem(position);
                        showReminderBoxDialog(currentAgenda);
                    } else {
                        Toast.makeText(getContext(), "Please enable your Internet to set reminder", Toast.LENGTH_LONG).show();
                    }
                }else{
                    AlertDialogController.AlertDialogController(activity,"login");
                }
            }
        });
        return row;
    }

    /**
     * Returns at most maxLen leading characters; null or empty input is returned as is. For
     * example, "Keynote" with maxLen 3 gives "Key".
     */
    private String getShortDescription(String description, int maxLen) {
        if (!TextUtils.isEmpty(description)) {
            int n = description.length();
            return description.substring(0, Math.min(n, maxLen));
        } else
            return description;
    }

    /**
     * Per-row view references, created fresh in getView and stored as the row's tag.
     */
    static class Holder {
        LinearLayout mainLayout, dateLayout, agendaBackground, fullAgendaLayout;
        View onGoingView;
        TextView dateText, startTimeText, titleText, hallText, endTimeText;
        View colorView;
        ImageView reminderIcon, liveStreamIcon, speakerOneImage, speakerTwoImage;
        TextView moreSpeakerText;
        PublisherAdView publisherAdView;
    }

    RelativeLayout reminderCoachMarkView;
    /**
     * Field initializers run after the super(...) call, so getContext() already returns the
     * activity here; showReminderBoxDialog overwrites this value before each use.
     */
    private String text=getContext().getString(R.string.set_reminder_title);


    /**
     * Builds the reminder dialog for one agenda. The status must be non-null, because it is
     * compared before anything is built; status "1" picks the modify title, and anything else
     * picks the set title.
     */
    private void showReminderBoxDialog(final Agenda agenda) {

        if (agenda.getStatus().equals("1")) {
            text = context.getString(R.string.modify_reminder_alert);
        } else {
            text = context.getString(R.string.set_reminder_title);
        }

        final androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
        // Inflated with a null parent because the dialog, not a list row, owns this view.
        final View dialogView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.set_reminder_dialog, null);
        alertDialog.setView(dialogView);
        final androidx.appcompat.app.AlertDialog showDialog = alertDialog.create();

        ImageView tenTimes = (ImageView) dialogView.findViewById(R.id.ten_minutes);
        ImageView thirtyMinutes = (ImageView) dialogView.findViewById(R.id.thirty_minutes);
        ImageView sixtyMinutes = (ImageView) dialogView.findViewById(R.id.sixty_minutes);

        TextView textSubject = (TextView) dialogView.findViewById(R.id.text_subject);
        ImageView noAlertBtn = (ImageView) dialogView.findViewById(R.id.no_alert);

        ImageView tick10 = dialogView.findViewById(R.id.tick_ten);
        ImageView tick30 = dialogView.findViewById(R.id.tick_thirty);
        ImageView tick60 = dialogView.findViewById(R.id.tick_sixty);

        // The contains checks run in the order 10, 30, 60, and only the first match gets a tick;
        // "30 minutes", for example, shows tick30 alone. getSetBefore must be non-null here.
        if (agenda.getSetBefore().contains("10")) {
            tick10.setVisibility(View.VISIBLE);
        } else if (agenda.getSetBefore().contains("30")) {
            tick30.setVisibility(View.VISIBLE);
        } else if (agenda.getSetBefore().contains("60")) {
            tick60.setVisibility(View.VISIBLE);
        }
        textSubject.setText(text);

        // Only an agenda with status "1" sends a removal request; every other case just closes the
        // dialog. The dismiss that follows always runs, and a second dismiss has no effect.
        noAlertBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringChecker.isNotBlank(agenda.getStatus())) {
                    if (agenda.getStatus().equals("1")) {
                        setReminder(agenda, "noAlert", "-");
                    } else {
                        showDialog.dismiss();
                    }
                }
                showDialog.dismiss();
            }
        });

        // 10 * 60 * 1000 = 600,000 ms. A null result closes the dialog without a request.
        // setPostTime runs before the request, so the agenda keeps the new post time even if the
        // request later fails.
        tenTimes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post time is stored as the date and time returned by substractTime.
                String timeAlert = substractTime(agenda.getDateSimple(), agenda.getStartTime(), 10 * 60 * 1000L);
                if (timeAlert == null) { showDialog.dismiss(); return; }
                agenda.setPostTime(timeAlert);
                setReminder(agenda, timeAlert, "10");
                showDialog.dismiss();
            }
        });

        // 30 * 60 * 1000 = 1,800,000 ms; the flow is otherwise the same as the 10-minute choice.
        thirtyMinutes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String timeAlert = substractTime(agenda.getDateSimple(), agenda.getStartTime(), 30 * 60 * 1000L);
                if (timeAlert == null) { showDialog.dismiss(); return; }
                agenda.setPostTime(timeAlert);
                setReminder(agenda, timeAlert, "30");
                showDialog.dismiss();
            }
        });

        // 60 * 60 * 1000 = 3,600,000 ms; the flow is otherwise the same as the 10-minute choice.
        sixtyMinutes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String timeAlert = substractTime(agenda.getDateSimple(), agenda.getStartTime(), 60 * 60 * 1000L);
                if (timeAlert == null) { showDialog.dismiss(); return; }
                agenda.setPostTime(timeAlert);
                setReminder(agenda, timeAlert, "60");
                showDialog.dismiss();

            }
        });
        showDialog.show();

    }

    /**
     * Scratch fields that substractTime overwrites on each call; their values only matter within a
     * single call.
     */
    private String newTime;
    private String timePost;

    /**
     * Turns a day and a 12-hour start time into the alert moment. The date must be "yyyy-MM-dd"
     * and the time "hh:mm a", e.g. "09:30 AM" minus 10 minutes gives "09:20:00" on the same day,
     * while "12:15 AM" minus 30 minutes rolls back to 23:45:00 on the previous day. On a
     * ParseException, null is returned.
     */
    private String substractTime(String date, String agendaStartTime, long millis) {
        // Uses the device's default locale and time zone, so the parse here and the final format
        // agree on the zone, and the subtraction happens on epoch milliseconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            // The ENGLISH locale makes "AM" and "PM" parse whatever the device language is. A null
            // start time is not covered by the ParseException catch below, so both inputs must be
            // non-null.
            SimpleDateFormat inFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            Date date1 = inFormat.parse(agendaStartTime);

            // Converts to 24-hour form; for example, "09:30 PM" becomes "21:30:00".
            SimpleDateFormat outFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            newTime = outFormat.format(date1);
            // The date and time are joined as date + "T" + time, parsed to epoch milliseconds, and
            // the offset is subtracted; working on milliseconds is what lets a midnight crossing
            // roll the date back.
            timePost = String.valueOf(simpleDateFormat.parse(date + "T" + newTime).getTime() - millis);
            // The Timestamp is only a route from the millisecond value to a Date.
            Timestamp stamp = new Timestamp(Long.parseLong(timePost));
            Date date_new = new Date(stamp.getTime());
            // The output uses a space between date and time, not the 'T' of the parsed form; this
            // string is what setReminder sends as alert_time.
            timePost = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date_new);


        } catch (ParseException e) {
            e.printStackTrace();
            timePost = null;
        }

        return timePost;
    }

    private String query;
    /**
     * timeSelect is either the formatted alert moment or "noAlert"; time is "10", "30", "60" or
     * "-" and only chooses which labels are stored on success.
     */
    private void setReminder(Agenda agenda, String timeSelect, String time) {
        // The query combines fixed screen and action values with whatever withoutQuestion("abc")
        // returns.
        query = "?Screen=Profile&&action=connection" + AppController.getInstance().withoutQuestion("abc");
        final String url = "https://api.eventapp.example/index.php/v2/auth/" + query;

        // The progress dialog stays up until a response or an error arrives.
        final ProgressDialog pDialog = new ProgressDialog(getContext());
        // This local user shadows the field and is re-read from AppController each time a request
        // is sent.
        User user = AppController.getInstance().getUser_2();

        pDialog.setMessage(getContext().getString(R.string.please_wait_text));
        pDialog.show();

        Map<String, String> params = new HashMap();


        // Concatenation gives "encode_" + ID + "_" + encode key.
        params.put("user", "encode_" + user.getUserID() + '_' + user.getEncodeKey());
        params.put("euser", "1");
        params.put("source", getContext().getString(R.string.api_user) + AppController.getInstance().getAppID());
        params.put("action", "agenda_follow");
        params.put("meinfo", "YOUR_MEINFO_KEY");
        params.put("entity", "agenda_" + agenda.getAgendaID());

        // "noAlert" removes the reminder instead of setting an alert time
        if (timeSelect.equals(("noAlert"))) {
            // In this case no alert_time is sent at all.
            params.put("status", "2");
        } else {
            params.put("alert_time", timeSelect);
        }

        CustomRequest jsonRequest = new CustomRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            String status = response.optString("status");
                            // Status "1" stores labels by choice: "10" stores the alert time "10",
                            // while 30 and 60 store "30 minutes" and "60 minutes"; "-" changes
                            // neither label. The status is first set to "1" and is then
                            // overwritten with "0" for a removal.
                            if (status.equals("1")) {

                                if (time.equals("10")) {
                                    agenda.setSetBefore("10 minutes");
                                    agenda.setAlertTime("10");
                                } else if (time.equals("30")) {
                                    agenda.setSetBefore("30 minutes");
                                    agenda.setAlertTime("30 minutes");

                                } else if (time.equals("60")) {
                                    agenda.setSetBefore("60 minutes");
                                    agenda.setAlertTime("60 minutes");
                                }
                                pDialog.dismiss();
                                agenda.setStatus("1");

                                if (timeSelect.equals("noAlert")) {
                                    agenda.setStatus("0");
                                    Toast.makeText(getContext(), getContext().getString(R.string.your_reminder_successfully_removed), Toast.LENGTH_SHORT).show();
                                    agenda.setSetBefore("");
                                    // On the favourites screen a removed reminder also drops the
                                    // item from the adapter and from the shared list.
                                    if (screenType.equals("AgendaFavourite")) {
                                        remove(agenda);
                                    }
                                } else {
                                    Toast.makeText(getContext(), getContext().getString(R.string.your_reminder_successfully_added), Toast.LENGTH_SHORT).show();
                                }
                                // The host activity's result is set to 5553, and the rows are
                                // rebound so their icons reflect the new status.
                                activity.setResult(5553);
                                notifyDataSetChanged();
                            } else if (status.equals("0")) {
                                pDialog.dismiss();
                                String message = response.optString("message");
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            }
                            // Dismissing again here covers every status value; dismissing an
                            // already closed dialog has no effect.
                            pDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the dialog closes silently and the agenda keeps its
                // old reminder fields, apart from any post time already set by the dialog.
                pDialog.dismiss();
            }
        }
        );
        // Volley delivers the listeners above on the main thread, which is why they can touch
        // views and the adapter directly.
        AppController.getInstance().addToRequestQueue(jsonRequest);

    }

    /**
     * Kept as fields so the dismiss listener can rebuild and re-show the guide from the same
     * builder.
     */
    GuideView.Builder guideViewBuilder;
    GuideView guideView;

    /**
     * Loads the saved coach-mark entries and, for the "agendaTab" entry whose flag is set, shows a
     * guide on the reminder area and then clears the flag. The list is saved back whenever an
     * "agendaTab" entry is seen. Row 0 must be bound first, otherwise the target view is null. Any
     * exception is logged and the guide is skipped.
     */
    public void showCoachMarks() {
        CoachMarksSaveddData coachMarksSaveddData = null;
        try {

            coachMarksSaveddData = new CoachMarksSaveddData();

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (coachMarksSaveddData != null) {
            ArrayList<CoachMarkScreenData> showCoachMarks = coachMarksSaveddData.getCoachMarkScreenData(getContext());
            for (int i = 0; i < showCoachMarks.size(); i++) {
                if (StringChecker.isNotBlank(showCoachMarks.get(i).getScreenName())) {
                    if (showCoachMarks.get(i).getScreenName().equals("agendaTab")) {
                        try {
                            if (showCoachMarks.get(i).isShowCoachMark()) {
                                guideViewBuilder = new GuideView.Builder(getContext())
                                        .setTitle(AppController.getInstance().getEventModel().getTabName().getAgendaTab() + " " + context.getString(R.string.agenda_title))
                                        .setTargetView(reminderCoachMarkView)
                                        .setGravity(Gravity.center)
                                        .setDismissType(DismissType.outside)
                                        .setContentText(context.getString(R.string.adenda_description) + " " + AppController.getInstance().getEventModel().getTabName().getAgendaTab())
                                        .setGuideListener(new GuideListener() {
                                            @Override
                                            public void onDismiss(View view) {
                                                // When the guide is dismissed on any view other than
                                                // the target, it is rebuilt and shown again, so it
                                                // keeps returning until that reminder view is the
                                                // one dismissed.
                                                if (view.getId() == reminderCoachMarkView.getId()) {
                                                    // dismissed on the reminder view itself: nothing more to show
                                                } else {
                                                    guideView = guideViewBuilder.build();
                                                    guideViewBuilder.setGravity(Gravity.center);
                                                    guideView.show();
                                                }
                                            }
                                        });

                                guideView = guideViewBuilder.build();
                                guideView.show();
                                // Clearing the flag before the save on the next line stops the
                                // guide from appearing on later calls.
                                showCoachMarks.get(i).setShowCoachMark(false);
                            }
                            coachMarksSaveddData.saveCoachMarkData(showCoachMarks, getContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
    }



     /**
      * Matches items by agenda ID and copies alert time, set-before label and status from the
      * given agenda onto each match, refreshing the list once per match. If nothing matches,
      * nothing changes. The getAgendaID of each list item must be non-null.
      */
     public void updateReminder(Agenda agenda){

                 for(int i=0;i<agendas.size();i++){
                     if(agendas.get(i).getAgendaID().equals(agenda.getAgendaID())){
                         agendas.get(i).setAlertTime(agenda.getAlertTime());
                         agendas.get(i).setSetBefore(agenda.getSetBefore());
                         agendas.get(i).setStatus(agenda.getStatus());
                         notifyDataSetChanged();
                     }
                 }
     }

}
