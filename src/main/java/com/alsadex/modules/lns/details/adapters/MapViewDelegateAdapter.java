/*
 * Renders a coordinate field as a Google Static Maps image and makes the row post an event when
 * tapped. The field's string array value is split into rows of coordinates, and only the first row
 * builds the marker URL, which Picasso loads with a placeholder. A value that is empty or lacks a
 * two-part first row shows the placeholder, cancels any pending load on the recycled image view
 * and leaves the row without a click listener. On tap, the parsed coordinates are posted on the
 * default EventBus with the current event id.
 */
package com.alsadex.modules.lns.details.adapters;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.busevents.actions.OnMapViewClickEvent;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.LnsField;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.StringUtils;

import timber.log.Timber;

@DelegateAdapterType(type = "mapview", viewType = ViewType.MAPVIEW)
public class MapViewDelegateAdapter implements DelegateAdapter<LnsField> {


    /**
     * Zoom, size and scale are fixed; the encoded marker spec is appended directly after
     * "markers=".
     */
    private static final String STATIC_MAP =
            "https://maps.googleapis.com/maps/api/staticmap?zoom=12&size=500x300&scale=2&markers=";
    /**
     * Both placeholders are replaced with the first row's two parts. The whole spec is then
     * URL-encoded, so its '|' and ',' reach the query escaped.
     */
    private static final String STATIC_MAP_PARAMS =
            "size:big|color:red|{latitude},{longitude}";


    @Override
    public View getView(DelegateAdapterDispatcher baseAdapter, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField item, String itemType, int position, boolean isEditingMode) {
        AbstractViewHolder.ImageViewHolder holder =
                (AbstractViewHolder.ImageViewHolder) ViewType.MAPVIEW.getViewHolder(convertView);

        String value = item.getStringArrayValue();
        String url = null;
        String[][] coords = null;
        if (!TextUtils.isEmpty(value)) {
            coords = StringUtils.doubleSplit(value, '\u001d', ',');


            // Only coords[0] feeds the image, but all rows are still passed to the click event.
            if (coords.length > 0 && coords[0].length == 2) {
                String[] splits = {coords[0][0], coords[0][1]};
                // With a first row {"48.85", "2.35"} the spec becomes
                // size:big|color:red|48.85,2.35 before encoding.
                String params = Uri.encode(STATIC_MAP_PARAMS.replace("{latitude}", splits[0])
                        .replace("{longitude}", splits[1]));
                url = STATIC_MAP + params;
            }

            // A non-empty value without a usable pair is logged and shown like an empty value, with
            // the placeholder and no listener.
            if (TextUtils.isEmpty(url)) {
                Timber.e("Invalid coordinates %s", value);
                // Setting coords to null makes setupClickListener attach nothing.
                coords = null;
            }
        }

        if (TextUtils.isEmpty(url)) {
            // Cancelling stops an earlier load for this recycled view from later replacing the
            // placeholder.
            GEPicasso.with(convertView.getContext()).cancelRequest(holder.imageView);
            holder.imageView.setImageResource(R.drawable.mapview_placeholder);
        } else {
            GEPicasso.with(convertView.getContext()).load(url)
                    .placeholder(R.drawable.mapview_placeholder)
                    .fit()
                    .centerCrop()
                    .into(holder.imageView);
        }

        setupClickListener(convertView, coords);

        return convertView;
    }

    private void setupClickListener(View view, final String[][] coords) {
        // Clears any listener left from a previous bind before deciding whether to add one.
        view.setOnClickListener(null);

        // Mirrors the two-part check used for the URL, so a row gets a listener only when it also
        // got a map image.
        if (!CollectionsUtils.isEmpty(coords) && coords[0].length == 2) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(
                            new OnMapViewClickEvent(Application.getInstance().getEventId(), coords));
                }
            });
        }
    }
}
