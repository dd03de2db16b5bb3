package com.activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.Listner.RegistrationCallBack;
import com.google.android.gms.maps.GoogleMap;
import com.model.Agenda;
import com.model.AgendaTabFilter;
import com.model.EventModel;
import com.model.ResModelEventDetailNew;
import com.model.SpeakerAndVisitorModel;
import com.model.TabData;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.AppLog;
import com.utils.StringChecker;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class EventDetailCollapse extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        APIServiceCallback, RegistrationCallBack
        , GoogleMap.SnapshotReadyCallback {
    private int showSession;
    private EventModel evModel;

    private boolean eventStarted;
    private ProgressBar detailPDialog;
    private RelativeLayout agendaLayoutRl;
    private LinearLayout agendaLayout;
    private TableLayout agendaTableLayout;
    private ImageView agendaProfile;
    private TextView fullAgendaButton, agendaCount, tv_vanue_name, fullSchedule;
    private ArrayList<String> daysArray;
    private ArrayList<String> venues;
    private ArrayList<String> types;
    private AgendaTabFilter agendaTabFilter;

    private AlphaAnimation blinkanimation;
    private LinearLayout liveStreamLL;
    private boolean onlineEvent;
    private int dayTpe;
    private String daysType;
    private List<Agenda> agendaList;
    private View view;
    private ProgressDialog pDialog;
    private String description;
    private String hostedBy;
    private String website;
    String i;
    double d;
    int e;

    /**
     * AgendaHolder keeps the view references for one inflated agenda row.
     */
    public class AgendaHolder {
        public TextView agendaDate;
        public TextView agendaEndTime;
        public TextView agendaHAllNo;
        public LinearLayout agendaLayout;
        public ImageView agendaReminder;
        public TextView agendaStartTime;
        public TextView agendaTitle;
        public TextView moreSpeakerText;
        public View onGoingView;
        public ImageView speakerOne;
        public ImageView speakerTwo;
        public View typeView;
    }

    private void setAgendaView(List<ResModelEventDetailNew.Data.Schedule> scheduleDatas) {
        fullSchedule.setText(getString(R.string.full_agenda)+" " +((MainActivity) getActivity()).agendaTabName);
        List<Agenda> agendas = new ArrayList<>();
        TabData agendaData = new TabData();
        // Existing rows are removed first so that a reload does not stack a second set of rows
        // under the first.
        agendaTableLayout.removeAllViews();
        Agenda agenda = new Agenda();
        AppLog.d("agenda =>" + scheduleDatas.size());

        // Both this line and the full-schedule text above cast the host to MainActivity, so this
        // fragment must be attached to that activity.
        String agendaTitle = ((MainActivity) getActivity()).agendaTabName;
        // If event has agenda Title and Images
        if (StringChecker.isNotBlank(agendaTitle)) {
            fullAgendaButton.setText(getString(R.string.tap_to_see_all)+" " + agendaTitle);
            // The event logo stands in as the agenda image, decoded at 100x100 and cropped to a
            // circle.
            Picasso.get().load(R.drawable.event_logo).resize(100, 100).transform(new CropCircleTransformation()).into(agendaProfile);
        }
        // if agenda list is not empty and Agenda Title is not Blanck
        if (scheduleDatas.size() != 0 &&
                StringChecker.isNotBlank(agendaTitle)) {
            agendaCount.setText(
                    scheduleDatas.size() + " " + getString(R.string.sessions));
            for (int i = 0; i < scheduleDatas.size(); i++) {
                agenda = new Agenda();
                //Agenda title
                try {
                    String title = scheduleDatas.get(i).title;
                    if (StringChecker.isNotBlank(title)) {
                        agenda.setTitle(title);
                    }
                    String calenderTitle = scheduleDatas.get(i).title;
                    agenda.setTitle(calenderTitle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //Agenda Days
                if (i > 0) {
                    if (scheduleDatas.get(i).days.equals(scheduleDatas.get(i - 1).days)) {
                        agenda.setDays(daysType);
                    } else {
                        dayTpe++;
                        daysType = "Day " + String.valueOf(dayTpe);
                        agenda.setDays(daysType);
                    }
                } else {
                    dayTpe = i + 1;
                    daysType = "Day " + String.valueOf(dayTpe);
                    agenda.setDays(daysType);
                }

                //Agenda Des
                try {
                    String des = scheduleDatas.get(i).description;
                    if (StringChecker.isNotBlank(des)) {
                        agenda.setDes(des);
                        // Descriptions longer than 75 characters mark the agenda as selected. An
                        // 80-character description is selected; a 75-character one is not.
                        if (scheduleDatas.get(i).description.length() > 75)
                            agenda.setSelected(true);
                        else
                            agenda.setSelected(false);
                    } else {
                        agenda.setDes("");
                        agenda.setSelected(false);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //Agenda hall
                try {
                    String hall = scheduleDatas.get(i).hall;
                    if (StringChecker.isNotBlank(hall)) {
                        agenda.setHall(hall);
                        // Hall, day and type are also collected in uppercase for the filter lists,
                        // while the Agenda keeps the original text.
                        venues.add(hall.toUpperCase());
                    } else {
                        agenda.setHall("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //Agenda attachment
                ResModelEventDetailNew.Data.Schedule.Attachment attachment = null;
                try {
                    attachment = scheduleDatas.get(i).attachment;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (attachment != null) {
                    //hostedyby
                    try {
                        hostedBy = attachment.hostedby;
                        agenda.setHostedby(hostedBy);
                        // The live-stream entry and the webcast URL apply only to sessions hosted
                        // this way in an online event. In that case the venue name is hidden.
                        if (hostedBy.equalsIgnoreCase("10times")) {
                            if (onlineEvent) {
                                liveStreamLL.setVisibility(View.VISIBLE);
                                liveStreamLL.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), com.activity.Fragment.Agenda.class);
                                        // The result of the Agenda screen comes back to
                                        // onActivityResult under request code 5553.
                                        startActivityForResult(intent, 5553);

                                    }
                                });
                                //webcast url
                                try {
                                    String webcasturl = attachment.webcasturl;
                                    if (StringChecker.isNotBlank(webcasturl)) {
                                        agenda.setWebcasturl(webcasturl);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                tv_vanue_name.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                //Agenda Id
                try {
                    String agendaId = String.valueOf(scheduleDatas.get(i).id);
                    if (StringChecker.isNotBlank(agendaId)) {
                        agenda.setAgendaID(agendaId);
                    } else {
                        agenda.setAgendaID("");
                    }
                } catch (Exception e) {
                    agenda.setAgendaID("");
                }
                //Agenda alert time
                String alertTime = null;
                try {
                    alertTime = scheduleDatas.get(i).follow.alertTime;
                    if (StringChecker.isNotBlank(alertTime)) {
                        agenda.setAlertTime(alertTime);
                    } else {
                        agenda.setAlertTime("");
                    }
                } catch (Exception e) {
                    agenda.setAlertTime("");
                    e.printStackTrace();
                }
                //Agenda Stadus
                String status = null;
                try {
                    status = scheduleDatas.get(i).follow.status;
                    if (StringChecker.isNotBlank(status)) {
                        // Every path, including the catch, gives status a non-null value, so the
                        // equals("1") check on getStatus() further down does not need a null
                        // guard. The same holds for alertTime above.
                        agenda.setStatus(status);
                    } else {
                        agenda.setStatus("");
                    }
                } catch (Exception e) {
                    agenda.setStatus("");
                    e.printStackTrace();
                }
                //Session rating
                try {
                    String rating = scheduleDatas.get(i).follow.rating;
                    if (StringChecker.isNotBlank(rating)) {
                        agenda.setSessionRating(rating);
                    } else {
                        agenda.setSessionRating("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //Agenda reminder
                try {
                    String reminder = scheduleDatas.get(i).follow.setBefore;
                    if (StringChecker.isNotBlank(reminder)) {
                        agenda.setSetBefore(reminder);
                    } else {
                        agenda.setSetBefore("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //Agenda Date
                String agendaDay = null;
                try {
                    agendaDay = scheduleDatas.get(i).days;

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (StringChecker.isNotBlank(agendaDay)) {
                    daysArray.add(agendaDay.toUpperCase());
                    // The day arrives as yyyy-MM-dd and is shown as the full weekday, a comma, the
                    // two-digit day of month and the full month name. The names follow the
                    // device's default locale.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE");
                    SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat output = new SimpleDateFormat("dd MMMM");
                    agenda.setDateSimple(scheduleDatas.get(i).days);
                    Date parseDate = null;
                    try {
                        parseDate = input.parse(agendaDay);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    agenda.setDate(simpleDateFormat.format(parseDate) + ", " + output.format(parseDate));
                }
                //Agenda Date Time
                try {
                    if (StringChecker.isNotBlank(scheduleDatas.get(i).Start_time)
                            && StringChecker.isNotBlank(scheduleDatas.get(i).end_time)) {
                        agenda.setTime(scheduleDatas.get(i).Start_time + " to " + scheduleDatas.get(i).end_time);
                        agenda.setStartTime(scheduleDatas.get(i).Start_time);
                        agenda.setEndTime(scheduleDatas.get(i).end_time);
                    } else {
                        agenda.setTime("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //Agenda type
                try {
                    if (StringChecker.isNotBlank(scheduleDatas.get(i).type)) {
                        agenda.setType(scheduleDatas.get(i).type);
                        types.add(scheduleDatas.get(i).type.toUpperCase());
                    } else {
                        agenda.setType("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //Agenda color
                try {
                    if (StringChecker.isNotBlank(scheduleDatas.get(i).color)) {
                        // Spaces are removed so that Color.parseColor accepts the value; "#ff
                        // 0000" becomes "#ff0000". Entries with no colour fall back to the grey
                        // "#bfbfbf".
                        agenda.setColor(scheduleDatas.get(i).color.replaceAll(" ", ""));
                    } else {
                        agenda.setColor("#bfbfbf");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //Session type (on going, next session or over)
                if (eventStarted) {
                    if (StringChecker.isNotBlank(scheduleDatas.get(i).days)
                            && StringChecker.isNotBlank(scheduleDatas.get(i).Start_time)
                            && StringChecker.isNotBlank(scheduleDatas.get(i).end_time)) {
                        // Any result other than "sessionStarted" or "priorToSession" is treated as
                        // ended. The session type is set only when the event has started and day,
                        // start and end are all present.
                        String feedbackType = isSessionActive(scheduleDatas.get(i).days,
                                scheduleDatas.get(i).Start_time,
                                scheduleDatas.get(i).end_time);
                        if (feedbackType.equals("sessionStarted")) {
                            agenda.setSessionType("sessionStarted");
                            // showSession counts only ongoing and upcoming sessions. It drives the
                            // three-row cap applied further down.
                            showSession++;
                        } else if (feedbackType.equals("priorToSession")) {
                            showSession++;
                            agenda.setSessionType("priorToSession");
                        } else {
                            agenda.setSessionType("sessionEnd");
                        }
                    }
                }

                //agenda speaker
                ArrayList<SpeakerAndVisitorModel> speakerAndVisitorModels = new ArrayList<>();
                List<ResModelEventDetailNew.Data.Schedule.Delegate> delegates = null;
                try {
                    delegates = scheduleDatas.get(i).delegate;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (delegates.size() > 0) {
                    for (int j = 0; j < delegates.size(); j++) {
                        SpeakerAndVisitorModel sm = new SpeakerAndVisitorModel();
                        String name = "";
                        try {
                            name = delegates.get(j).name;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String image = "";
                        try {
                            image = delegates.get(j).image;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String designation = "";
                        try {
                            designation = delegates.get(j).title;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String country = "";
                        try {
                            country = delegates.get(j).location.country;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String about = null;
                        try {
                            about = delegates.get(j).about;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String company = null;
                        try {
                            company = delegates.get(j).website;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String linkedin = null;
                        try {
                            linkedin = delegates.get(j).linkedIn;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String facebook = null;
                        try {
                            facebook = delegates.get(j).facebook;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String speakerID = null;
                        try {
                            speakerID = delegates.get(j).id;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String userId = null;
                        try {
                            userId = String.valueOf(delegates.get(j).userId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String city = delegates.get(j).location.city;
                        if (StringChecker.isNotBlank(city)) {
                            sm.setCity(city);
                        }

                        try {
                            // The speaker ID is stored only when there is no user ID; otherwise
                            // just the user ID identifies the speaker.
                            if (StringChecker.isNotBlank(userId)) {
                                sm.setUserID(userId);
                            } else {
                                sm.setUserID("");
                                sm.setSpeakerID(speakerID);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (StringChecker.isNotBlank(name)) {
                                sm.setName(name);
                            } else {
                                sm.setName("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (StringChecker.isNotBlank(image)) {
                                sm.setImg_url(image);
                            } else {
                                sm.setImg_url("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (StringChecker.isNotBlank(designation)) {
                                sm.setDesignation(designation);
                            } else {
                                sm.setDesignation("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (StringChecker.isNotBlank(country)) {
                                sm.setCountry(country);
                            } else {
                                sm.setCountry("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (StringChecker.isNotBlank(about)) {
                            sm.setSummary(about);
                        }
                        if (StringChecker.isNotBlank(company)) {
                            sm.setCompany(company);
                        }
                        if (StringChecker.isNotBlank(linkedin)) {
                            sm.setLinkedinUrl(linkedin);
                        }
                        if (StringChecker.isNotBlank(facebook)) {
                            sm.setFbUrl(facebook);
                        }
                        speakerAndVisitorModels.add(sm);
                    }

                }
                agenda.setSpeaker(speakerAndVisitorModels);
                //Agenda from today show upcomming and ongoing section
                if (eventStarted && (agenda.getSessionType().equals("sessionStarted")) || (eventStarted && (agenda.getSessionType().equals("priorToSession")))) {
                    // showSession is incremented before this check. The third ongoing or upcoming
                    // session still gets a row and the fourth does not. The counter is a field and
                    // is never reset in this method, so an earlier call's count carries over.
                    if (showSession <= 3) {
                        TableRow tableRow = new TableRow(getActivity());
                        TableRow.LayoutParams lp = new TableRow.LayoutParams(
                                TableRow.LayoutParams.WRAP_CONTENT,
                                TableRow.LayoutParams.WRAP_CONTENT);
                        tableRow.setLayoutParams(lp);
                        LayoutInflater l = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
                        // The row is inflated without a parent, so the layout params in its root
                        // XML are ignored. lp is supplied when it is added to the row instead.
                        View convertView = l.inflate(R.layout.home_table_agenda, null);
                        AgendaHolder agendaHolder = new AgendaHolder();
                        agendaHolder.agendaTitle = convertView.findViewById(R.id.tv_agenda_title);
                        agendaHolder.agendaStartTime = convertView.findViewById(R.id.tv_agenda_time);
                        agendaHolder.agendaLayout = convertView.findViewById(R.id.ll_agenda_bg);
                        agendaHolder.agendaEndTime = convertView.findViewById(R.id.agenda_endtime);
                        agendaHolder.agendaHAllNo = convertView.findViewById(R.id.tv_agenda_des);
                        agendaHolder.agendaReminder = convertView.findViewById(R.id.agendaReminder);
                        agendaHolder.speakerOne = convertView.findViewById(R.id.speaker_one);
                        agendaHolder.speakerTwo = convertView.findViewById(R.id.speaker_two);
                        agendaHolder.moreSpeakerText = convertView.findViewById(R.id.more_speaker);
                        agendaHolder.typeView = convertView.findViewById(R.id.color_view);
                        agendaHolder.onGoingView = convertView.findViewById(R.id.on_going);

                        if (StringChecker.isNotBlank(agenda.getStartTime())  && StringChecker.isNotBlank(agenda.getEndTime())) {
                            agendaHolder.agendaStartTime.setText(agenda.getStartTime());
                            agendaHolder.agendaEndTime.setText(agenda.getEndTime());
                        }
                        if (StringChecker.isNotBlank(agenda.getTitle())){
                            agendaHolder.agendaTitle.setText(agenda.getTitle());
                        }else {
                            agendaHolder.agendaTitle.setVisibility(View.GONE);
                        }
                        if (StringChecker.isNotBlank(agenda.getHall())){
                            agendaHolder.agendaHAllNo.setText(agenda.getHall());
                        }else {
                            agendaHolder.agendaHAllNo.setVisibility(View.GONE);
                        }

                        // At most two speaker avatars are drawn. Beyond that, the remainder is
                        // shown as a count: five speakers show two images and " +3" followed by
                        // the "more" string.
                        if (agenda.getSpeaker().size() == 1) {
                            if (StringChecker.isNotBlank(agenda.getSpeaker().get(0).getImg_url())) {
                                agendaHolder.speakerOne.setVisibility(View.VISIBLE);
                                Picasso.get().load(agenda.getSpeaker().get(0).getImg_url()).transform(new CropCircleTransformation()).into(agendaHolder.speakerOne);
                            }
                        } else if (agenda.getSpeaker().size() == 2) {
                            if (StringChecker.isNotBlank(agenda.getSpeaker().get(0).getImg_url())) {
                                agendaHolder.speakerOne.setVisibility(View.VISIBLE);
                                Picasso.get().load(agenda.getSpeaker().get(0).getImg_url()).transform(new CropCircleTransformation()).into(agendaHolder.speakerOne);
                            }
                            if (StringChecker.isNotBlank(agenda.getSpeaker().get(1).getImg_url())) {
                                agendaHolder.speakerTwo.setVisibility(View.VISIBLE);
                                Picasso.get().load(agenda.getSpeaker().get(1).getImg_url()).transform(new CropCircleTransformation()).into(agendaHolder.speakerTwo);

                            }
                        } else if (agenda.getSpeaker().size() > 2) {
                            if (StringChecker.isNotBlank(agenda.getSpeaker().get(0).getImg_url())) {
                                agendaHolder.speakerOne.setVisibility(View.VISIBLE);
                                Picasso.get().load(agenda.getSpeaker().get(0).getImg_url()).transform(new CropCircleTransformation()).into(agendaHolder.speakerOne);

                            }
                            if (StringChecker.isNotBlank(agenda.getSpeaker().get(1).getImg_url())) {
                                agendaHolder.speakerTwo.setVisibility(View.VISIBLE);
                                Picasso.get().load(agenda.getSpeaker().get(1).getImg_url()).transform(new CropCircleTransformation()).into(agendaHolder.speakerTwo);
                            }
                            agendaHolder.moreSpeakerText.setVisibility(View.VISIBLE);
                            int more = agenda.getSpeaker().size() - 2;
                            agendaHolder.moreSpeakerText.setText(" +" + String.valueOf(more) + getString(R.string.more));
                        }

                        if (StringChecker.isNotBlank(agenda.getColor())) {
                            // DARKEN keeps the darker of the drawable's colour and the session
                            // colour in each channel, so the colour bar never comes out lighter
                            // than its drawable.
                            agendaHolder.typeView.getBackground().setColorFilter(Color.parseColor(agenda.getColor()), PorterDuff.Mode.DARKEN);
                        }

                        // While the event is running, the reminder is always disabled and
                        // unselected. It is hidden only for ongoing and ended sessions, so
                        // upcoming sessions keep a visible but inactive reminder.
                        if (AppController.getInstance().getEventStatus().equals("eventStarted")) {
                            if (agenda.getSessionType().equals("sessionStarted")) {
                                agendaHolder.onGoingView.setVisibility(View.VISIBLE);
                                agendaHolder.onGoingView.setAnimation(blinkanimation);
                                agendaHolder.agendaReminder.setVisibility(View.GONE);
                            } else if (agenda.getSessionType().equals("sessionEnd")) {
                                agendaHolder.agendaLayout.setAlpha((float) 0.5);
                                agendaHolder.agendaReminder.setVisibility(View.GONE);

                            }
                            agendaHolder.agendaReminder.setSelected(false);
                            agendaHolder.agendaReminder.setEnabled(false);
                        }
                        // The holder is kept as the view tag so that the row's views can be
                        // reached later without further lookups.
                        convertView.setTag(agendaHolder);
                        tableRow.addView(convertView, lp);
                        agendaTableLayout.addView(tableRow);
                    }
                } else if (!eventStarted) {
                    // Before the event starts, the first three entries by list position are shown,
                    // whatever their time.
                    if (i < 3) {
                        TableRow tableRow = new TableRow(getActivity());
                        TableRow.LayoutParams lp = new TableRow.LayoutParams(
                                TableRow.LayoutParams.WRAP_CONTENT,
                                TableRow.LayoutParams.WRAP_CONTENT);
                        tableRow.setLayoutParams(lp);
                        LayoutInflater l = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
                        View convertView = l.inflate(R.layout.home_table_agenda, null);
                        AgendaHolder agendaHolder = new AgendaHolder();
                        agendaHolder.agendaTitle = convertView.findViewById(R.id.tv_agenda_title);
                        agendaHolder.agendaStartTime = convertView.findViewById(R.id.tv_agenda_time);
                        agendaHolder.agendaLayout = convertView.findViewById(R.id.ll_agenda_bg);
                        agendaHolder.agendaEndTime = convertView.findViewById(R.id.agenda_endtime);
                        agendaHolder.agendaHAllNo = convertView.findViewById(R.id.tv_agenda_des);
                        agendaHolder.speakerOne = convertView.findViewById(R.id.speaker_one);
                        agendaHolder.speakerTwo = convertView.findViewById(R.id.speaker_two);
                        agendaHolder.moreSpeakerText = convertView.findViewById(R.id.more_speaker);
                        agendaHolder.agendaReminder = convertView.findViewById(R.id.agendaReminder);
                        agendaHolder.typeView = convertView.findViewById(R.id.color_view);
                        agendaHolder.onGoingView = convertView.findViewById(R.id.on_going);

                        if (agenda.getSpeaker().size() == 1) {
                            if (StringChecker.isNotBlank(agenda.getSpeaker().get(0).getImg_url())) {
                                agendaHolder.speakerOne.setVisibility(View.VISIBLE);
                                // In this branch the avatars are resized to 50x50 before the
                                // circular crop. The started-event branch loads them at their
                                // original size.
                                Picasso.get().load(agenda.getSpeaker().get(0).getImg_url()).resize(50, 50).transform(new CropCircleTransformation()).into(agendaHolder.speakerOne);
                            }
                        } else if (agenda.getSpeaker().size() == 2) {
                            if (StringChecker.isNotBlank(agenda.getSpeaker().get(0).getImg_url())) {
                                agendaHolder.speakerOne.setVisibility(View.VISIBLE);
                                Picasso.get().load(agenda.getSpeaker().get(0).getImg_url()).resize(50, 50).transform(new CropCircleTransformation()).into(agendaHolder.speakerOne);
                            }
                            if (StringChecker.isNotBlank(agenda.getSpeaker().get(1).getImg_url())) {
                                agendaHolder.speakerTwo.setVisibility(View.VISIBLE);
                                Picasso.get().load(agenda.getSpeaker().get(1).getImg_url()).resize(50, 50).transform(new CropCircleTransformation()).into(agendaHolder.speakerTwo);

                            }
                        } else if (agenda.getSpeaker().size() > 2) {
                            if (StringChecker.isNotBlank(agenda.getSpeaker().get(0).getImg_url())) {
                                agendaHolder.speakerOne.setVisibility(View.VISIBLE);
                                Picasso.get().load(agenda.getSpeaker().get(0).getImg_url()).resize(50, 50).transform(new CropCircleTransformation()).into(agendaHolder.speakerOne);

                            }
                            if (StringChecker.isNotBlank(agenda.getSpeaker().get(1).getImg_url())) {
                                agendaHolder.speakerTwo.setVisibility(View.VISIBLE);
                                Picasso.get().load(agenda.getSpeaker().get(1).getImg_url()).resize(50, 50).transform(new CropCircleTransformation()).into(agendaHolder.speakerTwo);
                            }
                            agendaHolder.moreSpeakerText.setVisibility(View.VISIBLE);
                            int more = agenda.getSpeaker().size() - 2;
                            agendaHolder.moreSpeakerText.setText(" +" + String.valueOf(more) + getString(R.string.more));
                        }

                        if (StringChecker.isNotBlank(agenda.getStartTime())  && StringChecker.isNotBlank(agenda.getEndTime())) {
                            agendaHolder.agendaStartTime.setText(agenda.getStartTime());
                            agendaHolder.agendaEndTime.setText(agenda.getEndTime());
                        }
                        if (StringChecker.isNotBlank(agenda.getTitle())){
                            agendaHolder.agendaTitle.setText(agenda.getTitle());
                        }else {
                            agendaHolder.agendaTitle.setVisibility(View.GONE);
                        }
                        if (StringChecker.isNotBlank(agenda.getHall())){
                            agendaHolder.agendaHAllNo.setText(agenda.getHall());
                        }else {
                            agendaHolder.agendaHAllNo.setVisibility(View.GONE);
                        }

                        if (StringChecker.isNotBlank(agenda.getColor())) {
                            agendaHolder.typeView.getBackground().setColorFilter(Color.parseColor(agenda.getColor()), PorterDuff.Mode.DARKEN);
                        }
                        //Agenda Status

                        String eventStatus = AppController.getInstance().getEventStatus();
                        // For a finished event, every shown row is dimmed to half opacity,
                        // whatever its session type.
                        if (eventStatus.equals("eventOver")) {
                            agendaHolder.agendaLayout.setAlpha((float) 0.5);
                        } else if (eventStatus.equals("eventStarted")) {
                            if (agenda.getSessionType().equals("sessionStarted")) {
                                agendaHolder.onGoingView.setVisibility(View.VISIBLE);
                                agendaHolder.onGoingView.setAnimation(blinkanimation);
                            } else if (agenda.getSessionType().equals("sessionEnd")) {
                                agendaHolder.agendaLayout.setAlpha((float) 0.5);
                            }
                            agendaHolder.agendaReminder.setVisibility(View.GONE);
                            agendaHolder.agendaReminder.setSelected(false);
                            agendaHolder.agendaReminder.setEnabled(false);
                        }
                        //Agenda reminder
                        if (agenda.getStatus().equals("1")) {
                            agendaHolder.agendaReminder.setImageDrawable(getContext().getResources().getDrawable(R.drawable.alarm_added));
                        }
                        agendaHolder.agendaReminder.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Intent agenda = new Intent(getActivity(), com.activity.Fragment.Agenda.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        convertView.setTag(agendaHolder);
                        tableRow.addView(convertView, lp);
                        agendaTableLayout.addView(tableRow);
                    }
                }
                // agendaList is only appended to here; nothing in this method empties it.
                agendaList.add(agenda);
            }

            // Filter for days
            if (daysArray.size() > 0) {
                // The real day strings are replaced by numbered labels, one per distinct
                // uppercased day. Three distinct days give "ALL DAYS", "DAY 1", "DAY 2", "DAY 3".
                // Anything already in daysArray before this call also counts towards that total.
                HashSet hs = new HashSet();
                hs.addAll(daysArray);
                daysArray.clear();
                daysArray.add("ALL DAYS");
                int i = 0;
                while (i < hs.size()) {
                    daysArray.add("DAY " + ++i);
                }
            } else {
                daysArray.add("ALL DAYS");
            }
            //FIlter for venues
            if (venues.size() > 0) {
                HashSet hs = new HashSet();
                hs.addAll(venues);
                venues.clear();
                venues.add("ALL VENUES");
                venues.addAll(hs);
                // "ALL VENUES" is sorted along with the hall names, so it comes first only when it
                // sorts before all of them. For example, "AUDITORIUM" and "HALL B" still leave it
                // first, because 'L' sorts before 'U'.
                Collections.sort(venues);
            } else {
                venues.add("ALL VENUES");
            }
            //Filter for agenda type
            if (types.size() > 0) {
                Set<String> unique = new HashSet<String>();
                unique.addAll(types);
                types.clear();
                types.add("ALL TYPES");
                types.addAll(unique);
                // As with venues, "ALL TYPES" takes part in the sort, so its position depends on
                // the type names.
                Collections.sort(types);
            } else {
                types.add("ALL TYPES");
            }
            agendaTabFilter = new AgendaTabFilter();
            agendaTabFilter.setDays(daysArray);
            agendaTabFilter.setTypes(types);
            agendaTabFilter.setVenues(venues);
            evModel.setAgendaTabFilter(agendaTabFilter);
            agendaLayoutRl.setVisibility(View.VISIBLE);
        } else {
            agendaLayoutRl.setVisibility(View.GONE);
        }
        // Both loading indicators are cleared on either branch, whether or not the section is
        // shown.
        pDialog.dismiss();
        detailPDialog.setVisibility(View.GONE);
    }

}
