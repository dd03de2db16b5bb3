/*
 * Adapts a list of QuestionAnswerModel items for a RecyclerView, building each row in code rather
 * than inflating a layout. Each row is a vertical LinearLayout holding a bold 16sp question with a
 * 14sp answer 6dp below it. onCreateViewHolder keeps both TextViews in the ViewHolder, so
 * onBindViewHolder only sets their text for the item at the position. The list is read live, so
 * the caller must notify the adapter after changing it.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.model.QuestionAnswerModel;

import java.util.List;

/**
 * FAQ rows: the question in bold with its answer below. Rows are built in code.
 */
public class HelpScreenAdapter extends RecyclerView.Adapter<HelpScreenAdapter.ViewHolder> {

    private Context mContext;
    private List<QuestionAnswerModel> questionAnswerList;

    public HelpScreenAdapter(Context context, List<QuestionAnswerModel> questionAnswerList) {
        this.mContext = context;
        this.questionAnswerList = questionAnswerList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Padding is applied to the top, left and right only, with 0 at the bottom, so consecutive
        // rows are separated only by the next row's top padding.
        int padding = dp(context, 16);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(padding, padding, padding, 0);
        // A direct child of a RecyclerView needs RecyclerView.LayoutParams, and the match_parent
        // width makes long text wrap at the list's width.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView question = new TextView(context);
        question.setTypeface(Typeface.DEFAULT_BOLD);
        question.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.addView(question, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView answer = new TextView(context);
        answer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams answerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        answerParams.topMargin = dp(context, 6);
        row.addView(answer, answerParams);

        return new ViewHolder(row, question, answer);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        QuestionAnswerModel questionAnswer = questionAnswerList.get(position);
        holder.question.setText(questionAnswer.getQuestion());
        holder.answer.setText(questionAnswer.getAnswer());
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because the RecyclerView asks for this count before binding
        // any row.
        return questionAnswerList.size();
    }

    private static int dp(Context context, int value) {
        // Converts density-independent pixels to pixels for this screen and truncates the result,
        // e.g. 16dp at density 2.0 gives 32px and 6dp at density 1.5 gives 9px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * Holds the two TextViews created together with the row, so binding needs no findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView question;
        private TextView answer;

        public ViewHolder(@NonNull LinearLayout itemView, TextView question, TextView answer) {
            super(itemView);
            this.question = question;
            this.answer = answer;
        }
    }
}
