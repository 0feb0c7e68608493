/*
 * Sends a profile edit for one event through the Jackson V4 service on a worker thread, then posts
 * OnEditProfileSubmit saying whether the call returned without an exception.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.exceptions.RequiredDataMissionException;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;

import java.util.HashMap;

import retrofit.RetrofitError;

import timber.log.Timber;

public class UpdateProfileInfoService extends IntentService{
	
	public UpdateProfileInfoService() {
        super(UpdateProfileInfoService.class.getName());
    }
	
	/**
	 * data is stored as a Serializable extra under "data" and read back in onHandleIntent with an
	 * unchecked cast.
	 */
	public static void launchService(Context context, long eventId, HashMap<String, String> data) {
        Intent service = new Intent(context, UpdateProfileInfoService.class);
        service.putExtra("key_event_id", eventId);
        service.putExtra("data", data);
        context.startService(service);
    }
	
	/**
	 * Inner non-static class, so each instance holds a reference to the service that created it.
	 */
	public class OnEditProfileSubmit {
        public boolean success;
        public OnEditProfileSubmit(boolean success) {
        	this.success = success;
        }
    } 
	
	@Override
	protected void onHandleIntent(Intent intent) {
		long eventID = intent.getLongExtra("key_event_id", 0);
		@SuppressWarnings("unchecked")
		HashMap<String, String> params = (HashMap<String, String>) intent.getSerializableExtra("data");
		
		// An id of 0, the default when the extra is missing, posts nothing.
		if (eventID != 0) {
			boolean isSuccess = true;
			try {
				Application.getInstance().getJacksonV4Service(eventID).updateProfileInfo(eventID, params );
			} catch (RetrofitError e) {
				isSuccess = false;
				Timber.e(e, "Error while trying to update profile info");
			} catch(RequiredDataMissionException e) {
				isSuccess = false;
		    } catch (Exception e) {
		    	isSuccess = false;
		    }
			
			EventBus.getDefault().post(new OnEditProfileSubmit(isSuccess));
		}
	}

}
