/*
 * Shows the booths from a map module provider in a list with sticky headers. The user can filter
 * them by text and switch between two orderings, and a tapped booth is reported to a listener
 * before the dialog closes. newInstance packs the event, module and map ids into the arguments,
 * onCreate builds the provider from the event and module ids, and getContentView wires the views
 * and starts with the alphabetical adapter. Typing re-runs the active adapter's query, while the
 * sort button swaps the adapter class and its cursor. Both adapters read rows through the shared
 * column indexes and tint map names that differ from the dialog's own map id.
 */
package com.alsadex.modules.map.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.alsadex.R;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.models.GEBooth;
import com.alsadex.providers.moduleproviders.MapModuleProvider;
import com.alsadex.utils.CharUtils;

public class SearchBoothDialog extends CustomDialog {

    /**
     * Receives the GEBooth that the active adapter builds from the tapped row.
     */
    public interface OnGEBoothChooseListener {
        public void onGEBoothChoose(GEBooth geBooth);
    }

    private final static String KEY_MAP = "key_map";
    private final static String KEY_MODULE = "key_module";
    private final static String KEY_EVENT_ID = "key_event_id";

    private StickyListHeadersListView mListView;
    private EditText mEditTextFilter;
    private ImageView mImageViewSort;

    private String mModuleId;
    private String mMapId;

    private MapModuleProvider mMapModuleProvider;

    private CursorAdapter mAdapter;

    private OnGEBoothChooseListener mOnGEBoothChooseListener;

    /**
     * Only afterTextChanged acts, passing the whole current text as the filter constraint.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The filter hands the text to the adapter's FilterQueryProvider, so the query matches
            // the ordering of whichever adapter is active.
            mAdapter.getFilter().filter(s);

        }
    };

    /**
     * Each click flips between the alphabetical and the by-map ordering, keeping the current
     * filter text.
     */
    private View.OnClickListener mSortClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            changeCursor();
        }
    };

    /**
     * Both adapters read these fixed positions from the provider's cursors, so the query's column
     * order must match them. Index 5 is the row title and drives the alphabetical headers, and
     * index 1 is compared with the dialog's map id.
     */
    private static final int CURSOR_INDEX_BOOTH_ID = 0;
    private static final int CURSOR_INDEX_MAP_ID = 1;
    private static final int CURSOR_INDEX_BOOTH_NAME = 2;
    private static final int CURSOR_INDEX_MAP_NAME = 3;
    private static final int CURSOR_INDEX_MAP_INNERBOX = 4;
    private static final int CURSOR_INDEX_LNS_NAME = 5;

    /**
     * The map and module ids are read back in getContentView and the event and module ids in
     * onCreate, so all three must be in the arguments before the dialog is shown.
     */
    public static SearchBoothDialog newInstance(long eventId, String moduleId, String mapId) {
        SearchBoothDialog dialog = new SearchBoothDialog();
        Bundle args = initArguments(2, null, -1, -1, null, false);
        args.putString(KEY_MAP, mapId);
        args.putString(KEY_MODULE, moduleId);
        args.putLong(KEY_EVENT_ID, eventId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The provider is built here so it exists before getContentView creates the first adapter
        // and before any filter query runs.
        mMapModuleProvider = new MapModuleProvider(getArguments().getLong(KEY_EVENT_ID), getArguments().getString(KEY_MODULE));
    }

    /**
     * The listener lives only in a field, not in the arguments bundle, so it is not restored with
     * them.
     */
    public void setOnGEBoothChooseListener(OnGEBoothChooseListener onEGBoothChooseListener) {
        mOnGEBoothChooseListener = onEGBoothChooseListener;
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Both adapters override getItem to build a GEBooth from the row, so this cast holds
            // whichever ordering is active.
            GEBooth booth = (GEBooth) parent.getItemAtPosition(position);
            if (mOnGEBoothChooseListener != null) {
                // The listener is called before dismiss, so it gets the booth while the dialog is
                // still showing.
                mOnGEBoothChooseListener.onGEBoothChoose(booth);
            }
            try {
                dismiss();
            } catch (Exception e) {
            }
        }
    };

    @Override
    protected View getContentView() {
        // All three views get their listeners before the first adapter is attached.
        View vi = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_search_booth, null);

        mListView = (StickyListHeadersListView) vi.findViewById(R.id.listview_dialog_search_booth);
        mEditTextFilter = (EditText) vi.findViewById(R.id.edittext_dialog_search_booth_filter);
        mImageViewSort = (ImageView) vi.findViewById(R.id.imageview_dialog_search_booth_sort);

        mEditTextFilter.addTextChangedListener(mTextWatcher);
        mImageViewSort.setOnClickListener(mSortClick);
        mListView.setOnItemClickListener(mOnItemClickListener);

        mMapId = getArguments().getString(KEY_MAP);
        mModuleId = getArguments().getString(KEY_MODULE);

        // The dialog always opens in alphabetical order. changeCursor relies on the adapter being
        // one of the two inner classes to know which one to switch to.
        mAdapter = new BoothAlphaAdapter(getActivity(), mMapModuleProvider.getLnsDuplicatedSortedByAlpha(mEditTextFilter.getText().toString()), mMapId);
        mListView.setAdapter(mAdapter);

        return vi;

    }

    /**
     * Closes the cursor of whichever adapter is current. mAdapter is still null if the content
     * view was never built, hence the check.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mAdapter != null) {
            try {
                mAdapter.getCursor().close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Toggles the ordering. For example, with the alphabetical adapter active and "ab" typed, it
     * queries getLnsDuplicatedSortedByMap("ab"), wraps the result in a BoothMapAdapter and
     * attaches it, and only then closes the old cursor. Closing first could leave the list reading
     * a closed cursor.
     */
    private void changeCursor() {
        if (mAdapter instanceof BoothMapAdapter) {
            Cursor current = mAdapter.getCursor();
            mAdapter = new BoothAlphaAdapter(getActivity(), mMapModuleProvider.getLnsDuplicatedSortedByAlpha(mEditTextFilter.getText().toString()), mMapId);
            mListView.setAdapter(mAdapter);
            try {
                if (!current.isClosed()) {
                    current.close();
                }
            } catch (Exception e) {
            }
        } else if (mAdapter instanceof BoothAlphaAdapter) {
            Cursor current = mAdapter.getCursor();
            mAdapter = new BoothMapAdapter(getActivity(), mMapModuleProvider.getLnsDuplicatedSortedByMap(mEditTextFilter.getText().toString()), mMapId);
            mListView.setAdapter(mAdapter);
            try {
                if (!current.isClosed()) {
                    current.close();
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Rows are grouped under a header showing the capitalized first character of each row's
     * column-5 name.
     */
    class BoothAlphaAdapter extends CursorAdapter implements StickyListHeadersAdapter, Filterable {
        private LayoutInflater mLayoutInflater;
        private Context mContext;
        private String mCurrentMapID;

        public BoothAlphaAdapter(Context context, Cursor cursor, String currentMapId) {
            // Passing false turns off auto-requery, so new data arrives only through a filter run
            // or changeCursor.
            super(context, cursor, false);
            mContext = context;
            mCurrentMapID = currentMapId;
            mLayoutInflater = LayoutInflater.from(context);
            setFilterQueryProvider(new FilterQueryProvider() {

                @Override
                public Cursor runQuery(CharSequence constraint) {
                    // Re-queries in alphabetical order. Clearing the text field passes an empty
                    // constraint rather than skipping the query.
                    return mMapModuleProvider.getLnsDuplicatedSortedByAlpha(constraint.toString());
                }
            });
        }

        @Override
        public GEBooth getItem(int position) {
            // super.getItem moves the adapter's cursor to the position and returns it, so the
            // GEBooth is built from that row.
            Cursor c = (Cursor) super.getItem(position);
            return new GEBooth(c.getLong(CURSOR_INDEX_BOOTH_ID), c.getString(CURSOR_INDEX_MAP_ID), c.getString(CURSOR_INDEX_BOOTH_NAME), c.getString(CURSOR_INDEX_MAP_NAME),
                    c.getString(CURSOR_INDEX_MAP_INNERBOX));
        }


        @Override
        public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
            View vi = mLayoutInflater.inflate(R.layout.searchbooth_dialog_list_item, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.title = (TextView) vi.findViewById(R.id.textview_searchbooth_dialog_list_item_title);
            viewHolder.subtitle = (TextView) vi.findViewById(R.id.textview_searchbooth_dialog_list_item_subtitle);
            viewHolder.mapName = (TextView) vi.findViewById(R.id.textview_searchbooth_dialog_list_item_mapname);
            vi.setTag(viewHolder);
            updateViewHolder(viewHolder, cursor);
            return vi;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            updateViewHolder((ViewHolder) view.getTag(), cursor);
        }

        /**
         * Title, subtitle and map name come from columns 5, 2 and 3 of the current row. The map
         * name turns red when the row's map id (column 1) differs from the dialog's map id;
         * otherwise it takes the normal text color.
         */
        private void updateViewHolder(ViewHolder vHolder, Cursor c) {
            vHolder.title.setText(c.getString(CURSOR_INDEX_LNS_NAME));
            vHolder.subtitle.setText(c.getString(CURSOR_INDEX_BOOTH_NAME));
            vHolder.mapName.setText(c.getString(CURSOR_INDEX_MAP_NAME));

            if (!mCurrentMapID.equals(c.getString(CURSOR_INDEX_MAP_ID))) {
                vHolder.mapName.setTextColor(getResources().getColor(R.color.holo_red_light));
            } else {
                vHolder.mapName.setTextColor(getResources().getColor(R.color.text_color_holo_light));
            }
        }


        class ViewHolder {
            TextView title;
            TextView subtitle;
            TextView mapName;
        }


        /**
         * The header view is inflated once and reused through convertView, with its TextView
         * cached in the tag.
         */
        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            HeaderViewHolder holder;
            View vi = convertView;
            if (vi == null) {
                vi = mLayoutInflater.inflate(R.layout.list_separator_search_booth_dialog, null);
                holder = new HeaderViewHolder();
                holder.text = (TextView) vi.findViewById(R.id.textView_list_separator);
                vi.setTag(holder);
                vi.setBackgroundColor(getResources().getColor(R.color.background_light));
            } else {
                holder = (HeaderViewHolder) vi.getTag();
            }

            // Header lookups move the cursor that row binding also uses, so the old position is
            // saved here and restored afterwards.
            int lastPos = getCursor().getPosition();
            getCursor().moveToPosition(position);

            String lnsName = getCursor().getString(CURSOR_INDEX_LNS_NAME);
            if (!TextUtils.isEmpty(lnsName)) {
                // For a name such as "booth", the header shows the capitalized form of 'b'. An
                // empty or null name gives a blank header.
                holder.text.setText(CharUtils.capitalize(lnsName.charAt(0)) + "");
            } else {
                holder.text.setText("");
            }

            getCursor().moveToPosition(lastPos);
            return vi;
        }

        @Override
        public long getHeaderId(int position) {
            int lastPos = getCursor().getPosition();
            char c = 0;
            getCursor().moveToPosition(position);
            String lnsName = getCursor().getString(CURSOR_INDEX_LNS_NAME);
            if (!TextUtils.isEmpty(lnsName)) {
                c = CharUtils.capitalize(lnsName.charAt(0));
            }
            // Restores the position so a bind in progress still reads its own row.
            getCursor().moveToPosition(lastPos);
            return c;
        }

        class HeaderViewHolder {
            TextView text;
        }
    }

    /**
     * Rows are grouped per map. CursorAdapter already implements Filterable, so the text watcher's
     * filter call works with this adapter too, using the provider set below.
     */
    class BoothMapAdapter extends CursorAdapter implements StickyListHeadersAdapter {
        private LayoutInflater mLayoutInflater;
        private Context mContext;
        private String mCurrentMapID;

        public BoothMapAdapter(Context context, Cursor cursor, String currentMapId) {
            super(context, cursor, false);
            mContext = context;
            mCurrentMapID = currentMapId;
            mLayoutInflater = LayoutInflater.from(context);

            setFilterQueryProvider(new FilterQueryProvider() {

                @Override
                public Cursor runQuery(CharSequence constraint) {
                    // Re-queries in map order with the typed text, so filtering keeps the by-map
                    // grouping.
                    return mMapModuleProvider.getLnsDuplicatedSortedByMap(constraint.toString());
                }
            });
        }

        @Override
        public GEBooth getItem(int position) {
            Cursor c = (Cursor) super.getItem(position);
            return new GEBooth(c.getLong(CURSOR_INDEX_BOOTH_ID), c.getString(CURSOR_INDEX_MAP_ID), c.getString(CURSOR_INDEX_BOOTH_NAME), c.getString(CURSOR_INDEX_MAP_NAME),
                    c.getString(CURSOR_INDEX_MAP_INNERBOX));
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
            View vi = mLayoutInflater.inflate(R.layout.searchbooth_dialog_list_item, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.title = (TextView) vi.findViewById(R.id.textview_searchbooth_dialog_list_item_title);
            viewHolder.subtitle = (TextView) vi.findViewById(R.id.textview_searchbooth_dialog_list_item_subtitle);
            viewHolder.mapName = (TextView) vi.findViewById(R.id.textview_searchbooth_dialog_list_item_mapname);
            vi.setTag(viewHolder);
            updateViewHolder(viewHolder, cursor);
            return vi;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            updateViewHolder((ViewHolder) view.getTag(), cursor);
        }

        /**
         * Does the same as the alphabetical adapter: title, subtitle and map name come from the
         * row, and the map name is tinted red for booths on another map.
         */
        private void updateViewHolder(ViewHolder vHolder, Cursor c) {
            vHolder.title.setText(c.getString(CURSOR_INDEX_LNS_NAME));
            vHolder.subtitle.setText(c.getString(CURSOR_INDEX_BOOTH_NAME));
            vHolder.mapName.setText(c.getString(CURSOR_INDEX_MAP_NAME));
            if (!mCurrentMapID.equals(c.getString(CURSOR_INDEX_MAP_ID))) {
                vHolder.mapName.setTextColor(getResources().getColor(R.color.holo_red_light));
            } else {
                vHolder.mapName.setTextColor(getResources().getColor(R.color.text_color_holo_light));
            }
        }


        class ViewHolder {
            TextView title;
            TextView subtitle;
            TextView mapName;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            HeaderViewHolder holder;
            View vi = convertView;
            if (vi == null) {
                vi = mLayoutInflater.inflate(R.layout.list_separator_search_booth_dialog, null);
                holder = new HeaderViewHolder();
                holder.text = (TextView) vi.findViewById(R.id.textView_list_separator);
                vi.setTag(holder);
                vi.setBackgroundColor(getResources().getColor(R.color.background_light));
            } else {
                holder = (HeaderViewHolder) vi.getTag();
            }

            int lastPos = getCursor().getPosition();
            getCursor().moveToPosition(position);

            // The header text is the map name in upper case, but grouping follows getHeaderId,
            // which uses the map id. Two maps with the same name therefore still get separate
            // headers.
            String mapName = getCursor().getString(CURSOR_INDEX_MAP_NAME);
            if (!TextUtils.isEmpty(mapName)) {
                holder.text.setText(mapName.toUpperCase());
            } else {
                holder.text.setText("");
            }
            getCursor().moveToPosition(lastPos);

            return vi;
        }

        @Override
        public long getHeaderId(int position) {
            int lastPos = getCursor().getPosition();
            long c = 0;
            getCursor().moveToPosition(position);
            String mapId = getCursor().getString(CURSOR_INDEX_MAP_ID);
            if (!TextUtils.isEmpty(mapId)) {
                // The id is the hash of the upper-cased map id. For example, rows with map id "m1"
                // and "M1" hash the same and share one header. An empty id gives 0.
                c = mapId.toUpperCase().hashCode();
            }
            // Restores the cursor position, as in the alphabetical adapter, so row binding is not
            // disturbed.
            getCursor().moveToPosition(lastPos);
            return c;
        }

        class HeaderViewHolder {
            TextView text;
        }
    }
}
