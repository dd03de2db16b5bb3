// Stand-in for SmileRating: a row of five smileys (terrible to great); tapping one picks it.
package com.hsalf.smilerating;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Five smiley cells built in code, from terrible (left) to great (right). Tapping one marks it
 * picked and calls the {@link OnRatingSelectedListener} with its rating. getSelectedSmile gives
 * the picked smiley's index (0 terrible to 4 great, -1 none) and getRating the rating (1 to 5,
 * 0 none).
 */
public class SmileRating extends LinearLayout {

    private static final String[] FACES = {"\uD83D\uDE2B", "\uD83D\uDE41", "\uD83D\uDE10", "\uD83D\uDE42", "\uD83D\uDE00"};
    private static final String[] NAMES = {"Terrible", "Bad", "Okay", "Good", "Great"};

    private int selectedSmile = -1;
    private OnRatingSelectedListener onRatingSelectedListener;

    public SmileRating(Context context) {
        this(context, null);
    }

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < FACES.length; i++) {
            final int smile = i;
            TextView cell = new TextView(context);
            cell.setText(FACES[i] + "\n" + NAMES[i]);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            cell.setAlpha(0.5f);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(smile);
                }
            });
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void setOnRatingSelectedListener(OnRatingSelectedListener onRatingSelectedListener) {
        this.onRatingSelectedListener = onRatingSelectedListener;
    }

    /** Index of the picked smiley, 0 (terrible) to 4 (great), or -1 when none is picked. */
    public int getSelectedSmile() {
        return selectedSmile;
    }

    /** The picked rating, 1 (terrible) to 5 (great), or 0 when none is picked. */
    public int getRating() {
        return selectedSmile + 1;
    }

    private void select(int smile) {
        selectedSmile = smile;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == smile);
            getChildAt(i).setAlpha(i == smile ? 1f : 0.5f);
        }
        if (onRatingSelectedListener != null) {
            onRatingSelectedListener.onRatingSelected(getRating());
        }
    }

    public interface OnRatingSelectedListener {
        /** rating is 1 (terrible) to 5 (great). */
        void onRatingSelected(int rating);
    }
}
