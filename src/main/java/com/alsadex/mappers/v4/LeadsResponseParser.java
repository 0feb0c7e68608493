/*
 * Turns a leads sync response into a SyncLeadsList and writes the same data into the local
 * database as it goes. parse opens a transaction, empties the encounter, leads-encounter and
 * qualifier tables, reads the whole body as a tree and hands it to parseSyncLeads. That method
 * walks the root "leads" array and then the root "qualifiers" array, filling model objects through
 * parseComments, parseContent (which calls parseAddresses, parseTels and parseMails) and
 * parseLeadsQualifiers. Each finished item is added to the list and immediately stored by the
 * matching insertInDao overload. The lead overload fills two rows, choosing which content fields
 * to use from the type of the last stored QR code.
 */
package com.alsadex.mappers.v4;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsQRCodeDao;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.models.Encounter;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.models.LeadsQualifierQualifiers;
import com.alsadex.models.SyncLeads;
import com.alsadex.models.SyncLeadsList;
import com.alsadex.models.SyncLeadsQualifiers;
import com.alsadex.models.SyncLeadsTypeData;
import com.alsadex.utils.CollectionsUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class LeadsResponseParser extends V4Parser {
	
	// #############################################
	// "leads" ENTRY
	// #############################################
	// header 
	private static final String JSONCODE_LEADS = "leads";
	private static final String JSONCODE_LEADS_LASTUPDATE = "lastUpdate";
	private static final String JSONCODE_LEADS_DELETE = "delete";
	private static final String JSONCODE_LEADS_BADGE_ID = "badge_id";
	
	// content
	private static final String JSONCODE_LEADS_CONTENT = "content";
	private static final String JSONCODE_LEADS_CONTENT_DATE_SCAN = "date_scan";
	private static final String JSONCODE_LEADS_CONTENT_FIRSTNAME = "firstname";
	private static final String JSONCODE_LEADS_CONTENT_LASTNAME = "lastname";
	private static final String JSONCODE_LEADS_CONTENT_FUNCTION = "function";
	private static final String JSONCODE_LEADS_CONTENT_COMPANY = "company";
	private static final String JSONCODE_LEADS_CONTENT_ADDRESS = "address";
	private static final String JSONCODE_LEADS_CONTENT_COUNTRY = "country";
	private static final String JSONCODE_LEADS_CONTENT_PHONE = "phone";
	private static final String JSONCODE_LEADS_CONTENT_EMAIL = "email";
	private static final String JSONCODE_LEADS_CONTENT_REGION = "region";
	private static final String JSONCODE_LEADS_CONTENT_SIGN = "sign";
	private static final String JSONCODE_LEADS_CONTENT_STORE_CODE = "store_code";
	private static final String JSONCODE_LEADS_CONTENT_RPPS = "rpps";
	private static final String JSONCODE_LEADS_CONTENT_NAME = "name";
	// vcard content
	private static final String JSONCODE_LEADS_CONTENT_ADDRESSES = "addresses";
	private static final String JSONCODE_LEADS_CONTENT_TEL = "tel";
	private static final String JSONCODE_LEADS_CONTENT_MAIL = "mail";
	// vcard details
	private static final String JSONCODE_LEADS_CONTENT_TYPE = "type";
	private static final String JSONCODE_LEADS_CONTENT_DATA = "data";

	private static final String JSONCODE_LEADS_COMMENTS = "comments";
	
	/**
	 * Same key text as JSONCODE_QUALIFIERS, but this one is read inside each lead element, while
	 * that one is read at the root of the response.
	 */
	private static final String JSONCODE_LEADS_QUALIFIERS = "qualifiers";
	
	// #############################################
	// "qualifiers" ENTRY
	// #############################################
	private static final String JSONCODE_QUALIFIERS = "qualifiers";
	/**
	 * Keys read from each element of the root "qualifiers" array, not from the per-lead array.
	 */
	private static final String JSONCODE_QUALIFIERS_ID = "id";
	private static final String JSONCODE_QUALIFIERS_UNIK = "unik";
	private static final String JSONCODE_QUALIFIERS_VALUE = "value";
	private static final String JSONCODE_QUALIFIERS_ACCOUNTID = "account_id";
	private static final String JSONCODE_QUALIFIERS_ISCUSTOM = "isCustom";
	private static final String JSONCODE_QUALIFIERS_ISEDITABLE = "isEditable";
	private static final String JSONCODE_QUALIFIERS_LASTUPDATE = "lastUpdate";
	
	public LeadsResponseParser(V4Parser parentParser) {
		super(parentParser);
	}

	/**
	 * The fixed true fills the same super-constructor slot that ListsParser fills from its update
	 * argument.
	 */
	public LeadsResponseParser(long totalLength, DaoSession daoSession, long evtId) {
		super(totalLength, daoSession, evtId, true);
	}
	
	/**
	 * The three tables are emptied before the body is read, inside one transaction, so if reading
	 * fails the old data is kept.
	 */
	@Override
	public SyncLeadsList parse(JsonParser jp) throws MapperException, V4ServerException {
		// The transaction is opened before the deletes, so the deletes and every insert made while
		// parsing commit or roll back as one unit.
		mDaoSession.getDatabase().beginTransaction();
		try {
			// Delete all the tables
			mDaoSession.getEncounterDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
			// Delete order does not matter here because all three deletes run inside the same
			// uncommitted transaction.
			mDaoSession.getLeadsEncounterDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
			mDaoSession.getLeadsQualifierQualifiersDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
			
			SyncLeadsList syncLeadsList = new SyncLeadsList();
			
			try {
				// The whole response is loaded into memory as a tree before any lead is handled.
				JsonNode root = jp.readValueAsTree();
				parseSyncLeads(root, syncLeadsList); 
			}
			catch (IOException e) {
				// Throwing here skips setTransactionSuccessful, so rows already inserted for
				// earlier leads are rolled back together with the deletes.
				throw new MapperException(e);
			}
			// Reached only when every lead and qualifier was parsed and inserted; a runtime
			// exception such as a failed cast or number parse also skips it.
			mDaoSession.getDatabase().setTransactionSuccessful();
			return syncLeadsList;
		}
		finally {
			// Runs on every path; without the success flag set above, ending the transaction
			// undoes all of its changes.
			mDaoSession.getDatabase().endTransaction();
		}
	}
	
	/**
	 * Both "leads" and "qualifiers" must be JSON arrays: path returns a missing node for an absent
	 * key, and the cast then throws. Leads are fully handled before any qualifier is read.
	 */
	public void parseSyncLeads(JsonNode root, SyncLeadsList syncLeadsList) throws MapperException, IOException {
		// Get the list of all the leads
		ArrayNode leadsListNode = (ArrayNode)root.path(JSONCODE_LEADS);
		Iterator<JsonNode> leadsListIterator = leadsListNode.elements();
		// Go through each leads
		while (leadsListIterator.hasNext()) {
			// A fresh SyncLeads per element; fields absent or null in the JSON are left at
			// whatever the model holds by default.
			SyncLeads syncLeads = new SyncLeads();
			//Get the lead
			JsonNode leadsNode = leadsListIterator.next();
			// Get String data for this lead
			if (leadsNode.hasNonNull(JSONCODE_LEADS_BADGE_ID)) {
				// asText turns a numeric badge id into its decimal text, so 42 and "42" give the
				// same value.
				syncLeads.setBadgeId(leadsNode.get(JSONCODE_LEADS_BADGE_ID).asText());
			}
			// Get String array data for this lead
			if (leadsNode.hasNonNull(JSONCODE_LEADS_COMMENTS)) {
				// Comments, content and qualifiers are parsed before insertInDao runs, because
				// insertInDao reads only from the filled SyncLeads.
				parseComments(leadsNode.get(JSONCODE_LEADS_COMMENTS), syncLeads);
			}
			if (leadsNode.hasNonNull(JSONCODE_LEADS_CONTENT)) {
				parseContent(leadsNode.get(JSONCODE_LEADS_CONTENT), syncLeads);
			}
			if (leadsNode.hasNonNull(JSONCODE_LEADS_QUALIFIERS)) {
				parseLeadsQualifiers(leadsNode.get(JSONCODE_LEADS_QUALIFIERS), syncLeads);
			}
			// Get Long data for this lead 
			if (leadsNode.hasNonNull(JSONCODE_LEADS_LASTUPDATE)) {
				// asLong converts numeric text as well; text that is not a number gives 0.
				syncLeads.setLastUpdate(leadsNode.get(JSONCODE_LEADS_LASTUPDATE).asLong());
			}
			// Get boolean data for this lead 
			if (leadsNode.hasNonNull(JSONCODE_LEADS_DELETE)) {
				// asBoolean is true for JSON true, for the text "true" and for a non-zero number,
				// and false otherwise.
				syncLeads.setDelete(leadsNode.get(JSONCODE_LEADS_DELETE).asBoolean());
			}
			// The lead goes into the returned list and the database in the same iteration, so both
			// stay in array order.
			syncLeadsList.addSyncLeads(syncLeads);
			insertInDao(syncLeads);
		}
		// Get the list of all the qualifiers
		ArrayNode qualifiersListNode = (ArrayNode)root.path(JSONCODE_QUALIFIERS);
		Iterator<JsonNode> qualifiersListIterator = qualifiersListNode.elements();
		while (qualifiersListIterator.hasNext() ) {
			SyncLeadsQualifiers syncLeadsQualifiers = new SyncLeadsQualifiers();
			// Get the leads qualifiers
			JsonNode qualifiersNode = qualifiersListIterator.next();
			// Get String data for this qualifier 
			if (qualifiersNode.hasNonNull(JSONCODE_QUALIFIERS_ID)) {
				// Kept as text, so a numeric id such as 7 becomes "7".
				syncLeadsQualifiers.setId(qualifiersNode.get(JSONCODE_QUALIFIERS_ID).asText());
			}
			if (qualifiersNode.hasNonNull(JSONCODE_QUALIFIERS_UNIK)) {
				syncLeadsQualifiers.setUnik(qualifiersNode.get(JSONCODE_QUALIFIERS_UNIK).asText());
			}
			if (qualifiersNode.hasNonNull(JSONCODE_QUALIFIERS_VALUE)) {
				syncLeadsQualifiers.setValue(qualifiersNode.get(JSONCODE_QUALIFIERS_VALUE).asText());
			}
			if (qualifiersNode.hasNonNull(JSONCODE_QUALIFIERS_ACCOUNTID)) {
				syncLeadsQualifiers.setAccount_id(qualifiersNode.get(JSONCODE_QUALIFIERS_ACCOUNTID).asText());
			}
			// Get boolean data for this qualifier 
			if (qualifiersNode.hasNonNull(JSONCODE_QUALIFIERS_ISCUSTOM)) {
				// Stored through a setter that insertInDao later checks against null, so an absent
				// flag stays unset rather than false.
				syncLeadsQualifiers.setIsCustom(qualifiersNode.get(JSONCODE_QUALIFIERS_ISCUSTOM).asBoolean());
			}
			if (qualifiersNode.hasNonNull(JSONCODE_QUALIFIERS_ISEDITABLE)) {
				syncLeadsQualifiers.setIsEditable(qualifiersNode.get(JSONCODE_QUALIFIERS_ISEDITABLE).asBoolean());
			}
			// Get Long data for this qualifiers 
			if (qualifiersNode.hasNonNull(JSONCODE_QUALIFIERS_LASTUPDATE)) {
				syncLeadsQualifiers.setLastUpdate(qualifiersNode.get(JSONCODE_QUALIFIERS_LASTUPDATE).asLong());
			}
			
			syncLeadsList.addSyncLeadsQualifiers(syncLeadsQualifiers);
			// Each qualifier row is written as soon as it is built, inside the transaction opened
			// by parse.
			insertInDao(syncLeadsQualifiers);
		}
	}
	
	/**
	 * The node must be a JSON array; each comment keeps its position i, non-text values are
	 * turned to text and a JSON null stays null.
	 */
	public void parseComments(JsonNode commentsNode, SyncLeads syncLeads) {
		// Get the list of all the comments of this lead
		ArrayNode commentsListNode = (ArrayNode)commentsNode;
		// Go through each comments
		for (int i=0; i<commentsListNode.size(); i++) {
			syncLeads.setComment(commentsListNode.get(i).asText(null), i);
		}
	}
	
	/**
	 * Each key is copied only when present and non-null; the flat keys feed the custom branch of
	 * insertInDao, "name" and the three arrays feed the vcard branch.
	 */
	public void parseContent(JsonNode contentNode, SyncLeads syncLeads) {
		// Get the content object of this lead 
		if (contentNode.hasNonNull(JSONCODE_LEADS_CONTENT_DATE_SCAN)){
			// Kept as text here; insertInDao later multiplies it by 1000 after Long.parseLong, so
			// it must be whole seconds such as "1500000000", or parsing throws.
			syncLeads.getSyncLeadsContent().setDate_scan(contentNode.get(JSONCODE_LEADS_CONTENT_DATE_SCAN).asText());
		}
		if (contentNode.hasNonNull(JSONCODE_LEADS_CONTENT_FIRSTNAME)) {
			syncLeads.getSyncLeadsContent().setFirstname(contentNode.get(JSONCODE_LEADS_CONTENT_FIRSTNAME).asText());
		}
		if (contentNode.hasNonNull(JSONCODE_LEADS_CONTENT_LASTNAME)) {
			syncLeads.getSyncLeadsContent().setLastname(contentNode.get(JSONCODE_LEADS_CONTENT_LASTNAME).asText());
		}
		if (contentNode.hasNonNull(JSONCODE_LEADS_CONTENT_FUNCTION)) {
			syncLeads.getSyncLeadsContent().setFunction(contentNode.get(JSONCODE_LEADS_CONTENT_FUNCTION).asText());
		}
		if (contentNode.hasNonNull(JSONCODE_LEADS_CONTENT_COMPANY)) {
			syncLeads.getSyncLeadsContent().setCompany(contentNode.get(JSONCODE_LEADS_CONTENT_COMPANY).asText());
		}
		if (contentNode.hasNonNull(JSONCODE_LEADS_CONTENT_ADDRESS)) {
			syncLeads.getSyncLeadsContent().setAddress(contentNode.get(JSONCODE_LEADS_CONTENT_ADDRESS).asText());
		}
		if (contentNode.hasNonNull(JSONCODE_LEADS_CONTENT_COUNTRY)) {
			syncLeads.getSyncLeadsContent().setCountry(contentNode.get(JSONCODE_LEADS_CONTENT_COUNTRY).asText());
		}
		if (contentNode.hasNonNull(JSONCODE_LEADS_CONTENT_PHONE)) {
			syncLeads.getSyncLeadsContent().setPhone(contentNode.get(JSONCODE_LEADS_CONTENT_PHONE).asText());
		}
		if (contentNode.hasNonNull(JSONCODE_LEADS_CONTENT_EMAIL)) {
			syncLeads.getSyncLeadsContent().setEmail(contentNode.get(JSONCODE_LEADS_CONTENT_EMAIL).asText());
		}
		if (contentNode.hasNonNull(JSONCODE_LEADS_CONTENT_REGION)) {
			syncLeads.getSyncLeadsContent().setRegion(contentNode.get(JSONCODE_LEADS_CONTENT_REGION).asText());
		}
		if (contentNode.hasNonNull(JSONCODE_LEADS_CONTENT_SIGN)) {
			syncLeads.getSyncLeadsContent().setSign(contentNode.get(JSONCODE_LEADS_CONTENT_SIGN).asText());
		}
		if (contentNode.hasNonNull(JSONCODE_LEADS_CONTENT_STORE_CODE)) {
			syncLeads.getSyncLeadsContent().setStore_code(contentNode.get(JSONCODE_LEADS_CONTENT_STORE_CODE).asText());
		}
		if (contentNode.hasNonNull(JSONCODE_LEADS_CONTENT_RPPS)) {
			syncLeads.getSyncLeadsContent().setRPPS(contentNode.get(JSONCODE_LEADS_CONTENT_RPPS).asText());
		}
		if (contentNode.hasNonNull(JSONCODE_LEADS_CONTENT_NAME)) {
			syncLeads.getSyncLeadsContent().setName(contentNode.get(JSONCODE_LEADS_CONTENT_NAME).asText());
		}
		
		// The three arrays below must be JSON arrays, since each helper casts its node to
		// ArrayNode.
		if (contentNode.hasNonNull(JSONCODE_LEADS_CONTENT_ADDRESSES)) {
			parseAddresses(contentNode.get(JSONCODE_LEADS_CONTENT_ADDRESSES), syncLeads);
		}
		if (contentNode.hasNonNull(JSONCODE_LEADS_CONTENT_TEL)) {
			parseTels(contentNode.get(JSONCODE_LEADS_CONTENT_TEL), syncLeads);
		}
		if (contentNode.hasNonNull(JSONCODE_LEADS_CONTENT_MAIL)) {
			parseMails(contentNode.get(JSONCODE_LEADS_CONTENT_MAIL), syncLeads);
		}
	}
	
	/**
	 * Each array element becomes one SyncLeadsTypeData, appended in array order even when both
	 * "type" and "data" are missing.
	 */
	public void parseAddresses(JsonNode addressesNode, SyncLeads syncLeads) {
		// Get the list of all the addresses of this lead
		ArrayNode addressesListNode = (ArrayNode)addressesNode;
		// Go through each address
		Iterator<JsonNode> addressListIterator = addressesListNode.elements();
		while (addressListIterator.hasNext()) {
			JsonNode addressNode = addressListIterator.next();
			
			SyncLeadsTypeData syncLeadsTypeData = new SyncLeadsTypeData();
			if (addressNode.hasNonNull(JSONCODE_LEADS_CONTENT_TYPE)) {
				syncLeadsTypeData.setType(addressNode.get(JSONCODE_LEADS_CONTENT_TYPE).asText());
			}
			
			if (addressNode.hasNonNull(JSONCODE_LEADS_CONTENT_DATA)) {	
				syncLeadsTypeData.setData(addressNode.get(JSONCODE_LEADS_CONTENT_DATA).asText());
			}
			// The first appended address is the one insertInDao copies into the Encounter row.
			syncLeads.getSyncLeadsContent().addVCardAddress(syncLeadsTypeData);
		}
	}
	
	/**
	 * Same shape as parseAddresses, but entries go to the telephone list.
	 */
	public void parseTels(JsonNode telsNode, SyncLeads syncLeads) {
		// Get the list of all the tels of this lead
		ArrayNode telsListNode = (ArrayNode)telsNode;
		// Go through each tel
		Iterator<JsonNode> telListIterator = telsListNode.elements();
		while (telListIterator.hasNext()) {
			JsonNode telNode = telListIterator.next();
			
			SyncLeadsTypeData syncLeadsTypeData = new SyncLeadsTypeData();
			if (telNode.hasNonNull(JSONCODE_LEADS_CONTENT_TYPE)) {
				syncLeadsTypeData.setType(telNode.get(JSONCODE_LEADS_CONTENT_TYPE).asText());
			}
			
			if (telNode.hasNonNull(JSONCODE_LEADS_CONTENT_DATA)) {	
				syncLeadsTypeData.setData(telNode.get(JSONCODE_LEADS_CONTENT_DATA).asText());
			}
			// The first telephone added here becomes the single phone value of the Encounter row.
			syncLeads.getSyncLeadsContent().addTel(syncLeadsTypeData);
		}
	}
	
	/**
	 * Same shape as parseAddresses, but entries go to the mail list.
	 */
	public void parseMails(JsonNode mailsNode, SyncLeads syncLeads) {
		// Get the list of all the mails of this lead
		ArrayNode mailsListNode = (ArrayNode)mailsNode;
		// Go through each mail
		Iterator<JsonNode> mailListIterator = mailsListNode.elements();
		while (mailListIterator.hasNext()) {
			JsonNode mailNode = mailListIterator.next();
			
			SyncLeadsTypeData syncLeadsTypeData = new SyncLeadsTypeData();
			if (mailNode.hasNonNull(JSONCODE_LEADS_CONTENT_TYPE)) {
				syncLeadsTypeData.setType(mailNode.get(JSONCODE_LEADS_CONTENT_TYPE).asText());
			}
			
			if (mailNode.hasNonNull(JSONCODE_LEADS_CONTENT_DATA)) {	
				syncLeadsTypeData.setData(mailNode.get(JSONCODE_LEADS_CONTENT_DATA).asText());
			}
			// The first mail added here becomes the single mail value of the Encounter row.
			syncLeads.getSyncLeadsContent().addMail(syncLeadsTypeData);
		}
	}
	
	/**
	 * Each qualifier keeps its position i; unlike parseComments, asText has no default here, so a
	 * JSON null is stored as the text "null".
	 */
	public void parseLeadsQualifiers(JsonNode qualifiersNode, SyncLeads syncLeads) {
		// Get the list of all the qualifiers of this lead
		ArrayNode qualifiersListNode = (ArrayNode)qualifiersNode;
		// Go through each qualifier
		for (int i=0; i<qualifiersListNode.size(); i++) {
			syncLeads.setQualifier(qualifiersListNode.get(i).asText(), i);
		}
	}
	
	/**
	 * Builds one Encounter and one LeadsEncounter from the same lead; empty or null strings are
	 * skipped, so those columns keep the row's defaults. The event id comes from
	 * Application.getInstance().getEventId().
	 */
	public void insertInDao(SyncLeads syncLeads) {
		Encounter enc = new Encounter();
		LeadsEncounter leadsEnc = new LeadsEncounter();
		enc.setEvt_id(Application.getInstance().getEventId());
		leadsEnc.setEvt_id(Application.getInstance().getEventId());
		if (!TextUtils.isEmpty(syncLeads.getBadgeId())) {
			enc.setBadge(syncLeads.getBadgeId());
			leadsEnc.setBadge(syncLeads.getBadgeId());
		}
		// The comment list is copied into a new ArrayList, so getComments must not return null.
		leadsEnc.setComments(new ArrayList<String>(syncLeads.getComments()));
		// date_scan is in seconds
		if (!TextUtils.isEmpty(syncLeads.getSyncLeadsContent().getDate_scan())) {
			// Example: "1500000000" seconds becomes 1500000000000 milliseconds; both rows share
			// this one Date object.
			Date date_scan = new Date(Long.parseLong(syncLeads.getSyncLeadsContent().getDate_scan())*1000);
			enc.setDate(date_scan);
			leadsEnc.setDate(date_scan);
		}
		
		if (!TextUtils.isEmpty(syncLeads.getSyncLeadsContent().getFunction())) {
			enc.setFunction(syncLeads.getSyncLeadsContent().getFunction());
			leadsEnc.setFunction(syncLeads.getSyncLeadsContent().getFunction());
		}
		
		if (!TextUtils.isEmpty(syncLeads.getSyncLeadsContent().getCompany())) {
			enc.setCompany(syncLeads.getSyncLeadsContent().getCompany());
			leadsEnc.setCompany(syncLeads.getSyncLeadsContent().getCompany());
		}
		
		// If vCard
		if (isVCard()) {
			if (!TextUtils.isEmpty(syncLeads.getSyncLeadsContent().getName())) {
				enc.setFirstname(syncLeads.getSyncLeadsContent().getName());
				leadsEnc.setFirstname(syncLeads.getSyncLeadsContent().getName());
			}
			// In the vcard branch the single "name" goes into firstname and lastname is always set
			// to the empty string.
			enc.setLastname("");
			leadsEnc.setLastname("");
			if (!syncLeads.getSyncLeadsContent().getVCardAddresses().isEmpty()) {
				// Example with two addresses A and B: the Encounter row gets only A's data, while
				// the LeadsEncounter row gets A and B joined by typeDataToString.
				enc.setAddress(syncLeads.getSyncLeadsContent().getVCardAddresses().get(0).getData());
				leadsEnc.setAddress(typeDataToString(syncLeads.getSyncLeadsContent().getVCardAddresses()));
			}
			if (!syncLeads.getSyncLeadsContent().getTels().isEmpty()) {
				enc.setPhone(syncLeads.getSyncLeadsContent().getTels().get(0).getData());
				leadsEnc.setPhone(typeDataToString(syncLeads.getSyncLeadsContent().getTels()));
			}
			if (!syncLeads.getSyncLeadsContent().getMails().isEmpty()) {
				enc.setMail(syncLeads.getSyncLeadsContent().getMails().get(0).getData());
				leadsEnc.setMail(typeDataToString(syncLeads.getSyncLeadsContent().getMails()));
			}
		}
		// If custom
		else {
			if (!TextUtils.isEmpty(syncLeads.getSyncLeadsContent().getFirstname())) {
				enc.setFirstname(syncLeads.getSyncLeadsContent().getFirstname());
				leadsEnc.setFirstname(syncLeads.getSyncLeadsContent().getFirstname());
			}
			
			if (!TextUtils.isEmpty(syncLeads.getSyncLeadsContent().getLastname())) {
				enc.setLastname(syncLeads.getSyncLeadsContent().getLastname());
				leadsEnc.setLastname(syncLeads.getSyncLeadsContent().getLastname());
			}
			
			if (!TextUtils.isEmpty(syncLeads.getSyncLeadsContent().getAddress())) {
				enc.setAddress(syncLeads.getSyncLeadsContent().getAddress());
				leadsEnc.setAddress(syncLeads.getSyncLeadsContent().getAddress());
			}
			
			// Country, region, sign, store code and RPPS are set only on the LeadsEncounter row;
			// the Encounter row gets no value for them here.
			if (!TextUtils.isEmpty(syncLeads.getSyncLeadsContent().getCountry())) {
				leadsEnc.setCountry(syncLeads.getSyncLeadsContent().getCountry());
			}
			
			if (!TextUtils.isEmpty(syncLeads.getSyncLeadsContent().getPhone())) {
				enc.setPhone(syncLeads.getSyncLeadsContent().getPhone());
				leadsEnc.setPhone(syncLeads.getSyncLeadsContent().getPhone());
			}
			
			if (!TextUtils.isEmpty(syncLeads.getSyncLeadsContent().getEmail())) {
				enc.setMail(syncLeads.getSyncLeadsContent().getEmail());
				leadsEnc.setMail(syncLeads.getSyncLeadsContent().getEmail());
			}
			
			if (!TextUtils.isEmpty(syncLeads.getSyncLeadsContent().getRegion())) {
				leadsEnc.setRegion(syncLeads.getSyncLeadsContent().getRegion());
			}
			
			if (!TextUtils.isEmpty(syncLeads.getSyncLeadsContent().getSign())) {
				leadsEnc.setSign(syncLeads.getSyncLeadsContent().getSign());
			}
			
			if (!TextUtils.isEmpty(syncLeads.getSyncLeadsContent().getStore_code())) {
				leadsEnc.setStore_code(syncLeads.getSyncLeadsContent().getStore_code());
			}
			
			if (!TextUtils.isEmpty(syncLeads.getSyncLeadsContent().getRPPS())) {
				leadsEnc.setRpps(syncLeads.getSyncLeadsContent().getRPPS());
			}
		}
		
		// Qualifier ids are copied in the positions parseLeadsQualifiers gave them; getQualifiers
		// must not return null.
		leadsEnc.setQualifiersIdArray(new ArrayList<String>(syncLeads.getQualifiers()));
		// Both writes replace any existing row with the same key, so a repeated lead leaves one
		// row per table.
		mDaoSession.getEncounterDao().insertOrReplace(enc);
		mDaoSession.getLeadsEncounterDao().insertOrReplace(leadsEnc);
	}
	
	/**
	 * Uses the last element of loadAll, so at least one QR code must be stored or the index -1
	 * throws; a null type also throws. Any type other than "vcard", including "custom", yields
	 * false.
	 */
	private boolean isVCard() {
		boolean res = false;
		LeadsQRCodeDao lqDao = mDaoSession.getLeadsQRCodeDao();
		// Get the last stored QR code
		LeadsQRCode lq = lqDao.loadAll().get(lqDao.loadAll().size()-1);
		// Check the scanned type
		if (lq.getType().equals("vcard")) {
			res = true;
		} 
		else if (lq.getType().equals("custom")) {
			res = false;
		}
		return res;
	}
	
	/**
	 * Joins each entry's toString with char 29, the ASCII group separator; for entries A and B the
	 * result is A, the separator, then B. Callers pass only non-empty lists.
	 */
	public String typeDataToString(List<SyncLeadsTypeData> listSyncLeadsTypeData) {
		ArrayList<String> listTypeData = new ArrayList<String>();
		for (SyncLeadsTypeData syncLeadsTypeData : listSyncLeadsTypeData) {
			listTypeData.add(syncLeadsTypeData.toString());
		}
		return CollectionsUtils.join(String.valueOf((char)29), listTypeData);
	}
	
	/**
	 * Copies only non-empty strings and non-null flags, so fields missing from the JSON keep the
	 * new row's defaults.
	 */
	public void insertInDao(SyncLeadsQualifiers syncLeadsQualifiers) {
		LeadsQualifierQualifiers leadsQualifierQualifiers = new LeadsQualifierQualifiers();
		if (!TextUtils.isEmpty(syncLeadsQualifiers.getId())) {
			// The JSON "id" text becomes the row's _id field.
			leadsQualifierQualifiers.set_id(syncLeadsQualifiers.getId());
		}
		if (!TextUtils.isEmpty(syncLeadsQualifiers.getUnik())) {
			leadsQualifierQualifiers.setUnik(syncLeadsQualifiers.getUnik());
		}
		if (!TextUtils.isEmpty(syncLeadsQualifiers.getValue())) {
			leadsQualifierQualifiers.setValue(syncLeadsQualifiers.getValue());
		}
		if (!TextUtils.isEmpty(syncLeadsQualifiers.getAccount_id())) {
			leadsQualifierQualifiers.setAccount_id(syncLeadsQualifiers.getAccount_id());
		}
		// isCustom and isEditable are boxed and stay null when the JSON omitted them, which this
		// check relies on.
		if (syncLeadsQualifiers.getIsCustom() != null) {
			leadsQualifierQualifiers.setIsCustom(syncLeadsQualifiers.getIsCustom());
		}
		if (syncLeadsQualifiers.getIsEditable() != null) {
			leadsQualifierQualifiers.setIsEditable(syncLeadsQualifiers.getIsEditable());
		}
		// A qualifier without "lastUpdate" keeps the time its constructor set; a negative value
		// fails the digit check and is skipped.
		if (TextUtils.isDigitsOnly(syncLeadsQualifiers.getLastUpdate().toString())) {
			leadsQualifierQualifiers.setLastUpdate(syncLeadsQualifiers.getLastUpdate());
		}
		// A qualifier whose _id is already stored is replaced rather than duplicated.
		mDaoSession.getLeadsQualifierQualifiersDao().insertOrReplace(leadsQualifierQualifiers);
	}
}
