/*
 * Sends lead scans and lead qualifiers to the leads service and reads its reply back into the
 * event database. As a queued task, internalExecute turns the instance's SyncLeads list into a
 * JSON body, posts it, keeps the reply in the static mResponse and hands that reply to
 * parseResponse, which parses it against the event's DAO session inside a transaction. The static
 * methods work apart from any task instance: each builds a pending entry, adds it to the shared
 * static syncLeadsList and calls getSendLeadsRequest, which sends the whole list in one call and
 * then starts a fresh one. Results are plain ints: 1 for success, and 2, 3 or 4 for the failure
 * paths shown.
 */
package com.alsadex.common.tasks;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.exceptions.LeadsAuthErrorException;
import com.alsadex.exceptions.LeadsDisabledException;
import com.alsadex.exceptions.LeadsServerErrorException;
import com.alsadex.exceptions.UnknownEventException;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.mappers.v4.LeadsResponseParser;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.models.LeadsQualifierQualifiers;
import com.alsadex.models.LeadsSettings;
import com.alsadex.models.SyncLeads;
import com.alsadex.models.SyncLeadsList;
import com.alsadex.models.SyncLeadsQualifiers;
import com.alsadex.modules.leads.LeadsModuleFragment;
import com.alsadex.modules.leads.LeadsQualifierFragment;
import com.alsadex.requesters.v4.V4ServiceWrapper;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.JacksonUtils;
import com.alsadex.utils.NetworkUtils;

import hugo.weaving.DebugLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class LeadsLicenceTask extends GETask {

	/**
	 * Reply of the last leads request, shared across calls; parseResponse reads it, so
	 * getSyncLeadsRequest must have set it first.
	 */
	@JsonIgnore
	public static Response mResponse;
	/**
	 * Set to false by syncLeads and deleteLeads; when leads are offline, getSendLeadsRequest
	 * refreshes the qualifier screen only while this is true, and otherwise sets it back to true.
	 */
	@JsonIgnore
	public static boolean mFromQualifiersList = true;
	/**
	 * Pending leads and qualifiers shared by all static methods; entries pile up while there is no
	 * network and are sent together by the next getSendLeadsRequest that runs online with a
	 * network.
	 */
	private static SyncLeadsList syncLeadsList = new SyncLeadsList();


	/**
	 * Leads this task sends, kept as the JSON field syncLeads so they survive with the serialized
	 * task; null or empty makes the request go out as an empty object.
	 */
	@JsonProperty("syncLeads")
	private List<SyncLeads> mSyncLeadsList;


	public LeadsLicenceTask() {
		super();
	}

	public LeadsLicenceTask(long eventId) {
		this(eventId, null);
	}

	public LeadsLicenceTask(long eventId, List<SyncLeads> syncLeads) {
		super(eventId, false);
		this.mSyncLeadsList = syncLeads;
	}

	public List<SyncLeads> getSyncLeads() {
		return mSyncLeadsList;
	}

	public void setSyncLeads(List<SyncLeads> syncLeads) {
		this.mSyncLeadsList = syncLeads;
	}

	@Override
	protected int internalExecute(Context context) {
		long eventId = getEventId();

		// An event id of zero returns 4 and sends nothing.
		if (eventId == 0) {
			return 4;
		}

		ObjectMapper jsonBuilder = JacksonUtils.buildObjectMapper();
		ObjectNode root = jsonBuilder.createObjectNode();
		// Any leads are added under "leads" here.
		collectBadges(root);

		String jsonString = root.toString();
		// Gives 1 when the request went through and 2 when one of the leads exceptions was caught.
		int status = getSyncLeadsRequest(context, eventId, jsonString);

		if (status == 1) {
			// Only a successful request reaches the parser, which can still turn the result into
			// 2.
			status = parseResponse();
			
			//Update count
			DaoSession dao = Application.getInstance().getDaoSession(Application.getInstance().getEventId());
			// Every encounter row is loaded only to be counted; the size goes to listeners of
			// LeadsCount on the default EventBus.
			List<LeadsEncounter> encounters = dao.getLeadsEncounterDao().queryBuilder().build().list();
			EventBus.getDefault().post(new LeadsModuleFragment.LeadsCount(encounters.size()));
		}

		return status;
	}

	/**
	 * Builds one object per lead in a leads array: badge_id, the comments, then either a delete
	 * flag or a content object. For example, a lead with delete true gives badge_id, comments and
	 * delete:true, with no content.
	 */
	@DebugLog
	private void collectBadges(ObjectNode root) {
		if (CollectionsUtils.isEmpty(mSyncLeadsList)) {
			return;
		}

		ArrayNode leadsRoot = root.putArray("leads");

		for (SyncLeads sl : mSyncLeadsList) {
			ObjectNode leadsNode = leadsRoot.addObject();

			leadsNode.put("badge_id", sl.getBadgeId());

			//Comments
			ArrayNode commentsRoot = leadsNode.putArray("comments");

			// Each SyncLeads needs at least five comments, or get(4) throws
			// IndexOutOfBoundsException; only the first five are sent, in order.
			commentsRoot.add(sl.getComments().get(0));
			commentsRoot.add(sl.getComments().get(1));
			commentsRoot.add(sl.getComments().get(2));
			commentsRoot.add(sl.getComments().get(3));
			commentsRoot.add(sl.getComments().get(4));

			// A deleted lead carries only its badge id and comments.
			if(sl.getDelete()){
				leadsNode.put("delete", sl.getDelete());
			}else{
				//Content
				ObjectNode contentRoot = leadsNode.putObject("content");

				// Only these eleven content fields are written; other SyncLeadsContent values,
				// such as the vCard name or address, are not part of this body.
				contentRoot.put("date_scan", sl.getSyncLeadsContent().getDate_scan())
						.put("lastname",sl.getSyncLeadsContent().getLastname())
						.put("firstname",sl.getSyncLeadsContent().getFirstname())
						.put("function",sl.getSyncLeadsContent().getFunction())
						.put("company",sl.getSyncLeadsContent().getCompany())
						.put("country",sl.getSyncLeadsContent().getCountry())
						.put("phone",sl.getSyncLeadsContent().getPhone())
						.put("email",sl.getSyncLeadsContent().getEmail())
						.put("region",sl.getSyncLeadsContent().getRegion())
						.put("sign",sl.getSyncLeadsContent().getSign())
						.put("store_code",sl.getSyncLeadsContent().getStore_code());
			}
		}
	}

	@DebugLog
	private int getSyncLeadsRequest(Context context, long eventId, String JsonString) {
		int code = 1;
		Timber.d("Sending leads...");
		try {

			mResponse = Application.getInstance().getJacksonV4Service(eventId).getSyncLeads(JsonString);

			BufferedReader streamReader = null;
			try {
				// The body is read line by line; an IOException is only printed and leaves the
				// result at 1.
				streamReader = new BufferedReader(new InputStreamReader(mResponse.getBody().in()));

				StringBuilder responseStrBuilder = new StringBuilder();
				String newLine = System.getProperty("line.separator");

				String inputStr;
				while ((inputStr = streamReader.readLine()) != null) {
					responseStrBuilder.append(inputStr);
					responseStrBuilder.append(newLine);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (LeadsDisabledException e) {
			Timber.e(e, "Leads is disabled");
			code = 2;
		} catch (LeadsServerErrorException e) {
			Timber.e(e, "An error occurred");
			code = 2;
		} catch (LeadsAuthErrorException e) {
			Timber.e(e, "Authentication error");
			code = 2;
		} catch (UnknownEventException e) {
			Timber.e(e, "Unknown event %d", eventId);
			code = 2;
		}

		return code;
	}

	/**
	 * Static so it can work on the stored mResponse; returns 2 for a missing reply or body and 1
	 * after a full parse.
	 */
	public static int parseResponse() {
		final long eventId = Application.getInstance().getEventId();

		if (mResponse == null || mResponse.getBody() == null) {
			Timber.e("Leads response null for event %d", eventId);
			return 2;
		}

		final DaoSession session = Application.getInstance().getDaoSession(eventId);
		// The parse runs in one database transaction. A parse error escapes the callable so the
		// transaction rolls back, and is then turned into 2.
		try {
			return session.callInTxNoException(new Callable<Integer>() {
				@Override
				public Integer call() throws Exception {
					LeadsResponseParser parser = new LeadsResponseParser(
							mResponse.getBody().length(), session, eventId);
					parser.parse(mResponse.getBody().in());
					return 1;
				}
			});
		} catch (RuntimeException e) {
			Timber.e(e, "Cannot parse leads response");
			return 2;
		}
	}

	/**
	 * Queues one encounter and sends the queue. Returns 1 on success or when leads are offline, 2
	 * for disabled, auth or unknown-event errors, 4 for a server error and 3 for a Retrofit error
	 * with no network; a Retrofit error while a network is present leaves the status at 1.
	 */
	public static int syncLeads(LeadsEncounter encounter, long mEventId) {
		int status = 1;
		mFromQualifiersList = false;
		if (LeadsSettings.getLeadsIsOnline()) {
			try {
				// Removes any older pending entry with the same badge key, so only the newest copy
				// of this encounter is queued.
				deleteSyncLeadsIfExists(encounter, mEventId);

				SyncLeads sync = new SyncLeads();

				// For vCard codes the badge key is the encounter's local id as text, otherwise the
				// scanned badge value; deleteSyncLeadsIfExists picks the key the same way.
				if (LeadsQRCode.getQRCodeType().equals("vcard")) {
					sync.setBadgeId(String.valueOf(encounter.getId()));
				}else{
					sync.setBadgeId(encounter.getBadge());
				}

				SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aa");
				sync.setComments(encounter.getComments());
				Date resultdate = encounter.getDate();
				// Scan time goes out as whole epoch seconds: a time of 90,500 ms after the epoch
				// gives "90".
				String sTime = String.valueOf(resultdate.getTime() / 1000);
				sync.getSyncLeadsContent().setDate_scan(sTime);
				sync.getSyncLeadsContent().setFunction(encounter.getFunction());
				sync.getSyncLeadsContent().setCompany(encounter.getCompany());

				if (LeadsQRCode.getQRCodeType().equals("vcard")) {
					sync.getSyncLeadsContent().setName(encounter.getName());
					sync.getSyncLeadsContent().setVCardAddresses(encounter.getAddress());
					sync.getSyncLeadsContent().setTels(encounter.getPhone());
					sync.getSyncLeadsContent().setMails(encounter.getMail());

				} else {
					sync.getSyncLeadsContent().setLastname(encounter.getLastname());
					sync.getSyncLeadsContent().setFirstname(encounter.getFirstname());

					sync.getSyncLeadsContent().setAddress(encounter.getAddress());


					sync.getSyncLeadsContent().setCountry(encounter.getCountry());
					sync.getSyncLeadsContent().setPhone(encounter.getPhone());
					sync.getSyncLeadsContent().setEmail(encounter.getMail());

					sync.getSyncLeadsContent().setRegion(encounter.getRegion());
					sync.getSyncLeadsContent().setSign(encounter.getSign());
					sync.getSyncLeadsContent().setStore_code(encounter.getStore_code());
					sync.getSyncLeadsContent().setRPPS(encounter.getRpps());
				}
				sync.setQualifiers(encounter.getQualifiersIdArray());
				syncLeadsList.addSyncLeads(sync);
				getSendLeadsRequest(mEventId);
			} catch (LeadsDisabledException e) {
				Timber.e(e, "Leads is disabled");
				status = 2;
			} catch (LeadsServerErrorException e) {
				Timber.e(e, "An error occurred");
				status = 4;
			} catch (LeadsAuthErrorException e) {
				Timber.e(e, "Authentication error");
				status = 2;
			} catch (UnknownEventException e) {
				Timber.e(e, "Unknown event %d", mEventId);
				status = 2;
			} catch (RetrofitError re) {
				if (!NetworkUtils.hasNetwork()) {
					status = 3;
					Timber.w(re, "Network error");
				}
			}
		}
		return status;
	}


	/**
	 * Drops any pending entry for this badge key, then queues a delete entry for it; the status
	 * codes match syncLeads.
	 */
	public static int deleteLeads(String encounterId, long mEventId) {
		int status = 1;
		mFromQualifiersList = false;
		if (LeadsSettings.getLeadsIsOnline()) {
			try {

				deleteSyncLeadsIfExists(encounterId, mEventId);

				SyncLeads sync = new SyncLeads(true);

				sync.setBadgeId(encounterId);

				syncLeadsList.addSyncLeads(sync);
				getSendLeadsRequest(mEventId);

			} catch (LeadsDisabledException e) {
				Timber.e(e, "Leads is disabled");
				status = 2;
			} catch (LeadsServerErrorException e) {
				Timber.e(e, "An error occurred");
				status = 4;
			} catch (LeadsAuthErrorException e) {
				Timber.e(e, "Authentication error");
				status = 2;
			} catch (UnknownEventException e) {
				Timber.e(e, "Unknown event %d", mEventId);
				status = 2;
			} catch (RetrofitError re) {
				if (!NetworkUtils.hasNetwork()) {
					status = 3;
					Timber.w(re, "Network error");
				}
			}
		}
		return status;
	}

	/**
	 * When leads are online and a network exists, sends all pending leads and qualifiers in one
	 * call and then starts an empty list. Without a network the list is kept for a later call, and
	 * if sendLeads throws, the reset is skipped so the entries stay queued. When leads are offline
	 * it only refreshes the qualifier screen or resets mFromQualifiersList.
	 */
	public static void getSendLeadsRequest(long mEventId){
		if (LeadsSettings.getLeadsIsOnline()) {
			if(NetworkUtils.hasNetwork()) {
				// Nothing is sent when both lists are empty, but the list is still replaced.
				if (syncLeadsList.getSyncLeadsList().size() > 0 || syncLeadsList.getSyncLeadsQualifiersList().size() > 0) {
					V4ServiceWrapper v4sw = Application.getInstance().getJacksonV4Service(mEventId);
					v4sw.sendLeads(syncLeadsList);
				}
				syncLeadsList = new SyncLeadsList();
			}
		}else{
			if(mFromQualifiersList){
				LeadsQualifierFragment.setQualifiersList();
				LeadsQualifierFragment.updateData();
			}else{
				mFromQualifiersList = true;
			}
		}
	}

	/**
	 * Uses the same key choice as syncLeads, so an encounter's pending entry is found under either
	 * code type.
	 */
	public static void deleteSyncLeadsIfExists(LeadsEncounter LE, long mEventId){
		if (LeadsQRCode.getQRCodeType().equals("vcard")) {
			deleteSyncLeadsIfExists(String.valueOf(LE.getId()),mEventId);
		}else{
			deleteSyncLeadsIfExists(LE.getBadge(),mEventId);
		}
	}

	/**
	 * Matches with getBadgeId().equals, so every pending SyncLeads needs a non-null badge id.
	 */
	public static void deleteSyncLeadsIfExists(String encounterId, long mEventId){
		for(int j=0;j<syncLeadsList.getSyncLeadsList().size();j++){
			if(syncLeadsList.getSyncLeadsList().get(j).getBadgeId().equals(encounterId)){
				syncLeadsList.getSyncLeadsList().remove(j);
			}
		}
	}


	/**
	 * Copies the qualifier's id and fields into a pending entry and sends the queue; offline, it
	 * only refreshes the qualifier screen and returns 1. Statuses on error match syncLeads.
	 */
	public static int syncQualifier(LeadsQualifierQualifiers qualifier, long mEventId) {
		int status = 1;

		if (LeadsSettings.getLeadsIsOnline()) {

			try {

				SyncLeadsQualifiers sync = new SyncLeadsQualifiers();
				sync.setId(qualifier.get_id());
				sync.setUnik(qualifier.getUnik());
				sync.setValue(qualifier.getValue());
				sync.setAccount_id(qualifier.getAccount_id());
				sync.setIsCustom(qualifier.getIsCustom());
				sync.setIsEditable(qualifier.getIsEditable());
				sync.setLastUpdate(qualifier.getLastUpdate());


				syncLeadsList.addSyncLeadsQualifiers(sync);

				getSendLeadsRequest(mEventId);

			} catch (LeadsDisabledException e) {
				Timber.e(e, "Leads is disabled");
				status = 2;
			} catch (LeadsServerErrorException e) {
				Timber.e(e, "An error occurred");
				status = 4;
			} catch (LeadsAuthErrorException e) {
				Timber.e(e, "Authentication error");
				status = 2;
			} catch (UnknownEventException e) {
				Timber.e(e, "Unknown event %d", mEventId);
				status = 2;
			} catch (RetrofitError re) {
				if (!NetworkUtils.hasNetwork()) {
					status = 3;
					Timber.w(re, "Network error");
				}
			}
		}else{
			LeadsQualifierFragment.setQualifiersList();
			LeadsQualifierFragment.updateData();
		}
		return status;
	}

	/**
	 * Drops any pending qualifier with the same unik, then queues a delete entry; the id is not
	 * copied here, only unik and the other fields.
	 */
	public static int deleteQualifier(LeadsQualifierQualifiers qualifier, long mEventId) {
		int status = 1;

		if (LeadsSettings.getLeadsIsOnline()) {
			try {

				deleteSyncQualifierIfExists(qualifier.getUnik(), mEventId);

				SyncLeadsQualifiers sync = new SyncLeadsQualifiers(true);
				sync.setUnik(qualifier.getUnik());
				sync.setValue(qualifier.getValue());
				sync.setAccount_id(qualifier.getAccount_id());
				sync.setIsCustom(qualifier.getIsCustom());
				sync.setIsEditable(qualifier.getIsEditable());
				sync.setLastUpdate(qualifier.getLastUpdate());

				syncLeadsList.addSyncLeadsQualifiers(sync);
				getSendLeadsRequest(mEventId);

			} catch (LeadsDisabledException e) {
				Timber.e(e, "Leads is disabled");
				status = 2;
			} catch (LeadsServerErrorException e) {
				Timber.e(e, "An error occurred");
				status = 4;
			} catch (LeadsAuthErrorException e) {
				Timber.e(e, "Authentication error");
				status = 2;
			} catch (UnknownEventException e) {
				Timber.e(e, "Unknown event %d", mEventId);
				status = 2;
			} catch (RetrofitError re) {
				if (!NetworkUtils.hasNetwork()) {
					status = 3;
					Timber.w(re, "Network error");
				}
			}
		}else{
			LeadsQualifierFragment.setQualifiersList();
			LeadsQualifierFragment.updateData();
		}
		return status;
	}


	/**
	 * Matches with getUnik().equals, so every pending qualifier needs a non-null unik.
	 */
	public static void deleteSyncQualifierIfExists(String unik, long mEventId){
		for(int j=0;j<syncLeadsList.getSyncLeadsQualifiersList().size();j++){
			// Steps back after each removal so the item that slides into slot j is also
			// checked.
			if(syncLeadsList.getSyncLeadsQualifiersList().get(j).getUnik().equals(unik)){
				syncLeadsList.getSyncLeadsQualifiersList().remove(j);
				j--;
			}
		}
	}
}
