/*
 * Detail action that starts GuideMeService with the event id, the entity's unik, and a url and
 * token read from the JSON params.
 */
package com.alsadex.modules.lns.details.lnsactions;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.R;
import com.alsadex.services.GuideMeService;

import java.io.IOException;

public class GuideMeView extends LnsDetailAction {

    /**
     * A missing or empty token or url reads back as an empty string through the getters, so
     * performClick never passes null for them.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GuideMeParams {

        @JsonProperty("token")
        String token;
        @JsonProperty("url")
        String url;

        private String getToken() {
            return !TextUtils.isEmpty(token) ? token : "";
        }

        private void setToken(String token) {
            this.token = token;
        }

        private String getUrl() {
            return !TextUtils.isEmpty(url) ? url : "";
        }

        private void setUrl(String url) {
            this.url = url;
        }
    }

    private GuideMeParams mGuideMeParams;


    @Override
    protected void initData() throws LnsActionNotValidException, SevereLnsActionNotValidException {
        // Without params there is no url to reach, so the action is not shown.
        if (mGuideMeParams == null) {
            throw new LnsActionNotValidException("Guide-me action without params");
        }
    }

    @Override
    protected void parseParams(String jsonParams) throws IOException {
        // Empty params leave mGuideMeParams null, which initData then rejects.
        if(!TextUtils.isEmpty(jsonParams)){
            ObjectMapper objectMapper = new ObjectMapper();
            mGuideMeParams = objectMapper.readValue(jsonParams, GuideMeParams.class);
        }
    }

    @Override
    public int getIconResId() {
        return resolveAttribute(R.attr.ic_action_guideme);
    }

    @Override
    public void performClick() {
        // mGuideMeParams is non-null here for any instance made by buildLnsDetailAction, because
        // initData rejected those without it.
        String token = mGuideMeParams.getToken();
        String url = mGuideMeParams.getUrl();
        GuideMeService.launchService(getContext(), getEventId(), url, getLnsEntity().getUnik(), token);
    }

    @Override
    public CharSequence getText() {
        return getLnsAction().getName();
    }
}
