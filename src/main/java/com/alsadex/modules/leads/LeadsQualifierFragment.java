/*
 * Shows the event's qualifier values in a list, where the user selects rows for edit or delete and
 * adds or renames values through a bottom bar. The list, its adapter, its empty view and the
 * attached context sit in static fields, so the static setQualifiersList and updateData can reload
 * or refresh the list without a fragment instance. bindViews has to run before initViews, which
 * sets multi-choice mode and loads the rows from the DAO. The selection callbacks reduce the
 * choice to one row, and the edit and delete actions hand that row to the bottom bar or to the
 * provider.
 */
package com.alsadex.modules.leads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.auth.LeadsAuthHelper;
import com.alsadex.dao.LeadsQualifierQualifiersDao;
import com.alsadex.models.LeadsQualifier;
import com.alsadex.models.LeadsQualifierQualifiers;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.leads.widget.LeadsQualifierBottomBar;

import de.greenrobot.dao.query.LazyList;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import timber.log.Timber;

public class LeadsQualifierFragment extends LeadsQualifierBaseFragment implements
        ViewStub.OnInflateListener,
        AbsListView.MultiChoiceModeListener,
        LeadsQualifierBottomBar.Callbacks {

    private static ViewStub mEmptyView;
    public static ListView mListView;
    public static QualifiersListAdapter mAdapter;
    private LeadsQualifierBottomBar mContainerNewProduct;
    private ActionMode mMode;

    /**
     * Set in onAttach. setQualifiersList builds the adapter only once this is non-null.
     */
    private static Context context;
    public static List<LeadsQualifierQualifiers> qualifiersList;

    public LeadsQualifierFragment newInstance(String moduleId) {
        LeadsQualifierFragment ret = new LeadsQualifierFragment();
        Bundle args = buildBundle(moduleId);
        ret.setArguments(args);
        return ret;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.leads_fragment_qualifier;
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        mListView = (ListView) v.findViewById(R.id.listview);
        mEmptyView = (ViewStub) v.findViewById(R.id.empty);
        mContainerNewProduct = (LeadsQualifierBottomBar) v.findViewById(R.id.container_new_product);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        mListView.setMultiChoiceModeListener(this);
        mEmptyView.setOnInflateListener(this);

        // Without create permission, the bottom bar is hidden and never gets callbacks, so no
        // values can be added or renamed here.
        if (LeadsQualifier.getLeadsQualifierHasCreate()) {
            mContainerNewProduct.setCallbacks(this);
        } else {
            mContainerNewProduct.setVisibility(View.GONE);
        }

        setQualifiersList();
    }

    @Override
    protected int getActionBarInset() {
        return 0;
    }

    /**
     * Queries every qualifier row for the current event. The first call builds the adapter and the
     * empty view, and it does so only if context is set. Later calls swap the data into the
     * existing adapter, so the list keeps its adapter instance.
     */
    public static void setQualifiersList() {
        LeadsQualifierQualifiersDao dao = Application.getInstance().getDaoSession(Application.getInstance().getEventId()).getLeadsQualifierQualifiersDao();
        qualifiersList = dao.queryBuilder().build().list();

        if (mListView.getAdapter() == null) {
            if (context != null) {
                mAdapter = new QualifiersListAdapter(context, qualifiersList);
                mListView.setAdapter(mAdapter);
                mListView.setEmptyView(mEmptyView);
            }
        } else {
            ((QualifiersListAdapter) mListView.getAdapter()).setNewData(qualifiersList);
        }
    }

    /**
     * Relies on mAdapter having been created by setQualifiersList.
     */
    public static void updateData() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * ViewStub callbacks
     */
    @Override
    public void onInflate(ViewStub stub, View inflated) {
    }

    /**
     * List items callbacks
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Kept so that onEditTextFocus can end the selection when the user starts typing in the
        // bottom bar.
        mMode = mode;
        menu.clear();
        // Without create permission, the action mode has no items, so rows can be selected but not
        // acted on.
        if (LeadsQualifier.getLeadsQualifierHasCreate()) {
            menu.add(Menu.NONE, R.id.menu_delete, Menu.NONE, R.string.delete)
                    .setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_trash_holo_light, R.drawable.ic_action_trash_holo_dark))
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.add(Menu.NONE, R.id.menu_edit, Menu.NONE, R.string.edit)
                    .setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.leads_ic_action_edit_holo_light, R.drawable.leads_ic_action_edit_holo_dark))
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    /**
     * Sets the title and action visibility from the row being checked. Then it unchecks every
     * other row so only one stays selected, and paints the changed row's background.
     */
    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        if (LeadsQualifier.getLeadsQualifierHasCreate()) {

            MenuItem menuItemEdit = mode.getMenu().findItem(R.id.menu_edit);
            MenuItem menuItemDelete = mode.getMenu().findItem(R.id.menu_delete);
            if (checked) {
                // A row whose isEditable flag is false hides both edit and delete and shows the
                // not-editable title.
                if (!mAdapter.getItem(position).getIsEditable()) {

                    mode.setTitle(getResources().getString(R.string.leads_qualifier_not_editable));
                    if (menuItemEdit != null)
                        menuItemEdit.setVisible(false);
                    if (menuItemDelete != null)
                        menuItemDelete.setVisible(false);
                } else {
                    mode.setTitle("");
                    if (menuItemEdit != null)
                        menuItemEdit.setVisible(true);
                    if (menuItemDelete != null)
                        menuItemDelete.setVisible(true);
                }
            }
        } else {
            mode.setTitle(getResources().getString(R.string.leads_qualifier_not_editable));
        }


        SparseBooleanArray positions = mListView.getCheckedItemPositions();
        // Keeps a single selection. For example, with row 2 checked, checking row 5 gives a count
        // of 2, the loop finds key 2 differing from 5, and row 2 is unchecked.
        if (mListView.getCheckedItemCount() > 1) {

            for (int i = 0; i < positions.size(); i++) {
                if (positions.valueAt(i) && positions.keyAt(i) != position) {
                    // getChildAt takes a position among visible children, not an adapter position.
                    mListView.getChildAt(position - mListView.getFirstVisiblePosition()).setBackgroundColor(Color.TRANSPARENT);
                    mListView.setItemChecked(positions.keyAt(i), false);
                }
            }
        }

        // getChildAt returns null for rows scrolled off screen, so only visible rows are painted.
        // Recycled views are reset by clearItemsBackground when the mode ends.
        View child = mListView.getChildAt(position - mListView.getFirstVisiblePosition());
        if (child != null) {
            if (checked) {
                child.setBackgroundDrawable(getDesignProvider().getActionBarBackgroundDrawable());
            } else {
                child.setBackgroundColor(Color.TRANSPARENT);
            }
        }

    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {

            case R.id.menu_delete:
                deleteSelectedItems();
                // Finishing the mode triggers onDestroyActionMode, which clears the row
                // highlights.
                mode.finish();
                break;

            case R.id.menu_edit:
                editSelectedItem();
                mode.finish();
                break;

            default:
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Resets every visible row, because the highlight was set directly on the child views and
        // not through the adapter.
        clearItemsBackground();
    }

    private void clearItemsBackground() {
        for (int i = 0; i < mListView.getChildCount(); i++)
            mListView.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Bottom bar callbacks
     */
    @Override
    public boolean onNewProductClick(String newProductName) {
        // Returns true only when a row was stored and synced. An empty name does nothing and
        // returns false.
        boolean handled = false;
        if (!TextUtils.isEmpty(newProductName)) {
            final LeadsQualifierQualifiers qualifier = new LeadsQualifierQualifiers();
            // A random UUID serves as both _id and unik. The row is marked custom and editable,
            // and lastUpdate is the current time in milliseconds.
            qualifier.set_id(UUID.randomUUID().toString());
            qualifier.setUnik(qualifier.get_id());
            qualifier.setValue(newProductName);
            qualifier.setAccount_id(LeadsAuthHelper.ACCOUNT_NAME);
            qualifier.setIsCustom(true);
            qualifier.setIsEditable(true);
            qualifier.setLastUpdate(new Date().getTime());

            LeadsQualifierQualifiersDao dao = Application.getInstance().getDaoSession(getEventID()).getLeadsQualifierQualifiersDao();


            dao.insert(qualifier);

            // Reloads by the new _id and takes the last match, the row just inserted. An empty
            // result throws.
            List<LeadsQualifierQualifiers> qualifiersList = dao.queryBuilder().where(LeadsQualifierQualifiersDao.Properties._id.eq(qualifier.get_id())).build().list();
            LeadsQualifierQualifiers q = qualifiersList.get(qualifiersList.size() - 1);

            if (q != null) {
                // Sets unik to the stored _id again before the row is passed to the provider.
                q.setUnik(String.valueOf(q.get_id()));
                syncQualifiers(q);
                handled = true;
            }

        }
        return handled;
    }

    @Override
    public boolean onEditProductValidated(String idProduct, String newProductName) {
        boolean handled = false;
        if (!TextUtils.isEmpty(newProductName)) {
            LeadsQualifierQualifiersDao dao = Application.getInstance().getDaoSession(getEventID()).getLeadsQualifierQualifiersDao();
            LeadsQualifierQualifiers qualifier;
            qualifier = dao.queryBuilder().where(LeadsQualifierQualifiersDao.Properties._id.eq(idProduct)).build().unique();
            if (qualifier != null) {
                qualifier.setValue(newProductName);
                qualifier.setLastUpdate(new Date().getTime());
                syncQualifiers(qualifier);
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public boolean onEditTextFocus() {
        if (mMode != null) {
            mMode.finish();
        }
        return false;
    }

    /**
     * Private
     */
    private void editSelectedItem() {
        if (mListView.getCheckedItemCount() != 1) {
            // This should not happen, this function is called from ActionMode menu. As both can't be in same
            // state, selected items count should always be one
            Timber.e("Edit with count %d, aborting", mListView.getCheckedItemCount());
        } else {
            int i;
            int id = 0;
            SparseBooleanArray positions = mListView.getCheckedItemPositions();
            // The checked-positions array can also hold false entries for rows unchecked earlier,
            // so the loop skips to the first true entry. The count check above guarantees one
            // exists.
            for (i = 0; !positions.valueAt(i); i++)
                ;
            // The key is the adapter position, which is also what getItemId returns.
            id = positions.keyAt(i);

            LeadsQualifierQualifiers qualifier = mAdapter.getItem(id);
            if (qualifier != null) {
                mContainerNewProduct.editProduct(qualifier.get_id(), qualifier.getValue());
            }
        }
    }

    private void deleteSelectedItems() {
        // Only entries whose value is true are deleted. Keys map straight to adapter positions.
        final SparseBooleanArray positions = mListView.getCheckedItemPositions();
        for (int i = 0; i < positions.size(); i++) {
            if (positions.valueAt(i)) {
                LeadsQualifierQualifiers qualifier = mAdapter.getItem(positions.keyAt(i));
                deleteQualifiers(qualifier);
            }
        }
    }

    /**
     * Adapter over the qualifier list. A null list counts as empty, and item ids are the
     * positions.
     */
    public static class QualifiersListAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater;
        /**
         * Caches the row's text view in the view tag, so recycled rows skip findViewById.
         */
        private class ViewHolder {
            TextView textViewValue;
        }
        private List<LeadsQualifierQualifiers> list;

        public QualifiersListAdapter(Context context, List<LeadsQualifierQualifiers> data) {
            mLayoutInflater = LayoutInflater.from(context);
            list = data;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public LeadsQualifierQualifiers getItem(int position) {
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
                convertView = mLayoutInflater.inflate(android.R.layout.simple_list_item_1, null, false);
                holder = new ViewHolder();
                holder.textViewValue = (TextView) convertView.findViewById(android.R.id.text1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            LeadsQualifierQualifiers qualifier = getItem(position);
            // A null or empty value shows as blank text. Non-editable rows are grey and editable
            // ones black.
            String sValue = "";
            if (!TextUtils.isEmpty(qualifier.getValue()))
                sValue = qualifier.getValue();
            holder.textViewValue.setText(sValue);
            if (!qualifier.getIsEditable()) {
                holder.textViewValue.setTextColor(Color.GRAY);
            } else {
                holder.textViewValue.setTextColor(Color.BLACK);
            }

            return convertView;
        }

        /**
         * Swapping in the same list does nothing. A previous greenDAO LazyList is closed to
         * release its cursor before the new list is stored. The list is then refreshed through the
         * fragment's static updateData, which notifies mAdapter.
         */
        public void setNewData(List<LeadsQualifierQualifiers> newData) {
            if (list != newData) {
                if (list != null && list instanceof LazyList) {
                    ((LazyList) list).close();
                }

                list = newData;
                updateData();
            }
        }
    }

    /**
     * Saving and syncing are left to the provider from the base fragment. The list is not reloaded
     * here.
     */
    private void syncQualifiers(final LeadsQualifierQualifiers qualifier) {
        getProvider().updateQualifier(qualifier);
    }

    private void deleteQualifiers(final LeadsQualifierQualifiers qualifier) {
        getProvider().deleteQualifier(qualifier);
    }
}
