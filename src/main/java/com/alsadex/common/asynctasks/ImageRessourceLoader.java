/*
 * Loads an image on a background thread and applies it to a View, ImageView or Window. start picks
 * one link. It then either reuses the last applied drawable, if the weak reference still holds it,
 * or starts a LoadingThread. That thread fetches the bitmap through ImageRessourceProvider and
 * posts the result to the main thread, where setDrawable applies it and records it for reuse.
 * Reuse does not compare links.
 */
package com.alsadex.common.asynctasks;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.alsadex.Application;
import com.alsadex.providers.ImageRessourceProvider;
import com.alsadex.providers.ImageRessourceProvider.ResType;
import com.alsadex.utils.InformationsContent;

import java.lang.ref.WeakReference;

/**
 * Ressource loader.
 * Load a Bitmap and set it into a View, ImageView or Window.
 * The last loaded drawable is kept through a weak reference.
 *
 */
public class ImageRessourceLoader {
	
	private WeakReference<Drawable> mDrawable;
	private LoadingThread mThread;
	
	public void start (Object view, String link){
		start (view, link, null, null);
	}
	
	public void start (Object view, String link, ResType resType){
		start (view, link, resType, null);
	}
	
	public void start (Object view, String link, OnClickListener listener){
		start (view, link, null, listener);
	}
	
	public void start (Object view, String link, ResType resType, OnClickListener listener){
		start (view, link, resType, listener, false, null);
	}
	
	public void start (Object view, String link, ResType resType, OnClickListener listener, boolean clearCache, Animation fade){
		// A null or empty link does nothing and leaves the target unchanged.
		if (link==null||link.length()==0){
			return;
		}
		
		// A comma-separated link picks its first part in portrait and its second otherwise; any
		// further parts are ignored. For example, "a.png,b.png" in landscape loads b.png.
		String[] links=link.split(",");
		if (links.length>1){
			if (InformationsContent.getScreenOrientation()==InformationsContent.Orientation.Portrait){
				link=links[0];
			} else {
				link=links[1];
			}
		}
		
		// A load happens when nothing is cached, the drawable was collected, or clearCache is set.
		// With clearCache and a live drawable, its callback is cleared and the reference dropped
		// first.
		if (mDrawable==null || mDrawable.get()==null || clearCache){
			if (mDrawable != null && mDrawable.get() != null && clearCache){
				mDrawable.get().setCallback(null);
				mDrawable=null;
			}
			mThread=new LoadingThread(view, link, resType, listener, fade);
			mThread.start();
		} else {
			// The cached drawable is applied at once on the calling thread, and the listener is
			// attached only to Views.
			setDrawable(view, mDrawable.get());
			if (listener!=null&&view instanceof View){
				((View)view).setOnClickListener(listener);
			}
		}
	}
	
	/*
	 * Private tools
	 */
	private void setDrawable(Object vi, Drawable drawable){
		if (vi==null){
			return;
		}
		
		// A null drawable still clears the target but keeps the previous weak reference.
		if (drawable != null){
			drawable.setDither(true);
			mDrawable = new WeakReference<Drawable>(drawable);
		}
		
		// An ImageView gets the image, any other View gets a background, and both are made
		// visible; a Window gets a background.
		if (vi instanceof View) {
			if (vi instanceof ImageView){
				((ImageView)vi).setImageDrawable(drawable);
			} else {
				((View)vi).setBackgroundDrawable(drawable);
			}
			((View)vi).setVisibility(View.VISIBLE);
		} else if (vi instanceof Window) {
			((Window)vi).setBackgroundDrawable(drawable);
		}
	}
	
	
	/*
	 * Inner thread class
	 */
	private class LoadingThread extends Thread{
		
		private Object view;
		private String link;
		private ResType type;
		private OnClickListener listener;
		private Animation animation;
		
		public LoadingThread(Object vi, String link, ResType type, OnClickListener listener, Animation animation){
			this.view=vi;
			this.link=link;
			this.type=type;
			this.listener=listener;
			this.animation=animation;
		}

		@Override
		public void run() {
			if (link==null){
				return;
			}

			final Bitmap b;
			ImageRessourceProvider n;
			
			// A null type uses the provider constructor that takes no ResType.
			if (type!=null){
				n = new ImageRessourceProvider(Application.getInstance(), type, Application.getInstance().getEventId());
			} else {
				n = new ImageRessourceProvider(Application.getInstance(), Application.getInstance().getEventId());
			}
			// The fetch runs on this background thread and may return null.
			b=n.getRessource(link);

			// The handler on the main looper makes the view changes happen on the UI thread.
			Handler refresh = new Handler(Looper.getMainLooper());
            refresh.post(new Runnable() {
				public void run() {
					if (b != null){
						setDrawable(view, new BitmapDrawable(Application.getInstance().getResources(), b));
						if (listener!=null&&view instanceof View){
							((View)view).setOnClickListener(listener);
						}
					} else {
						// A failed load clears the target, and no listener is attached.
						setDrawable(view, null);
					}
				}
			});
		}
		
	}
}
