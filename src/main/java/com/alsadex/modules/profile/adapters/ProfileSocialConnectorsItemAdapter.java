/*
 * Lists the event's social login connectors as sign-in buttons, after removing the "native" entry
 * in the constructor. Each row is styled by connector type: Facebook gets a blue background with
 * white text, and Gmail gets white with grey text. A tap does not sign in directly. It posts an
 * onSocialNetworkConnectionSelected event on the default EventBus carrying the connector key, for
 * whichever subscriber handles the login.
 */
package com.alsadex.modules.profile.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.busevents.profile.onSocialNetworkConnectionSelected;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.AuthLoginConnectors;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.MeasuresUtils;

import java.util.Iterator;
import java.util.List;

public class ProfileSocialConnectorsItemAdapter extends BaseAdapter
{

   private final int                    mMargin = MeasuresUtils.DpToPx(10);
   private       Context                mContext;
   private       List< AuthLoginConnectors > mConnectorsItems;
   private       LayoutInflater         mInflater;

   /**
    * Loads the connectors once and filters them, so positions in getView and getItem refer to the
    * filtered list.
    */
   public ProfileSocialConnectorsItemAdapter( Context c )
   {
      mContext = c;
      mConnectorsItems = ProfileModuleProvider.getInstance( Application.getInstance().getEventId() ).getSocialConnectors();
      mInflater = (LayoutInflater) c.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

      // Entries of type "native" are removed through the iterator, which avoids
      // ConcurrentModificationException. This changes the list object that the provider returned,
      // in place. An entry with a null type would throw here.
      if( !CollectionsUtils.isEmpty( mConnectorsItems ) )
      {
         Iterator< AuthLoginConnectors > iterator = mConnectorsItems.iterator();
         while( iterator.hasNext())
         {
            AuthLoginConnectors item = iterator.next();
            if( item.getTp().equals( "native" ) )
            {
               iterator.remove();
            }
         }
      }
   }

   @Override
   public int getCount()
   {
      // The count is the number of connectors left after "native" entries were removed.
      return mConnectorsItems.size();
   }

   @Override
   public long getItemId( int position )
   {
      return position;
   }

   @Override
   public View getView( final int position, View convertView, ViewGroup parent )
   {
      View vi = convertView;
      ViewHolder holder;

      // A row is inflated only when there is nothing to recycle. The holder in the tag is then
      // reused.
      if( convertView == null )
      {
         holder = new ViewHolder();

         vi = mInflater.inflate( R.layout.profile_social_network_button_layout, parent, false );

         holder.layout = (LinearLayout) vi;

         holder.label = (TextView) vi.findViewById( R.id.profile_social_network_button_textview );

         vi.setTag( holder );

      }
      else
      {
         holder = (ViewHolder) vi.getTag();
      }

      // The icon goes on the label's left side. Types without an icon leave whatever drawable the
      // recycled row already had.
      final Drawable icon = getIcon( position );
      if( icon != null )
      {
         holder.label.setCompoundDrawablesWithIntrinsicBounds( icon, null, null, null );
      }

      // Each known type sets its background, text, text colour and a click listener in one place.
      // Types that are not listed leave the row as it was inflated or recycled.
      switch( getItem( position ).getTp() )
      {
         case "facebook":
            holder.layout.setBackgroundColor( ColorUtils.parseColor( "4267B2", Color.WHITE ) );
            holder.label.setText( Application.getInstance().getResources().getString( R.string.sign_in_facebook ) );
            holder.label.setTextColor( ColorUtils.parseColor( "FFFFFF", Color.WHITE ) );
            holder.label.setOnClickListener( new View.OnClickListener()
            {
               @Override
               public void onClick( View v )
               {
                  launchSocialConnector( "facebook" );
               }
            } );
            break;
         case "gmail":
            holder.layout.setBackgroundColor( Color.WHITE );
            holder.label.setText( Application.getInstance().getResources().getString( R.string.sign_in_google ) );
            holder.label.setTextColor( ColorUtils.parseColor( "717171", Color.BLACK ) );
            holder.label.setOnClickListener( new View.OnClickListener()
            {
               @Override
               public void onClick( View v )
               {
                  launchSocialConnector( "gmail" );
               }
            } );
            break;
         case "native":
         default:
            break;
      }

      return vi;
   }

   /**
    * Posts the connector key ("facebook" or "gmail") to the default bus. Whatever subscribes to
    * onSocialNetworkConnectionSelected performs the actual login.
    */
   private void launchSocialConnector( String socialConnector )
   {

      EventBus.getDefault().post( new onSocialNetworkConnectionSelected( socialConnector ) );
   }

   @Override
   public AuthLoginConnectors getItem( int position )
   {
      return mConnectorsItems != null ? mConnectorsItems.get( position ) : null;
   }

   /**
    * Chooses the brand drawable by type and returns null for "native" or unknown types. getView
    * skips setting an icon in that case.
    */
   private Drawable getIcon( int position )
   {
      Drawable icon = null;
      final AuthLoginConnectors item = getItem( position );

      switch( item.getTp() )
      {
         case "facebook":
            icon = ContextCompat.getDrawable( mContext, R.drawable.social_facebook );
            break;
         case "gmail":
            icon = ContextCompat.getDrawable( mContext, R.drawable.social_google );
            break;
         case "native":
            break;
         default:
            break;
      }
      return icon;
   }

   /**
    * Caches the button layout and label views for row reuse.
    */
   static class ViewHolder
   {
      LinearLayout layout;
      TextView     label;
   }
}
