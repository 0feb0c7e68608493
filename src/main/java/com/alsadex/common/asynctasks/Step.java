package com.alsadex.common.asynctasks;

/**
 * A named step with its number of sub-steps
 *
 */
public class Step {

	private String mName;
	private long mNbIter;
	
	public Step (String name, long nbSubSteps) {
		mName=name;
		mNbIter=nbSubSteps;
	}
	
	public String getName() {
		return mName;
	}
	
	public long getNbIter() {
		return mNbIter;
	}
	
	public void setNbIter (int nbIter) {
		mNbIter = nbIter;
	}
}
