package com.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.hsalf.smilerating.SmileRating;

import java.util.List;

/**
 * Builds the answer views of a survey question in code. Each view gets the question id as its
 * view id, because the submit code posts the view id as the question id.
 */
public class CreateDynamicView {

    public static EditText createEditText(Context context, String hint, int id) {
        EditText editText = new EditText(context);
        editText.setId(id);
        editText.setHint(hint);
        editText.setLayoutParams(matchWidth());
        return editText;
    }

    /**
     * The rating view of a "select" question; kind names the requested style, and SmileRating has
     * only its smiley style.
     */
    public static SmileRating appCompatRatingBar(Context context, String kind, int id) {
        SmileRating smileRating = new SmileRating(context);
        smileRating.setId(id);
        smileRating.setContentDescription(kind);
        smileRating.setLayoutParams(matchWidth());
        return smileRating;
    }

    public static View createCheckBox(Context context, String label, int id) {
        CheckBox checkBox = new CheckBox(context);
        checkBox.setId(id);
        checkBox.setText(label);
        checkBox.setLayoutParams(matchWidth());
        return checkBox;
    }

    public static View createSpinner(Context context, List<String> options, int id) {
        Spinner spinner = new Spinner(context);
        spinner.setId(id);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, options);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setLayoutParams(matchWidth());
        return spinner;
    }

    private static LinearLayout.LayoutParams matchWidth() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
