/*
 * Shows a dialog that lists entity items from MapHDMobilModuleProvider sorted by name, groups them
 * under sticky first-letter headers and narrows the list as the user types. Each onStart loads the
 * list in a BoothListTask behind a progress dialog. The adapter is built on a background thread
 * and attached on the UI thread, after which any text already typed is applied. Tapping a row
 * reports the item to OnHDMBoothChooseListener when its geo id is non-empty, then closes the
 * dialog. The values given to newInstance are kept in static fields that all instances share.
 */
package com.alsadex.modules.maphdm.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.alsadex.R;
import com.alsadex.modules.maphdm.map.MapView;
import com.alsadex.modules.maphdm.map.datamanager.model.LnsEntityItem;
import com.alsadex.providers.moduleproviders.MapHDMobilModuleProvider;
import com.alsadex.utils.CharUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchHDMBoothDialog extends DialogFragment {

    /**
     * A new one is created by each BoothListTask and dismissed either when loading finishes or in
     * onStop.
     */
    ProgressDialog _dialogLoading;

    public interface OnHDMBoothChooseListener {
        public void onHDMBoothChoose(LnsEntityItem aBooth);
    }

    private OnHDMBoothChooseListener mOnHDMBoothChooseListener;

    private static long mEventId;
    private static MapView mMapView;

    private static String mGeoId;

    private static boolean mIsDeparture;
    private static String mModuleId;
    private StickyListHeadersListView mListView;

    private EditText mEditTextFilter;
    private ImageView mImageViewSort;

    private HDMBoothAlphaAdapter mAdapter;
    private BoothListTask mBoothListTask;

    private static final String KEY_MAP = "key_map";
    private static final String KEY_EVENT_ID = "key_event_id";
    private static final String KEY_MODULE = "key_module";

    /**
     * The values go into static fields, not the fragment's arguments, so a later call changes them
     * for any dialog already showing. getLnsItemList reads mMapView from there.
     */
    public static SearchHDMBoothDialog newInstance(MapView pMapView, long eventId, String pModuleId, boolean isDeparture) {
        SearchHDMBoothDialog dialog = new SearchHDMBoothDialog();

        mMapView = pMapView;
        mEventId = eventId;
        mModuleId = pModuleId;
        mIsDeparture = isDeparture;

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // getContentView runs here, so the list and filter views exist before onStart begins a
        // load that uses them.
        builder.setView(getContentView());
        Dialog dialog = builder.create();
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    private View getContentView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        View view = inflater.inflate(R.layout.dialog_search_booth, null);
        mListView = (StickyListHeadersListView) view.findViewById(R.id.listview_dialog_search_booth);
        mEditTextFilter = (EditText) view.findViewById(R.id.edittext_dialog_search_booth_filter);

        mImageViewSort = (ImageView) view.findViewById(R.id.imageview_dialog_search_booth_sort);
        mEditTextFilter.addTextChangedListener(mTextWatcher);
        mListView.setOnItemClickListener(mOnItemClickListener);
        // The sort button is always hidden.
        mImageViewSort.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog, and then no list is
        // loaded. Color 0 is fully transparent, so only the inflated layout is drawn. Because a
        // new task starts on every onStart, the list is rebuilt each time the dialog comes back
        // from being stopped.
        if(dialog != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            mBoothListTask = new BoothListTask();
            mBoothListTask.execute();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A list still loading is dropped with its loading dialog; onStart loads it again.
        if (mBoothListTask != null) {
            mBoothListTask.cancel(false);
        }
        if (_dialogLoading != null) {
            _dialogLoading.dismiss();
        }
    }

    public void setOnHDMStandChooseListener(OnHDMBoothChooseListener pOnHDMBoothChooseListener) {
        mOnHDMBoothChooseListener = pOnHDMBoothChooseListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mAdapter == null) {
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // mAdapter and its filter are null until BoothListTask finishes and the UI thread has
            // run the filter setup. Text typed before that is applied when the list is set.
            if (mAdapter != null && mAdapter.getFilter() != null) {
                mAdapter.getFilter().filter(s.toString());
            }
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mOnHDMBoothChooseListener != null) {
                LnsEntityItem entity = (LnsEntityItem) parent.getItemAtPosition(position);
                // Rows with an empty geo id are not reported, but the dialog still closes.
                if (!TextUtils.isEmpty(entity.getGeoID())) {
                    mOnHDMBoothChooseListener.onHDMBoothChoose(entity);
                }
            }

            try {
                dismiss();
            } catch (Exception e) {
                // nothing
            }
        }
    };

    private class BoothListTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This runs on the UI thread before doInBackground. setCancelable(false) keeps Back
            // from closing the progress dialog while loading.
            _dialogLoading = new ProgressDialog(SearchHDMBoothDialog.this.getActivity());
            _dialogLoading.setMessage(SearchHDMBoothDialog.this.getActivity().getResources().getString(R.string.loading));
            _dialogLoading.setCancelable(false);
            _dialogLoading.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The adapter constructor fetches and sorts the list here, off the UI thread. It posts
            // the filter's creation to the UI thread before onPostExecute is posted.
            mAdapter = new HDMBoothAlphaAdapter(SearchHDMBoothDialog.this.getActivity());

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            _dialogLoading.dismiss();
            mListView.setAdapter(mAdapter);
            // Reapplying the current text makes any filter typed during loading take effect. Empty
            // text matches every row, because every string contains the empty string.
            mTextWatcher.afterTextChanged(mEditTextFilter.getText());
        }
    }

    class HDMBoothAlphaAdapter extends BaseAdapter implements StickyListHeadersAdapter, Filterable {
        private List<LnsEntityItem> mLnsItemData;
        private List<LnsEntityItem> mFilteredLnsItemData;
        private LayoutInflater mInflater;
        private ItemFilter mFilter;
        private Context mContext;

        public HDMBoothAlphaAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
            mLnsItemData = getLnsItemList();
            // Both fields start as the same list; publishResults later replaces only the filtered
            // one.
            mFilteredLnsItemData = mLnsItemData;

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mFilter = new ItemFilter();
                }
            });
        }

        @Override
        public int getCount() {
            // A null filtered list counts as empty.
            return mFilteredLnsItemData == null ? 0 : mFilteredLnsItemData.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public List<LnsEntityItem> getLnsItemList() {
            // Sorts case-insensitively by entity name, so "apple" comes before "Banana". The
            // sticky headers rely on this order to keep rows with the same first letter together.
            List<LnsEntityItem> list = MapHDMobilModuleProvider.getInstance().getLnsEntityItemList(mMapView);

            Collections.sort(list, new Comparator<LnsEntityItem>() {

                @Override
                public int compare(LnsEntityItem item1, LnsEntityItem item2) {
                    return item1.getEntityName().compareToIgnoreCase(item2.getEntityName());
                }
            });

            return list;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {

            HeaderViewHolder holder;
            View vi = convertView;

            if (vi == null) {
                vi = mInflater.inflate(R.layout.list_separator_search_booth_dialog, null);
                holder = new HeaderViewHolder();
                holder.text = (TextView) vi.findViewById(R.id.textView_list_separator);
                vi.setTag(holder);
                vi.setBackgroundColor(getResources().getColor(R.color.background_light));
            } else {
                holder = (HeaderViewHolder) vi.getTag();
            }

            String mHeaderText = mFilteredLnsItemData.get(position).getEntityName();

            if (!TextUtils.isEmpty(mHeaderText)) {
                // The header shows the row name's first character after CharUtils.capitalize, or
                // nothing for an empty name.
                holder.text.setText("" + CharUtils.capitalize(mHeaderText.charAt(0)));
            } else {
                holder.text.setText("");
            }

            return vi;
        }

        @Override
        public long getHeaderId(int position) {
            // Rows whose first characters capitalize to the same char share one header id, and an
            // empty name gives 0.
            String mHeaderText = mFilteredLnsItemData.get(position).getEntityName();

            char ret = 0;

            if (!TextUtils.isEmpty(mHeaderText)) {
                ret = CharUtils.capitalize(mHeaderText.charAt(0));
            }

            return ret;
        }

        @Override
        public LnsEntityItem getItem(int position) {
            return mFilteredLnsItemData.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            LnsEntityItem item = getItem(position);

            if (convertView == null) {
                viewHolder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.search_hdmbooth_dialog_list_item, parent, false);

                viewHolder.title = (TextView) convertView.findViewById(R.id.textview_searchbooth_dialog_list_item_title);
                viewHolder.subtitle = (TextView) convertView.findViewById(R.id.textview_searchbooth_dialog_list_item_subtitle);
                viewHolder.floor = (TextView) convertView.findViewById(R.id.textview_searchbooth_dialog_list_item_floor);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (item instanceof LnsEntityItem) {
                updateViewHolder(viewHolder, item);
            }

            return convertView;
        }

        private void updateViewHolder(ViewHolder viewHolder, LnsEntityItem boothItem) {
            viewHolder.title.setText(boothItem.getEntityName());
            viewHolder.subtitle.setText(boothItem.getBoothName());
            // Both branches set visibility because rows are reused and may have last shown an item
            // of the other kind.
            if (TextUtils.isEmpty(boothItem.getFloor())) {
				viewHolder.floor.setVisibility(View.GONE);
			} else {
				viewHolder.floor.setVisibility(View.VISIBLE);
				viewHolder.floor.setText("Floor " + boothItem.getFloor());
			}
        }

        class ViewHolder {
            TextView title, subtitle, floor;
        }

        class HeaderViewHolder {
            TextView text;
        }

        @Override
        public Filter getFilter() {
            // Returns null until the Runnable posted from the constructor has run on the UI
            // thread.
            return mFilter;
        }

        private class ItemFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // Runs on the Filter's worker thread. Both sides are lowercased, so the match is a
                // case-insensitive substring test: "hall" matches "Main Hall".
                String filterString = constraint.toString().toLowerCase();

                FilterResults results = new FilterResults();

                // Always filters the full list, never the last result, so deleting characters
                // widens the match again.
                final List<LnsEntityItem> list = mLnsItemData;

                int count = list.size();
                final ArrayList<LnsEntityItem> nlist = new ArrayList<LnsEntityItem>(count);

                String filterableString;

                for (int i = 0; i < count; i++) {
                    filterableString = list.get(i).entityName;
                    if (filterableString.toLowerCase().contains(filterString)) {
                        nlist.add(list.get(i));
                    }
                }

                results.values = nlist;
                results.count = nlist.size();

                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread and replaces only the filtered list; the full list stays
                // unchanged.
                mFilteredLnsItemData = (ArrayList<LnsEntityItem>) results.values;
                notifyDataSetChanged();
            }

        }
    }
}
