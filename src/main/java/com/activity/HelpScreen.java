/*
 * Shows a fixed help FAQ: six question and answer pairs built in code and listed through
 * HelpScreenAdapter. A "book demo" button sits below the list. The scroll listener slides the
 * button out of view after enough scrolling toward later items and brings it back after enough
 * scrolling back. Two fields shared between the listener and show/hide track this: scrollDistance
 * and demoButtonShown. Tapping the button hands a booking URL to whatever app can view it.
 */
package com.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.HelpScreenAdapter;
import com.model.QuestionAnswerModel;
import com.valvinia.eapp.R;

import java.util.ArrayList;
import java.util.List;

public class HelpScreen extends AppCompatActivity {

    private RecyclerView questionList;
    private Toolbar toolbar;
    private HelpScreenAdapter helpScreenAdapter;
    /**
     * Filled only by setQuestionAnswer, in display order.
     */
    private List<QuestionAnswerModel> questionAnswerModelList = new ArrayList<>();
    private Button takeDemo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_screen);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        takeDemo = findViewById(R.id.book_demo);
        questionList = findViewById(R.id.question_list);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The anonymous listeners below use this reference to reach the activity's private
        // methods.
        final HelpScreen helpScreen = this;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpScreen.finish();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext());
        questionList.setLayoutManager(linearLayoutManager);

        questionList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // scrollDistance collects only movement against the current state: toward later
                // items while the button is shown, back toward earlier items while it is hidden.
                // Once it passes 25 pixels, the button toggles and the counter resets.
                super.onScrolled(recyclerView, dx, dy);
                // hide or show the demo button depending on scroll direction
                if (demoButtonShown && scrollDistance > 25) {
                    helpScreen.hide();
                    scrollDistance = 0;
                    demoButtonShown = false;
                } else if (!demoButtonShown && scrollDistance < -25) {
                    // The mirror case: enough upward scrolling while hidden slides the button back
                    // in.
                    helpScreen.show();
                    scrollDistance = 0;
                    demoButtonShown = true;
                }

                // The threshold is tested before this event's dy is added. Shown, with dy 10, 10,
                // 10, the distance reaches 30 after the third event, and the fourth event hides
                // the button. That event's own dy is not counted, because the state has already
                // flipped.
                if ((demoButtonShown && dy > 0) || (!demoButtonShown && dy < 0)) {
                    scrollDistance += dy;
                }
            }
        });

        // The tap goes straight to bookDemo.
        takeDemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity mainActivity = new MainActivity();
                helpScreen.bookDemo();
            }
        });

        setQuestionAnswer();

    }

    /**
     * Declared after onCreate but read and written by the scroll listener. Positive values mean
     * scrolling toward later items, following the sign of dy.
     */
    int scrollDistance = 0;
    boolean demoButtonShown = true;

    /**
     * Each call appends six more entries, because the list is not cleared, and installs a new
     * adapter over it; onCreate calls it once.
     */
    private void setQuestionAnswer()
    {
        QuestionAnswerModel questionAnswerModel = new QuestionAnswerModel();
        questionAnswerModel.setQuestion("How to find an event?");
        questionAnswerModel.setAnswer("Please use the search option on the Homepage to find an event. Alternatively, you can also scan the QR Code or enter the 6 digit event code provided by the Organizer to find an event");
        questionAnswerModelList.add(questionAnswerModel);

        QuestionAnswerModel questionAnswerModel2 = new QuestionAnswerModel();
        questionAnswerModel2.setQuestion("How to personalize the event & it\u2019s content?");
        questionAnswerModel2.setAnswer("Go to https://login.events.example/ and login with your Organizer Login Credentials to personalise your events and respective content. Pls note that all the changes are real time and does not require app updates.");
        questionAnswerModelList.add(questionAnswerModel2);

        QuestionAnswerModel questionAnswerModel3 = new QuestionAnswerModel();
        questionAnswerModel3.setQuestion("Why can\u2019t I use this app if an event\u2019s official app is live?");
        questionAnswerModel3.setAnswer("If an event\u2019s white labeled app is already available on App Stores, you must download it access the event\u2019s information & interact with users. We strongly believe that white labeled app provides better engagement & features than the container app.");
        questionAnswerModelList.add(questionAnswerModel3);

        QuestionAnswerModel questionAnswerModel4 = new QuestionAnswerModel();
        questionAnswerModel4.setQuestion("What are the past & upcoming events?");
        questionAnswerModel4.setAnswer("If you have shown interest in either attending/exhibiting events on events.example / Events Mobile App, those events will appear in the past/upcoming events window depending upon their dates.");
        questionAnswerModelList.add(questionAnswerModel4);

        QuestionAnswerModel questionAnswerModel5 = new QuestionAnswerModel();
        questionAnswerModel5.setQuestion("Will I receive event specific push notifications in the container app?");
        questionAnswerModel5.setAnswer("Currently this feature is not available in the container app. However, it will be released soon. (White Labeled apps have this feature, go Premium to start sending unlimited push notifications to your app\u2019s users)");
        questionAnswerModelList.add(questionAnswerModel5);

        QuestionAnswerModel questionAnswerModel6 = new QuestionAnswerModel();
        questionAnswerModel6.setQuestion("How do I network with fellow attendees from the container app?");
        questionAnswerModel6.setAnswer("After selecting an event, go to the Visitor/Attendees tab to start sending Connection Requests to other visitors/attendees. Once a request is accepted, you can start networking from the Chat tab available in the bottom bar.");
        questionAnswerModelList.add(questionAnswerModel6);

        // The adapter is built with the base context rather than the activity.
        helpScreenAdapter = new HelpScreenAdapter(getBaseContext(),questionAnswerModelList);
        questionList.setAdapter(helpScreenAdapter);

    }

    /**
     * A translation of 0 puts the button back at its layout position, decelerating with factor 2
     * so it eases in.
     */
    private void show()
    {
        takeDemo.animate().translationY(0)
                .setInterpolator(new DecelerateInterpolator(2)).start();
    }

    private void hide()
    {
        // Moves the button down by its own height plus 4 pixels, so a 48-pixel button travels 52
        // pixels and ends fully below its resting place.
        takeDemo.animate().translationY(takeDemo.getHeight()+4)
                .setInterpolator(new AccelerateInterpolator(2)).start();
    }
    /**
     * ACTION_VIEW hands the URL to any app that can open it. startActivity throws
     * ActivityNotFoundException if no app can, and nothing here catches it.
     */
    private void bookDemo()
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://calendly.com/example-team"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
