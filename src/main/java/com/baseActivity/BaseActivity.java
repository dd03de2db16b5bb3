package com.baseActivity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.activity.AppController;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.model.EventModel;
import com.model.TabName;
import com.utils.APIService;

/**
 * Common parent of the app's screens. The no-arg constructor has no side effects, because some
 * code builds a detached instance with new BaseActivity() just to call getMessage or hideKeyboard.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * This activity, set in onCreate; null on a detached instance.
     */
    protected Activity activityContext;
    protected Gson gson = new Gson();
    /**
     * Tab names of the stored event, read in onCreate; null when no event is stored.
     */
    protected TabName tabNameModel;

    public BaseActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        EventModel eventModel = AppController.getInstance().getEventModel();
        if (eventModel != null) {
            tabNameModel = eventModel.getTabName();
        }
    }

    /**
     * The same texts as APIService.getMessage; callers compare them exactly, e.g. "No Internet
     * connection.".
     */
    public String getMessage(VolleyError error) {
        return APIService.getMessage(error);
    }

    /**
     * Hides the soft keyboard of the focused view. Does nothing when no view has focus, which is
     * always the case on a detached instance.
     */
    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shows the screen's connection-problem view; the caller hides the content and sets the
     * view's retry click itself.
     */
    public void showNoInternetConnection(View noConnectionView) {
        noConnectionView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
