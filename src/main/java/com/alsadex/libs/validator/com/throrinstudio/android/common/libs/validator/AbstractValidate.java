package com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator;

import android.widget.TextView;

/**
 * Groups the checks for one TextView source. Subclasses decide how validators combine and which
 * single message is kept when a check fails.
 */
public abstract class AbstractValidate {
	/**
	 * Adds the specified validator to the list of checks to be applied.
	 * @param validator the validator to add to the collection of checks
	 */
	public abstract void addValidator(AbstractValidator validator);
	
	/**
	 * Checks all the validators defined for the source to deterinate if the data are coherence
	 * @param o the parameter to be used in order to check if the user had defined something coherence for this EditText
	 * @return true if all the validators say it is valid, flase else
	 */
	public abstract boolean isValid(Object o);
	
	/**
	 * Gets the message of the validator who has already stopped the process or empty() if no one matched
	 * @return the message tou show up for the view
	 */
	public abstract String getMessages();
	
	/**
	 * Gets the source of the validator
	 * @return the view the validator checks
	 */
	public abstract TextView getSource();
}
