/*
 * Shows a gallery field as a row of image buttons, one per file object, inside the holder's
 * LinearLayout. The row is rebuilt only when the holder has no field yet or holds a field with a
 * different id. Each button stores the holder as its tag and remembers its index in the file list.
 * A click reads the holder's current field and opens one of two things. An image opens
 * GEGalleryActivity with the URLs of all images in the field. Any other entry opens its URL
 * through an ACTION_VIEW intent.
 */
package com.alsadex.modules.lns.details.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsadex.R;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.ui.gallery.GEGalleryActivity;
import com.alsadex.common.ui.views.TouchHighlightImageButton;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.FileObject;
import com.alsadex.models.LnsField;
import com.alsadex.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

@DelegateAdapterType(type="gallery", viewType= ViewType.GALLERY)
public class GalleryDelegateAdapter implements DelegateAdapter<LnsField> {

    @Override
    public View getView(DelegateAdapterDispatcher baseAdapter, View convertView, ViewGroup parent,
                        LayoutInflater inflater, LnsField item, String itemType, int position, boolean isEditingMode) {
        AbstractViewHolder.GalleryViewHolder holder = (AbstractViewHolder.GalleryViewHolder)ViewType.GALLERY.getViewHolder(convertView);

        // Binding a field whose id matches the one already in the holder leaves the existing
        // buttons untouched. NumberUtils.equals does the id comparison.
        if(holder.lnsField==null||!NumberUtils.equals(holder.lnsField.getId(), item.getId())) {
            holder.lnsField = item;
            setNewData(inflater, convertView, holder.linearLayout, item, inflater.getContext(), holder);
            convertView.setClickable(false);
        }

        return convertView;
    }

    private void setNewData(LayoutInflater inflater, View convertView, LinearLayout linearLayout, LnsField lnsField, Context context, AbstractViewHolder.GalleryViewHolder holder) {
        // Buttons from the previously bound field are cleared before new ones are added. An empty
        // or null file list hides the layout.
        linearLayout.removeAllViews();
        List<FileObject> fileObjects = lnsField.getFileObjectList();
        if(fileObjects!=null&&!fileObjects.isEmpty()) {
            linearLayout.setVisibility(View.VISIBLE);
            addViews(inflater, linearLayout, context, fileObjects, holder);
        } else {
            linearLayout.setVisibility(View.GONE);
        }
    }

    private void addViews(LayoutInflater inflater, LinearLayout linearLayout, Context context, List<FileObject> fileObjects, AbstractViewHolder.GalleryViewHolder holder) {
        // i is the index in the full file list, null entries included, so it matches the position
        // that onItemClick looks up.
        int i=0;
        for(FileObject fileObject : fileObjects) {
            linearLayout.addView(generateImageView(context, inflater, linearLayout, fileObject, holder, i++));
        }
    }

    private ImageView generateImageView(Context context, LayoutInflater inflater, ViewGroup parent, final FileObject fileObject, AbstractViewHolder.GalleryViewHolder holder, final int position) {

        final TouchHighlightImageButton imageView = (TouchHighlightImageButton) inflater.inflate(R.layout.touchhighlightbutton_lns_gallery, parent, false);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setAdjustViewBounds(true);
        imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The holder is read from the tag at click time, so the click works on whatever
                // field the holder is bound to then.
                AbstractViewHolder.GalleryViewHolder holder = (AbstractViewHolder.GalleryViewHolder)v.getTag();
                if(holder!=null) {
                    onItemClick(v.getContext(), holder, position);
                }
			}
		});
        imageView.setTag(holder);

        // A null file object still gets a clickable button, but with no image set.
        if(fileObject!=null) {

            String thumb = fileObject.getThumb();
            // A thumbnail URL is loaded through Picasso with a placeholder. Without one, only type
            // "file" gets the download icon; other types stay blank.
            if (!TextUtils.isEmpty(thumb)) {
                GEPicasso.loadWithPlaceHolder(context, thumb).fit().centerInside().into(imageView);
            }
            else {
                if("file".equals(fileObject.getType())) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    imageView.setImageResource(R.drawable.ic_action_file_download_light);
                }
            }

        }

        return imageView;
    }

    /**
     * Method called when an item of the {@link com.alsadex.models.LnsField} gallery is clicked.
     * Launches the image viewer for images, otherwise opens the file URL.
     */
    private void onItemClick(Context context, AbstractViewHolder.GalleryViewHolder holder, int position) {

        List<FileObject> fileObjectList = holder.lnsField.getFileObjectList();
        // Rejects an index that does not fit the holder's current file list.
        if (position<0 || position >= fileObjectList.size()) {
            return;
        }

        // Any type other than "image", a null type included, is opened as a URL.
        if("image".equals(fileObjectList.get(position).getType()))
            onImageClicked(context, fileObjectList, position, holder.lnsField);
        else
            onUrlClicked(context, fileObjectList.get(position));
    }

    /**
     * Any exception from parsing the URL or starting the activity is swallowed, so a failed open
     * does nothing. An empty URL is ignored.
     */
    private void onUrlClicked(Context context, FileObject fileObject) {
        String url = fileObject.getUrl();

        if(!TextUtils.isEmpty(url)) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(i);
            }
            catch(Exception e) {
            }
        }
    }

    /**
     * Maps the clicked index in the full list to an index among images only. Each non-image entry
     * before the click lowers newpos by one. Example: types [file, image, file, image] with a
     * click at 3 give newpos 1, the second of the two image URLs.
     */
    private void onImageClicked(Context context, List<FileObject> fileObjects, int position, LnsField lnsField) {
        ArrayList<String> filesUrls = new ArrayList<String>();
        int newpos=position;

        for(FileObject fileObject : fileObjects) {
            if("image".equals(fileObject.getType())) {
                filesUrls.add(fileObject.getUrl());
            }
            else {
                if(position>0) {
                    newpos--;
                }
            }
            // position counts down on every entry, so the position>0 test is true only for entries
            // before the clicked one.
            position--;
        }

        String[] imagesToPass = filesUrls.toArray(new String[filesUrls.size()]);

        Intent i = new Intent(context, GEGalleryActivity.class);
        i.putExtra("key_images", imagesToPass);
        i.putExtra("key_start_position", newpos);

        // The gallery title is the field's section name.
        String title = lnsField.getSectionName();

        i.putExtra("key_title", title);

        context.startActivity(i);
    }
}
