package com.alsadex.modules.leads;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsQualifierQualifiers;
import com.alsadex.models.LeadsSettings;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * One lead: its scanned fields, its comments and its qualifiers. Saving stores and syncs the
 * lead; deleting removes it. Both return to the list.
 */
public class LeadsLeadsDetailsFragment extends LeadsLeadsDetailsBaseFragment {

    private static final String KEY_ENCOUNTER_ID = "encounterId";

    private LinearLayout mContainer;
    private LeadsEncounter mEncounter;
    private final List<EditText> mComments = new ArrayList<>();
    private final List<CheckBox> mQualifiers = new ArrayList<>();
    private List<LeadsQualifierQualifiers> mQualifiersList;

    public static LeadsLeadsDetailsFragment newInstance(String moduleId) {
        LeadsLeadsDetailsFragment ret = new LeadsLeadsDetailsFragment();
        ret.setArguments(buildBundle(moduleId));
        return ret;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.scrollview_linearlayout;
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        v.setBackgroundColor(getDefaultBackgroundColor());
        mContainer = (LinearLayout) ((ViewGroup) v).getChildAt(0);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mEncounter = getProvider().getLeadsEncounterById(getArguments().getString(KEY_ENCOUNTER_ID));
        if (mEncounter == null) {
            return;
        }
        addText(mEncounter.getName());
        addText(mEncounter.getFunction());
        addText(mEncounter.getCompany());
        for (String address : mEncounter.getIterableAddresses()) {
            addText(address);
        }
        for (String phone : mEncounter.getIterablePhones()) {
            addText(phone);
        }
        for (String mail : mEncounter.getIterableEmails()) {
            addText(mail);
        }
        if (mEncounter.getDate() != null) {
            addText(DateFormat.getDateTimeInstance().format(mEncounter.getDate()));
        }

        String[] comments = {mEncounter.getComment1(), mEncounter.getComment2(), mEncounter.getComment3(), mEncounter.getComment4(), mEncounter.getComment5()};
        int count = Math.min(LeadsSettings.getLeadsCommentsNumber(), comments.length);
        for (int i = 0; i < count; i++) {
            EditText editText = new EditText(getActivity());
            editText.setHint(getString(R.string.comment_x, i + 1));
            editText.setText(comments[i]);
            mContainer.addView(editText);
            mComments.add(editText);
        }

        mQualifiersList = Application.getInstance().getDaoSession(getEventID()).getLeadsQualifierQualifiersDao().queryBuilder().build().list();
        if (!mQualifiersList.isEmpty()) {
            addText(getString(R.string.qualifiers));
        }
        List<String> selected = mEncounter.getQualifiersIdArray();
        for (LeadsQualifierQualifiers qualifier : mQualifiersList) {
            CheckBox checkBox = new CheckBox(getActivity());
            checkBox.setText(qualifier.getValue());
            checkBox.setChecked(selected != null && selected.contains(qualifier.get_id()));
            mContainer.addView(checkBox);
            mQualifiers.add(checkBox);
        }
    }

    private void addText(String text) {
        if (!TextUtils.isEmpty(text)) {
            TextView textView = new TextView(getActivity());
            textView.setText(text);
            mContainer.addView(textView);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (mEncounter != null) {
            menu.add(Menu.NONE, R.id.menu_save, Menu.NONE, R.string.save).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            menu.add(Menu.NONE, R.id.menu_delete, Menu.NONE, R.string.delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            String[] comments = {mEncounter.getComment1(), mEncounter.getComment2(), mEncounter.getComment3(), mEncounter.getComment4(), mEncounter.getComment5()};
            for (int i = 0; i < mComments.size(); i++) {
                comments[i] = mComments.get(i).getText().toString();
            }
            mEncounter.setComment1(comments[0]);
            mEncounter.setComment2(comments[1]);
            mEncounter.setComment3(comments[2]);
            mEncounter.setComment4(comments[3]);
            mEncounter.setComment5(comments[4]);
            ArrayList<String> ids = new ArrayList<>();
            for (int i = 0; i < mQualifiers.size(); i++) {
                if (mQualifiers.get(i).isChecked()) {
                    ids.add(mQualifiersList.get(i).get_id());
                }
            }
            mEncounter.setQualifiersIdArray(ids);
            getProvider().updateLeadsEncounter(mEncounter);
        } else if (item.getItemId() == R.id.menu_delete) {
            getProvider().deleteLeadsEncounterById(String.valueOf(mEncounter.getId()));
        } else {
            return super.onOptionsItemSelected(item);
        }
        if (getParentFragment() instanceof LeadsLeadsFragment) {
            LeadsLeadsFragment.setLeadsList();
        }
        getFragmentManager().popBackStack();
        return true;
    }
}
