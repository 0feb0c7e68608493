/*
 * Handles data read from an NFC tag. A URI payload carries a module name and its data in the
 * gemodule and gedata query parameters, and an event id as the first path segment. If the app's
 * current event is initialised, the payload goes to a module dispatcher, or to the vote screen for
 * the confi module; otherwise the splash screen is launched with the raw payload as extras. The
 * last call's data and type are kept in fields for that splash intent.
 */
package com.alsadex.dispatchers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alsadex.Application;
import com.alsadex.dispatchers.modules.AbstractModuleDispatcher;
import com.alsadex.dispatchers.modules.ModuleDispatcherFactory;
import com.alsadex.entities.ConfiVote;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.providers.InitProvider;

import timber.log.Timber;

public class NFCDispatcher {

	public static enum TypeDispatch {
		TYPE_URI, TYPE_VCARD, TYPE_MECARD
	}

	private Context mContext;

	private TypeDispatch mType;
	private String mData;

	public NFCDispatcher(Context context) {
		mContext = context;
	}

	public boolean dispatch(String data, TypeDispatch type) {
		boolean retour = false;
		// Stored before branching because uriAction reads them for the splash intent extras.
		mData = data;
		mType = type;
		if (type == TypeDispatch.TYPE_URI) {
			Uri uri = Uri.parse(data);
			if (uri != null) {
				try {
					retour = uriAction(uri);
				} catch (Exception e) {
					Timber.e(e, "Error while dispatching NFC with uri %s", data);
				}
			}
		} else if (type == TypeDispatch.TYPE_VCARD) {
			retour = actionVCard(data);
		} else {
			// Types other than URI and vCard are not handled and return false.
			mData = null;
		}

		return retour;
	}

	private boolean actionVCard(String vCard) {
		boolean retour = false;

		return retour;
	}

	private boolean uriAction(Uri uri) throws Exception {
		boolean ret = false;
		String module = uri.getQueryParameter("gemodule");
		String data = uri.getQueryParameter("gedata");
		// For a tag URI whose path is /42, this gives event id 42.
		long evtId = Long.parseLong(uri.getPathSegments().get(0));

		// The check uses the application's current event id, not the evtId read from the tag.
		if (InitProvider.getInstance().isInitialized(Application.getInstance()
				.getEventId())) {
			final AbstractModuleDispatcher<?> d = ModuleDispatcherFactory
					.build(mContext, module, evtId);
			if (d != null) {
				// Both flags are set before tryDispatch so it can open the module itself when data
				// names no target and can treat the call as an NFC one.
				d.setLaunchModuleIfNoTarget(true);
				d.setNFC(true);
				ret = d.tryDispatch(data);
			} else if ("confi".equals(module)) {
				ConfiVote confiVote = null;
				// A payload the ConfiVote constructor rejects leaves confiVote null, so the branch
				// returns false.
				try {
					confiVote = new ConfiVote(data);
				} catch (IllegalArgumentException e) {
					// not a valid vote payload
				}

				if (confiVote != null
						&& "vote".equals(confiVote.getType())) {
					ret = true;
					Intent intent = new Intent(mContext, GEMainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setAction("key_action_vote");
					intent.putExtra("key_vote", confiVote);
					mContext.startActivity(intent);
				} else {
					ret = false;
				}
			}
		} else {
			Intent intent = new Intent(mContext, SplashActivity.class);
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			// The splash screen receives the event id, raw data and type so it can finish handling
			// the tag once start-up is done; this branch counts as handled.
			intent.putExtra("key_event_id", evtId);
			intent.putExtra("key_nfc_data", mData);
			intent.putExtra("key_nfc_type", mType);
			intent.putExtra("key_nfc", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mContext.startActivity(intent);
			ret = true;
		}

		return ret;
	}

}
