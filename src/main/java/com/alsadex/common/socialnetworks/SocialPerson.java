/*
 * Holds the contact details of one person, gathered from a social network, an encounter or a card,
 * as a serializable bean of strings plus a mailbox flag. The nested subclasses fill the fields
 * from their source: EncounterPerson copies an Encounter, while FacebookPerson and LinkedinPerson
 * parse a JSON profile with Jackson into a map and copy selected keys. Each source stamps its own
 * connection type, "encounter", "fb" or "ln", and the no-argument constructor uses "card".
 */
package com.alsadex.common.socialnetworks;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.models.Encounter;
import com.alsadex.utils.JacksonUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class SocialPerson implements Serializable {

	/**
	 * Any field may be null; neither the constructors nor the setters check their input.
	 */
	private String mAddress, mAvatar, mBadge, mGender, mMail, mFirstName,
			mLastName, mPhone, mWebsite, mConnectionType, mFriends, mId, mCompany, mFunction;
	private boolean mMailboxChecked;

	/**
	 * Arguments are stored as given; isChecked becomes the mailbox flag.
	 */
	public SocialPerson(String id, String address, String avatar, String badge,
			String gender, String mail, String firstname, String lastname,
			String phone, String website, String connectionType,
			String friends, boolean isChecked, String company, String function) {
		this.mAddress = address;
		this.mAvatar = avatar;
		this.mBadge = badge;
		this.mGender = gender;
		this.mMail = mail;
		this.mFirstName = firstname;
		this.mLastName = lastname;
		this.mPhone = phone;
		this.mWebsite = website;
		this.mConnectionType = connectionType;
		this.mFriends = friends;
		this.mId = id;
		this.mMailboxChecked = isChecked;
		this.mFunction = function;
		this.mCompany = company;
	}

	/**
	 * Every other field stays null and the mailbox flag false.
	 */
	public SocialPerson() {
		this.mConnectionType = "card";
	}

	public String getFriends() {
		return mFriends;
	}

	public void setFriends(String mFriends) {
		this.mFriends = mFriends;
	}

	public String getConnectionType() {
		return mConnectionType;
	}

	public void setConnectionType(String mConnectionType) {
		this.mConnectionType = mConnectionType;
	}

	public String getAddress() {
		return mAddress;
	}

	public void setAddress(String mAddress) {
		this.mAddress = mAddress;
	}

	public String getAvatar() {
		return mAvatar;
	}

	public void setAvatar(String mAvatar) {
		this.mAvatar = mAvatar;
	}

	public String getBadge() {
		return mBadge;
	}

	public void setBadge(String mBadge) {
		this.mBadge = mBadge;
	}

	public String getGender() {
		return mGender;
	}

	public void setGender(String mGender) {
		this.mGender = mGender;
	}

	public String getMail() {
		return mMail;
	}

	public void setMail(String mMail) {
		this.mMail = mMail;
	}

	public String getFirstName() {
		return mFirstName;
	}

	public void setFirstName(String mName) {
		this.mFirstName = mName;
	}

	public String getLastName() {
		return mLastName;
	}

	public void setLastName(String mName) {
		this.mLastName = mName;
	}

	public String getPhone() {
		return mPhone;
	}

	public void setPhone(String mPhone) {
		this.mPhone = mPhone;
	}

	public String getWebsite() {
		return mWebsite;
	}

	public void setWebsite(String mWebsite) {
		this.mWebsite = mWebsite;
	}

	public void setId(String mId) {
		this.mId = mId;
	}

	public String getId() {
		return mId;
	}

	public boolean isMailboxChecked() {
		return mMailboxChecked;
	}

	public void setMailboxChecked(boolean mailboxChecked) {
		mMailboxChecked = mailboxChecked;
	}

	public String getCompany() {
		return mCompany;
	}

	public void setCompany(String company) {
		mCompany = company;
	}

	public String getFunction() {
		return mFunction;
	}

	public void setFunction(String function) {
		mFunction = function;
	}

	public String getName() {
		// Adds a space only when both parts are non-empty: first "Ann" with last null gives "Ann",
		// first null with last "Lee" gives "Lee", and both null give an empty string.
		StringBuilder name = new StringBuilder(mFirstName != null ? mFirstName : "");
		if (!TextUtils.isEmpty(mLastName)) {
			if (name.length() > 0) {
				name.append(' ');
			}
			name.append(mLastName);
		}

		return name.toString();
	}

	public static class EncounterPerson extends SocialPerson {

		public EncounterPerson(Encounter encounter) {
			// Id, avatar, gender and friends have no Encounter counterpart and stay null; the
			// encounter's site becomes the website.
			super(null, encounter.getAddress(), null, encounter.getBadge(),
					null, encounter.getMail(), encounter.getFirstname(),
					encounter.getLastname(), encounter.getPhone(),
					encounter.getSite(), "encounter", null, false, encounter.getCompany(), encounter.getFunction());
		}
	}

	public static class FacebookPerson extends SocialPerson {

		private static final String fAvatarFormat = "http://graph.facebook.com/%s/picture?type=large";

		public FacebookPerson(String me, String friends) {
			// Every field starts null; the parsed profile then fills them one by one.
			super(null, null, null, null, null, null, null, null, null, null,
					"fb", null, false, null, null);

			ObjectMapper mapper = JacksonUtils.buildObjectMapper();
			try {
				// Reads the profile JSON into a map of its top-level keys, of which only a few are
				// copied.
				Map<String, String> fbPerson = (Map) mapper.readValue(me,
						new TypeReference<HashMap<String, Object>>() {
						});

				this.setFirstName(fbPerson.get("first_name"));
				this.setLastName(fbPerson.get("last_name"));
				this.setId(fbPerson.get("id"));

				String facebookUserName = fbPerson.get("username");
				// The avatar is a large picture URL built from the username; without one, the
				// avatar stays null.
				if (!TextUtils.isEmpty(facebookUserName)) {
					this.setAvatar(String.format(fAvatarFormat,
							facebookUserName));
				}

				this.setGender(fbPerson.get("gender"));
				this.setMail(fbPerson.get("email"));
				this.setWebsite(fbPerson.get("link"));
			} catch (JsonMappingException e) {
				// All three catches log the raw response; since parsing fails before any setter
				// runs, the profile fields stay null.
				Timber.e(e, "Cannot parse %s", me);
			} catch (JsonParseException e) {
				Timber.e(e, "Cannot parse %s", me);
			} catch (IOException e) {
				Timber.e(e, "Cannot parse %s", me);
			}
			// Set after the try block, so the friend ids are kept even when the profile JSON
			// cannot be parsed.
			this.setFriends(friends);
		}
	}

	public static class LinkedinPerson extends SocialPerson {

		public LinkedinPerson(String me) {
			super(null, null, null, null, null, null, null, null, null, null,
					"ln", null, false, null, null);
			ObjectMapper mapper = JacksonUtils.buildObjectMapper();
			try {
				Map<String, Object> lnPerson = (Map) mapper.readValue(me,
						new TypeReference<HashMap<String, Object>>() {
						});

				// Each key is copied only when present and non-null; toString turns any JSON
				// value, such as a number, into text.
				if (lnPerson.get("id") != null) {
					this.setId(lnPerson.get("id").toString());
				}
				if (lnPerson.get("firstName") != null) {
					this.setFirstName(lnPerson.get("firstName").toString());
				}
				if (lnPerson.get("lastName") != null) {
					this.setLastName(lnPerson.get("lastName").toString());
				}
				if (lnPerson.get("pictureUrl") != null) {
					this.setAvatar(lnPerson.get("pictureUrl").toString());
				}
				if (lnPerson.get("publicProfileUrl") != null) {
					this.setWebsite(lnPerson.get("publicProfileUrl").toString());
				}
			} catch (JsonMappingException e) {
				Timber.e(e, "Cannot parse %s", me);
			} catch (JsonParseException e) {
				Timber.e(e, "Cannot parse %s", me);
			} catch (IOException e) {
				Timber.e(e, "Cannot parse %s", me);
			}
		}
	}
}
