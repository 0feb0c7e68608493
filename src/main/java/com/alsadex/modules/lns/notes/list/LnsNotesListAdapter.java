/*
 * Binds a cursor of LnsEntity rows to sticky-header list rows that show each entity's title and a
 * row of icons for the notes attached to its single visit. newView inflates a row once, caches its
 * child views in a ViewHolder kept as the view's tag, tints the title and icons with the module
 * text color and picks a background from the item view type. bindView then decodes the entity at
 * the cursor's current row and toggles the icons. bindView relies on the tag that newView set on
 * the same view.
 */
package com.alsadex.modules.lns.notes.list;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.alsadex.R;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MvLns;
import com.alsadex.modules.lns.base.LnsEntityBaseCursorAdapter;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;

import java.util.List;

public class LnsNotesListAdapter extends LnsEntityBaseCursorAdapter implements StickyListHeadersAdapter {
	
	/**
	 * Caches a row's child views so bindView can update them without repeated findViewById
	 * lookups; one instance is stored as each row view's tag.
	 */
	static class ViewHolder {
	    public TextView name;
	    public ImageView iconStabilo;
	    public ImageView iconCamera;
	    public ImageView iconAudio;
	    public ImageView iconWrittenNote;
	    public ImageView iconVideo;
	    public ImageView iconNote5;
	    public View iconsContainer;	    
	}
	
	/**
	 * Decodes the cursor's current row into an LnsEntity and supplies the session that lets that
	 * entity load its related visit and notes.
	 */
	private LnsEntityDao mDao;

	/**
	 * highlightFirst and the shared design provider go to the base adapter; only the DAO is kept
	 * here, for bindView.
	 */
	public LnsNotesListAdapter(Context context, Cursor c, LnsEntityDao dao, boolean highlightFirst) {
		super(context, c, ModuleDesignProvider.getInstance(), highlightFirst);
		mDao = dao;
	}

	/* =========================================================================
	 * ADAPTER
	 * ========================================================================= */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = mLayoutInflater.inflate(R.layout.lns_notes_list_item, parent, false);

		ViewHolder holder = new ViewHolder();
		assert view != null;
        holder.name = (TextView) view.findViewById(R.id.textview_lns_notes_item_name);
        holder.iconAudio = (ImageView) view.findViewById(R.id.imageview_lns_notes_item_audio);
        holder.iconNote5 = (ImageView) view.findViewById(R.id.imageview_lns_notes_item_note5);
        holder.iconWrittenNote = (ImageView) view.findViewById(R.id.imageview_lns_notes_item_writtennote);
        holder.iconVideo = (ImageView) view.findViewById(R.id.imageview_lns_notes_item_video);
        holder.iconStabilo = (ImageView) view.findViewById(R.id.imageview_lns_notes_item_stabilo);
        holder.iconCamera = (ImageView) view.findViewById(R.id.imageview_lns_notes_item_camera);
        holder.iconsContainer = view.findViewById(R.id.linearlayout_lns_notes_item_iconscontainer);
        view.setTag(holder);

        // Design
     	int accentColor = mModuleDesignProvider.getTextColor();
     	holder.name.setTextColor(accentColor);
     	holder.iconStabilo.setColorFilter(accentColor);
     	holder.iconWrittenNote.setColorFilter(accentColor);
     	holder.iconCamera.setColorFilter(accentColor);
     	holder.iconAudio.setColorFilter(accentColor);
     	holder.iconCamera.setColorFilter(accentColor);
     	holder.iconNote5.setColorFilter(accentColor);
     	holder.iconVideo.setColorFilter(accentColor);

        // Item view types: 0 = pair, 1 = impair, 2 = highlight
        Drawable background = null;
        // The type comes from the base adapter for the cursor's current position and is applied
        // once, when the row is inflated.
        switch (getItemViewType(cursor.getPosition())) {
 		   case 0:
 			   background = mModuleDesignProvider.getPairListDrawable();
 			    break;

 		   case 1:
 			   background = mModuleDesignProvider.getImpairListDrawable();
 			   break;

 		   case 2:
 			   background = mModuleDesignProvider.getHighlightListDrawable();
 				break;
        
 		   // An unknown type leaves background null, so the row is set with no background
 		   // drawable.
 		   default:
 			   break;
 	       }
        view.setBackgroundDrawable(background);

		return view;
	}
	
	/**
	 * This method should be as fast as possible!
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder holder = (ViewHolder) view.getTag();
		// Offset 0 makes the DAO read the entity's fields starting at the first cursor column, so
		// the cursor's columns must begin with the entity columns.
		LnsEntity lnsEntity = mDao.readEntity(cursor, 0);
		// Attaching the session lets relation getters such as getSingleVisit query the database; a
		// detached entity cannot resolve them.
		lnsEntity.__setDaoSession((DaoSession) mDao.getSession());
		
		holder.name.setText(lnsEntity.getTitle());
		
		setupIconsVisibility(lnsEntity, holder);
	}
	
	/**
	 * Scans all LnsEntity's records to dispay the right icons
	 * in the ListView item.
	 */
	private void setupIconsVisibility(LnsEntity lnsEntity, ViewHolder holder) {
		// With no visit the whole icon row is hidden; the individual icons keep whatever state a
		// previous binding of this reused view left them in.
		MvLns visit = lnsEntity.getSingleVisit();
		
		if(visit == null) {
			holder.iconsContainer.setVisibility(View.GONE);
		} else {
			holder.iconsContainer.setVisibility(View.VISIBLE);
			
			setupNote5Visibility(holder.iconNote5, visit.getNote5());

			setupIconVisibility(holder.iconStabilo, visit.getNonDeletedAnnotationNotes());
			setupIconVisibility(holder.iconCamera, visit.getNonDeletedPhotoNotes());
			setupIconVisibility(holder.iconVideo, visit.getNonDeletedVideoNotes());
			setupIconVisibility(holder.iconAudio, visit.getNonDeletedAudioNotes());
			setupIconVisibility(holder.iconWrittenNote, visit.getNonDeletedWrittenNotes());
		}
	}
	
	private void setupNote5Visibility(ImageView imageView, Integer note5) {
		// Only 0 to 5 shows a star: 0 or 1 gives star_0, 4 or 5 gives star_10, and 2 or 3 gives
		// star_5. For example, note5 = 3 reaches the else branch. A null, negative or above-5
		// value hides the icon.
		if(note5!=null && note5 >= 0 && note5 <= 5) {
			int icon;
			if(note5 == 0 || note5 == 1) {
				icon = R.drawable.ic_action_star_0_holo_dark;
			} else if (note5 == 5 || note5 == 4) {
				icon = R.drawable.ic_action_star_10_holo_dark;
			} else {
				icon = R.drawable.ic_action_star_5_holo_dark;	
			}
			
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageResource(icon);
		} else {
			imageView.setVisibility(View.GONE);		
		}
	}
	
	private void setupIconVisibility(ImageView imageView, List<?> list) {
		// A null or empty list hides the icon; any non-empty list shows it, whatever its size.
		if(list != null && !list.isEmpty()) {
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.GONE);
		}
	}

}
