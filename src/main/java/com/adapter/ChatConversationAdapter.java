/*
 * Renders a chat thread as list rows. Each row is a sent bubble, a received bubble or a private
 * note, chosen by the isNoteStatus mode. getView scans each message for a meeting date, a 12-hour
 * time and a "Place :" venue, and passes the first complete find to ChatActivity through
 * updateMeetingRequest. It also wires each row's buttons back to the activity: an accept or
 * decline response, a reschedule request, or a calendar entry built by getDataTimeVenue.
 * updateReceiptsList, updateSenderList and myNotes change the message list or the mode, then ask
 * the list to redraw.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.ChatActivity;
import com.model.MessageModel;
import com.valvinia.eapp.R;
import com.utils.StringChecker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatConversationAdapter extends BaseAdapter {

    /**
     * After the constructor this is the caller's own list, so rows appended by updateReceiptsList
     * and updateSenderList also appear in the list the caller holds.
     */
    private List<MessageModel> countries = new ArrayList<>();
    private Activity context;
    private ChatActivity activity;
    /**
     * When true, only messages whose isPrivate is "1" are drawn, as notes; when false, only those
     * with "0" are drawn, as sent or received bubbles.
     */
    private boolean isNoteStatus;
    /**
     * Set once the first meeting with a date and a venue has been reported and never reset, so
     * later rows of this adapter report nothing. "First" means first rendered, which follows
     * scrolling rather than list order.
     */
    private boolean stringFirstFound = false;
    /**
     * Matches one or two digits, a space, three letters, a space and four digits; CASE_INSENSITIVE
     * makes the letter case irrelevant.
     */
    private String regex = "[0-9]{1,2} [a-zA-Z]{3} [0-9]{4}";
    /**
     * Matches a 12-hour time followed by a space and AM or PM, such as "9:30 pm" or "09:30 PM";
     * because find() searches inside text, "13:05 PM" still yields "3:05 PM".
     */
    private String regexTime = "(1[0-2]|0?[1-9]):([0-5][0-9]) ([AaPp][Mm])";
    /**
     * Filled by getDataTimeVenue from the clicked message alone. A date, time or place the message
     * lacks is null.
     */
    private String date, time, venue;

    public ChatConversationAdapter(Activity context, int resource, ArrayList<MessageModel> objects, boolean isNoteStatus, ChatActivity activity) {
        this.context = context;
        this.activity = activity;
        this.isNoteStatus = isNoteStatus;
        this.countries = objects;
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public MessageModel getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MessageModel messageModel = countries.get(position);// Init the main variable

// Use a viewholder based on positions data
        ViewHolder holder = new ViewHolder();
        // A fresh row is inflated on every call and convertView is never reused, so each view
        // starts in its layout-file state and nothing set for an earlier row can carry over.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.chat_message_right, parent, false);

        holder.sendMsg = convertView.findViewById(R.id.send_msg);
        holder.sendDate = convertView.findViewById(R.id.send_date);
        holder.receiveMsg = convertView.findViewById(R.id.recieve_msg);
        holder.notesText = convertView.findViewById(R.id.notes_text);
        holder.notesDate = convertView.findViewById(R.id.notes_date);
        holder.receiveDate = convertView.findViewById(R.id.recieve_date);
        holder.senderView = convertView.findViewById(R.id.sender_view);
        holder.receiveView = convertView.findViewById(R.id.recieve_view);
        holder.notesView = convertView.findViewById(R.id.notes_vew);
        holder.dateView = convertView.findViewById(R.id.date);
        holder.predictiveTextLayout = convertView.findViewById(R.id.predictive_text_layout);
        holder.acceptButton = convertView.findViewById(R.id.accept);
        holder.deniedButton = convertView.findViewById(R.id.denied);
        holder.notAtLocationButton = convertView.findViewById(R.id.not_at_location);
        holder.addToCalender = convertView.findViewById(R.id.add_to_calender);
        holder.addToCalenderSender = convertView.findViewById(R.id.add_to_calender_sender);
        // The tag is stored, but getView never reads it back.
        convertView.setTag(holder);


// Fill ListView based on Note status
        if (!isNoteStatus) {
            List<String> list = new ArrayList<>();
            // For each date found, every time in the message is added after it, so a message with
            // two dates lists its times twice. For example, "on <date> at 10:00 AM Place : Hall"
            // gives [date, "10:00 AM", "Hall"].
            Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(countries.get(position).getMsg());
            while (matcher.find()) {
                // the matched text is the date
                list.add(matcher.group());
                Pattern pattern1 = Pattern.compile(regexTime, Pattern.CASE_INSENSITIVE);
                Matcher matcher1 = pattern1.matcher(countries.get(position).getMsg());
                while (matcher1.find()) {
                    // the matched text is the time
                    list.add(matcher1.group());
                }
                String venue1 = null;
                try {
                    // Containing "Place" alone makes the sender calendar button visible, but a
                    // venue is taken only when the exact "Place :" appears; both happen only
                    // inside the date loop.
                    if (countries.get(position).getMsg().contains("Place")) {
                        holder.addToCalenderSender.setVisibility(View.VISIBLE);
                        // Adding 8 skips the 7 characters of "Place :" plus the one after it, so
                        // "Place : Hall A" yields "Hall A". If "Place :" ends the message, the
                        // start passes the end and substring throws; the catch absorbs this and
                        // leaves venue1 null.
                        int startIndex = countries.get(position).getMsg().indexOf("Place :");
                        if (startIndex >= 0)
                            venue1 = countries.get(position).getMsg().substring(startIndex + 8, countries.get(position).getMsg().length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A report needs a non-blank venue, so it happens on the first date match and the
                // list then holds that date, all times and the venue.
                if (StringChecker.isNotBlank(venue1) && !stringFirstFound) {
                    // text after "Place :" is the venue
                    list.add(venue1);
                    getMettingDetail(list);
                    stringFirstFound = true;
                }


            }
            holder.notesView.setVisibility(View.GONE);
            // A sent bubble needs both isSelf and the public flag "0"; other public messages fall
            // to the received branch.
            if (messageModel.isSelf && messageModel.getIsPrivate().equals("0")) {
                holder.receiveView.setVisibility(View.GONE);
                holder.sendMsg.setText(messageModel.getMsg() + "          ");
                holder.sendDate.setText(messageModel.getTime());
                // Check & get date to display Date
                if (position != 0) {
                    if (!countries.get(position).getDate().equals(countries.get(position - 1).getDate())) {
                        if (holder.dateView.getVisibility() == View.GONE)
                            holder.dateView.setVisibility(View.VISIBLE);
                        holder.dateView.setText(messageModel.getDate());

                    } else {
                        holder.dateView.setVisibility(View.GONE);
                    }
                } else {
                    if (holder.dateView.getVisibility() == View.GONE)
                        holder.dateView.setVisibility(View.VISIBLE);
                    holder.dateView.setText(messageModel.getDate());
                }
            } else {
                if (messageModel.getIsPrivate().equals("0")) {
                    String url = messageModel.getSender_pic();
                    if (url.contains("graph.facebook.com") && url.contains("http"))
                        url = url.replace("http:", "https:").trim();

                    Pattern pattern1 = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
                    Matcher matcher1 = pattern1.matcher(countries.get(position).getMsg());
                    // Only a received message containing a date gets the calendar button. The
                    // accept, decline and not-at-location bar appears only when that message is
                    // also the last row.
                    if (matcher1.find()) {
                        holder.addToCalender.setVisibility(View.VISIBLE);
                        if (position == countries.size() - 1) {
                            holder.predictiveTextLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.predictiveTextLayout.setVisibility(View.GONE);
                    }
                    holder.senderView.setVisibility(View.GONE);
                    holder.receiveView.setVisibility(View.VISIBLE);
                    holder.receiveMsg.setText(messageModel.getMsg() + "          ");
                    holder.receiveDate.setText(messageModel.getTime());
                    if (position != 0) {
                        if (!countries.get(position).getDate().equals(countries.get(position - 1).getDate())) {
                            if (holder.dateView.getVisibility() == View.GONE)
                                holder.dateView.setVisibility(View.VISIBLE);
                            holder.dateView.setText(messageModel.getDate());
                        } else {
                            holder.dateView.setVisibility(View.GONE);
                        }
                    } else {
                        if (holder.dateView.getVisibility() == View.GONE)
                            holder.dateView.setVisibility(View.VISIBLE);
                        holder.dateView.setText(messageModel.getDate());

                    }
                } else {
                    // Outside note mode, private messages are hidden entirely.
                    holder.senderView.setVisibility(View.GONE);
                    holder.receiveView.setVisibility(View.GONE);
                    holder.dateView.setVisibility(View.GONE);
                }
            }
        } else {
            if (isNoteStatus) {
                holder.senderView.setVisibility(View.GONE);
                holder.receiveView.setVisibility(View.GONE);
                if (messageModel.getIsPrivate().equals("1")) {
                    // Html.fromHtml renders any markup in the message. The eight &#160; entities
                    // are non-breaking spaces, which HTML parsing does not collapse the way it
                    // collapses a run of plain spaces.
                    holder.notesText.setText(Html.fromHtml(messageModel.getMsg() + " &#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;"));
                    holder.dateView.setText(messageModel.getDate());
                } else {
                    // In note mode, public messages are hidden.
                    holder.notesView.setVisibility(View.GONE);
                    holder.dateView.setVisibility(View.GONE);
                }
            }
        }


// Creating Clickable Listeners for Button in predictive text
        final ViewHolder finalHolder = holder;
        holder.acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalHolder.acceptButton.setSelected(true);
                finalHolder.acceptButton.setPressed(true);
                // Sends the localized "accepted" string to ChatActivity.getResponseFromAdapter;
                // declining sends the "declined" string the same way.
                sendResponseToActivity(context.getString(R.string.accepted));
            }
        });


        holder.deniedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalHolder.deniedButton.setSelected(true);
                finalHolder.deniedButton.setPressed(true);
                sendResponseToActivity(context.getString(R.string.declined));
            }
        });


        holder.notAtLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalHolder.notAtLocationButton.setSelected(true);
                finalHolder.notAtLocationButton.setPressed(true);
                // Asks the activity to open scheduling with the fixed label "Reschedule".
                activity.openScheduleMeeting("Reschedule");
            }
        });


        holder.addToCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener captures position, so a click reads whatever message sits at that
                // index when it is clicked.
                getDataTimeVenue(position);
            }
        });
        holder.addToCalenderSender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataTimeVenue(position);
            }
        });
        return convertView;
    }

    /**
     * Appends the user's own message stamped with the current 24-hour time and the literal date
     * "Today", then redraws. In note mode it is marked private, so it shows as a note; otherwise
     * it is public and shows as a sent bubble.
     */
    public void updateReceiptsList(String datum) {

        MessageModel messageModel = new MessageModel();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String currentTime = sdf.format(new Date());

        messageModel.setSelf(true);
        messageModel.setMsg(datum);
        if (isNoteStatus)
            messageModel.setIsPrivate("1");
        else
            messageModel.setIsPrivate("0");
        messageModel.setTime(currentTime);
        messageModel.setDate("Today");

        countries.add(messageModel);
        notifyDataSetChanged();
    }

    /**
     * Appends an incoming message copying only its text, date and sender picture. The time is
     * replaced by the current time, isPrivate is forced to "0" and isSelf is not set here.
     */
    public void updateSenderList(MessageModel datum) {
        MessageModel messageModel = new MessageModel();
        messageModel.setMsg(datum.getMsg());
        messageModel.setDate(datum.getDate());


        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String currentTime = sdf.format(cal.getTime());

        messageModel.setTime(currentTime);
        messageModel.setSender_pic(datum.getSender_pic());
        messageModel.setIsPrivate("0");

        countries.add(messageModel);
        notifyDataSetChanged();
    }

    public void deleteElement() {
    }

    /**
     * Changing the mode and redrawing flips every visible row between bubble and note rendering.
     */
    public void myNotes(boolean isNot) {
        this.isNoteStatus = isNot;

        notifyDataSetChanged();
    }

    // Holds the views of one chat row
    private class ViewHolder {

        TextView sendMsg;
        TextView receiveMsg;
        TextView notesText;
        TextView notesDate;
        TextView sendDate;
        TextView receiveDate;
        RelativeLayout senderView, receiveView, notesView;
        LinearLayout predictiveTextLayout;
        TextView acceptButton, deniedButton, notAtLocationButton, dateView;
        TextView addToCalender, addToCalenderSender;

    }

    private void sendResponseToActivity(String response) {
        activity.getResponseFromAdapter(response);
    }

    private void getMettingDetail(List<String> list) {
        activity.updateMeetingRequest(list);
    }

    /**
     * The last date match wins. Because the time loop reruns for each date, the last time match
     * wins too, and a time is looked for only when the message has a date. The venue is taken
     * separately.
     */
    private void getDataTimeVenue(int currentPosition) {

        date = time = venue = null;
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(countries.get(currentPosition).getMsg());
        while (matcher.find()) {
            // the matched text is the date
            date = matcher.group();
            Pattern pattern1 = Pattern.compile(regexTime, Pattern.CASE_INSENSITIVE);
            Matcher matcher1 = pattern1.matcher(countries.get(currentPosition).getMsg());
            while (matcher1.find()) {
                // the matched text is the time
                time = matcher1.group();
            }

        }
        try {
            // Same "Place :" rule as getView: the text after the label's 7 characters plus one; a
            // label at the very end throws, is caught and leaves venue null.
            if (countries.get(currentPosition).getMsg().contains("Place")) {
                int startIndex = countries.get(currentPosition).getMsg().indexOf("Place :");
                if (startIndex >= 0)
                    venue = countries.get(currentPosition).getMsg().substring(startIndex + 8, countries.get(currentPosition).getMsg().length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // date, time or venue is null here if this message does not supply it.
        activity.addValuesToGoogleCalender(date, time, venue);
    }
}
