package com.alsadex.modules.networking.encounters.details;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.adapters.CardInfosAdapter;
import com.alsadex.models.Encounter;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.details.AddContactAction;
import com.alsadex.providers.designproviders.moduledesignproviders.NetworkingModuleDesignProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The card of one encounter (or of the user's own card): each field as a row that calls, mails,
 * browses or shows the address; the menu adds the encounter to the phone's contacts.
 */
public class EncounterDetailsFragment extends GEBasicFragment<NetworkingModuleProvider, NetworkingModuleDesignProvider>
        implements AdapterView.OnItemClickListener {

    public static final String KEY_ENCOUNTER_ID = "key_encounter_id";

    private ListView mListView;
    private Encounter mEncounter;
    private CardInfosAdapter mAdapter;

    public static EncounterDetailsFragment newInstance(Long encounterId) {
        Bundle args = new Bundle();
        args.putLong(KEY_ENCOUNTER_ID, encounterId);
        return newInstance(args);
    }

    public static EncounterDetailsFragment newInstance(Bundle extras) {
        EncounterDetailsFragment ret = new EncounterDetailsFragment();
        ret.setArguments(extras);
        return ret;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.list_layout;
    }

    @Override
    public NetworkingModuleDesignProvider initDesignProvider() {
        return NetworkingModuleDesignProvider.getInstance();
    }

    @Override
    public NetworkingModuleProvider initProvider() {
        return NetworkingModuleProvider.getInstance();
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        mListView = (ListView) v.findViewById(R.id.listView_list);
        mListView.setEmptyView(v.findViewById(android.R.id.empty));
    }

    @Override
    protected void initViews() {
        super.initViews();
        mEncounter = Application.getInstance().getCurrentDaoSession().getEncounterDao().load(getArguments().getLong(KEY_ENCOUNTER_ID));
        List<CardInfosAdapter.Information> list = new ArrayList<>();
        if (mEncounter != null) {
            Context c = getActivity();
            String name = fullName();
            if (!TextUtils.isEmpty(name)) {
                list.add(new CardInfosAdapter.NameInformation(c, name));
            }
            if (!TextUtils.isEmpty(mEncounter.getFunction())) {
                list.add(new CardInfosAdapter.FunctionInformation(c, mEncounter.getFunction()));
            }
            if (!TextUtils.isEmpty(mEncounter.getCompany())) {
                list.add(new CardInfosAdapter.CompanyInformation(c, mEncounter.getCompany()));
            }
            if (!TextUtils.isEmpty(mEncounter.getPhone())) {
                list.add(new CardInfosAdapter.PhoneInformation(c, mEncounter.getPhone()));
            }
            if (!TextUtils.isEmpty(mEncounter.getMail())) {
                list.add(new CardInfosAdapter.MailInformation(c, mEncounter.getMail()));
            }
            if (!TextUtils.isEmpty(mEncounter.getSite())) {
                list.add(new CardInfosAdapter.WebInformation(c, mEncounter.getSite()));
            }
            if (!TextUtils.isEmpty(mEncounter.getAddress())) {
                list.add(new CardInfosAdapter.AddressInformation(c, mEncounter.getAddress()));
            }
        }
        mAdapter = new CardInfosAdapter(getActivity(), list, getDesignProvider());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    private String fullName() {
        String first = mEncounter.getFirstname() == null ? "" : mEncounter.getFirstname();
        String last = mEncounter.getLastname() == null ? "" : mEncounter.getLastname();
        return (first + " " + last).trim();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mAdapter.getItem(position).performAction();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (mEncounter != null) {
            menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.contact).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == Menu.FIRST) {
            new AddContactAction(getActivity(), fullName(), mEncounter.getCompany(), mEncounter.getMail(), null, mEncounter.getPhone(), null,
                    mEncounter.getAddress(), mEncounter.getFunction(), mEncounter.getSite(), null, mEncounter.getBadge()).performClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
