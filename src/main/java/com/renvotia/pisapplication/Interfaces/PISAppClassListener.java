package com.renvotia.pisapplication.Interfaces;

public interface PISAppClassListener {
	public void notifyDataInstalled(int result);
}
