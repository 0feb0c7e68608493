package com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator;

import android.content.Context;

/**
 * The abstract class to define all the base element that the validator must have.
 */
public abstract class AbstractValidator {
	/**
	 * Kept so subclasses can resolve their messages from string resources. Validate treats a
	 * ValidatorException thrown by isValid as a failure and uses its text as the message.
	 */
	protected Context mContext;
	
	/**
	 * Constructor to set the context
	 * @param c the context to be used in this validator
	 */
	public AbstractValidator(Context c){
		this.mContext = c;
	}

	/**
	 * Tells you if the validator defined the data is valid or invalid
	 * @param o the data to be checked
	 * @return true if the data is considered valid or false else
	 * @throws ValidatorException 
	 */
	public abstract boolean isValid(Object o) throws ValidatorException ;
	
	/**
	 * Gets the message of the validator that has stopped the process in order to show the user what was the problem
	 * @return the message defined in the validator set up by the user
	 */
	public abstract String getMessage();
}
