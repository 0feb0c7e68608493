/*
 * Supplies the event information screen for the current event. It gives the event record, the info
 * texts (description and access with their headings) and the event's partners sorted by name.
 * initData loads these at construction, and the icon and coordinate getters call it again when the
 * event is still missing. The other title-block getters read the event directly. Partners are kept
 * as a query builder, so each count or list call runs a fresh query. resetSingleton drops the
 * instance so the next getInstance reloads everything.
 */
package com.alsadex.providers.moduleproviders;

import android.widget.ImageView;

import com.alsadex.Application;
import com.alsadex.common.asynctasks.ImageRessourceLoader;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.InfoDao;
import com.alsadex.dao.InfoEventDao;
import com.alsadex.dao.PartnerDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.models.Info;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.Partner;
import com.alsadex.providers.ImageRessourceProvider;
import com.alsadex.utils.DateUtils;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.TimeZone;

public class InfoModuleProvider extends ModuleProvider {

	private static volatile InfoModuleProvider instance = null;

	public static InfoModuleProvider getInstance() {
		if (InfoModuleProvider.instanceNullOrOld(instance)) {
			synchronized (InfoModuleProvider.class) {
				if (InfoModuleProvider.instanceNullOrOld(instance)) instance = new InfoModuleProvider();
			}
		}
		return instance;
	}

	protected InfoModuleProvider() {
		// Data is loaded for whichever event is current when the instance is built.
		initData();
	}

	private Info mInfo;
	private InfoEvent mEvent;
	private QueryBuilder<Partner> mPartners;

	public static String menuId() {
		return "info";
	}

	@Override
	public String getMenuId() {
		return menuId();
	}

	@Override
	public void initData() {
		DaoSession session = ((Application)Application.getInstance()).getCurrentDaoSession();
		InfoDao infoDAO = session.getInfoDao();
		InfoEventDao eventDAO = session.getInfoEventDao();
		PartnerDao partnerDAO = session.getPartnerDao();
		// Loads the event by its id as primary key; mEvent is null when no row exists.
		mEvent = eventDAO.load(Application.getInstance().getEventId());
		// unique() gives null when the event has no info row; the text getters then return "".
		mInfo = infoDAO.queryBuilder().where(InfoDao.Properties.Evt_id.eq(Application.getInstance().getEventId())).unique();

		// Partners are sorted by name; each list is built on demand, so no cursor is held here.
		mPartners = partnerDAO.queryBuilder()
				.where(PartnerDao.Properties.Evt_id.eq(Application.getInstance().getEventId()))
				.orderAsc(PartnerDao.Properties.Name);
	}

	public boolean hasDescription(){
		// A null or empty description counts as missing; hasAccess applies the same rule to the
		// access text.
		return mInfo != null && mInfo.getDesc() != null && mInfo.getDesc().length() > 0;
	}

	public boolean hasAccess(){
		return mInfo != null && mInfo.getAccess() != null && mInfo.getAccess().length() > 0;
	}

	public boolean hasPartners(){
		// count() runs a COUNT query on every call rather than using a cached value.
		return mPartners != null && mPartners.count() > 0;
	}


	@Override
	public void setTitleBlockDrawable(ImageView view) {
		if(mEvent == null)
			initData();
		new ImageRessourceLoader().start(view, mEvent.getIcon(), ImageRessourceProvider.ResType.Icon);
	}

	@Override
	public String getTitleBlockTextView1() {
		return getEventName();
	}

	public String getEventName(){ return mEvent.getName(); }

	@Override
	public String getTitleBlockTextView2() {
		// The event's timezone id is passed to TimeZone.getTimeZone, which returns GMT for an
		// unknown id.
		return DateUtils.getScreenDates(mEvent.getStart(), mEvent.getEnd(), TimeZone.getTimeZone(mEvent.getTimezone()));
	}

	@Override
	public String getTitleBlockTextView3() {
		return mEvent.getVenue();
	}

	@Override
	public String getTitleBlockTextView4() {
		return mEvent.getPlacesScreen();
	}

	public String getDescText(){
		return mInfo == null ? "" : mInfo.getDesc();
	}

	public CharSequence getDescNameText(){
		return mInfo == null ? "" : mInfo.getDescname();
	}

	public CharSequence getAccessNameText(){
		return mInfo == null ? "" : mInfo.getAccessname();
	}

	public CharSequence getPartnersNameText(){
		return mInfo == null ? "" : mInfo.getPartnersname();
	}

	public String getAccessText(){
		return mInfo == null ? "" : mInfo.getAccess();
	}

	public float getLat(){
		if(mEvent == null)
			initData();
		// A missing coordinate yields 0.0F; otherwise the value is narrowed to float. getLgt
		// follows the same rule.
		return mEvent.getLat() == null ? 0.0F : mEvent.getLat().floatValue();
	}

	public float getLgt(){
		if(mEvent == null)
			initData();
		return mEvent.getLgt() == null ? 0.0F : mEvent.getLgt().floatValue();
	}

	/**
	 * Each call opens a new uncached lazy list; the caller closes it.
	 */
	public LazyList<Partner> getPartners() { return mPartners.listLazyUncached(); }

	@Override
	public AbstractPojo getEntity(long id) {
		return null;
	}

	public static void resetSingleton(){
		instance = null;
	}

	public String getCompleteAdress(){
		return mEvent.getCompleteAddress();
	}

	public Date getStart(){
		DaoSession session = Application.getInstance().getCurrentDaoSession();
		InfoEventDao dao = session.getInfoEventDao();
		// Queries the info-event table afresh on each call instead of using mEvent, with no
		// event-id filter, and reads the start of the single row; getEnd does the same for the
		// end.
		return dao.queryBuilder().unique().getStart();
	}

	public Date getEnd(){
		DaoSession session = Application.getInstance().getCurrentDaoSession();
		InfoEventDao dao = session.getInfoEventDao();
		return dao.queryBuilder().unique().getEnd();
	}
}
