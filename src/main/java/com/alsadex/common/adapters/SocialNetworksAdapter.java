/*
 * Lists sign-in choices for a sticky-header list: each enum value in the given array becomes a
 * large text row with a label and a 35dp left icon. getHeaderId splits rows into at most two
 * groups, and getHeaderView titles group 0 with the sign-in prompt and group 1 with the "or"
 * string. Both view methods inflate through the inflater created in the constructor.
 */
package com.alsadex.common.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.alsadex.R;
import com.alsadex.utils.MeasuresUtils;

public class SocialNetworksAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	public static enum TypeSocialNetwork {
		LINKEDIN, 
		FACEBOOK,
		TWITTER,
		GUEST,
		CARD,
		XING, 
		BADGE,
		BADGEV
	}
	
	private TypeSocialNetwork[] mData;
	private Context mContext;
	private LayoutInflater mInflater;
	
	public SocialNetworksAdapter (Context ctx, TypeSocialNetwork[] data){
		mData = data;
		mContext = ctx;
		try {
			mInflater=LayoutInflater.from(mContext);
		} catch (Exception e) { }
	}

	@Override
	public int getCount() {
		// A null array is treated as an empty list.
		return (mData==null?0:mData.length);
	}

	@Override
	public TypeSocialNetwork getItem(int position) {
		return mData[position];
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions; this adapter never changes the array, so they stay stable.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		View vi=convertView;
		
		// A recycled row already carries its ViewHolder in its tag, so it is not inflated again.
		if (convertView == null){
			//Inflate
			vi = mInflater.inflate (R.layout.list_item_textview_big, null);
			
			//ViewHolder
			vh = new ViewHolder ();
			// The layout's root itself is cast to TextView, so list_item_textview_big must be a
			// bare TextView; its height is then fixed at 48dp.
			vh.text=(TextView)vi;
			((TextView)vi).setHeight(MeasuresUtils.DpToPx(48));
			
			vi.setTag(vh);
		} else {
			vh = (ViewHolder)vi.getTag();
		}
		
		//Text and drawable
		TypeSocialNetwork player = getItem (position);
		
		String text = null;
		int drawable = 0;
		// BADGE and BADGEV share one label and icon, and XING uses literal text instead of a
		// string resource.
		switch (player){
		case LINKEDIN:
			text = mContext.getString(R.string.linkedin);
			drawable = R.drawable.ic_action_linkedin_holo_light;
			break;
		case TWITTER:
			text = mContext.getString(R.string.twitter);
			drawable = R.drawable.ic_action_twitter_holo_light;
			break;
		case FACEBOOK:
			text = mContext.getString(R.string.facebook);
			drawable = R.drawable.ic_action_facebook_holo_light;
			break;
		case GUEST:
			text = mContext.getString(R.string.guest);
			drawable = R.drawable.ic_action_user_holo_light;
			break;
        case CARD:
            text = mContext.getString(R.string.business_card);
            drawable = R.drawable.ic_action_businesscard_holo_light;
            break;
		case XING:
			text = "XING";
			drawable = R.drawable.ic_action_xing_holo_light;
			break;
        case BADGE:
        case BADGEV:
			text = mContext.getString(R.string.badge);
			drawable = R.drawable.ic_action_badge_holo_light;
			break;
		default:
			break;
		}
		vh.text.setText(text);
		
		// Bounds must be set here because setCompoundDrawables draws the drawable at its current
		// bounds rather than its intrinsic size.
		Drawable d = ContextCompat.getDrawable(mContext, drawable);
		d.setBounds(0, 0, MeasuresUtils.DpToPx(35), MeasuresUtils.DpToPx(35));
		vh.text.setCompoundDrawables(d, null, null, null);
		
		return vi;
	}
	
	//ViewHolder pattern
	static class ViewHolder {
		TextView text;
	}
	
	static class HeaderViewHolder {
		TextView text;
	}
	
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		View vi=convertView;
		
		//Headers
		if (vi==null){
			//Inflate
			vi = mInflater.inflate (R.layout.list_header_simple, null);
			
			//ViewHolder
			holder = new HeaderViewHolder();
			holder.text = (TextView)vi.findViewById(R.id.textview_header);
			
			vi.setTag(holder);
		} else {
			holder = (HeaderViewHolder)vi.getTag();
		}
		
        // Group 0 gets the sign-in prompt and group 1 the "or" separator.
        if (getHeaderId(position)==0) {
            holder.text.setText (R.string.networking_sign_in_with);
        } else {
            holder.text.setText(R.string.or);
        }

		
		return vi;
	}

	@Override
	public long getHeaderId(int position) {
        // If the first item is GUEST or CARD, every row is group 0 and one header shows. Otherwise
        // GUEST and CARD rows are group 1. For example, [LINKEDIN, FACEBOOK, GUEST] gives ids 0,
        // 0, 1, so "sign in with" heads the first two rows and "or" heads GUEST.
        if(getItem(0) == TypeSocialNetwork.GUEST || getItem(0) == TypeSocialNetwork.CARD) {
            return 0;
        } else {
            return (getItem(position)==TypeSocialNetwork.GUEST || getItem(position)==TypeSocialNetwork.CARD?1:0);
        }
	}

}
