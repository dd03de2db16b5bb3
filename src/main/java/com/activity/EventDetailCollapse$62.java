package com.activity;

import android.view.View;

class EventDetailCollapse$62 implements android.view.View.OnClickListener {
    private EventDetailCollapse eventDetailCollapse;

    EventDetailCollapse$62(EventDetailCollapse eventDetailCollapse) {
        this.eventDetailCollapse = eventDetailCollapse;
    }

    /**
     * Delegates to the owning screen's retry; this listener holds no state of its own.
     */
    public void onClick(View v) {
        this.eventDetailCollapse.retry();
    }
}
