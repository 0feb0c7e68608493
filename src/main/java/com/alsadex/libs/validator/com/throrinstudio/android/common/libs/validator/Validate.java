package com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator;

import android.widget.TextView;

import java.util.ArrayList;

/**
 * Manage the validator in general
 */
public class Validate extends AbstractValidate {
	/**
	 * The object that the data will be checked on
	 */
	protected TextView _source;
	
	/**
	 * The list of validators meant to be applied
	 */
	protected ArrayList<AbstractValidator> _validators = new ArrayList<AbstractValidator>();
	
	/**
	 * The message to show to the user who has made a mistake in his inputs
	 */
	protected String _message = new String();

	/** Constructor of the Validator who will retrieve the data from a field
	 * @param source the TextView to do the validation step on
	 */
	public Validate(TextView source){
		_source = source;
	}
	
	@Override
	public void addValidator(AbstractValidator validator) {
		_validators.add(validator);
	}

	@Override
	public boolean isValid(Object o) {
		boolean isvalid = true;
		// Reset so the message from an earlier failed run does not survive a passing check.
		_message = new String();
		
		// Validators run in the order they were added, and the first failure stops the loop, so
		// only its message is kept. With no validators the input is valid.
		for(AbstractValidator validator : _validators){
			try {
				if(!validator.isValid(o)){
					_message = validator.getMessage();
					isvalid = false;
					break;
				}
			} catch (ValidatorException e) {
				System.err.println(e.getMessage());
				System.err.println(e.getStackTrace());
				// An exception counts as a failure, and its text becomes the message shown.
				_message = e.getMessage();
				isvalid = false;
				break;
			}
		}
		
		return isvalid;
	}

	@Override
	public String getMessages() {
		return _message;
	}

	@Override
	public TextView getSource() {
		return _source;
	}
}
