/*
 * Lists notifications stored in the local NotificationDBHandler, newest first, under a toolbar
 * used as the action bar. Each time the view is created or initViews is called, the list is read
 * again from the database, every listed notification is marked read, and MainActivity recounts its
 * badge. Swiping a row left or right calls the adapter's removeItem, while onChildDraw paints a
 * red strip with a delete icon behind the moving row. The options menu hides the
 * export_contact_chat item on this screen.
 */
package com.activity.Fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.AppController;
import com.activity.MainActivity;
import com.adapter.NotificationAdapter;
import com.database.NotificationDBHandler;
import com.model.NotificationModel;
import com.valvinia.eapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotificationFragment extends Fragment {
    private View view;
    private RecyclerView recyclerView;
    NotificationAdapter notificationAdapter;
    private ArrayList<NotificationModel> notificationList;
    /**
     * One Paint reused by every swipe frame drawn in onChildDraw.
     */
    private Paint paint = new Paint();
    private TextView defaultText;
    private boolean add = false;
    private Toolbar toolbar;
    private int edit_position;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A kept view is detached from the container and reused, but it still falls through to
        // initViews below, so the list is read again.
        if (view != null) {
            container.removeView(view);
        } else {
            notificationList = new ArrayList<>();
            // Enables options-menu callbacks such as onPrepareOptionsMenu for this fragment.
            setHasOptionsMenu(true);

            view = inflater.inflate(R.layout.notification, container, false);
            recyclerView = (RecyclerView) view.findViewById(R.id.notification_list);
            recyclerView.setHasFixedSize(true);
            toolbar = (Toolbar) view.findViewById(R.id.toolbar);
            toolbar.setTitle(getString(R.string.alerts));
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            notificationAdapter = new NotificationAdapter(getContext(), notificationList);
            defaultText = (TextView) view.findViewById(R.id.defualt_message);
            recyclerView.setAdapter(notificationAdapter);
            initSwipe();
        }

        // Runs for both a new and a reused view, so the list always matches the database.
        initViews();
        return view;
    }

    /**
     * Lists the stored notifications again; MainActivity also calls it when the alerts tab is
     * selected, as the pager keeps this page's view while a neighbouring tab is shown.
     */
    public void initViews() {
        // Cleared first so repeated calls do not add the same notifications twice.
        notificationList.clear();
        NotificationDBHandler db = new NotificationDBHandler(getContext());
        List<NotificationModel> notificationModel = db.getAllContacts();
        // The empty case is chosen from the database count, not from the size of the returned
        // list.
        if (db.getContactsCount() == 0) {
            if (recyclerView.getVisibility() == View.VISIBLE) {
                recyclerView.setVisibility(View.GONE);
            }
            if (defaultText.getVisibility() == View.GONE) {
                defaultText.setVisibility(View.VISIBLE);
            }
        } else {
            for (NotificationModel cn : notificationModel) {
                String log = "Id: " + cn.getNotificationId() + " ,Name: " + cn.getTitle() +
                        " ,Phone: " + cn.getMessage() + " ,Status: " + cn.getStatus() + " ,Activity: " + cn.getActivity() + " ,ActionId: " + cn.getActionId();
                // Each notification is marked read in the database as it is listed, before the
                // badge count is refreshed below.
                db.changeReadNotification(cn.getNotificationId());
                notificationList.add(cn);
                if (recyclerView.getVisibility() == View.GONE) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                if (defaultText.getVisibility() == View.VISIBLE) {
                    defaultText.setVisibility(View.GONE);
                }
            }
            // Newest notifications first
            Collections.reverse(notificationList);
        }
        notificationAdapter.notifyDataSetChanged();
        // The alerts tab's badge counts again now that the listed notifications are read.
        ((MainActivity) getActivity()).initNotificationCount();
    }

    private void initSwipe() {
        // Zero drag flags and LEFT or RIGHT swipe flags: rows cannot be reordered, and both swipe
        // directions remove the row.
        ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Position comes from the adapter so removeItem takes out the row that was swiped.
                int position = viewHolder.getAdapterPosition();
                if (direction == ItemTouchHelper.LEFT) {
                    notificationAdapter.removeItem(position);
                } else {
                    notificationAdapter.removeItem(position);
                }
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                Bitmap icon;
                // Drawing happens only while swiping; an icon side of a third of the row height,
                // e.g. 30 for a 90-pixel row, places the icon square one side in from the edge and
                // centered vertically.
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    View itemView = viewHolder.itemView;
                    float height = (float) itemView.getBottom() - (float) itemView.getTop();
                    float width = height / 3;

                    // Positive dX is a swipe to the right, so the strip runs from the left edge
                    // out to dX with the icon at the left; otherwise the strip runs from right +
                    // dX to the right edge with the icon at the right.
                    if (dX > 0) {
                        paint.setColor(Color.parseColor("#D32F2F"));
                        RectF background = new RectF((float) itemView.getLeft(), (float) itemView.getTop(), dX, (float) itemView.getBottom());
                        c.drawRect(background, paint);
                        icon = BitmapFactory.decodeResource(getResources(), R.drawable.delete);
                        RectF icon_dest = new RectF((float) itemView.getLeft() + width, (float) itemView.getTop() + width, (float) itemView.getLeft() + 2 * width, (float) itemView.getBottom() - width);
                        c.drawBitmap(icon, null, icon_dest, paint);
                    } else {
                        paint.setColor(Color.parseColor("#D32F2F"));
                        RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                        c.drawRect(background, paint);
                        icon = BitmapFactory.decodeResource(getResources(), R.drawable.delete);
                        RectF icon_dest = new RectF((float) itemView.getRight() - 2 * width, (float) itemView.getTop() + width, (float) itemView.getRight() - width, (float) itemView.getBottom() - width);
                        c.drawBitmap(icon, null, icon_dest, paint);
                    }
                }
                // Called after the background is drawn so the moving row is painted on top of the
                // red strip and icon.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };
        try {
            // Attaching the helper to the list turns on swipe handling and the onChildDraw
            // painting above.
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
            itemTouchHelper.attachToRecyclerView(recyclerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Detaches the kept view from its current parent, when it has one.
     */
    private void removeView() {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }


    @Override
    public void onResume() {

        // Reports this screen under the name "Notification".
        AppController.getInstance().trackScreenView(getActivity(), "Notification");
        super.onResume();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Assumes the menu holds an item with this id; it is hidden while this fragment is shown.
        menu.findItem(R.id.export_contact_chat).setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }

}
