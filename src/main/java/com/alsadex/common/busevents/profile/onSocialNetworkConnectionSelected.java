/*
 * Holds one connector string, set by the constructor and replaceable later through setConnector.
 */
package com.alsadex.common.busevents.profile;

public class onSocialNetworkConnectionSelected {

	private String mConnector;
	
	public onSocialNetworkConnectionSelected(String connector) {
		mConnector = connector;
	}

	public String getConnector() {
		return mConnector;
	}

	public void setConnector(String connector) {
		this.mConnector = connector;
	}


	
}
