/*
 * Forwards a click on the view it is registered on to the retry() method of the
 * EventDetailCollapse instance given at construction.
 */
package com.activity;

import android.view.View;

class EventDetailRetryListener implements android.view.View.OnClickListener {
    private EventDetailCollapse eventDetailCollapse;

    EventDetailRetryListener(EventDetailCollapse eventDetailCollapse) {
        this.eventDetailCollapse = eventDetailCollapse;
    }

    public void onClick(View v) {
        this.eventDetailCollapse.retry();
    }
}
