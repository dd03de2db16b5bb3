/*
 * Builds and shows the app's dialogs. One entry point takes a type string and shows one of three
 * simple alerts: a guest sign-in prompt, an invalid-phone notice or a duplicate-number notice. Two
 * overloads build a full-screen survey dialog for one question. They add an input widget that
 * matches the question's answer type, and their buttons dismiss the dialog and ask the host screen
 * to move forward (+1) or back (-1). Only the overload for the agenda detail screen sends an
 * answer to the server, and only from the rating widget, by a form POST that reports failures in a
 * toast.
 */
package com.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.AgendaDetailPage;
import com.activity.AppController;
import com.activity.Fragment.Login;
import com.activity.MainActivity;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hsalf.smilerating.SmileRating;
import com.model.ResModelQuestions;
import com.network.CustomRequest;
import com.valvinia.eapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AlertDialogController {

    private Context mContext;


    /**
     * Despite its name, this is a static method, not a constructor. type must be non-null because
     * equals is called on it, and any value other than the three handled strings shows nothing.
     */
    public static void AlertDialogController(final Context context, String type) {

        if (type.equals("login")) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.AppCompatAlertDialogStyle);
            LayoutInflater inflater = LayoutInflater.from(context);

            View layout= inflater.inflate(
                    R.layout.sign_in_dailog,
                    null);

            Button join=(Button)layout.findViewById(R.id.enter);

            builder.setView(layout);

            // The dialog is kept in a final local so the button listener can dismiss it after
            // launching the login screen.
            final AlertDialog loginDialog = builder.create();

            loginDialog.show();

            join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, Login.class);
                    // Opens the login screen with the guest_user flag set to true.
                    i.putExtra("guest_user", true);
                    context.startActivity(i);

                    if (context != null) {
                        loginDialog.dismiss();

                    }
                }
            });

            }

        else if (type.equals("invalidPhone")) {

            AlertDialog.Builder builder;

            builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);

            // Not cancelable, so back and outside taps are ignored; only OK closes it.
            builder.setTitle("Not a valid Phone number")
                    .setMessage("Please enter a valid phone number")
                    .setCancelable(false)

                    .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {


                            dialog.dismiss();

                        }

                    }).show();

        }

      else if (type.equals("duplicateNumber")) {

            androidx.appcompat.app.AlertDialog.Builder builder1;

            // Unlike the other branches, this one uses the androidx AlertDialog builder; both of
            // its buttons only dismiss.
            builder1 = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);

            builder1.setTitle(context.getString(R.string.duplicate_number))
                    .setMessage(context.getString(R.string.continue_same_number))
                    .setCancelable(false)

                    .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            try {

                                dialog.dismiss();
                            }catch(Exception ex){
                                // Any exception thrown while dismissing is logged rather than
                                // propagated out of the click handler.
                                AppLog.d("in on response exception  ==>"+ex.getMessage());
                            }

                        }

                    }).setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();


                }

            }).show();
        }

    }

    /**
     * Sends agenda, question, answer, visitor and ctoken as form parameters. The last two come
     * from the current user object, so getUser_2() must return a user here or the call throws a
     * NullPointerException.
     */
    private static void postAnswer(final String type, final int question_id , int answer, final Context context,String agendaId) {

        Map<String, String> params = new HashMap<>();

        params.put("agenda",agendaId);
        params.put("question",String.valueOf(question_id));
        params.put("answer",String.valueOf(answer));
        params.put("visitor", AppController.getInstance().getUser_2().getVisitor_id());
        params.put("ctoken", AppController.getInstance().getUser_2().getEncodeKey());


        final String postUrl = "https://api.eventhub.example/index.php/v1/user/agendaAnswers";

        CustomRequest jsonObjectRequest = new CustomRequest(Request.Method.POST, postUrl, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A status of "1" counts as saved and nothing else happens. Any other value
                // triggers the toast, including a missing status, for which optString returns "".
                if (response.optString("status").equals("1")) {


                } else {
                    AppLog.d("answer not saved, status ==>" + response.optString("status"));
                    Toast.makeText(context, "Your answer could not be submitted", Toast.LENGTH_SHORT).show();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLog.d("answer post error ==>" + error);
                // Network failures show the same toast as a rejected answer.
                Toast.makeText(context, "Your answer could not be submitted", Toast.LENGTH_SHORT).show();
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);

    }



    /**
     * Survey dialog for the agenda detail screen. answer_type must be non-null because equals is
     * called on it. The answer-type checks are independent ifs, so an unknown type leaves the
     * input area empty. position 0 marks the first question.
     */
    public static void AlertDialogControllerSurvey(final AgendaDetailPage mainActivity, String type, final ResModelQuestions.Questions questions, int position, final String agendaIS) {


        SmileRating smileRatingClick = null;
        if (type.equals("survey")) {

            LayoutInflater inflater = LayoutInflater.from(mainActivity);

            View layout= inflater.inflate(
                    R.layout.survey_dialog,
                    null);
            TextView previous=(TextView)layout.findViewById(R.id.previous);
            TextView submit=(TextView)layout.findViewById(R.id.submit);
            TextView next=(TextView)layout.findViewById(R.id.next);

            // A mandatory question ("1") hides Next, so the only way forward is Submit. A blank or
            // missing value counts as optional.
            if (StringChecker.isNotBlank(questions.is_mandatory)&&questions.is_mandatory.equals("1")) {

                next.setVisibility(View.GONE);
            }else {
                next.setVisibility(View.VISIBLE);
            }

            if (position == 0) {

                // The first question has nothing before it, so Previous is hidden.
                previous.setVisibility(View.GONE);
            }else {
                previous.setVisibility(View.VISIBLE);
            }


            LinearLayout customLayout=(LinearLayout)layout.findViewById(R.id.custom_layout);

            TextView heading=(TextView)layout.findViewById(R.id.heading_question);

            heading.setText(questions.question);

            if (questions.answer_type.equals("text")) {

                EditText editText =CreateDynamicView.createEditText(mainActivity, "",questions.id);

                customLayout.addView(editText);

            }


            // For "select", this overload shows a star SmileRating instead of the spinner that the
            // MainActivity overload uses.
            if (questions.answer_type.equals("select")) {
                List<String> dynamicspinnerList = new ArrayList<>();

                for (int index = 0; index < questions.options.size(); index++) {

                    if (StringChecker.isNotBlank(questions.options.get(index))) {

                        dynamicspinnerList.add(questions.options.get(index));
                    }
                }

                // Stays null for any other answer type, which later decides whether Submit posts
                // anything.
                smileRatingClick= CreateDynamicView.appCompatRatingBar(mainActivity, "star",questions.id);

                customLayout.addView(smileRatingClick);

            }



            if (questions.answer_type.equals("multiselect")) {
                List<String> dynamiccheckboxList = new ArrayList<>();

                for (int index = 0; index < questions.options.size(); index++) {

                    if (StringChecker.isNotBlank(questions.options.get(index))) {

                        dynamiccheckboxList.add(questions.options.get(index));

                        // Blank options are skipped, and each remaining option gets a checkbox
                        // tagged with the question id.
                        View checkbox = CreateDynamicView.createCheckBox(mainActivity, questions.options.get(index),questions.id);

                        int getId = checkbox.getId();

                        customLayout.addView(checkbox);


                    }
                }

            }

            // Copied into a final local so the Submit listener can read it.
            final SmileRating finalSmileRatingClick = smileRatingClick;

            final View logo = layout.findViewById(R.id.app_icon);

            // A full-screen light theme with no title bar, and a transparent window background so
            // the inflated layout draws its own look.
            final Dialog feedDialogFull = new Dialog(mainActivity,android.R.style.Theme_Light_NoTitleBar);
            feedDialogFull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            feedDialogFull.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            feedDialogFull.setContentView(layout);
            feedDialogFull.show();

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    feedDialogFull.dismiss();
                    if(finalSmileRatingClick!=null) {
                        // The rating view's getId() is sent as the question id and
                        // getSelectedSmile() as the answer. The POST runs asynchronously, and
                        // navigation continues without waiting for its result.
                        postAnswer("rating", finalSmileRatingClick.getId(), finalSmileRatingClick.getSelectedSmile(), mainActivity.getBaseContext(),agendaIS);
                    }
                    // Submit and Next both advance by one; only Previous moves back.
                    mainActivity.showDialogSurvey(1);
                }
            });

            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    feedDialogFull.dismiss();

                    mainActivity.showDialogSurvey(1);
                }
            });

            previous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    feedDialogFull.dismiss();

                    mainActivity.showDialogSurvey(-1);
                }
            });

        }
    }

    /**
     * Survey dialog for the main screen. It follows the same layout and visibility rules as the
     * agenda overload, but uses a spinner for "select" and never posts an answer.
     */
    public static void AlertDialogControllerSurvey(final MainActivity mainActivity, String type, final ResModelQuestions.Questions questions, int position) {


        if (type.equals("survey")) {

            LayoutInflater inflater = LayoutInflater.from(mainActivity);

            View layout= inflater.inflate(
                    R.layout.survey_dialog,
                    null);
            TextView previous=layout.findViewById(R.id.previous);
            TextView submit=layout.findViewById(R.id.submit);
            TextView next=layout.findViewById(R.id.next);

            if (StringChecker.isNotBlank(questions.is_mandatory)&&questions.is_mandatory.equals("1")) {

                next.setVisibility(View.GONE);
            }else {
                next.setVisibility(View.VISIBLE);
            }

            if (position == 0) {

                previous.setVisibility(View.GONE);
            }else {
                previous.setVisibility(View.VISIBLE);
            }


            LinearLayout customLayout=(LinearLayout)layout.findViewById(R.id.custom_layout);

            TextView heading=(TextView)layout.findViewById(R.id.heading_question);

            heading.setText(questions.question);

            if (questions.answer_type.equals("text")) {

                EditText editText =CreateDynamicView.createEditText(mainActivity, "",questions.id);

                customLayout.addView(editText);

            }


            if (questions.answer_type.equals("select")) {
                List<String> dynamicspinnerList = new ArrayList<>();

                for (int index = 0; index < questions.options.size(); index++) {

                    if (StringChecker.isNotBlank(questions.options.get(index))) {

                        dynamicspinnerList.add(questions.options.get(index));
                    }
                }
                // The spinner lists only non-blank options, so it is empty if all options are
                // blank.
                customLayout.addView(CreateDynamicView.createSpinner(mainActivity, dynamicspinnerList,questions.id));


            }


            if (questions.answer_type.equals("multiselect")) {
                List<String> dynamiccheckboxList = new ArrayList<>();

                for (int index = 0; index < questions.options.size(); index++) {

                    if (StringChecker.isNotBlank(questions.options.get(index))) {

                        dynamiccheckboxList.add(questions.options.get(index));

                        View checkbox = CreateDynamicView.createCheckBox(mainActivity, questions.options.get(index),questions.id);

                          customLayout.addView(checkbox);


                    }
                }

            }

            final View logo = layout.findViewById(R.id.app_icon);

            final Dialog feedDialogFull = new Dialog(mainActivity,android.R.style.Theme_Light_NoTitleBar);
            feedDialogFull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            feedDialogFull.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            feedDialogFull.setContentView(layout);
            feedDialogFull.show();

            // Submit here only dismisses the dialog and advances; nothing from the input widgets
            // is read or sent.
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    feedDialogFull.dismiss();

                    mainActivity.showDialogSurvey(1);
                }
            });

            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    feedDialogFull.dismiss();

                    mainActivity.showDialogSurvey(1);
                }
            });

            previous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    feedDialogFull.dismiss();

                    mainActivity.showDialogSurvey(-1);
                }
            });


        }

    }




}
