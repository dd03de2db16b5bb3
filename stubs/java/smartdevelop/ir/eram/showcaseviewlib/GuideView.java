// Stand-in for showcaseviewlib's GuideView: a coach-mark overlay that highlights a target view with a title and text.
package smartdevelop.ir.eram.showcaseviewlib;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

/**
 * A full-window overlay added to the activity's decor view by {@link #show()}. It dims everything
 * but the target view, frames the target and shows a message box with the title and content
 * text. With {@link DismissType#outside} a tap outside the message box removes the overlay and
 * calls the listener's onDismiss with the target view. Built with {@link Builder}; each build()
 * takes the builder's values at that moment.
 */
public class GuideView extends FrameLayout {

    private final View targetView;
    private final DismissType dismissType;
    private final GuideListener guideListener;
    private final LinearLayout messageView;
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect targetRect = new Rect();
    private final float density;

    private GuideView(Context context, Builder builder) {
        super(context);
        targetView = builder.targetView;
        dismissType = builder.dismissType;
        guideListener = builder.guideListener;
        density = getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
        setClickable(true);

        dimPaint.setColor(0xB3000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);

        messageView = new LinearLayout(context);
        messageView.setOrientation(LinearLayout.VERTICAL);
        messageView.setBackgroundColor(Color.WHITE);
        int padding = dp(12);
        messageView.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(context);
        titleView.setText(builder.title);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.titleTextSize);
        messageView.addView(titleView);
        if (builder.contentText != null) {
            TextView contentView = new TextView(context);
            contentView.setText(builder.contentText);
            contentView.setTextColor(Color.DKGRAY);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize);
            messageView.addView(contentView);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = dp(24);
        params.rightMargin = dp(24);
        addView(messageView, params);
    }

    /** Adds the overlay over the whole window of the builder's activity. */
    public void show() {
        Activity activity = findActivity(getContext());
        if (activity == null) {
            throw new IllegalStateException("GuideView needs an Activity context");
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Removes the overlay and tells the listener, passing the target view. */
    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (guideListener != null) {
            guideListener.onDismiss(targetView);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        targetRect.setEmpty();
        if (targetView != null && targetView.isShown()) {
            int[] target = new int[2];
            int[] own = new int[2];
            targetView.getLocationOnScreen(target);
            getLocationOnScreen(own);
            int x = target[0] - own[0];
            int y = target[1] - own[1];
            targetRect.set(x, y, x + targetView.getWidth(), y + targetView.getHeight());
        }
        int width = messageView.getMeasuredWidth();
        int height = messageView.getMeasuredHeight();
        // Gravity.center (the only gravity): centred horizontally.
        int x = (getWidth() - width) / 2;
        int y;
        if (targetRect.isEmpty()) {
            y = (getHeight() - height) / 2;
        } else if (targetRect.centerY() < getHeight() / 2) {
            y = targetRect.bottom + dp(16);
        } else {
            y = targetRect.top - dp(16) - height;
        }
        y = Math.max(0, Math.min(y, getHeight() - height));
        messageView.layout(x, y, x + width, y + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (targetRect.isEmpty()) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
            return;
        }
        canvas.drawRect(0, 0, getWidth(), targetRect.top, dimPaint);
        canvas.drawRect(0, targetRect.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, targetRect.top, targetRect.left, targetRect.bottom, dimPaint);
        canvas.drawRect(targetRect.right, targetRect.top, getWidth(), targetRect.bottom, dimPaint);
        canvas.drawRect(targetRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only DismissType.outside reacts to a tap in this stub, so with any other dismiss type
        // the overlay stays until dismiss() is called. In showcaseviewlib, the other dismiss types
        // close the guide on their own kind of tap.
        if (event.getAction() == MotionEvent.ACTION_UP && dismissType == DismissType.outside) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            boolean insideMessage = x >= messageView.getLeft() && x < messageView.getRight()
                    && y >= messageView.getTop() && y < messageView.getBottom();
            if (!insideMessage) {
                dismiss();
            }
        }
        // The overlay takes every touch so the screen under it is not used while it shows.
        return true;
    }

    private int dp(int value) {
        return (int) (value * density + 0.5f);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static class Builder {
        private final Context context;
        private View targetView;
        private String title;
        private String contentText;
        private Gravity gravity = Gravity.center;
        private DismissType dismissType = DismissType.outside;
        private GuideListener guideListener;
        private int titleTextSize = 18;
        private int contentTextSize = 14;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTargetView(View targetView) {
            this.targetView = targetView;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        /**
         * The gravity is stored but never read: the message box is always centred horizontally and
         * set above or below the target. showcaseviewlib places the message box by this setting.
         */
        public Builder setGravity(Gravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setDismissType(DismissType dismissType) {
            this.dismissType = dismissType;
            return this;
        }

        public Builder setGuideListener(GuideListener guideListener) {
            this.guideListener = guideListener;
            return this;
        }

        /** Title size in sp. */
        public Builder setTitleTextSize(int size) {
            this.titleTextSize = size;
            return this;
        }

        /** Content text size in sp. */
        public Builder setContentTextSize(int size) {
            this.contentTextSize = size;
            return this;
        }

        public GuideView build() {
            return new GuideView(context, this);
        }
    }
}
