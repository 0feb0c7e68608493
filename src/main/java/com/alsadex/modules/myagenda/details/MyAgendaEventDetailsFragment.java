/*
 * Shows one agenda event taken from the fragment arguments: a title block with its name, location
 * and date range, then one card section per attendee company, then a description section.
 * initViews reads the event. doInBackgroundLoadData groups the attendees into one adapter per
 * company and reads the description. postLoadData then rebuilds the info container from those
 * fields, so loading depends on the event read in initViews. An action bar item opens a calendar
 * editor through an ACTION_EDIT intent filled from the same event. A section with no items, or an
 * empty description, is left out.
 */
package com.alsadex.modules.myagenda.details;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.adapters.CardInfosAdapter;
import com.alsadex.common.ui.views.TitleBlock;
import com.alsadex.models.MyAgendaEvent;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.MyAgendaModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MyAgendaModuleProvider;
import com.alsadex.utils.GEDateFormat;
import com.alsadex.utils.MeasuresUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import timber.log.Timber;

public class MyAgendaEventDetailsFragment extends GEBasicFragment<MyAgendaModuleProvider, MyAgendaModuleDesignProvider> {

    /**
     * Pixel margin computed once, when the class loads, from 4 dp. It is the vertical margin of
     * every section and the margin on all four sides of the description text.
     */
    private static final int MARG = MeasuresUtils.DpToPx(4);

    /**
     * Key under which the bundle given to newInstance must hold the parcelable MyAgendaEvent that
     * initViews reads.
     */
    public static final String fKEY_EVENT = "key_event";

    private TitleBlock mTitleBlock;
    private LinearLayout mLinearLayoutInfos;

    private MyAgendaEvent mEvent;
    /**
     * Attendee adapters keyed by company name. It stays null when either attendee string is empty
     * or the two counts differ, which postLoadData checks before using it. Being a HashMap, it
     * yields company sections in hash order, not in the order the companies arrive.
     */
    private Map<String, CardInfosAdapter> mAttendeeAdapters;
    private String mDescription;

    /**
     * Built in onCreate with the application's current time zone, before any view work, so
     * initTitleBlock can format the event's start and end together in postLoadData.
     */
    private GEDateFormat mDatesFormat;

    /**
     * If the bundle has no event under fKEY_EVENT, mEvent ends up null and the background load
     * finishes the hosting activity.
     */
    public static MyAgendaEventDetailsFragment newInstance(Bundle extras) {
        MyAgendaEventDetailsFragment ret = new MyAgendaEventDetailsFragment();
        ret.setArguments(extras);
        return ret;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDatesFormat = new GEDateFormat.Builder()
                .timeZone(Application.getInstance().getCurrentTimeZone())
                .displayOptions(2).build();
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        mTitleBlock = v.findViewById(R.id.titleBlock);
        mLinearLayoutInfos = v.findViewById(R.id.linearLayout_myagenda_details);
    }

    @Override
    protected void initViews() {
        // mEvent is set only here. Both the background load and postLoadData read it, so it must
        // be set before super.initViews() runs.
        mEvent = getArguments().getParcelable(fKEY_EVENT);

        super.initViews();
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return false;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return true;
    }

    @Override
    protected Object doInBackgroundLoadData() {
        super.doInBackgroundLoadData();

        // With no event, nothing is built: the activity is finished and both mAttendeeAdapters and
        // mDescription stay null, so postLoadData adds no sections.
        if (mEvent != null) {
            initAttendee();
            initDescription();
        } else {
            Timber.e("Affichage d'un event inexistant.");
            getActivity().finish();
        }
        // The result is not used; the fields set above carry the loaded data to postLoadData.
        return null;
    }

    @Override
    protected void postLoadData(Object result) {
        initTitleBlock();

        // Clearing first keeps a repeated load from adding every section a second time.
        mLinearLayoutInfos.removeAllViews();

        final LayoutInflater inflater = LayoutInflater.from(getActivity());

        if (mAttendeeAdapters != null) {
            for (Map.Entry<String, CardInfosAdapter> entry : mAttendeeAdapters.entrySet()) {
                initSection(inflater, entry.getKey(), entry.getValue());
            }
        }

        // The description always comes after the company sections. The String overload skips a
        // null or empty description.
        initSection(inflater, getResources().getString(R.string.description), mDescription);

        super.postLoadData(result);
    }

    @Override
    public MyAgendaModuleDesignProvider initDesignProvider() {
        return MyAgendaModuleDesignProvider.getInstance();
    }

    @Override
    public MyAgendaModuleProvider initProvider() {
        return MyAgendaModuleProvider.getInstance();
    }

    private void initSection(final LayoutInflater inflater,
                             String title,
                             final CardInfosAdapter adapter) {
        // Each item view is created by the adapter with no view to reuse and no parent. It is then
        // appended inside the separator layout, under the title.
        if (adapter != null && adapter.getCount() > 0) {
            final LinearLayout sep = initSeparator(inflater);

            TextView tvSep = sep.findViewById(R.id.textView_card_separator);
            tvSep.setTextColor(getDesignProvider().getAccentColor());
            // The title's background drawable is tinted by multiplying it with the accent color,
            // and the text gets the same color.
            tvSep.getBackground().setColorFilter(getDesignProvider().getAccentColor(), PorterDuff.Mode.MULTIPLY);
            tvSep.setText(title);

            for (int i = 0; i < adapter.getCount(); i++) {
                // The index is copied into a final local so that each click listener fetches its
                // own Information from the adapter and runs that item's action.
                final int itemIndex = i;

                final View v = adapter.getView(i, null, null);
                sep.addView(v);

                View click = v.findViewById(R.id.linearLayout_card_info_item);
                click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CardInfosAdapter.Information inf = adapter.getItem(itemIndex);
                        inf.performAction();
                    }
                });
            }

            // The container is made visible only when a section is actually added; nothing here
            // hides it again.
            mLinearLayoutInfos.setVisibility(View.VISIBLE);
            mLinearLayoutInfos.addView(sep);
        }
    }

    private void initSection(LayoutInflater inflater,
                             String title,
                             String description) {
        if (description != null && description.length() > 0) {
            LinearLayout sep = initSeparator(inflater);

            TextView tvSep = (TextView) sep
                    .findViewById(R.id.textView_card_separator);
            tvSep.setTextColor(getDesignProvider().getAccentColor());
            tvSep.getBackground().setColorFilter(getDesignProvider().getAccentColor(), PorterDuff.Mode.MULTIPLY);
            tvSep.setText(title);

            TextView tvDesc = initSimpleTextView(inflater);
            tvDesc.setText(description);
            sep.addView(tvDesc);

            mLinearLayoutInfos.setVisibility(View.VISIBLE);
            mLinearLayoutInfos.addView(sep);
        }
    }

    private void initAttendee() {
        String strCompany = mEvent.getCompany();
        String strUsers = mEvent.getUser();

        // Companies and users are parallel lists cut on the same control-character separator,
        // where entry i of each belongs together. For example, with S as the separator, companies
        // "ASBSA" and users "xSySz" give A→[x, z] and B→[y].
        if (!TextUtils.isEmpty(strCompany) && !TextUtils.isEmpty(strUsers)) {
            String[] companies = strCompany.split(String.valueOf((char) 0x1D));
            String[] users = strUsers.split(String.valueOf((char) 0x1D));

            // Mismatched counts are only logged, so no attendee sections appear. String.split
            // drops trailing empty entries, so a trailing empty user name is enough to make the
            // counts differ.
            if (companies.length != users.length) {
                Timber.e("Myagenda companies.length=%d and users.length = %d for event %d",
                        companies.length, users.length, mEvent.getId());
            } else {
                Map<String, List<String>> hashMap = new HashMap<String, List<String>>();
                for (int i = 0; i < companies.length; i++) {
                    if (!hashMap.containsKey(companies[i])) {
                        hashMap.put(companies[i], new ArrayList<String>());
                    }

                    hashMap.get(companies[i]).add(users[i]);
                }

                // One CardInfosAdapter per company, each item a NameInformation for one user, kept
                // in the order the users appear for that company.
                mAttendeeAdapters = new HashMap<String, CardInfosAdapter>();
                for (Map.Entry<String, List<String>> entry : hashMap.entrySet()) {
                    String currentCompany = entry.getKey();

                    List<CardInfosAdapter.Information> list = new ArrayList<CardInfosAdapter.Information>();
                    for (String currentUser : entry.getValue()) {
                        list.add(new CardInfosAdapter.NameInformation(getActivity(), currentUser));
                    }

                    mAttendeeAdapters.put(currentCompany, new CardInfosAdapter(getActivity(), list,
                            getDesignProvider()));
                }

            }
        }
    }

    private void initDescription() {
        mDescription = mEvent.getDesc();
    }

    private void initTitleBlock() {
        MyAgendaModuleDesignProvider dp = MyAgendaModuleDesignProvider.getInstance();
        if (mEvent != null) {
            mTitleBlock.setDesign(dp);
            mTitleBlock.setTextView1(mEvent.getName());
            mTitleBlock.setTextView2(mEvent.getLocation());
            // Start and end are formatted together by the formatter built in onCreate.
            mTitleBlock.setTextView3(mDatesFormat.format(mEvent.getStartDate(), mEvent.getEndDate()));
        }
    }

    private TextView initSimpleTextView(LayoutInflater inflater) {
        // A full-width text view with margins of MARG on every side and semitransparent dark text.
        // Its text is set by the caller.
        TextView tvDesc = new TextView(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(MARG, MARG, MARG, MARG);
        tvDesc.setLayoutParams(params);
        tvDesc.setTextColor(getResources().getColor(R.color.semitransparent_dark));
        return tvDesc;
    }

    private LinearLayout initSeparator(LayoutInflater inflater) {
        // Inflated without a parent, so the layout's own root parameters are not applied. They are
        // replaced here with full-width, wrap-height parameters and vertical margins of MARG.
        LinearLayout sep = (LinearLayout) inflater.inflate(R.layout.card_separator, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, MARG, 0, MARG);
        sep.setLayoutParams(lp);
        return sep;
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.module_myagenda_details_fragment;
    }

    /**
     * ActionBar stuff
     */

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The item is always shown, with its text, and its icon matches the theme. The cast
        // requires the host activity to be a GEBaseActivity.
        menu.add(0,
                R.id.menu_add_calendar,
                0,
                R.string.add_to_calendar
        )
                .setIcon(((GEBaseActivity) getActivity())
                        .getThemedDrawable(R.drawable.ic_action_new_event_holo_dark,
                                R.drawable.ic_action_new_event_holo_light))
                .setShowAsAction(
                        MenuItem.SHOW_AS_ACTION_WITH_TEXT |
                                MenuItem.SHOW_AS_ACTION_ALWAYS);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    /*
	 * Handle actions
	 */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the add-to-calendar id is handled here; every other item goes to the base class,
        // whose answer is returned.
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.menu_add_calendar:
                addToCalendar();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    private void addToCalendar() {
        // Title, description and location come straight from the event. The begin and end times,
        // in milliseconds, are added only when the matching date is not null.
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra("title", mEvent.getName());
        intent.putExtra("description", mEvent.getDesc());
        intent.putExtra("eventLocation", mEvent.getLocation());

        if (mEvent.getStartDate() != null) {
            // The wall-clock fields (year, month, day, hour, minute) are copied into a calendar in
            // the default time zone. Seconds and milliseconds are cleared first, so they are zero.
            Calendar c = Calendar.getInstance(TimeZone.getDefault());
            Calendar trueDate = GregorianCalendar.getInstance(Application.getInstance().getCurrentTimeZone());
            trueDate.setTime(mEvent.getStartDate());
            c.clear();
            c.set(trueDate.get(GregorianCalendar.YEAR),
                    trueDate.get(GregorianCalendar.MONTH),
                    trueDate.get(GregorianCalendar.DAY_OF_MONTH),
                    trueDate.get(GregorianCalendar.HOUR_OF_DAY),
                    trueDate.get(GregorianCalendar.MINUTE)
            );
            intent.putExtra("beginTime",
                    c.getTimeInMillis());
        }
        // The end date gets the same wall-clock copy into the default time zone as the start date.
        if (mEvent.getEndDate() != null) {
            Calendar c = Calendar.getInstance(TimeZone.getDefault());
            Calendar trueDate = GregorianCalendar.getInstance(Application.getInstance().getCurrentTimeZone());
            trueDate.setTime(mEvent.getEndDate());
            c.clear();
            c.set(trueDate.get(GregorianCalendar.YEAR),
                    trueDate.get(GregorianCalendar.MONTH),
                    trueDate.get(GregorianCalendar.DAY_OF_MONTH),
                    trueDate.get(GregorianCalendar.HOUR_OF_DAY),
                    trueDate.get(GregorianCalendar.MINUTE)
            );
            intent.putExtra("endTime",
                    c.getTimeInMillis());
        }
        // When no installed app handles the intent, the exception is caught and nothing happens.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return;
        }
    }
}
