/*
 * Rotates adverts for one location through an AdvertImageView and records when they are shown or
 * clicked. init must come before refreshAdverts, which reopens the manager and loads the
 * AdvertConfig on a background executor; the result, and every later step, goes through a Handler
 * on the main looper. handleNewConfig orders the adverts and schedules the first one.
 * handleNextAdvert shows an advert and, once its bitmap is set, schedules the next after the
 * advert's own time, while a finish message hides the view. The mIsStopped flag, set by onPause,
 * is checked at each step so work that arrives after a pause is dropped.
 */
package com.alsadex.modules.basic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.alsadex.Application;
import com.alsadex.common.ui.views.imageviews.AdvertImageView;
import com.alsadex.models.Advert;
import com.alsadex.models.AdvertCampaign;
import com.alsadex.models.AdvertConfig;
import com.alsadex.models.HomeButton;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.moduleproviders.ModuleProvider;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.InformationsContent;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AdvertManager
{
	
	/**
	 * Static, so config loads from all instances run one at a time in submission order.
	 */
	private static final Executor mSingleThreadExecutor = Executors.newSingleThreadExecutor();

	private static final int HANDLER_ADVERT_CONFIG_LOADED = 1;
	private static final int HANDLER_NEXT_ADVERT = 2;
	private static final int HANDLER_FINISH = 3;

	private boolean mIsStopped;
	private String mLoc;

	/**
	 * Weak references let the fragment and view be collected while messages or loads are still
	 * pending; each use checks for null.
	 */
	private WeakReference<GEBasicFragment> mFragment;
	private WeakReference<AdvertImageView> mImageView;

	private ModuleProvider mModuleProvider;
	private Comparator<Advert> mAdvertPrioComparator = new Comparator<Advert>()
    {

        public int compare(Advert adv1, Advert adv2)
        {
            Integer prio1 = adv1.getPrio(), prio2 = adv2.getPrio();

            // Adverts without priority sort first, then ascending priority: priorities null, 2, 1
            // give null, 1, 2.
            if (prio1 == null && prio2 == null)
                return 0;

            if (prio1 == null)
                return -1;

            if (prio2 == null)
                return 1;

            return prio1-prio2;
        }
    };

    /**
     * Bound to the main looper so view updates and rotation state are only touched on the UI
     * thread, whichever thread sends.
     */
    private final Handler fHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
			AdvertManager.this.handleMessage(msg);
        }
    };



    public void init(GEBasicFragment fragment, ModuleProvider moduleProvider, AdvertImageView imageView, String loc) {
        mFragment = new WeakReference<GEBasicFragment>(fragment);
        mModuleProvider = moduleProvider;
        mImageView = new WeakReference<AdvertImageView>(imageView);
        mLoc = loc;
    }

    public void refreshAdverts() {
		start();
		mSingleThreadExecutor.execute(new Runnable()
        {
			
			@Override
			public void run() {
				final AdvertConfig advertConfig = mModuleProvider.getAdvertConfig(mLoc);

				// If the manager was paused while the config loaded, the result is discarded.
				if(!mIsStopped)
				{
					Message msg = fHandler.obtainMessage();
					msg.obj = advertConfig;
					msg.what = HANDLER_ADVERT_CONFIG_LOADED;
					fHandler.sendMessage(msg);
				}
			}
		});	
    }
    
    public void onResume() {
    	
    }

    public void onPause()
    {
		stop(false);
    }
    
    public void start() {
    	mIsStopped = false;
	}
	
	private void stop(boolean hideImageView) {
		mIsStopped = true;
		// Pending finish messages are left in place; only a finish hides the view, while onPause
		// keeps it visible.
		fHandler.removeMessages(HANDLER_ADVERT_CONFIG_LOADED);
		fHandler.removeMessages(HANDLER_NEXT_ADVERT);
		
		if(hideImageView) {
			final ImageView img = mImageView.get();
			if (img != null) {
				img.setVisibility(View.GONE);
			}
		}
	}
	
    private void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case HANDLER_ADVERT_CONFIG_LOADED:
                handleNewConfig((AdvertConfig) msg.obj);
                break;

            case HANDLER_NEXT_ADVERT:
                handleNextAdvert((List<Advert>) msg.obj, msg.arg1);
                break;
            
            case HANDLER_FINISH:
            	stop(true);
                break;
                
        }
    }

    private void handleNextAdvert(final List<Advert> adverts, int next)
    {
        if(!mIsStopped)
        {

            Advert advert = null;
            AdvertCampaign campaign = null;
            Integer rotate = 0;
            boolean first   = true;
            int newNext = next;

            // Skip adverts without campaign or remaining rotations; finish once the whole list was scanned
            while(rotate==0 || campaign==null)
            {
                advert = adverts.get(newNext);
                try {
                    campaign = advert.getCampaign();
                } catch (Exception e) {
                    // A campaign that cannot be read stops the rotation without a finish message,
                    // leaving the current image as it is.
                    return ;
                }
                rotate = advert.getRotate() == null ? 0 : advert.getRotate();
                // Coming back to the starting index after a full pass means no advert is left to
                // show, so the rotation finishes. Example with A (no rotations) at 0 and B (two
                // rotations) at 1, starting at 0: A is skipped, B is chosen with its count dropped
                // to one, and the next message starts at 0 again.
                if(newNext == next && !first) {
                    sendFinishMessage();
                    return;
                }
                first = false;
                newNext = (newNext+1)%adverts.size();
            }

            advert.setRotate(rotate-1);
            final long delay = advert.getTimeInMillis();
            final int finalNext = newNext;

            final AdvertImageView advImageView = mImageView.get();
            if (advImageView != null)
            {
                advImageView.setNewCampaign(campaign, new AdvertImageView.Callback()
                {
                	
                    @Override
                    public void onBitmapSetted(AdvertImageView advertImageView, AdvertCampaign campaign)
                    {
                        if (!mIsStopped)
                        {
                        	performAdvertShowAction(campaign);

                            advertImageView.setVisibility(View.VISIBLE);

                            // A negative advert time keeps this advert on screen and schedules
                            // nothing more.
                            if (delay >= 0)
                                sendNextMessage(adverts, finalNext, delay);
                        }
                    }

                    @Override
                    public void onCampaignClicked(AdvertImageView advertImageView, AdvertCampaign campaign)
                    {
                    	performAdvertClickAction(campaign);
                        // Stats are recorded first; the fragment is only notified if it still
                        // exists.
                        GEBasicFragment fragment = mFragment.get();

                        if (fragment != null)
                        {
                            fragment.onAdvertCampaignClicked(campaign);
                        }
                    }
                });
            }
        }
    }

	private int nextAdv(List<Advert> adverts, List<HomeButton> hbList, int next) {

		return nextAdv(adverts, hbList, next, 0);
	}

	/**
	 * Searches from next for an advert whose campaign target is a home button module or, for the
	 * lns target type, an LnsEntity of the current event; cpt counts adverts already tried, so
	 * with three adverts starting at 2 it checks 2, 0, 1 and then returns -1.
	 */
	private int nextAdv(List<Advert> adverts, List<HomeButton> hbList, int next, int cpt) {
		boolean find = false;

		String moduleID = adverts.get(next).getCampaign().getTarget();

		for (HomeButton hb : hbList) {
			if (hb.getModuleId().equals(moduleID)) {
				find = true;

				break;
			}else {
				if (adverts.get(next).getCampaign().getTargetType().equals("lns")) {
					List<LnsEntity> lnsEntityList = Application.getInstance().getDaoSession(Application.getInstance().getEventId()).getLnsEntityDao().loadAll();
					for (int i = 0; i < lnsEntityList.size(); i++) {
						final String id = lnsEntityList.get(i).getId();
						if (id.equals(moduleID)) {
							find = true;

							break;
						}
					}
					if (find) {
						break;
					}

				}
			}
		}

		if (find)
			return next;
		else if (cpt == adverts.size() - 1)
			return -1;
		else
			return nextAdv(adverts, hbList, (next + 1) % adverts.size(), cpt + 1);
	}

    private void handleNewConfig(AdvertConfig advertConfig)
    {
		if(!mIsStopped)
		{
			// Drops any advert still scheduled from an earlier config so two rotations do not
			// interleave.
			fHandler.removeMessages(HANDLER_NEXT_ADVERT);
			// A missing config or an empty list ends through the finish message, which hides the
			// view.
			if (advertConfig == null) {
				sendFinishMessage();

			} else {

				final List<Advert> adverts = advertConfig.getAdverts();
				
				if (CollectionsUtils.isEmpty(adverts)) {
					sendFinishMessage();
					return;
				}

				// Collections.sort is stable, so shuffling first randomizes the order among
				// adverts of equal priority.
				Collections.shuffle(adverts);
				Collections.sort(adverts, mAdvertPrioComparator);

				final int next = 0;
				sendNextMessage(adverts, next, 0);
			}
		}
    }

    private void sendNextMessage(List<Advert> adverts, int next, long delayMillis)
    {
        Message msg = fHandler.obtainMessage(HANDLER_NEXT_ADVERT);
        msg.obj = adverts;
        msg.arg1 = next;
        fHandler.sendMessageDelayed(msg, delayMillis);
    }

    private void sendFinishMessage()
    {
        fHandler.sendEmptyMessage(HANDLER_FINISH);
    }

    /**
     * Joins both values with two underscores, such as 12 and news giving 12__news.
     */
    private static String formatAdvertStat(String id, String codeModule) {
		return String.format("%s__%s", id, codeModule);
	}

	public void performAdvertShowAction(AdvertCampaign campaign) {
		if (campaign != null) {
			final GEBasicFragment fragment = mFragment.get();
			if (fragment != null) {
				// Shown events go to StatsManager with event, menu, module and campaign ids and to
				// Xiti with the show flag true; clicks below send false.
				StatsManager.getInstance().saveAdvertShown(fragment.getEventID(), mModuleProvider.getMenuId(), mModuleProvider.getModuleId(), campaign.getId());


				XitiManager.getInstance(fragment.getTopParentFragment().getActivity()).sendAdvert(
						mModuleProvider.getMenuId(),
						true,
						InformationsContent.getScreenOrientation() == InformationsContent.Orientation.Portrait,
						campaign.getName(),
						campaign.getTargetType(),
						campaign.getTarget());
			}
		}
	}
	
	public void performAdvertClickAction(AdvertCampaign campaign) {
		if (campaign != null) {
			final GEBasicFragment fragment = mFragment.get();
			if (fragment != null) {
				StatsManager.getInstance().saveAdvertClick(fragment.getEventID(), mModuleProvider.getMenuId(), mModuleProvider.getModuleId(), campaign.getId());

				XitiManager.getInstance(fragment.getTopParentFragment().getActivity()).sendAdvert(
						mModuleProvider.getMenuId(), 
						false,
						InformationsContent.getScreenOrientation() == InformationsContent.Orientation.Portrait, 
						campaign.getName(),
						campaign.getTargetType(), 
						campaign.getTarget());
			}
		}
	}
}
