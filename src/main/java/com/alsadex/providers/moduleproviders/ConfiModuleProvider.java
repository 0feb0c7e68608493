/*
 * Serves the "confi" module. At construction it loads the home-top button row that matches the
 * current event and this menu id, and that row supplies the title. sendVote posts vote data for
 * the current event and maps the JSON reply into a ResultMessage. Request, network and mapping
 * failures are wrapped in GoomeoException with a toast or popup type, and the reply stream is
 * closed on every path.
 */
package com.alsadex.providers.moduleproviders;

import android.content.Context;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.HomeTopButtonDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.entities.ResultMessage;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.v3.JsonMapper;
import com.alsadex.mappers.v3.MapperFactory;
import com.alsadex.models.HomeTopButton;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.requesters.v3.old.VoteRequester;

import java.io.IOException;
import java.io.InputStream;

public class ConfiModuleProvider extends ModuleProvider {

	private static volatile ConfiModuleProvider instance = null;
	public final static String URL = "/webview/confi/index";

	public static ConfiModuleProvider getInstance() {
		if (ConfiModuleProvider.instanceNullOrOld(instance)) {
			synchronized (ConfiModuleProvider.class) {
				if (ConfiModuleProvider.instanceNullOrOld(instance)) instance = new ConfiModuleProvider();
			}
		}
		return instance;
	}
	
	private HomeTopButton mButtonModule;
	/**
	 * Field initializers run before the constructor body, so the constructor's query sees the
	 * event id current at creation, stored here as a double.
	 */
	private double mEvtId = Application.getInstance().getEventId();
	private Context mContext = Application.getInstance();

	protected ConfiModuleProvider() {
		DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
		HomeTopButtonDao buttonDAO = daoSession.getHomeTopButtonDao();
		// unique() gives null when no button row matches, and getTitle then returns "".
		mButtonModule = buttonDAO.queryBuilder().where(
				HomeTopButtonDao.Properties.Evt_id.eq(mEvtId),
				HomeTopButtonDao.Properties.Module.eq(getMenuId())).unique();
	}

	public static String menuId() {
		return "confi";
	}

	@Override
	public String getMenuId() {
		return menuId();
	}

	@Override
	public AbstractPojo getEntity(long id) {
		return null;
	}

	public String getTitle() {
		return mButtonModule == null ? "" : mButtonModule.getTitle();
	}

	public ResultMessage sendVote(String data) throws GoomeoException{
		VoteRequester requester = new VoteRequester();
		ResultMessage ret = null;
		InputStream inputStream = null;
		try {
			inputStream = requester.request(Application.getInstance().getEventId(), data);
			// A null stream skips mapping, so the method returns null.
			if (inputStream != null) {
				JsonMapper mapper = (JsonMapper) new MapperFactory().factory("json", MapperFactory.Part.CONFI_VOTE, 0L);
				ret = mapper.parseResSuccessError(inputStream);
			}
			return ret;
		} catch (RequesterException e) {
			// Request and mapping failures are shown as a toast with the try-later text; network
			// failures use a popup.
			throw new GoomeoException(null, Application.getInstance().getString(R.string.error_unknown_try_later), e, GoomeoException.TYPE_TOAST);
		} catch (NetworkException e) {
			throw new GoomeoException(null, Application.getInstance().getString(R.string.error_network_small), e, GoomeoException.TYPE_POPUP);
		} catch(GoomeoException e){
            throw e;
		} catch (MapperException e) {
			throw new GoomeoException(null, Application.getInstance().getString(R.string.error_unknown_try_later), e, GoomeoException.TYPE_TOAST);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ignored) {
				}
			}
		}
	}


}
