/*
 * Builds the ticket screen from a serialized list passed in the intent. Each TicketDataModel is
 * inflated into a ticket_info_row and appended to the ticket_rows container, while a missing,
 * unreadable or empty list shows the empty text instead. Each row fills in name, price, type and
 * description, hiding the type and description views when their value is blank.
 */
package com.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baseActivity.BaseActivity;
import com.model.TicketDataModel;
import com.utils.StringChecker;
import com.valvinia.eapp.R;

import java.util.List;

/**
 * The event's ticket types (extra "ticketData", the pricing rows EventInfoFragment read): name,
 * price with currency, free/paid and the comment.
 */
public class TicketInfo extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_info_screen);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Tickets");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        LinearLayout rows = findViewById(R.id.ticket_rows);
        TextView empty = findViewById(R.id.ticket_empty);

        List<TicketDataModel> ticketDataList = null;
        try {
            // An extra that is not a List, or that fails to deserialize, is caught here and leaves
            // the list null, so the empty view is shown.
            ticketDataList = (List<TicketDataModel>) getIntent().getSerializableExtra("ticketData");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ticketDataList == null || ticketDataList.size() == 0) {
            empty.setVisibility(View.VISIBLE);
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        for (TicketDataModel ticket : ticketDataList) {
            View row = inflater.inflate(R.layout.ticket_info_row, rows, false);
            ((TextView) row.findViewById(R.id.ticket_name)).setText(text(ticket.getName()));
            TextView price = row.findViewById(R.id.ticket_price);
            // A non-blank price takes precedence over the type: it is prefixed by the currency and
            // a space, e.g. currency "EUR" and price "25" show "EUR 25". Only without a price does
            // a "free" type show the free string; otherwise the price view is left as inflated.
            if (StringChecker.isNotBlank(ticket.getPrice())) {
                price.setText(StringChecker.isNotBlank(ticket.getCurrence()) ? ticket.getCurrence() + " " + ticket.getPrice() : ticket.getPrice());
            } else if (StringChecker.isNotBlank(ticket.getType()) && ticket.getType().equalsIgnoreCase("free")) {
                price.setText(getString(R.string.free));
            }
            TextView type = row.findViewById(R.id.ticket_type);
            if (StringChecker.isNotBlank(ticket.getType())) {
                // Matching ignores case, so "FREE" and "Free" both show the localized free string,
                // "paid" the paid string, and any other value is shown as received.
                type.setText(ticket.getType().equalsIgnoreCase("free") ? getString(R.string.free) : ticket.getType().equalsIgnoreCase("paid") ? getString(R.string.paid) : ticket.getType());
            } else {
                type.setVisibility(View.GONE);
            }
            TextView description = row.findViewById(R.id.ticket_description);
            if (StringChecker.isNotBlank(ticket.getDescription())) {
                description.setText(ticket.getDescription());
            } else {
                description.setVisibility(View.GONE);
            }
            rows.addView(row);
        }
    }

    /**
     * Maps null to an empty string, so a missing name shows as a blank name view.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }
}
