/*
 * Loads the single Credits row of one event and passes it to a CreditsFragment, falling back to
 * bundled logo, banner and text when the event has none. initData must run before postLoad,
 * because it sets mCredits and the mUseDefaultCredits flag that postLoad branches on. While
 * mCredits is null, the getters return an empty string, or black for the banner color.
 */
package com.alsadex.providers;

import android.graphics.Color;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.dao.CreditsDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.models.Credits;
import com.alsadex.modules.credits.CreditsFragment;
import com.alsadex.providers.moduleproviders.ModuleProvider;
import com.alsadex.utils.ColorUtils;

public class CreditsModuleProvider extends ModuleProvider {

	private Credits mCredits;
	private long mEventId;
	/**
	 * Set to true only by initData when no Credits row exists, and never reset to false.
	 */
	private boolean mUseDefaultCredits;

	public CreditsModuleProvider(final long eventId) {
		mEventId = eventId;
		mUseDefaultCredits = false;
	}

	public static String menuId() {
		return "credits";
	}

	@Override
	public String getMenuId() {
		return menuId();
	}

	@Override
	public void initData() {
		DaoSession daoSession = Application.getInstance().getDaoSession(mEventId);
		CreditsDao creditsDao = daoSession.getCreditsDao();
		// unique() yields null when the table is empty, which switches the provider to default
		// credits.
		mCredits = creditsDao.queryBuilder().unique();

		if (mCredits == null) {
			mUseDefaultCredits = true;
		}
	}

	@Override
	public AbstractPojo getEntity(final long id) {
		return null;
	}

	@Override
	public String getModuleId() {
		return null;
	}

	public String getIcon() {
		return mCredits != null ? mCredits.getIcon() : "";
	}

	public String getText() {
		return mCredits != null ? mCredits.getText() : "";
	}

	public String getUrl() {
		return mCredits != null ? mCredits.getLink() : "";
	}

	public String getBannerImg() {
		return mCredits != null ? mCredits.getBanner() : "";
	}

	public String getBannerUrl() {
		return mCredits != null ? mCredits.getBannerLink() : "";
	}

	public int getBannerColor() {
		// Falls back to black both when there is no row and when ColorUtils cannot parse the
		// stored color.
		return mCredits != null ? ColorUtils.parseColor(mCredits.getBannerColor(), Color.BLACK) : Color.BLACK;
	}

	public Credits getCredits() {
		return mCredits;
	}

	public void postLoad(CreditsFragment fragment) {
		// The default branch passes resource ids, while the stored branch passes strings and the
		// parsed color to the fragment's other setter overloads.
		if (mUseDefaultCredits) {
			fragment.setIcon(R.drawable.logo_goomeo, "http://eventvendor.example");
			fragment.setBanner(R.drawable.powered_goomeo, "http://eventvendor.example", Color.BLACK);
			fragment.setText(R.string.about_content);

		} else {
			fragment.setIcon(getIcon(), getUrl());
			fragment.setBanner(getBannerImg(), getBannerUrl(), getBannerColor());
			fragment.setText(getText());

		}
	}
}
