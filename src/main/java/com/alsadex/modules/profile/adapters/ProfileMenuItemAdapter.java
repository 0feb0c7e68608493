/*
 * Supplies the tiles of a profile menu grid. Each entry comes from the event's configured profile
 * menu, or from a fixed settings/messages pair when that menu is null, and becomes a tile with a
 * tinted icon above its label. getView reuses rows through a ViewHolder and sizes every tile from
 * the device width. It also switches two overlays on each bind: a message counter, whose number
 * comes from the attendee socket or ProfileFragment's static count, and a lock icon for the visit
 * entry, driven by a home button record loaded once in the constructor.
 */
package com.alsadex.modules.profile.adapters;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.libs.viewbadger.BadgeView;
import com.alsadex.models.AuthProfileMenu;
import com.alsadex.models.HomeButton;
import com.alsadex.modules.attendeedirectory.AttendeeDirectorySocket;
import com.alsadex.modules.profile.ProfileFragment;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.utils.MeasuresUtils;

import java.util.List;

public class ProfileMenuItemAdapter extends BaseAdapter
{

   private Context                mContext;
   private List< AuthProfileMenu > mMenuItems;
   private LayoutInflater         mInflater;
   /**
    * This placeholder Point is replaced in the constructor by the measured device size, and only
    * its x (width) is read.
    */
   private Point mSize = new Point();
   private DaoSession mDaoSession;
   /**
    * Stays null when no home button row has module "myVisit", and getView checks for that before
    * reading it.
    */
   private HomeButton mHomeButtonItemVisit;

   public ProfileMenuItemAdapter( Context c )
   {
      mContext = c;
      // The menu is fetched once here, so getCount and getItem keep using this same list reference
      // for the adapter's lifetime.
      mMenuItems = ProfileModuleProvider.getInstance( Application.getInstance().getEventId() ).getProfileMenu();
      mInflater = (LayoutInflater) c.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
      mSize = MeasuresUtils.getDeviceWidthHeight();
      mDaoSession = Application.getInstance().getDaoSession( Application.getInstance().getEventId() );
      // greenDAO's unique() yields null when no row matches, and that case is handled in getView.
      mHomeButtonItemVisit = mDaoSession.getHomeButtonDao().queryBuilder().where( HomeButtonDao.Properties.Module.eq( "myVisit" ) ).unique();

   }

   @Override
   public int getCount()
   {
      // Returns 2 in the null case to match the two fallback entries built in getItem. A non-null
      // but empty menu gives 0 tiles.
      return mMenuItems == null ? 2 : mMenuItems.size();
   }

   @Override
   public AuthProfileMenu getItem( int position )
   {
      // without a configured menu, only settings and messages are offered
      return mMenuItems != null ? mMenuItems.get( position ) : position == 0 ? new AuthProfileMenu( Application.getInstance().getEventId(), "settings", mContext.getResources().getString( R.string.settings ), 0 ) : new AuthProfileMenu( Application.getInstance().getEventId(), "messages", mContext.getResources().getString( R.string.messages ), 1 );
   }

   @Override
   public long getItemId( int position )
   {
      return position;
   }

   /**
    * Maps the item type to a drawable, matching the exact strings shown. Any other type gets no
    * icon, and only an icon that was found gets the profile colour applied in MULTIPLY mode.
    */
   private Drawable getIcon( int position )
   {
      Drawable icon = null;
      final AuthProfileMenu item = getItem( position );

      switch( item.getType() )
      {
         case "settings":
            icon = mContext.getResources().getDrawable( R.drawable.ic_profile_preferences );
            break;
         case "messages":
            icon = mContext.getResources().getDrawable( R.drawable.ic_profile_messages );
            break;
         case "profil":
            icon = mContext.getResources().getDrawable( R.drawable.ic_profile_myprofile );
            break;
         case "myvisit":
            icon = mContext.getResources().getDrawable( R.drawable.ic_profile_myvisit );
            break;
         case "badge":
            icon = mContext.getResources().getDrawable( R.drawable.ic_profile_mybadge );
            break;
         default:
            break;
      }
      if(icon!=null) {
         icon.setColorFilter(mContext.getResources().getColor(R.color.ge_profile_icon_button_content_reference), PorterDuff.Mode.MULTIPLY);
      }
      return icon;
   }

   @Override
   public View getView( final int position, View convertView, ViewGroup parent )
   {
      View vi = convertView;
      final AuthProfileMenu item = getItem( position );

      ViewHolder holder;

      // A row is inflated only when there is no recycled view to reuse. Otherwise the holder
      // cached in the tag saves repeated findViewById calls.
      if( convertView == null )
      {
         holder = new ViewHolder();

         vi = mInflater.inflate( R.layout.profile_menu_item_layout, parent, false );

         holder.layout = (RelativeLayout) vi;

         holder.label = (TextView) vi.findViewById( R.id.profile_menu_item_label );
         holder.lockedModuleIcon = (RelativeLayout) vi.findViewById( R.id.locked_module_icon );
         holder.notification = (BadgeView) vi.findViewById( R.id.notification_counter );


         vi.setTag( holder );

      }
      else
      {
         holder = (ViewHolder) vi.getTag();
      }


      // Both sides are derived from the screen width only, using integer division. For example, at
      // width 1080 px and density 3, width = 540 - 36 = 504 and height = 540 - 120 = 420.
      int holderLayoutWidth = mSize.x / 2 - MeasuresUtils.DpToPx( 12 );
      int holderLayoutHeight = mSize.x / 2 - MeasuresUtils.DpToPx( 40 );
      AbsListView.LayoutParams params = new AbsListView.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
      params.width = holderLayoutWidth;
      params.height = holderLayoutHeight;
      holder.layout.setLayoutParams( params );

      holder.label.setText( item.getText() );
      holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.ge_profile_background_button_content_reference));
      holder.label.setTextColor( mContext.getResources().getColor(R.color.ge_profile_text_button_content_reference) );
      holder.label.setCompoundDrawablesWithIntrinsicBounds( null, getIcon( position ), null, null );

      // The gate checks ProfileFragment.mNotificationsCount, but the number shown comes from the
      // socket's getNbNews when a socket exists. The two values can therefore differ. Both
      // branches set the visibility, so a recycled row never keeps a stale badge.
      if( shouldDisplayCounter( item ) )
      {
         AttendeeDirectorySocket ads = Application.getInstance().getAttendeeDirectorySocket();
         if (ads != null) {
            holder.notification.setText(String.valueOf(ads.getNbNews()));
         } else{
            holder.notification.setText(String.valueOf(ProfileFragment.mNotificationsCount));
         }
         // For "messages" getIcon always returns the messages drawable, so this is non-null. The
         // badge is aligned right and offset by half the free width. For example, a 504 px tile
         // with a 144 px icon gives rightMargin = 180.
         int iconWidth = getIcon( position ).getIntrinsicWidth();
         int topMargin = MeasuresUtils.DpToPx( 40 );
         int rightMargin = ( holderLayoutWidth - iconWidth ) / 2;

         RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.notification.getLayoutParams();

         lp.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
         lp.rightMargin = rightMargin;
         lp.topMargin = topMargin;
         holder.notification.setLayoutParams( lp );
         holder.notification.setVisibility( View.VISIBLE );
      }
      else
      {
         holder.notification.setVisibility( View.GONE );
      }

      // The item type is compared with "myvisit" while the query used module "myVisit". The lock
      // shows only when that home button's display is "lock", and the else branch hides it again
      // on reused rows.
      if (getItem(position).getType().equals( "myvisit" ) && mHomeButtonItemVisit != null && mHomeButtonItemVisit.getDisplay() != null && mHomeButtonItemVisit.getDisplay().equals( "lock" )){
         RelativeLayout.LayoutParams paramsLockedModuleIcon = ( RelativeLayout.LayoutParams ) holder.lockedModuleIcon.getLayoutParams();
         // A negative margin of half the difference between the lock circle size and 14sp moves
         // the icon downward. For example, a 48 px circle against 42 px gives -3.
         paramsLockedModuleIcon.bottomMargin = -(int) ( ( mContext.getResources().getDimension( R.dimen.modern_design_circle_locked_size ) - MeasuresUtils.SpToPx( 14 ) )/2);
         holder.lockedModuleIcon.setLayoutParams(paramsLockedModuleIcon);
         holder.lockedModuleIcon.setVisibility( View.VISIBLE );
      } else {
         holder.lockedModuleIcon.setVisibility( View.GONE );
      }
      return vi;
   }

   /**
    * Only the messages entry can show a counter, and only while the static count is above zero.
    */
   private boolean shouldDisplayCounter( AuthProfileMenu item )
   {
      return item.getType().equals( "messages" ) && ProfileFragment.mNotificationsCount > 0;
   }

   /**
    * Caches the tile's child views and is stored as the row's tag.
    */
   static class ViewHolder
   {
      RelativeLayout layout;
      TextView       label;
      RelativeLayout lockedModuleIcon;
      BadgeView      notification;
   }

}
