package com.alsadex.common.actions;

public interface Actionnable {

    void performClick();
}
