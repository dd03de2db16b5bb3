/*
 * Renders agenda rows for a day selection, where days is either "All days" or a value matched
 * against each Agenda's getTab. Rows outside the chosen tab stay in the count but are collapsed to
 * a 1-pixel, gone view, so getCount reports the full list. When consecutive rows share a date,
 * only the first shows the date header. Tapping a description flips that Agenda's selected flag
 * and redraws the list. This switches the row between its full text and a 76-character excerpt
 * ending in ".....Show more".
 */
package com.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.model.Agenda;
import com.valvinia.eapp.R;
import com.utils.StringChecker;

import java.util.Date;
import java.util.List;

public class FilterAgendaAdapter extends ArrayAdapter<Agenda> {
	/**
	 * Shared by getView and its click listeners. The listeners re-read the item by position
	 * because every getView call overwrites this field.
	 */
	Agenda currentAgenda;
	private String days;
	private int layoutResourceId;
	private List<Agenda> eventAgendaList;
	private Context context;
	private Date date = null;
	private Date enddate = null;
	private String date1 = "", date2 = "";
	private Holder holder = null;

	public FilterAgendaAdapter(Context context, int layoutResourceId,
			List<Agenda> eventAgendaList,String days) {
		super(context, layoutResourceId, eventAgendaList);

		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.days = days;
		this.eventAgendaList = eventAgendaList;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		LayoutInflater layoutInflater;


		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on each call, so every visibility change below starts from the
		// layout's defaults rather than from a recycled row's state.
		view = layoutInflater.inflate(R.layout.agenda_row, parent, false);
		holder = new Holder();
		holder.title = view.findViewById(R.id.tv_agenda_title);
		holder.time = view.findViewById(R.id.tv_agenda_time);
		holder.description = view.findViewById(R.id.tv_agenda_des);
		holder.date = view.findViewById(R.id.tv_agenda_date);
		holder.dateLayout = view.findViewById(R.id.datelayout);
		holder.mainLayout = view.findViewById(R.id.ll_main);
		view.setTag(holder);

		if (days.equals("All days")) {

			if (holder.mainLayout.getVisibility() == View.GONE)
				holder.mainLayout.setVisibility(View.VISIBLE);

			currentAgenda = eventAgendaList.get(position);
			holder.title.setText(currentAgenda.getTitle());
			holder.date.setText(currentAgenda.getDate());

			if (StringChecker.isNotBlank(currentAgenda.getDes())) {

				// A selected agenda shows the excerpt and an unselected one shows the full text.
				// In this branch the length test uses the rendered HTML text, so tags do not count
				// toward the limit.
				if (currentAgenda.getSelected()) {

					// For a rendered description of 100 characters, the first 76 are kept and
					// ".....Show more" is appended.
					if (Html.fromHtml(currentAgenda.getDes()).length() > 76) {
						holder.description.setText(getShortDescription(Html.fromHtml(currentAgenda.getDes()).toString(), 76) + ".....Show more");

						holder.description.setVisibility(View.VISIBLE);
					} else {

						holder.description.setText(Html.fromHtml(currentAgenda.getDes()));
						holder.description.setVisibility(View.VISIBLE);
					}

				} else {
					holder.description.setText(Html.fromHtml(currentAgenda.getDes()));
					holder.description.setVisibility(View.VISIBLE);
				}
				holder.description.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						currentAgenda = eventAgendaList.get(position);

						if (currentAgenda.getSelected()) {
							currentAgenda.setSelected(Boolean.FALSE);
						} else {
							currentAgenda.setSelected(Boolean.TRUE);
						}
						notifyDataSetChanged();
					}
				});
			}


			if (StringChecker.isBlank(currentAgenda.getTime())) {
				if (holder.time.getVisibility() == View.VISIBLE) {
					holder.time.setVisibility(View.GONE);
				}
			} else {
				holder.time.setText(currentAgenda.getTime());
			}
			if (StringChecker.isNotBlank(currentAgenda.getDate())) {
				// The date header is hidden when the previous row carries the same date. Row 0
				// always keeps it.
				if (position != 0) {
					if (eventAgendaList.get(position - 1).getDate().equals(currentAgenda.getDate())) {
						holder.dateLayout.setVisibility(View.GONE);
					}
				} else {
					holder.date.setVisibility(View.VISIBLE);

				}

			}
		} else {

			currentAgenda = eventAgendaList.get(position);
			// Only rows whose tab equals days are filled in; the others are shrunk so the list
			// shows just that tab.
			if (days.equals(currentAgenda.getTab())) {
				holder.mainLayout.setVisibility(View.VISIBLE);
                holder.date.setText(currentAgenda.getDate());
				holder.title.setText(currentAgenda.getTitle());
				if (StringChecker.isNotBlank(currentAgenda.getDate())) {

					if (position != 0) {
						// The previous row counts as a duplicate date only if it belongs to the
						// same tab, because rows of other tabs are hidden and their header would
						// not be seen.
						if (eventAgendaList.get(position - 1).getTab().equals(currentAgenda.getTab())) {
							if (eventAgendaList.get(position - 1).getDate().equals(currentAgenda.getDate())) {
								holder.dateLayout.setVisibility(View.GONE);
							}

						} else {
							holder.dateLayout.setVisibility(View.VISIBLE);
						}

					} else {
						holder.dateLayout.setVisibility(View.VISIBLE);
					}

				}
				if (StringChecker.isNotBlank(currentAgenda.getDes())) {
					if (currentAgenda.getSelected()) {
						// Unlike the all-days branch, the length is measured on the raw string.
						// HTML tags therefore count toward the 76 characters, and the text is set
						// without HTML rendering.
						if (currentAgenda.getDes().length() > 76) {
							holder.description.setText(getShortDescription(currentAgenda.getDes(), 76) + ".....Show more");
							holder.description.setVisibility(View.VISIBLE);
						} else {
							holder.description.setText(currentAgenda.getDes());
							holder.description.setVisibility(View.VISIBLE);
						}
					} else {
						holder.description.setText(currentAgenda.getDes());
						holder.description.setVisibility(View.VISIBLE);
					}

					holder.description.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							currentAgenda = eventAgendaList.get(position);

							if (currentAgenda.getSelected()) {
								currentAgenda.setSelected(Boolean.FALSE);
							} else {
								currentAgenda.setSelected(Boolean.TRUE);
							}
							notifyDataSetChanged();
						}
					});
				}

				if (StringChecker.isBlank(currentAgenda.getTime())) {
					if (holder.time.getVisibility() == View.VISIBLE) {
						holder.time.setVisibility(View.GONE);
					}
				} else {
					holder.time.setText(currentAgenda.getTime());
				}


			} else {

                // A 1-pixel height combined with GONE keeps the row in the adapter's count while
                // it takes up almost no space in the list.
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                view.setVisibility(View.GONE);
			}
		}

		return view;
	}


	/**
	 * Returns the first length characters. Both callers pass only strings longer than 76, because
	 * substring would throw on shorter ones. An empty or null string is returned unchanged.
	 */
	private String getShortDescription(String str, int length) {
		if (!TextUtils.isEmpty(str)) {
			int len = str.length();
			return str.substring(0, length);
		}


		return str;
	}

	@Override
	public int getCount() {
		return eventAgendaList.size();
	}

	static class Holder {
		TextView title, time, date;
		TextView description;
		LinearLayout dateLayout, mainLayout;
	}
}
