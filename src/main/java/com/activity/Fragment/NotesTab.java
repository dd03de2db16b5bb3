/*
 * Builds a two-tab pager of the user's notes for the current event. onCreate works out each tab
 * title, preferring intent extras and falling back to stored event data and then to a literal, and
 * hands fixed page and title lists to the pager. The nested session page reloads notes on each
 * resume and names each note from the stored agenda. Only when a title is still blank does it
 * request the event schedule once. Both of the page's requests come back through one callback and
 * are told apart by their tag.
 */
package com.activity.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.adapter.ShowAllNotesAdapter;
import com.baseActivity.BaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.model.Agenda;
import com.model.AgendaNotesAll;
import com.model.EventModel;
import com.model.ResModelEventDetailNew;
import com.model.User;
import com.network.ConnectionProvider;
import com.utils.APIService;
import com.utils.StringChecker;
import com.utils.StringUtils;
import com.valvinia.eapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All of the user's notes for the event in two tabs: notes on sessions (titled by the agenda tab,
 * extra "tab_name") and private notes on connections (MyConnectionNotes). The counts the caller
 * already knows ("notes_count": the session ids with notes, "connection_notes": the connection
 * notes) go in the tab titles.
 */
public class NotesTab extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notes_tab_screen);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.notes));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The extra wins; the stored event's agenda tab name is read only when the extra is blank,
        // and any exception from a missing event model or tab name is swallowed so the "Agenda"
        // fallback below applies.
        String agendaTitle = getIntent().getStringExtra("tab_name");
        if (StringChecker.isBlank(agendaTitle)) {
            try {
                agendaTitle = AppController.getInstance().getEventModel().getTabName().getAgendaTab();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (StringChecker.isBlank(agendaTitle)) {
            agendaTitle = "Agenda";
        }
        String connectionTitle = getString(R.string.connection);

        // The count is the list's size, so each element counts once per occurrence: an extra
        // holding [12, 40, 57] gives "Agenda (3)"; a missing extra leaves the title without
        // brackets.
        ArrayList<Integer> notesCount = getIntent().getIntegerArrayListExtra("notes_count");
        if (notesCount != null) {
            agendaTitle = agendaTitle + " (" + notesCount.size() + ")";
        }
        // Any serializable List is accepted; an extra of another type throws on the cast, which is
        // caught, and the tab then shows no count.
        List<?> connectionNotes = null;
        try {
            connectionNotes = (List<?>) getIntent().getSerializableExtra("connection_notes");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (connectionNotes != null) {
            connectionTitle = connectionTitle + " (" + connectionNotes.size() + ")";
        }

        // Pages and titles are parallel lists, so the title at index i labels the page at index i;
        // a new page needs its title added at the same position.
        final List<Fragment> pages = new ArrayList<>();
        final List<String> titles = new ArrayList<>();
        pages.add(new AgendaNotesPage());
        titles.add(agendaTitle);
        pages.add(new MyConnectionNotes());
        titles.add(connectionTitle);

        ViewPager viewPager = findViewById(R.id.notes_pager);
        TabLayout tabLayout = findViewById(R.id.notes_tabs);
        // The adapter hands back the fragment instances built above, and getCount decides how many
        // tabs setupWithViewPager creates.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // Tab labels come from getPageTitle, which is how the counts appended above reach the
        // tabs.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * The user's notes on the event's sessions: GET v1/user/notes (entityType agenda), whose
     * data.<event id>.notes[] hold entityId and note. Titles come from the stored event agenda, or
     * else from the event's schedule, fetched once; a failed fetch is tried again on the next
     * load. Reloaded on every resume, so notes edited in SaveNotes show up.
     */
    public static class AgendaNotesPage extends Fragment implements APIServiceCallback {

        private RecyclerView notesList;
        private TextView emptyText;
        private ProgressBar progressBar;
        /**
         * Cleared and refilled in place by updateNotes rather than reassigned, because this is the
         * list the adapter was built with.
         */
        private List<AgendaNotesAll> notes = new ArrayList<>();
        private ShowAllNotesAdapter adapter;
        private User user;
        /**
         * Null means the schedule has not been requested yet or the last request failed;
         * fillTitlesFromSchedule sets an empty instance before requesting, so later loads do not
         * send a second request while one is pending.
         */
        private ResModelEventDetailNew schedule;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.agenda_notes_page, container, false);
            notesList = view.findViewById(R.id.agenda_notes_list);
            emptyText = view.findViewById(R.id.agenda_notes_empty);
            progressBar = view.findViewById(R.id.agenda_notes_progress);
            notesList.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new ShowAllNotesAdapter(getContext(), notes);
            notesList.setAdapter(adapter);
            // Read once per view creation; loadNotes does nothing while it is null.
            user = AppController.getInstance().getUser_2();
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            loadNotes();
        }

        private void loadNotes() {
            if (user == null) {
                return;
            }
            // Offline, no request is sent: the spinner is hidden, notes already on screen stay,
            // and the no-connection text appears only over an empty list.
            if (!ConnectionProvider.isConnectingToInternet(getContext())) {
                progressBar.setVisibility(View.GONE);
                if (notes.size() == 0) {
                    showEmpty(getString(R.string.no_internet_connection));
                }
                return;
            }
            String url = "https://api.eventapp.example/index.php/v1/user/notes?user=" + user.getUserID()
                    + "&entityType=agenda&event=" + user.getEvent_id();
            try {
                // The notes change in SaveNotes, so a cached answer would be stale.
                AppController.getInstance().getRequestQueue().getCache().remove(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The reply comes back in apiCallResult under the tag "agenda_notes".
            APIService.callJsonObjectRequest(getActivity(), url, "agenda_notes", false, false, this);
        }

        private void showEmpty(String text) {
            emptyText.setText(text);
            emptyText.setVisibility(View.VISIBLE);
            notesList.setVisibility(View.GONE);
        }

        /**
         * Notes sit under the event id used as a key of data; a missing status, data, event key or
         * notes array, or a status code other than 1, leaves the list empty, so the no-notes text
         * is shown.
         */
        private void updateNotes(String response) throws JSONException {
            JSONObject object = new JSONObject(response);
            notes.clear();
            JSONObject status = object.optJSONObject("status");
            JSONObject data = object.optJSONObject("data");
            JSONObject eventNotes = data == null ? null : data.optJSONObject(user.getEvent_id());
            JSONArray array = eventNotes == null ? null : eventNotes.optJSONArray("notes");
            if (status != null && status.optInt("code") == 1 && array != null) {
                List<Agenda> agendaList = null;
                EventModel eventModel = AppController.getInstance().getEventModel();
                if (eventModel != null) {
                    agendaList = eventModel.getAgendaList();
                }
                for (int i = 0; i < array.length(); i++) {
                    JSONObject note = array.getJSONObject(i);
                    AgendaNotesAll agendaNotesAll = new AgendaNotesAll();
                    // optInt gives 0 when entityId is absent; matching compares its decimal form
                    // with the agenda id string, so entityId 57 matches agenda id "57" but not
                    // "057".
                    int entityId = note.optInt("entityId");
                    agendaNotesAll.setId(entityId);
                    agendaNotesAll.setNote(note.optString("note"));
                    if (agendaList != null) {
                        for (Agenda agenda : agendaList) {
                            if (String.valueOf(entityId).equals(agenda.getAgendaID())) {
                                agendaNotesAll.setAgendaTitle(agenda.getTitle());
                                agendaNotesAll.setAgendaDescrition(agenda.getDes());
                                break;
                            }
                        }
                    }
                    notes.add(agendaNotesAll);
                }
            }
            // Runs after every load, so titles the stored agenda lacked are filled from a schedule
            // already fetched, or the schedule request is started.
            fillTitlesFromSchedule();
            adapter.notifyDataSetChanged();
            if (notes.size() == 0) {
                showEmpty(getString(R.string.no_notes_found));
            } else {
                emptyText.setVisibility(View.GONE);
                notesList.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Titles the stored agenda did not have come from the schedule; it is requested the first
         * time one is missing.
         */
        private void fillTitlesFromSchedule() {
            // Set for any blank title, even one the loaded schedule then fills; the request below
            // still happens only while schedule is null, so it is not repeated.
            boolean missing = false;
            for (AgendaNotesAll note : notes) {
                if (StringChecker.isBlank(note.getAgendaTitle())) {
                    missing = true;
                    if (schedule != null && schedule.data != null && schedule.data.schedule != null) {
                        for (ResModelEventDetailNew.Data.Schedule session : schedule.data.schedule) {
                            if (session.id == note.getId()) {
                                note.setAgendaTitle(session.title);
                                note.setAgendaDescrition(session.description);
                                break;
                            }
                        }
                    }
                }
            }
            // The empty placeholder is assigned before the request so that this branch is not
            // taken again until a failure resets the field to null.
            if (missing && schedule == null) {
                schedule = new ResModelEventDetailNew();
                String url = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER + "index.php/v1/event/detail?id=" + user.getEvent_id()
                        + "&include=schedule&user=" + user.getUserID() + "&ln=en" + AppController.getInstance().withoutQuestion("abc");
                APIService.callJsonObjectRequest(getActivity(), url, "agenda_schedule", false, false, this);
            }
        }

        @Override
        public void apiCallResult(String status, String tag, String response) {
            // Checked before isAdded, so a failed schedule request clears the placeholder even
            // when the page is no longer attached.
            if (tag.equals("agenda_schedule") && !status.equals("success")) {
                schedule = null;
                return;
            }
            // A parse exception, or Gson returning null for an empty body, leaves schedule null,
            // so the next load requests it again.
            if (isAdded() && tag.equals("agenda_schedule") && status.equals("success")) {
                try {
                    schedule = new Gson().fromJson(response, ResModelEventDetailNew.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    schedule = null;
                }
                if (schedule != null) {
                    fillTitlesFromSchedule();
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            // From here on only the notes reply is handled, and only while the fragment is
            // attached, because it touches views and resources.
            if (!isAdded() || !tag.equals("agenda_notes")) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            if (status.equals("success")) {
                try {
                    updateNotes(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showEmpty(getString(R.string.no_notes_found));
                }
            } else if (notes.size() == 0) {
                showEmpty(response);
            }
        }
    }
}
