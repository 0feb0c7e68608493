/*
 * Shows the current event's recorded lead encounters as a sortable list, and opens a details
 * fragment for a tapped or just-scanned lead. The list, list view, adapter and context live in
 * static fields shared by all instances, so the static setLeadsList and updateData can refresh the
 * screen from elsewhere. bindViews must run before initViews, which wires the listeners and then
 * loads the list. The options menu starts the QR code scanner, and on return onResume checks a
 * static flag on QrCodeActivity to push details for the encounter id held by QrCodeDispatcher. The
 * nested adapter renders each encounter as a name/company line and a date line.
 */
package com.alsadex.modules.leads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsEncounterDao;
import com.alsadex.dispatchers.QrCodeDispatcher;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.qrcode.QrCodeActivity;

import de.greenrobot.dao.query.LazyList;

import java.text.DateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class LeadsLeadsFragment extends LeadsLeadsBaseFragment implements ViewStub.OnInflateListener,
                                                                            AdapterView.OnItemClickListener {
    /**
     * Static so that the static setLeadsList can build an adapter; it is set in onAttach, and
     * while it is null no adapter is created.
     */
    private static Context context;
    public static ListView mListView;
    private static ViewStub mEmptyView;
    public static LeadsListAdapter mAdapter;
    /**
     * Shared list that sortByDate and sortByName reorder in place; adapters keep a reference to
     * this same list.
     */
    public static List<LeadsEncounter> encounterList;
    /**
     * Milliseconds; an item click within this time of the previous click is ignored by
     * onItemClick.
     */
    private static final long DOUBLE_CLICK_TIME_DELTA = 300;
    /**
     * Updated on every click, including ignored ones, so a run of rapid taps stays suppressed;
     * clicks at 1000, 1200 and 1400 ms open details only for the one at 1000.
     */
    long lastClickTime = 0;
    private FrameLayout flLeadsContainer;

    /**
     * The arguments come from buildBundle(moduleId) in the base fragment.
     */
    public static LeadsLeadsFragment newInstance(String moduleId) {
        LeadsLeadsFragment ret = new LeadsLeadsFragment();
        Bundle args = buildBundle(moduleId);
        ret.setArguments(args);
        return ret;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored statically so that adapters can be built from static code.
        context = activity;
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.leads_fragment_leads;
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        mListView = (ListView) v.findViewById(R.id.listview);
        mEmptyView = (ViewStub) v.findViewById(R.id.empty);
        flLeadsContainer = (FrameLayout) v.findViewById(R.id.leadsContainer);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Listeners are attached before setLeadsList, which needs mListView and mEmptyView already
        // bound.
        mListView.setOnItemClickListener(this);
        mEmptyView.setOnInflateListener(this);
        setLeadsList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.leads, menu);
        menu.findItem(R.id.menu_new).setTitle(R.string.new_).
                setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_new_holo_dark, R.drawable.ic_action_new_holo_light_normal)).
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.findItem(R.id.menu_sort_leads).setTitle(R.string.sort_by).
                setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_sort_holo_dark, R.drawable.ic_action_sort_holo_light)).
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The title is the sort_by string with "..." turned into a space, followed by a label; if
        // sort_by were "Sort by...", this would give "Sort by " plus the contact label.
        menu.findItem(R.id.sort_by_name).setTitle(getResources().getString(R.string.sort_by).replace("...", " ") + getResources().getString(R.string.contact));
        menu.findItem(R.id.sort_by_date).setTitle(getResources().getString(R.string.sort_by).replace("...", " ") + getResources().getString(R.string.date));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The scanner receives the provider's QR code type and a fromLeads flag; the scanned
            // lead is opened later in onResume through QrCodeActivity's static flag.
            case R.id.menu_new:
                Intent intent = new Intent(getActivity(),QrCodeActivity.class);
                intent.putExtra("qrCodeType", getProvider().getLeadsQRCode().getType());
                intent.putExtra("fromLeads", true);
                startActivityForResult(intent, 0);
                break;

            case R.id.sort_by_name:
                // This only toggles the check mark; the sort below is always ascending.
                item.setChecked(!item.isChecked());
                sortByName();
                // A new adapter over the re-sorted shared list replaces the previous one on the
                // list view.
                mAdapter = new LeadsListAdapter(context, encounterList);
                mListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                break;

            case R.id.sort_by_date:
                item.setChecked(item.isChecked() ? false : true);
                sortByDate();
                mAdapter = new LeadsListAdapter(context, encounterList);
                mListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after use so that a later resume does not push the details again.
        if (QrCodeActivity.getFromQRCodeActivity()){
            Fragment fragment = new LeadsLeadsDetailsFragment();
            fragment = LeadsLeadsDetailsFragment.newInstance(getModuleId());
            String encounterId = QrCodeDispatcher.getLeadsEncId();
            Bundle bundle = new Bundle();
            bundle.putString("encounterId", encounterId);
            fragment.getArguments().putAll(bundle);

            // Adding the transaction to the back stack lets Back return to the list; the details
            // replace whatever is inside leadsContainer.
            FragmentTransaction transaction = getFragmentManager().beginTransaction().addToBackStack("fragment_lead_details");
            transaction.replace(R.id.leadsContainer, fragment, "fragment_lead_details");
            transaction.commit();
            QrCodeActivity.setFromQRCodeActivity(false);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

    }

    /**
     * Loads every encounter for the current event id through an unfiltered greenDAO query and
     * sorts them by date. The first call made with a context creates the adapter and empty view.
     * Later calls pass the list to the existing adapter's setNewData, which refreshes through
     * updateData. mListView must already be bound.
     */
    public static void setLeadsList() {
        DaoSession daoSession = Application.getInstance().getDaoSession(Application.getInstance().getEventId());
        LeadsEncounterDao encounterDao = daoSession.getLeadsEncounterDao();

        encounterList = encounterDao.queryBuilder().build().list();
        sortByDate();
        if (mListView.getAdapter() == null) {
            // If the fragment is not yet attached, no adapter is set and the list stays empty
            // until the next call.
            if(context != null) {
                mAdapter = new LeadsListAdapter(context, encounterList);
                mListView.setAdapter(mAdapter);
                mListView.setEmptyView(mEmptyView);
            }
        }
        else {
            ((LeadsListAdapter)mListView.getAdapter()).setNewData(encounterList);
        }

    }

    /**
     * Earliest date first, sorted in place, so an adapter already holding this list shows the new
     * order once it is notified.
     */
    public static void sortByDate(){
        Collections.sort(encounterList, new Comparator<LeadsEncounter>(){
            public int compare(LeadsEncounter enc1, LeadsEncounter enc2) {
                Date date1 = enc1.getDate();
                Date date2 = enc2.getDate();
                return date1.compareTo(date2);
            }
        });
    }

    /**
     * String.compareTo compares code points, so the order is case-sensitive: "Zoe" sorts before
     * "adam".
     */
    public void sortByName(){
        Collections.sort(encounterList, new Comparator<LeadsEncounter>(){
            public int compare(LeadsEncounter enc1, LeadsEncounter enc2) {
                String name1 = enc1.getName();
                String name2 = enc2.getName();
                return name1.compareTo(name2);
            }
        });
    }

    /**
     * Refreshes the current static adapter and has the module fragment update its lead count;
     * mAdapter must already be set.
     */
    public static void updateData(){
        mAdapter.notifyDataSetChanged();
        LeadsModuleFragment.updateLeadsListSize();
    }
    @Override
    public void onInflate(ViewStub stub, View inflated) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent,
                            View view,
                            int position,
                            long id) {
        long clickTime = System.currentTimeMillis();
        if(clickTime - lastClickTime > DOUBLE_CLICK_TIME_DELTA) {
            Fragment fragment;
            // The item comes from the list view's current adapter, which after a sort is the newly
            // built one.
            LeadsEncounter leadsEncounter = ((LeadsListAdapter) mListView.getAdapter()).getItem(position);
            // The id travels as a string under the key "encounterId", the same key onResume uses.
            String encounterId = leadsEncounter.getId().toString();
            getActivity().invalidateOptionsMenu();
            fragment = new LeadsLeadsDetailsFragment();
            fragment = LeadsLeadsDetailsFragment.newInstance(getModuleId());
            Bundle bundle = new Bundle();
            bundle.putString("encounterId", encounterId);
            fragment.getArguments().putAll(bundle);
            closeKeyboard();
            // The child fragment manager is used here because leadsContainer is inside this
            // fragment's own layout.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction().addToBackStack("fragment_lead_details");
            transaction.replace(R.id.leadsContainer, fragment, "fragment_lead_details");
            transaction.commit();
        }
        lastClickTime = clickTime;
    }

    @Override
    public AdapterView getCurrentListView() {
        return mListView;
    }

    /**
     * Adapts a list of encounters; item ids are just row positions.
     */
    public static class LeadsListAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater;
        private List<LeadsEncounter> list;

        public LeadsListAdapter(Context context, List<LeadsEncounter> data) {
            mLayoutInflater = LayoutInflater.from(context);
            this.list = data;
        }

        @Override
        public int getCount() {
            // A null list is shown as an empty list.
            return list == null ? 0 : list.size();
        }

        @Override
        public LeadsEncounter getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Uses Android's built-in two-line row; the holder is stored in the row's tag so
                // recycled rows skip findViewById.
                convertView = mLayoutInflater.inflate(android.R.layout.simple_list_item_2, null, false);

                holder = new ViewHolder();
                holder.textViewTitle = (TextView) convertView.findViewById(android.R.id.text1);
                holder.textViewDate = (TextView) convertView.findViewById(android.R.id.text2);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            LeadsEncounter encounter = getItem(position);
            String sFirstname = "";
            String sLastname = "";
            String sCompany = "";

            // vcard codes display the single name field; other types display first and last name.
            // Firstname "Ann", lastname "Lee" and company "Acme" give "Ann Lee (Acme)".
            if (LeadsQRCode.getQRCodeType().equals("vcard")){
                if (!TextUtils.isEmpty(encounter.getName())) {
                    sFirstname = encounter.getName();
                }
            }else{
                if (!TextUtils.isEmpty(encounter.getFirstname())) {
                    sFirstname = encounter.getFirstname();
                }
                if (!TextUtils.isEmpty(encounter.getLastname())) {
                    sLastname = encounter.getLastname();
                }
            }
            if (!TextUtils.isEmpty(encounter.getCompany())) {
                sCompany = "("+encounter.getCompany()+")";
            }

            // Empty parts still leave their separating spaces; the title is kept to one line and
            // truncated with an ellipsis at the end.
            SpannableStringBuilder ssb = new SpannableStringBuilder( sFirstname+" "+sLastname+" "+sCompany);
            holder.textViewTitle.setMaxLines(1);
            holder.textViewTitle.setSingleLine();
            holder.textViewTitle.setEllipsize(TextUtils.TruncateAt.END);
            holder.textViewTitle.setText(ssb);

            // Uses the default locale's date-time format.
            holder.textViewDate.setText(java.text.DateFormat.getDateTimeInstance().format(encounter.getDate()));

            return convertView;
        }

        /**
         * The data is swapped only when a different list instance arrives. An outgoing LazyList is
         * closed to release its database resources, then the screen is refreshed through the
         * static updateData.
         */
        public void setNewData(List<LeadsEncounter> newData) {
            if (list != newData) {
                if (list != null && list instanceof LazyList) {
                    ((LazyList)list).close();
                }
                list = newData;
                LeadsLeadsFragment.updateData();
            }
        }

        private class ViewHolder {
            TextView textViewTitle;
            TextView textViewDate;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        updateData();
    }
}
