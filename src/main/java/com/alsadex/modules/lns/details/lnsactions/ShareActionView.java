/*
 * Shares a text built from one field of the entity. parseParams reads JSON into Params, which
 * names the field description (fdid) and an optional prefix and suffix. initData reads mParams, so
 * it relies on parseParams having run first; it fetches that field's value and composes the share
 * string. performClick hands the string to the share flow and records a share in stats.
 */
package com.alsadex.modules.lns.details.lnsactions;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.utils.IntentUtils;
import com.alsadex.utils.JacksonUtils;
import com.alsadex.utils.StringUtils;

import java.io.IOException;

import timber.log.Timber;

public class ShareActionView extends LnsDetailAction {

    /**
     * Unknown JSON keys are ignored, so extra keys in the action params do not make parsing fail.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Params {

        @JsonProperty("fdid")
        private String mFieldDescriptionId;

        @JsonProperty("prefix")
        private String mPrefix;

        @JsonProperty("suffix")
        private String mSuffix;

        public String getPrefix() {
            return mPrefix;
        }

        public void setPrefix(String prefix) {
            mPrefix = prefix;
        }

        public String getSuffix()
        {
            return mSuffix;
        }

        public void setSuffix(String suffix) {
            mSuffix = suffix;
        }

        public String getFieldDescriptionId() {
            return mFieldDescriptionId;
        }

        public void setFieldDescriptionId(String fieldDescriptionId) {
            mFieldDescriptionId = fieldDescriptionId;
        }
    }

    private Params mParams;

    private String mStringToShare;

    @Override
    protected void parseParams(String params) throws IOException {
        mParams = JacksonUtils.buildObjectMapper().readValue(params, Params.class);
    }

    @Override
    protected void initData() throws LnsActionNotValidException {
        final String fieldValue = getLnsModuleProvider().getEntityFieldValue(getLnsEntity(), mParams.getFieldDescriptionId());
        // An entity with no value for the configured field cannot be shared, so the action is
        // rejected instead of sharing only the prefix and suffix.
        if (TextUtils.isEmpty(fieldValue)) {
            throw new LnsActionNotValidException("FieldValue not found");
        }
        // A null prefix or suffix counts as empty: prefix "Tel: ", value "0123" and no suffix give
        // "Tel: 0123".
        mStringToShare = StringUtils.emptyIfNull(mParams.getPrefix()) + StringUtils.emptyIfNull(fieldValue) + StringUtils.emptyIfNull(mParams.getSuffix());
    }

    @Override
    public CharSequence getText() {
        return getLnsAction().getName();
    }

    @Override
    public void performClick() {
        // Any exception from launching the share or saving stats is logged with the action name
        // and swallowed; if the launch throws, the stats call is skipped.
        try {
            IntentUtils.launchShare(getContext(), mStringToShare);
            StatsManager.getInstance().saveLnsShare(Application.getInstance().getEventId(), getLnsEntity().getId());
        } catch (Exception e) {
            Timber.e(e, "Unable to launch Share action with message %s", getLnsAction().getName());
        }
    }

    @Override
    public int getIconResId() {
        return resolveAttribute(R.attr.ic_action_share);
    }
}
