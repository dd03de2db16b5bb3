/*
 * Shows a filterable list of exhibitors, one row per exhibitor, and runs the bookmark and
 * meeting-request actions started from each row. getView binds a model to a recycled row and wires
 * its buttons: bookmarking goes straight to makeConnectionAuth, unbookmarking goes through a
 * confirmation dialog first, and inviting opens a dialog where a date and a fifteen-minute slot
 * are picked before makeConnectionAuth sends the meeting request. makeConnectionAuth posts one
 * form request through the app's shared Volley queue and updates the model's status and the list
 * when the reply succeeds. Tapping a row opens a profile screen for result, and the filter swaps
 * the shown list for search results.
 */
package com.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.AppController;
import com.activity.ChatActivity;
import com.activity.ExhibitorsSearchApi;
import com.activity.VBCard;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.jhonnyx2012.horizontalpicker.DatePickerListener;
import com.github.jhonnyx2012.horizontalpicker.HorizontalPicker;
import com.google.gson.Gson;
import com.model.EventModel;
import com.model.ExhibitorModel;
import com.model.ResExhibitorNew;
import com.model.SpeakerAndVisitorModel;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.AlertDialogController;
import com.utils.AppLog;
import com.utils.StringChecker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExhibitorListAdapter extends ArrayAdapter<ExhibitorModel> implements Filterable,DatePickerListener {

    /**
     * Backing list for getCount and getItem; it is the caller's list object until a filter
     * replaces it, so removals here also change the caller's list.
     */
    private List<ExhibitorModel> exhibitorList;
    private ExhibitorsSearchApi eSearchApi = new ExhibitorsSearchApi();
    /**
     * Starts as a copy of the initial items, then is replaced by each search result and becomes
     * the shown list when that result is non-empty.
     */
    private List<ExhibitorModel> dublicateList = new ArrayList<>();
    private Context mcontext;
    private int mresourceID;
    /**
     * Shared across getView calls and reassigned for every row, so click handlers must not read it
     * later; they use a per-row local copy instead.
     */
    Holder holder = null;
    private LayoutInflater layoutInflater;
    private Activity activity;
    private String selectedDateText;
    private RelativeLayout ll_loader;
    private EventModel eventModel;
    private User user;
    /**
     * Names the screen using the adapter; only the value "ExhibitorFavourite" changes behaviour,
     * by removing unbookmarked rows.
     */
    private String listing;
    /**
     * Slot labels shown in the meeting dialog, in the form "09:00 AM - 09:15 AM"; refilled
     * whenever a period is tapped and read again by makeConnectionAuth.
     */
    private List<String> timeSlotExhibitor = new ArrayList<>();
    private DateTime jodaTEndDate;
    private DateTime jodaStartDate;
    private String selectedTimeSlot;
    private DateTime selectedDate;
    private VenueListAdapter timeScheduleAdapter;
    private HorizontalPicker picker;
    /**
     * Position of the last tapped slot in timeSlotExhibitor; makeConnectionAuth checks it against
     * the list size before using it.
     */
    int selectedTimeIndex=0;
    private VenueListAdapter venueScheduleAdapter;
    private String invalidWhat,invalidWhy,from;
    private ResExhibitorNew exhibitorDetailJson;
    private Gson gson;

    public ExhibitorListAdapter(Activity context, int mresourceID, List<ExhibitorModel> exhibitorList,
                                String listing, RelativeLayout ll_loader) {
        // No list is handed to the base adapter, so its own storage stays empty; getCount and
        // getItem are overridden below to read exhibitorList instead.
        super(context, mresourceID);

        layoutInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        exhibitorDetailJson = new ResExhibitorNew();
        gson = new Gson();
        this.exhibitorList = exhibitorList;
        // Copies the elements, so later changes to the caller's list do not reach this list.
        this.dublicateList.addAll(exhibitorList);
        this.mresourceID = mresourceID;
        this.mcontext = context;
        this.activity = context;
        this.ll_loader = ll_loader;
        // The event supplies the start and end dates for the meeting dialog; the user is checked
        // against the guest id in every row action and supplies the ids for requests.
        eventModel = AppController.getInstance().getEventModel();
        this.listing = listing;
        user=AppController.getInstance().getUser_2();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // A new row is inflated and its views looked up only once; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(mresourceID, parent, false);
            holder = new Holder();
            holder.title = convertView.findViewById(R.id.title);
            holder.content = convertView.findViewById(R.id.content);
            holder.logo = convertView.findViewById(R.id.exhibitor_logo);
            holder.boothNumber = convertView.findViewById(R.id.boothnmbr);
            holder.connectButton = convertView.findViewById(R.id.connect_btn);
            holder.products = convertView.findViewById(R.id.products);
            holder.productsLayout = convertView.findViewById(R.id.products_ll);
            holder.showMore = convertView.findViewById(R.id.show);
            holder.fullRow = convertView.findViewById(R.id.full_row);
            holder.exhibitorLayout = convertView.findViewById(R.id.rl_exhibitor);
            holder.inviteButton = convertView.findViewById(R.id.exhibitor_invite);
            holder.inviteButton.setVisibility(View.VISIBLE);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Recycled rows keep the visibility left by the row they showed before, so each visibility
        // is reset here before binding.
        if (holder.fullRow.getVisibility() == View.GONE) {
            holder.fullRow.setVisibility(View.VISIBLE);
        }

        final ExhibitorModel model = getItem(position);

        if (holder.content.getVisibility() == View.GONE) {
            holder.content.setVisibility(View.VISIBLE);
        }

        if (holder.productsLayout.getVisibility() == View.VISIBLE) {
            holder.productsLayout.setVisibility(View.GONE);
        }

        if (StringChecker.isNotBlank(model.getLogo())) {
            String url=model.getLogo();
            holder.logo.setVisibility(View.VISIBLE);
            // Asks for the large variant of the logo and crops it to a circle; a blank logo hides
            // the image view instead.
            Picasso.get().load(url+"?type=large")
                    .transform(new CropCircleTransformation())
                    .into(holder.logo);
        } else {
            if (holder.logo.getVisibility() == View.VISIBLE) {
                holder.logo.setVisibility(View.GONE);
            }
        }

        holder.title.setText(model.getName());
        if (StringChecker.isNotBlank(model.getProducts())) {
            holder.products.setText(model.getProducts());
            holder.products.setVisibility(View.VISIBLE);
            holder.showMore.setVisibility(View.VISIBLE);
        } else {
            holder.products.setText("");
            holder.products.setVisibility(View.GONE);
            holder.showMore.setVisibility(View.GONE);
        }

        // First pass: "City, Country" when both are present, else whichever one is present, else
        // the line is hidden.
        if (StringChecker.isNotBlank(model.getCity()) && StringChecker.isNotBlank(model.getCountry())) {
            holder.content.setText(model.getCity()+", "+model.getCountry());
        }
        else if(StringChecker.isNotBlank(model.getCountry()))
        {
            holder.content.setText(model.getCountry());
        }
        else if(StringChecker.isNotBlank(model.getCity()))
        {
            holder.content.setText(model.getCity());
        }
        else {
            holder.content.setVisibility(View.GONE);
        }

        // Second pass over the same fields: with both present it writes the same text, and with a
        // blank city it writes the country, even when that is blank too; with a city but no
        // country the first pass's text stays.
        if (StringChecker.isNotBlank(model.getCity()) && StringChecker.isNotBlank(model.getCountry())) {
            holder.content.setText(model.getCity()+", "+model.getCountry());
        } else if (!StringChecker.isNotBlank(model.getCity())) {
            holder.content.setText(model.getCountry());
        }

        // A missing booth number still shows the "Booth#" label with nothing after it.
        if (model.getBoothNmbr() != null) {
            holder.boothNumber.setText("Booth# "+model.getBoothNmbr());
        } else {
            holder.boothNumber.setText("Booth#");
        }

        // Status "1" shows the bookmarked icon and any other non-blank value the unbookmarked one;
        // a blank status changes nothing, so the icon stays as the row's earlier binding left it.
        if (StringChecker.isNotBlank(model.getExhibitor_status())) {
            if (model.getExhibitor_status().equals("1")) {
                holder.connectButton.setImageResource(R.drawable.bookmarked);
            }
            else {
                holder.connectButton.setImageResource(R.drawable.unbookmark);
            }
        }

        // the guest user id has to log in before using these actions
        holder.inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!user.getUserID().equals("123456789")) {
                    showScheduleMeetingDialog(model);
                }else {
                    AlertDialogController.AlertDialogController(getContext(),"login");
                }
            }
        });

        // Status "1" means already bookmarked: removing it needs a network check and a
        // confirmation dialog, while any other status bookmarks at once without a network check.
        holder.connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!user.getUserID().equals("123456789")) {
                    if (model.getExhibitor_status().equals("1")) {
                        if (ConnectionProvider.isConnectingToInternet(getContext())) {
                            showDialogForunbookmark(model, "unbookmark");
                        } else {
                            Toast.makeText(getContext(), "Please check your network setting!! ", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        makeConnectionAuth(model, "bookmark", "connection");
                    }
                }
                else {
                    AlertDialogController.AlertDialogController(getContext(),"login");
                }
            }
        });

        // Captures this row's holder, because the holder field will point at another row by the
        // time the click happens.
        final Holder rowHolder = holder;
        holder.showMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The expanded state lives on the model, not the view, so it follows the exhibitor
                // when rows are recycled; max lines switches between unlimited and one.
                if (!model.isShowMore()) {
                    rowHolder.products.setMaxLines(Integer.MAX_VALUE);
                    model.setShowMore(true);
                } else {
                    rowHolder.products.setMaxLines(1);
                    model.setShowMore(false);
                }
                // Rebinds every visible row so list heights are measured again after the text
                // changes size.
                notifyDataSetChanged();

            }
        });

        // With no connection the tap does nothing and shows no message.
        holder.exhibitorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConnectionProvider.isConnectingToInternet(mcontext)) {
                    checkForExhibitorDetails(model,position);
                }
            }
        });

        return convertView;
    }

    static class Holder {
        TextView title;
        TextView products;
        TextView showMore;
        TextView content;
        TextView boothNumber;
        ImageView logo;
        ImageView connectButton;
        ImageView inviteButton;
        LinearLayout productsLayout,fullRow;
        LinearLayout exhibitorLayout;
    }

    @Override
    public void onDateSelected(DateTime dateTime) {
        // Called by the horizontal date picker in the meeting dialog; the formatted text and the
        // DateTime are both checked later by the schedule button.
        long dateTimes = dateTime.getMillis();
        long dateEndTime = jodaTEndDate.getMillis();
        selectedDateText = new SimpleDateFormat("yyy-MMM-dd").format(dateTime.toDate());
        selectedDate = dateTime;
    }


    /**
     * Posts a connect request for one exhibitor and applies the result to the model. With request
     * "meetingSchedule" it sends status 1 plus the meeting date and time taken from the selected
     * slot; otherwise type "bookmark" sends status 1 and "unbookmark" sends status 0. A progress
     * dialog stays up until a reply with status "1" or "0", or a network error, arrives.
     */
    public void makeConnectionAuth(final ExhibitorModel exModel, final String type, final String request) {

        User user= AppController.getInstance().getUser_2();
        String withoutQuestion= AppController.getInstance().withoutQuestion("abc");
        // The query string carries the user, the exhibitor as receiver and the event, with the
        // suffix from withoutQuestion appended after the action.
        String query_str="?Screen=Exhibitor_list&User="+user.getUserID()+"&ReceiverID="+exModel.getExbId()+"&EventId="+user.getEvent_id()+"&action=exhibitorconnect"+withoutQuestion;
        String URl="https://api.eventapp.example/index.php/v2/auth/"+query_str;
        AppController.getInstance().getPackageVersion("abc");
        // Shown before the request is queued and dismissed only in the response handlers below.
        final ProgressDialog dialog=new ProgressDialog(getContext());
        dialog.setMessage(getContext().getString(R.string.please_wait_text));
        dialog.show();

        String source = getContext().getString(R.string.api_user)+AppController.getInstance().getAppID(); ;

        Map<String, String> params = new HashMap<String, String>();
        // The user is sent as "encode_" followed by the user id and the encode key, separated by
        // an underscore.
        params.put("user","encode_"+user.getUserID()+"_"+user.getEncodeKey());
        params.put("meinfo","YOUR_MEINFO_KEY");
        params.put("source",source);
        params.put("euser","1");
        params.put("exhibitor",exModel.getExbId());
        params.put("action","exhibitorconnect");

        // For a meeting the slot label is split on "-": with "09:00 AM - 09:15 AM", DL[0] is
        // "09:00 AM " and DL[1] is " 09:15 AM", so meeting becomes the date text plus " 09:00 AM "
        // and time becomes " 09:15".
        if(request.equals("meetingSchedule")){
            params.put("status","1");
            try {
                // An index outside the current slot list sends the request without meeting or time
                // fields.
                if (selectedTimeIndex<timeSlotExhibitor.size()){
                    String selectedStartTime=timeSlotExhibitor.get(selectedTimeIndex);
                    String[] DL =selectedStartTime.split("-");
                    String time=DL[1].replace(" AM", "").replace(" PM","");
                    params.put("meeting",selectedDateText+" "+DL[0]);
                    params.put("time",time);
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            // Any other type, such as the empty string, adds no status field.
            if (type.equals("bookmark")){
                params.put("status","1");
            }else if (type.equals("unbookmark")){
                params.put("status","0");
            }
        }


        AppLog.d("in on params ==>"+params.toString());

        CustomRequest jsonObjectRequest = new CustomRequest(Request.Method.POST, URl, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppLog.d("in on responce ==>"+response);
                        if (response!=null){

                            // A missing status reads as an empty string, which matches neither
                            // branch and leaves the progress dialog open.
                            String resStatus=response.optString("status");
                            if (resStatus.equals("1")){
                                dialog.dismiss();
                                if (request.equals("meetingSchedule")){
                                    // A sent meeting request also marks the exhibitor as
                                    // bookmarked.
                                    exModel.setExhibitor_status("1");
                                    Toast.makeText(getContext(),"Meeting request successfully sent",Toast.LENGTH_SHORT).show();
                                }else {
                                    if (type.equals("bookmark")){
                                        exModel.setExhibitor_status("1");
                                        Toast.makeText(getContext(),"Successfully bookmarked",Toast.LENGTH_SHORT).show();
                                    }else if (type.equals("unbookmark")){
                                        exModel.setExhibitor_status("0");
                                        // On the favourites screen an unbookmarked exhibitor
                                        // leaves the list at once, with no toast; elsewhere it
                                        // stays and the icon flips.
                                        if (listing.equals("ExhibitorFavourite")){
                                            exhibitorList.remove(exModel);
                                        }else {
                                            Toast.makeText(getContext(),"Successfully unbookmarked",Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                                // Redraws rows so the bookmark icon, or the removed row, shows the
                                // new status.
                                notifyDataSetChanged();
                            }else if (resStatus.equals("0")){
                                dialog.dismiss();
                                // Each entry overwrites invalidWhat and invalidWhy, so only the
                                // last entry of invalidData decides which dialog appears.
                                try {
                                    JSONObject error=response.getJSONObject("error");
                                    JSONArray array=error.getJSONArray("invalidData");
                                    for (int i=0;i<array.length();i++){
                                        JSONObject jsonObject=array.getJSONObject(i);
                                        invalidWhat=jsonObject.getString("what");
                                        invalidWhy=jsonObject.getString("why");
                                    }

                                    // "city" or "country" asks the user to complete the profile;
                                    // "exceed-limit" reports the daily limit; other values show
                                    // nothing.
                                    if(invalidWhat.equals("city")||invalidWhat.equals("country")){
                                        AlertDialog dialog = new AlertDialog.Builder(getContext(),R.style.AppCompatAlertDialogStyle)
                                                .setTitle("Please complete your profile!!")
                                                .setMessage("To make connection's you need to complete your profile")
                                                .setPositiveButton("Complete", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                    }
                                                })
                                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                }).show();
                                    } else if(invalidWhat.equals("exceed-limit")){
                                        AlertDialog dialog = new AlertDialog.Builder(getContext(),R.style.AppCompatAlertDialogStyle)
                                                .setTitle("Limit exceed!!")
                                                .setMessage("You have exhausted your daily limit")
                                                .show();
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
                // On a network or server error the progress dialog closes with no message and the
                // model is left unchanged.
                dialog.dismiss();
            }
        });

        // Sends the request through the app-wide queue; the reply handlers above run later on the
        // main thread.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);

    }


    @Override
    public Filter getFilter() {
        // Searches through ExhibitorsSearchApi instead of filtering the local list;
        // performFiltering runs on the filter's worker thread and publishResults on the main
        // thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                if (constraint != null) {
                    // A null constraint skips the search, leaving a count of 0.
                    dublicateList = eSearchApi.autocomplete(constraint.toString());

                    filterResults.values = dublicateList;
                    filterResults.count = dublicateList.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {


                // Only a non-empty result replaces the shown list; an empty or skipped search
                // keeps the old items and marks the data invalid.
                if (filterResults != null && filterResults.count > 0) {
                    exhibitorList = dublicateList;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    @Override
    public int getCount() {
        // Overridden because the base adapter holds no items.
        return exhibitorList.size();
    }

    @Override
    public ExhibitorModel getItem(int position) {
        return exhibitorList.get(position);
    }

    /**
     * Confirms removal by exhibitor name; only OK sends the unbookmark request, and Cancel just
     * closes the dialog.
     */
    private void showDialogForunbookmark(final ExhibitorModel exhibitorModel , final String from) {

        AlertDialog dialog = new AlertDialog.Builder(getContext(),R.style.AppCompatAlertDialogStyle)
                .setTitle(getContext().getString(R.string.unfollow_exhibitor)+" "+exhibitorModel.getName()+"?")
                .setPositiveButton(getContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        makeConnectionAuth(exhibitorModel , "unbookmark" , "connection");
                    }
                })
                .setNegativeButton(getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

    }

    /**
     * Appends twelve fifteen-minute labels for one period: 1 gives 09:00 AM to 12:00 PM, 2 gives
     * 12:00 PM to 03:00 PM, 3 gives 03:00 PM to 06:00 PM; any other value adds nothing. Callers
     * clear the list first, because it only appends.
     */
    private void createDynamicTimeList(int from){

        switch (from){
            case 1:
                timeSlotExhibitor.add("09:00 AM - 09:15 AM");
                timeSlotExhibitor.add("09:15 AM - 09:30 AM");
                timeSlotExhibitor.add("09:30 AM - 09:45 AM");
                timeSlotExhibitor.add("09:45 AM - 10:00 AM");
                timeSlotExhibitor.add("10:00 AM - 10:15 AM");
                timeSlotExhibitor.add("10:15 AM - 10:30 AM");
                timeSlotExhibitor.add("10:30 AM - 10:45 AM");
                timeSlotExhibitor.add("10:45 AM - 11:00 AM");
                timeSlotExhibitor.add("11:00 AM - 11:15 AM");
                timeSlotExhibitor.add("11:15 AM - 11:30 AM");
                timeSlotExhibitor.add("11:30 AM - 11:45 AM");
                timeSlotExhibitor.add("11:45 AM - 12:00 PM");
                break;
            case 2:
                timeSlotExhibitor.add("12:00 PM - 12:15 PM");
                timeSlotExhibitor.add("12:15 PM - 12:30 PM");
                timeSlotExhibitor.add("12:30 PM - 12:45 PM");
                timeSlotExhibitor.add("12:45 PM - 01:00 PM");
                timeSlotExhibitor.add("01:00 PM - 01:15 PM");
                timeSlotExhibitor.add("01:15 PM - 01:30 PM");
                timeSlotExhibitor.add("01:30 PM - 01:45 PM");
                timeSlotExhibitor.add("01:45 PM - 02:00 PM");
                timeSlotExhibitor.add("02:00 PM - 02:15 PM");
                timeSlotExhibitor.add("02:15 PM - 02:30 PM");
                timeSlotExhibitor.add("02:30 PM - 02:45 PM");
                timeSlotExhibitor.add("02:45 PM - 03:00 PM");
                break;
            case 3:
                timeSlotExhibitor.add("03:00 PM - 03:15 PM");
                timeSlotExhibitor.add("03:15 PM - 03:30 PM");
                timeSlotExhibitor.add("03:30 PM - 03:45 PM");
                timeSlotExhibitor.add("03:45 PM - 04:00 PM");
                timeSlotExhibitor.add("04:00 PM - 04:15 PM");
                timeSlotExhibitor.add("04:15 PM - 04:30 PM");
                timeSlotExhibitor.add("04:30 PM - 04:45 PM");
                timeSlotExhibitor.add("04:45 PM - 05:00 PM");
                timeSlotExhibitor.add("05:00 PM - 05:15 PM");
                timeSlotExhibitor.add("05:15 PM - 05:30 PM");
                timeSlotExhibitor.add("05:30 PM - 05:45 PM");
                timeSlotExhibitor.add("05:45 PM - 06:00 PM");
                break;

        }

    }

    /**
     * Builds and shows the meeting dialog for one exhibitor: a date picker starting at the event's
     * start date, three period tabs that fill the slot list, and a schedule button that checks the
     * choice and calls makeConnectionAuth.
     */
    private void showScheduleMeetingDialog(final ExhibitorModel exhibitor_data){
        // Starts each dialog with no slots and no chosen slot, so a pick from an earlier dialog
        // cannot be sent by mistake.
        timeSlotExhibitor.clear();
        selectedTimeSlot = null;
        try {
            jodaStartDate = DateTimeFormat.forPattern("yyyy-MMM-dd").parseDateTime(eventModel.getFullStartDate());
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            jodaTEndDate = DateTimeFormat.forPattern("yyyy-MMM-dd").parseDateTime(eventModel.getFullEndDate());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If a date field is still null, for example because the first opening of the dialog could
        // not parse the event dates, the method returns and no dialog appears.
        if (jodaStartDate == null || jodaTEndDate == null) {
            return;
        }

        // Built over timeSlotExhibitor; the period handlers change that list and then call
        // notifyDataSetChanged on this adapter.
        timeScheduleAdapter = new VenueListAdapter(timeSlotExhibitor, R.layout.time_slot_horizontal);

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext(),R.style.AppCompatAlertDialogStyle);
        // Not cancelable, so it closes only through the close icon or a successful schedule tap.
        builder.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View view1 = inflater.inflate(R.layout.schedule_meeting_exhibitor, null);
        TextView titleMain = view1.findViewById(R.id.title_main);
        TextView title1 = view1.findViewById(R.id.morning_text);
        TextView title2 = view1.findViewById(R.id.morning_text_1);
        TextView title3 = view1.findViewById(R.id.morning_text_2);
        // Each period tab refills the slots, drops the chosen slot and marks only itself as
        // selected; the other two tabs do the same for their periods.
        title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSlotExhibitor.clear();
                createDynamicTimeList(1);
                selectedTimeSlot = null;
                title1.setSelected(true);
                title2.setSelected(false);
                title3.setSelected(false);
                timeScheduleAdapter.notifyDataSetChanged();
            }
        });
        title2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSlotExhibitor.clear();
                createDynamicTimeList(2);
                selectedTimeSlot = null;
                title1.setSelected(false);
                title2.setSelected(true);
                title3.setSelected(false);
                timeScheduleAdapter.notifyDataSetChanged();
            }
        });
        title3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSlotExhibitor.clear();
                createDynamicTimeList(3);
                selectedTimeSlot = null;
                title1.setSelected(false);
                title2.setSelected(false);
                title3.setSelected(true);
                timeScheduleAdapter.notifyDataSetChanged();
            }
        });
        picker = view1.findViewById(R.id.datePicker);
        TextView scheduleClick = (TextView) view1.findViewById(R.id.schedule_meeting);
        RecyclerView time_list = (RecyclerView) view1.findViewById(R.id.schedule_list);
        // A one-row grid laid out horizontally, so slots scroll sideways.
        time_list.setLayoutManager(new GridLayoutManager(getContext(), 1 , LinearLayout.HORIZONTAL , false));
        time_list.setAdapter(timeScheduleAdapter);
        titleMain.setText(mcontext.getString(R.string.schedule_meeting));

        int endDateCount = (int) (jodaTEndDate.getMillis() - jodaStartDate.getMillis()) / (1000 * 60 * 60 * 24);
        DateTime nowTime = new DateTime();
        long jodaStartDateTime = jodaStartDate.getMillis();
        long nowTimeTime = nowTime.getMillis();

        // The adapter listens for date picks through onDateSelected; the today button is hidden.
        picker.setListener(this)
                .showTodayButton(false)
                .init();
        picker.setGravity(Gravity.CENTER_HORIZONTAL);
        picker.setDate(jodaStartDate);


        // Stops touches from reaching two children at once inside the picker.
        picker.setMotionEventSplittingEnabled(false);

        builder.setView(view1);

        final android.app.AlertDialog alertDialogSchedule = builder.create();

        alertDialogSchedule.show();
        ImageView close_dialog = view1.findViewById(R.id.close_dialog);

        // The touch listener from ChatActivity turns taps on slot items into positions in
        // timeSlotExhibitor.
        time_list.addOnItemTouchListener(new ChatActivity.RecyclerTouchListener(getContext(), time_list, new ChatActivity.ClickListner() {
            @Override
            public void onClick(View view, final int position) {
                // Records the tapped slot. Opening the dialog or tapping another period clears it
                // until a slot in that period is tapped.
                selectedTimeSlot = timeSlotExhibitor.get(position);
                selectedTimeIndex=position;

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogSchedule.cancel();
            }
        });

        scheduleClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap before a date and a time slot have been picked does nothing.
                if (StringChecker.isNotBlank(selectedDateText) && selectedTimeSlot != null){

                    // Rejects dates outside the event, with both ends included; for an event
                    // running from the 10th to the 12th, a pick on the 13th shows a toast naming
                    // the 10th and the 12th with the event's month names and keeps the dialog
                    // open.
                    if (selectedDate.getMillis() < jodaStartDate.getMillis() || selectedDate.getMillis() > jodaTEndDate.getMillis()){
                        int startDateDay = jodaStartDate.getDayOfMonth();
                        String startMonth = eventModel.getEventStartMonth();
                        int endDateDay = jodaTEndDate.getDayOfMonth();
                        String endMonth = eventModel.getEventEndMonth();
                        Toast.makeText(getContext(), "Select date between events dates "+startDateDay+" " +startMonth+" to "+endDateDay+" " +endMonth, Toast.LENGTH_SHORT).show();
                    } else {
                        // The dialog closes before the request is posted, so the progress dialog
                        // from makeConnectionAuth shows alone.
                        alertDialogSchedule.cancel();
                        makeConnectionAuth(exhibitor_data, "", "meetingSchedule");
                    }

                }

            }
        });
    }

    /**
     * Opens the VBCard screen for one exhibitor, passing the data as a SpeakerAndVisitorModel
     * together with the row position and the "exhibitor_list" source tag.
     */
    private void checkForExhibitorDetails(ExhibitorModel exModel,int positon) {

        Intent intent = new Intent(getContext(), VBCard.class);
        SpeakerAndVisitorModel speakerAndVisitorModel = new SpeakerAndVisitorModel();

        // The fields are mapped across as they are: booth number goes to title, website to
        // company, products to summary and profile to event name.
        speakerAndVisitorModel.setUserID(exModel.getExbId());
        speakerAndVisitorModel.setName(exModel.getName());
        speakerAndVisitorModel.setTitle(exModel.getBoothNmbr());
        speakerAndVisitorModel.setCity(exModel.getCity());
        speakerAndVisitorModel.setCountry(exModel.getCountry());
        speakerAndVisitorModel.setCompany(exModel.getWebsite());
        speakerAndVisitorModel.setImg_url(exModel.getLogo());
        speakerAndVisitorModel.setSummary(exModel.getProducts());
        speakerAndVisitorModel.setConnectStatus(exModel.getExhibitor_status());
        speakerAndVisitorModel.setEventName(exModel.getProfile());

        intent.putExtra("listData", speakerAndVisitorModel);
        intent.putExtra("position", positon);
        intent.putExtra("activity", "exhibitor_list");

        // Started from the hosting activity with request code 5554, so that activity receives the
        // result.
        activity.startActivityForResult(intent, 5554);
    }

}
