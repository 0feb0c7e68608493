package com.alsadex.common.socialnetworks;

public interface OnSocialInfosReceivedListener {

    void onSocialInfosReceived(SocialPerson person);

    void onError();
}
