/*
 * Builds the contact record for a person met at an event. The record comes from either a scanned
 * vCard or a custom delimited QR code whose layout is set by app settings and the local database.
 * It can be passed between components as a Parcel. Both scan constructors stamp the current event
 * id, the current time and myCarte false before filling fields. Custom-code parsing reads
 * LeadsQRCode for the encoding, prefix and separator, and LeadsFieldsIndex for field positions. It
 * also reads the stored LeadsQRCodeFields rows to translate some values. The other methods format
 * the fields as text or expose them as iterables.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsQRCodeFieldsDao;
import com.alsadex.utils.CollectionsUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Encounter extends EncounterBase {
	
    /**
     * Required by Parcelable; each instance is rebuilt through the private Parcel constructor
     * below.
     */
    public static final Parcelable.Creator<Encounter> CREATOR = new Parcelable.Creator<Encounter>() {  
	    public Encounter createFromParcel(Parcel in) {  
	        return new Encounter(in);  
	    }  
		
	    public Encounter[] newArray(int size) {  
	        return new Encounter[size];  
	    }
	};
    
	public Encounter() {
		super();
	}

	public Encounter(Long id) {
		super(id);
	}

	public Encounter(Long id, Long evt_id, String firstname, String lastname, String phone,
			String mail, String address, String badge, String site,
			String company, String function, Date date, Boolean myCarte) {
		super(id, evt_id, firstname, lastname, phone, mail, address, badge, site, company, function,
				date, myCarte);
	}

	/**
	 * Maps a parsed vCard onto the record; fields absent from the card keep their defaults, except
	 * company, badge and function, which take whatever the card returns.
	 */
	public Encounter(AddressBookParsedResult vCard) {
		setMyCarte(false);
		setEvt_id(Application.getInstance().getEventId());
		setDate(new Date());
		
		final String[] addresses = vCard.getAddresses();
		if (!CollectionsUtils.isEmpty(addresses)) {
			// Several addresses become one string with one address per line.
			setAddress(CollectionsUtils.join("\n", Arrays.asList(addresses)));
		}
		
		final String[] names = vCard.getNames();
		if (names != null) {
			final String lastname;
			if (names.length <= 1) {
				lastname = null;
			}
			else {
				lastname = names[1];
			}
			
			int index = 0;
			final StringBuilder firstname = new StringBuilder();
			// The second name is treated as the last name and every other name is joined into the
			// first name. For example, ["Ann", "Lee", "Marie"] gives firstname "Ann Marie" and
			// lastname "Lee", while ["Ann"] gives "Ann" and a null last name.
			for (final String name : names) {
				if (index++ != 1) {
					firstname.append(name).append(' ');
				}
			}
			
			setFirstname(firstname.toString().trim());
			setLastname(lastname);
		}
		
		setCompany(vCard.getOrg());
		
		final String[] emails = vCard.getEmails();
		if (!CollectionsUtils.isEmpty(emails)) {
			// Only the first email, phone and URL are kept; the rest are dropped.
			setMail(emails[0]);
		}
		
		final String[] phones = vCard.getPhoneNumbers();
		if (!CollectionsUtils.isEmpty(phones)) {
			setPhone(phones[0]);
		}
		
		final String[] urls= vCard.getURLs();
		if (!CollectionsUtils.isEmpty(urls)) {
			setSite(urls[0]);
		}
		
		// The vCard note is stored as the badge.
		setBadge(vCard.getNote());
		setFunction(vCard.getTitle());
	}

	/**
	 * Parses a custom code in the order decode, strip the prefix, split, then assign by position,
	 * so the prefix is matched against the decoded text.
	 */
	public Encounter(ParsedResult customQRCodeResult){	
		setMyCarte(false);
		setEvt_id(Application.getInstance().getEventId());
		setDate(new Date());
		
		String customQRCode = customQRCodeResult.toString();
		if (!TextUtils.isEmpty(LeadsQRCode.getQRCodeEncode())){
			String customQRCodeDecode = customQRCode;
			if (LeadsQRCode.getQRCodeEncode().equals("base64")){
				byte[] data = Base64.decode(customQRCodeDecode, Base64.DEFAULT);
		        // If UTF-8 were unsupported, customQRCodeDecode would still hold the undecoded
		        // text, and parsing would continue on it.
		        try {
		        	customQRCodeDecode = new String(data, "UTF-8");
		        } catch (UnsupportedEncodingException e) {
		            e.printStackTrace();
		        }
			}
			customQRCode = customQRCodeDecode;
		}
		
		// If prefix is present we must delete it
		if (!TextUtils.isEmpty(LeadsQRCode.getQRCodePrefix())
				&& customQRCode.startsWith(LeadsQRCode.getQRCodePrefix())){
		
			// The prefix is removed by its length, so regex characters in it are matched literally.
			customQRCode = customQRCode.substring(LeadsQRCode.getQRCodePrefix().length());
		}
		
		// With limit -1, trailing empty fields are kept, so positions still line up when the last
		// values are blank. The separator is treated as a regular expression.
		String[] splitCustomQRCode = customQRCode.split(LeadsQRCode.getQrCodeSeparator(), -1);
		// Map each split value to the field configured at that position
		for (int i = 0; i < splitCustomQRCode.length; i++ ){
			
			// The fields are tested in this fixed order, so if two configured indices are equal,
			// the field listed first gets the value. Positions that match no index are ignored.
			if (i == LeadsFieldsIndex.getFieldBadgeIndex()){
				setBadge(splitCustomQRCode[i]);
			}
			else if (i == LeadsFieldsIndex.getFieldLastnameIndex()){
				setLastname(splitCustomQRCode[i]);
			}
			else if (i == LeadsFieldsIndex.getFieldFirstnameIndex()){
				setFirstname(splitCustomQRCode[i]);
			}
			else if (i == LeadsFieldsIndex.getFieldFunctionIndex()){
				// Function, company and country are not stored raw; getFieldType translates them
				// through the configured key/value list.
				setFunction(getFieldType(LeadsFieldsIndex.getFieldFunctionIndex(), splitCustomQRCode[i]));
			}
			else if (i == LeadsFieldsIndex.getFieldCompanyIndex()){
				setCompany(getFieldType(LeadsFieldsIndex.getFieldCompanyIndex(), splitCustomQRCode[i]));
			}
			else if (i == LeadsFieldsIndex.getFieldMailIndex()){
				setMail(splitCustomQRCode[i]);
			}
			else if (i == LeadsFieldsIndex.getFieldPhoneIndex()){
				setPhone(splitCustomQRCode[i]);
			}
			else if (i == LeadsFieldsIndex.getFieldCountryIndex()){
				// The translated country value is stored in the address field.
				setAddress(getFieldType(LeadsFieldsIndex.getFieldCountryIndex(), splitCustomQRCode[i]));
			}
		}
	}

	/**
	 * Returns function and then company, skipping nulls, so the array has zero to two entries;
	 * empty strings still count.
	 */
	public String[] getDescriptions() {
		int count = 0;
		if (function != null) {
			++count;
		}

		if (company != null) {
			++count;
		}

		final String[] ret = new String[count];

		int pos = 0;
		if (function != null) {
			ret[pos++] = function;
		}

		if (company != null) {
			ret[pos++] = company;
		}

		return ret;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
        // The order here must match the private Parcel constructor exactly.
        out.writeValue(id);
        out.writeValue(evt_id);
        out.writeValue(firstname);
        out.writeValue(lastname);
        out.writeValue(phone);
        out.writeValue(mail);
        out.writeValue(address);
        out.writeValue(badge);
        out.writeValue(site);
        // The date goes before company and function, both here and in the reader. Swapping only
        // one side would cast a String to Date.
        out.writeValue(date);
        out.writeValue(company);
        out.writeValue(function);
        out.writeValue(myCarte);
	}
	
	/**
	 * Each readValue cast must match the type written at the same position by writeToParcel.
	 */
	private Encounter(Parcel in) {
		final ClassLoader cl = this.getClass().getClassLoader();
		this.id = (Long) in.readValue(cl);  
		this.evt_id = (Long) in.readValue(cl);  
		this.firstname = (String) in.readValue(cl);  
		this.lastname = (String) in.readValue(cl);  
		this.phone = (String) in.readValue(cl);  
		this.mail = (String) in.readValue(cl);  
		this.address = (String) in.readValue(cl);  
		this.badge = (String) in.readValue(cl);  
		this.site = (String) in.readValue(cl);  
		this.date = (Date) in.readValue(cl);  
		this.company = (String) in.readValue(cl);  
		this.function = (String) in.readValue(cl);  
		this.myCarte = (Boolean) in.readValue(cl); 
	}
	
	@Override
	public String toString() {
		// Puts the name on the first line, then each non-empty phone, mail, site, address and
		// badge on its own line. A name line is ended only if some name text was added.
		String retour = "";
		retour += ((firstname==null)?"":firstname+" ");
		retour += ((lastname==null)?"":lastname);
		
		retour += ((retour.length() > 0) ? "\n" : "");
		if((phone != null) && (phone.length() > 0)) retour+=phone+"\n"; 
		if((mail != null) && (mail.length() > 0)) retour+=mail+"\n"; 
		if((site != null) && (site.length() > 0)) retour+=site+"\n"; 
		if((address != null) && (address.length() > 0)) retour+=address+"\n";
		if(( badge != null) && (badge.length() > 0)) retour+=badge+"\n"; 
		
		return retour;
	}
	
	/**
	 * Joins the non-empty first and last names with a single space, so a missing part leaves no
	 * stray space.
	 */
	public String getName() {
		final StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(firstname)) {
			sb.append(firstname);
		}
		if (!TextUtils.isEmpty(lastname)) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(lastname);
		}
		return sb.toString();
	}
	
	/**
	 * The last name is listed before the first name.
	 */
	public Iterable<String> getIterableNames() {
		final List<String> ret = new ArrayList<String>();
		final String lastname = getLastname();
		if (!TextUtils.isEmpty(lastname)) {
			ret.add(lastname);
		}				
		final String firstname = getFirstname();
		if (!TextUtils.isEmpty(firstname)) {
			ret.add(firstname);
		}
		return ret;
	}
	
	/**
	 * These iterables hold zero or one element, depending on whether the field is empty.
	 */
	public Iterable<String> getIterableAddresses() {
		final List<String> ret = new ArrayList<String>();
		if (!TextUtils.isEmpty(address)) {
			ret.add(address);
		}
		return ret;
	}
	
	public Iterable<String> getIterablePhones() {
		final List<String> ret = new ArrayList<String>();
		if (!TextUtils.isEmpty(phone)) {
			ret.add(phone);
		}
		return ret;
	}
	
	public Iterable<String> getIterableEmails() {
		final List<String> ret = new ArrayList<String>();
		if (!TextUtils.isEmpty(mail)) {
			ret.add(mail);
		}		
		return ret;
	}

	/**
	 * Loads every LeadsQRCodeFields row on each call, without an explicit order.
	 */
	private List<LeadsQRCodeFields> getLeadsQRCodeFieldsList(){			
		DaoSession session = Application.getInstance().getCurrentDaoSession();
		LeadsQRCodeFieldsDao daoLeadsQRCodeFields = session.getLeadsQRCodeFieldsDao();
		return daoLeadsQRCodeFields.queryBuilder().build().list();
	}

	/**
	 * Takes the row at the same position as the split value and returns the value paired with a
	 * matching key. It returns "" when no key matches, and throws if index is beyond the row
	 * count.
	 */
	private String getFieldType(int index, String key){
		LeadsQRCodeFields  field = getLeadsQRCodeFieldsList().get(index);
		List<LeadsQRCodeFieldsList> listKeyValue = field.getLeadsQRCodeFieldsListList();

		for (int i=0; i< listKeyValue.size(); i++){
			if (listKeyValue.get(i).getKey().equals(key)){
				return listKeyValue.get(i).getValue();
			}
		}
		return "";
	}
}
