/*
 * Holds a user's notification and update preferences under one "settings" object that both Jackson
 * and Gson read and write. The settings field starts with a new Settings, so it is not null unless
 * a caller sets it to null. Each flag is a nullable Boolean, so a key missing from the input stays
 * null, and the NON_EMPTY rule leaves it out on output. The boolean getters turn null into false.
 * The setters take primitives, so once a setter runs the flag is set.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

public class AccountSetting { 

	/**
	 * The same key is used for both libraries, so data written by one can be read by the other.
	 */
	@JsonProperty("settings")
	@SerializedName("settings")
	public Settings settings = new Settings();

	public Settings getSettings() {
		return settings;
	}


	public void setSettings(Settings settings) {
		this.settings = settings;
	}

	/**
	 * NON_EMPTY drops flags that are still null and an empty updateMode when the object is
	 * written.
	 */
	@JsonInclude(JsonInclude.Include.NON_EMPTY)
	public class Settings { 

		@JsonProperty("sendPush")
		@JsonInclude(JsonInclude.Include.NON_EMPTY)
		public Boolean sendPush;

		@JsonProperty("sendMail")
		@JsonInclude(JsonInclude.Include.NON_EMPTY)
		public Boolean sendMail;

		@JsonProperty("sendPushGlobal")
		@JsonInclude(JsonInclude.Include.NON_EMPTY)
		public Boolean sendPushGlobal;

		@JsonProperty("hasGeoLoc")
		@JsonInclude(JsonInclude.Include.NON_EMPTY)
		public Boolean hasGeoLoc;

		/**
		 * Starts as an empty string, so NON_EMPTY leaves it out until a real mode is set.
		 */
		@JsonProperty("updateMode")
		@JsonInclude(JsonInclude.Include.NON_EMPTY)
		public String updateMode = "";


		/**
		 * @return The sendPush
		 */
		@JsonIgnore
		public boolean getSendPush() {
			// Null, either never set or missing from the input, reads as false.
			return sendPush != null && sendPush;
		}

		/**
		 * @param sendPush The sendPush
		 */
		public void setSendPush(boolean sendPush) {
			// The primitive is boxed here, so after this call the flag is no longer null and is
			// written out.
			this.sendPush = sendPush;
		}

		/**
		 * @return The sendMail
		 */
		@JsonIgnore
		public boolean getSendMail() {
			return sendMail != null && sendMail;
		}

		/**
		 * @param sendMail The sendMail
		 */
		public void setSendMail(boolean sendMail) {
			this.sendMail = sendMail;
		}

		/**
		 * @return The sendPushGlobal
		 */
		@JsonIgnore
		public boolean getSendPushGlobal() {
			return sendPushGlobal != null && sendPushGlobal;
		}

		/**
		 * @param sendPushGlobal The sendPushGlobal
		 */
		public void setSendPushGlobal(boolean sendPushGlobal) {
			this.sendPushGlobal = sendPushGlobal;
		}

		/**
		 * @return The hasGeoLoc
		 */
		@JsonIgnore
		public boolean getHasGeoLoc() {
			return hasGeoLoc != null && hasGeoLoc;
		}

		/**
		 * @param hasGeoLoc The hasGeoLoc
		 */
		public void setHasGeoLoc(boolean hasGeoLoc) {
			this.hasGeoLoc = hasGeoLoc;
		}

		/**
		 * @return The updateMode
		 */
		public String getUpdateMode() {
			return updateMode;
		}

		/**
		 * @param updateMode The updateMode
		 */
		public void setUpdateMode(String updateMode) {
			this.updateMode = updateMode;
		}

	}

}
