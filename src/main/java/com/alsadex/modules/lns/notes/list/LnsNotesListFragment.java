/*
 * Lists one module's entities that have notes and opens a details screen when one is tapped.
 * doInBackgroundLoadData queries the cursor into a field. postLoadData then builds a
 * LnsNotesListAdapter over that cursor and wires the list's empty view and click listener.
 * onDestroy closes the cursor. bindViews must have run before postLoadData so that mListView and
 * mEmptyView are set.
 */
package com.alsadex.modules.lns.notes.list;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.base.GELnsBasicFragment;
import com.alsadex.modules.lns.notes.details.LnsNotesDetailsFragment;

public class LnsNotesListFragment extends GELnsBasicFragment implements AdapterView.OnItemClickListener {
	
	private View mEmptyView;
	private ListView mListView;
	private Cursor mEntities;
	private ListAdapter mAdapter;

	public LnsNotesListFragment() {}
	
	/**
	 * The module id travels in the arguments bundle under key_lns_module_id, so it survives the
	 * fragment being recreated through the empty constructor.
	 */
	public static LnsNotesListFragment newInstance(String moduleID) {
		LnsNotesListFragment ret = new LnsNotesListFragment();
		Bundle args = new Bundle();
		args.putString("key_lns_module_id", moduleID);
		ret.setArguments(args);
		return ret;
	}
	
    @Override
    protected void bindViews(View v) {
            super.bindViews(v);
    	    mListView = (ListView) v.findViewById(R.id.listView_list);
    	    mEmptyView = v.findViewById(android.R.id.empty);
    }
	
	@Override
	protected boolean getGERetainInstance() {
		return false;
	}

	@Override
	protected boolean isAMainFragment() {
		return false;
	}
	
	@Override
	protected boolean moduleCanShowAdverts() {
		return false;
	}
	
	@Override
	protected boolean moduleCanHaveBackground() {
		return false;
	}
	
	@Override
	public int getFragmentLayoutResource() {
		return R.layout.lns_list_sticky_layout;
	}
	
	@Override
	protected Object doInBackgroundLoadData() {
		// The cursor is stored in a field rather than returned, so postLoadData picks it up from
		// mEntities; the base result is passed through unchanged.
		mEntities = getProvider().getEntitiesWithNotes(getModuleId());
		return super.doInBackgroundLoadData();
	}
	
	@Override
	protected void postLoadData(Object result) {
	    // The DAO comes from the session of this fragment's event, and highlight ordering comes
	    // from the module's setting.
	    mAdapter = new LnsNotesListAdapter(getActivity(), mEntities, 
	    	Application.getInstance().getDaoSession(getEventID()).getLnsEntityDao(),
	    	getModule().areHighlightsFirst());
	    mListView.setAdapter(mAdapter);
	    mListView.setEmptyView(mEmptyView);
	    mListView.setOnItemClickListener(this);
	
	    super.postLoadData(result);
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        // The item at the clicked position is the cursor moved to that row, decoded from
	        // column 0; only its module id and entity id are passed on to the details fragment.
	        LnsEntity note = Application.getInstance().getCurrentDaoSession().getLnsEntityDao().readEntity((Cursor) parent.getItemAtPosition(position), 0);
	        Fragment frag = LnsNotesDetailsFragment.newInstance(note.getIdModule(), note.getId());
	        ((GEMainActivity) getActivity()).addFragment(frag, "lns_notes_details");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against a null cursor when loading never ran, and against closing it twice.
        if (mEntities != null && !mEntities.isClosed()) {
            mEntities.close();
        }
    }
}
