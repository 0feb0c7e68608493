/*
 * Shows two fixed profile rows: availability at position 0 and profile visibility at position 1.
 * Both take their labels and icons from the current event's profile data. Tapping a row opens a
 * two-choice dialog, and the chosen index is mapped to a key string and sent to the remote service
 * on a background task. Success posts a sticky bus event, while failure shows a toast.
 */
package com.alsadex.modules.profile.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.busevents.profile.onUpdateProfileAvailabilityOrStatusEvent;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.utils.MeasuresUtils;

import timber.log.Timber;

public class ProfileStatusItemAdapter extends BaseAdapter
{

   private Context        mContext;
   private LayoutInflater mInflater;
   private final Point mSize;

   public ProfileStatusItemAdapter( Context c )
   {
      mContext = c;
      mInflater = (LayoutInflater) c.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
      mSize = MeasuresUtils.getDeviceWidthHeight();
   }

   @Override
   public int getCount()
   {
      // There are always exactly two rows: 0 for availability and 1 for status (public or
      // private). Every other method branches on this position.
      return 2;
   }

   @Override
   public long getItemId( int position )
   {
      return position;
   }

   @Override
   public Object getItem( int position )
   {
      // Rows carry no data object. Their content is derived from the position through
      // getLabelByPosition and getIcon.
      return null;
   }

   @Override
   public View getView( final int position, View convertView, ViewGroup parent )
   {
      View vi = convertView;
      ViewHolder holder;

      if( convertView == null )
      {
         holder = new ViewHolder();

         vi = mInflater.inflate( R.layout.profile_status_item_layout, parent, false );

         holder.layout = (LinearLayout) vi;

         holder.label = (TextView) vi.findViewById( R.id.profile_status_item_label );

         vi.setTag( holder );

      }
      else
      {
         holder = (ViewHolder) vi.getTag();
      }


      // The minimum width is half the screen width minus 40 raw pixels, not dp. For example, 1080
      // px gives 500.
      holder.layout.setMinimumWidth( mSize.x / 2 - 40 );

      holder.label.setText( getLabelByPosition( position ) );
      holder.label.setCompoundDrawablesWithIntrinsicBounds( getIcon( position ), null, null, null );
      holder.label.setTextColor( mContext.getResources().getColor(R.color.ge_profile_text_header_color_reference) );
      // The listener is set again on every bind so that it captures this row's current position,
      // which matters for recycled views.
      holder.label.setOnClickListener( new View.OnClickListener()
      {
         @Override
         public void onClick( View v )
         {
            launchAction( position );
         }
      } );

      return vi;
   }

   /**
    * Builds the choice dialog for the tapped row. The labels and icon ids are in matching order,
    * so index 0 means available or public, and index 1 means unavailable or private.
    */
   private void launchAction( final int position )
   {
      new AlertDialog.Builder( mContext ).setNegativeButton( R.string.cancel, null );
      Integer[] icons = null;
      final String[] items;
      if( position == 0 )
      {
         items = new String[] { mContext.getResources().getString( R.string.status_available ), mContext.getResources().getString( R.string.status_unavailable ) };
         icons = new Integer[] { R.drawable.ic_status_available, R.drawable.ic_status_unavailable };

      }
      else
      {
         items = new String[] { mContext.getResources().getString( R.string.profile_type_public ), mContext.getResources().getString( R.string.profile_type_private ) };
         icons = new Integer[] { R.drawable.ic_status_public, R.drawable.ic_status_private };
      }

      ListAdapter adapter = new ArrayAdapterWithIcon( mContext, items, icons );

      // Passes both the row position and the chosen index on, so that the next step can pick the
      // right endpoint and key.
      AlertDialog dialog = new AlertDialog.Builder( mContext ).setAdapter( adapter, new DialogInterface.OnClickListener()
      {

         @Override
         public void onClick( DialogInterface dialog, int which )
         {
            catchDialogAvailabilityStatusAction( position, which );
         }
      } ).create();
      dialog.setTitle( position == 0 ? mContext.getString( R.string.profile_availability ) : mContext.getString( R.string.profile_type ) );
      dialog.setCanceledOnTouchOutside( true );
      dialog.show();
   }

   /**
    * The network update runs in AsyncTask's background thread, and onPostExecute then reacts on
    * the UI thread. Each tap creates and executes a new task.
    */
   private void catchDialogAvailabilityStatusAction( final int position, final int which )
   {
      AsyncTask< Void, Void, Boolean > task = new AsyncTask< Void, Void, Boolean >()
      {

         @Override
         protected Boolean doInBackground( Void... params )
         {
            boolean success = false;
            String keyToSend = "";
            try
            {
               if( position == 0 )
               {
                  switch( which )
                  {
                     case 0:
                        keyToSend = "available";
                        break;
                     case 1:
                        keyToSend = "unavailable";
                        break;
                     default:
                        break;
                  }

                  // The event id selects the service instance and is also sent, as a string, as
                  // the event argument.
                  Application.getInstance().getJacksonV4Service( Application.getInstance().getEventId() ).updateAvailability( String.valueOf( Application.getInstance().getEventId() ), keyToSend );
               }
               else
               {
                  switch( which )
                  {
                     case 0:
                        keyToSend = "public";
                        break;
                     case 1:
                        keyToSend = "private";
                        break;
                     default:
                        break;
                  }

                  Application.getInstance().getJacksonV4Service( Application.getInstance().getEventId() ).updateStatus( String.valueOf( Application.getInstance().getEventId() ), keyToSend );
               }
               // This is reached only if the service call did not throw. Any exception is logged
               // by row type and leaves success false.
               success = true;
            }
            catch( Exception e )
            {
               if( position == 0 )
               {
                  Timber.e( e, "Error while trying to update Availability" );
               }
               else
               {
                  Timber.e( e, "Error while trying to update Status" );
               }
            }
            return success;
         }

         @Override
         protected void onPostExecute( Boolean success )
         {
            super.onPostExecute( success );
            // A success posts a sticky event, so subscribers that register later still receive it.
            // A failure only shows a short retry toast.
            if( success )
            {
               EventBus.getDefault().postSticky( new onUpdateProfileAvailabilityOrStatusEvent() );
            }
            else
            {
               Toast.makeText( mContext, R.string.error_try_again, Toast.LENGTH_SHORT ).show();
            }
         }
      };
      task.execute();
   }

   /**
    * Row 0 shows the profile's availability text and row 1 its status text, both read from the
    * provider on every bind.
    */
   private String getLabelByPosition( int position )
   {
      return position == 0 ? ProfileModuleProvider.getInstance( Application.getInstance().getEventId() ).getProfileAvailability() : ProfileModuleProvider.getInstance( Application.getInstance().getEventId() ).getProfileStatus();
   }


   /**
    * Returns null when no profile is loaded. It also returns null for any availability or status
    * value other than the two handled, so the row then shows no icon.
    */
   private Drawable getIcon( int position )
   {
      Drawable icon = null;

      if( ProfileModuleProvider.getInstance( Application.getInstance().getEventId() ).getProfile() == null )
      {
         return icon;
      }

      if( position == 0 )
      {
         switch( ProfileModuleProvider.getInstance( Application.getInstance().getEventId() ).getProfile().getAvailability() )
         {
            case "available":
               icon = ContextCompat.getDrawable( mContext, R.drawable.ic_status_available );
               break;
            case "unavailable":
               icon = ContextCompat.getDrawable( mContext, R.drawable.ic_status_unavailable );
               break;
         }
      }
      else
      {
         switch( ProfileModuleProvider.getInstance( Application.getInstance().getEventId() ).getProfile().getStatus() )
         {
            case "public":
               icon = ContextCompat.getDrawable( mContext, R.drawable.ic_status_public );
               break;
            case "private":
               icon = ContextCompat.getDrawable( mContext, R.drawable.ic_status_private );
               break;
         }
      }
      return icon;
   }

   /**
    * Caches the row layout and label views for reuse.
    */
   static class ViewHolder
   {
      LinearLayout layout;
      TextView     label;
   }
}
