/*
 * Detail action bound to one field of the entity, chosen by the fdid param. initData loads that
 * field's description and value through the module provider. It then picks an Actionnable by the
 * description type: a mail, address or phone action, or a web action for url and the listed social
 * link types. A click is forwarded to that Actionnable.
 */
package com.alsadex.modules.lns.details.lnsactions;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.R;
import com.alsadex.common.actions.Actionnable;
import com.alsadex.common.actions.AddressAction;
import com.alsadex.common.actions.MailAction;
import com.alsadex.common.actions.PhoneAction;
import com.alsadex.common.actions.WebAction;
import com.alsadex.models.LnsFieldDescription;

import java.io.IOException;

public class FieldActionView extends LnsDetailAction {

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FieldParams {

        /**
         * Identifier of the field description whose value this action acts on.
         */
        @JsonProperty("fdid")
        String fdid;

        public String getFdid() {
            return fdid;
        }

        public void setFdid(String fdid) {
            this.fdid = fdid;
        }
    }

    private FieldParams mFieldParams;

    private Actionnable mActionnable;


    @Override
    protected void initData() throws SevereLnsActionNotValidException, LnsActionNotValidException  {
        // Relies on parseParams having already filled mFieldParams, which buildLnsDetailAction
        // guarantees by calling it first.
        String fieldId = mFieldParams.getFdid();

        LnsFieldDescription lnsFieldDescription = getLnsModuleProvider().loadFieldDescription(fieldId);
        // A missing description is the severe case and is logged as an error by the builder. A
        // null type or an empty value below only draws a warning, and in every case the action is
        // dropped.
        if (lnsFieldDescription == null)
            throw new SevereLnsActionNotValidException(String.format("lnsFieldDescription not found for fdid %s", fieldId));

        String type = lnsFieldDescription.getType();
        if (type == null) {
            throw new LnsActionNotValidException(String.format("Found type null for lnsFieldDescription with fdid %s", fieldId));
        }
        String fieldValue = getLnsModuleProvider().getEntityFieldValue(getLnsEntity(), fieldId);
        if(TextUtils.isEmpty(fieldValue)){
            throw new LnsActionNotValidException("FieldValue null");
        }
        // Example: type phone with value "+33 1 23" yields a PhoneAction for that value. An
        // unrecognised type such as "fax" rejects the action.
        switch (type) {
            case "email":
                this.mActionnable = new MailAction(getContext(),  fieldValue);
                break;
            case "address":
                this.mActionnable = new AddressAction(getContext(),  fieldValue);
                break;
            case "phone":
                this.mActionnable = new PhoneAction(getContext(), fieldValue);
                break;
            case "facebook":
            case "twitter":
            case "googleplus":
            case "instagram":
            case "linkedin":
            case "youtube":
            case "vimeo":
            case "url":
                this.mActionnable = new WebAction(getContext(), fieldValue, true, getLnsEntity().getTitle(), getEventId());
                break;
            default:
                throw new LnsActionNotValidException(String.format("Unknown FieldValue %s", fieldValue));
        }
    }

    @Override
    public void parseParams(String jsonParams) throws IOException {
        if(!TextUtils.isEmpty(jsonParams)){
            ObjectMapper objectMapper = new ObjectMapper();
            mFieldParams = objectMapper.readValue(jsonParams, FieldParams.class);
        }
    }

    @Override
    public CharSequence getText() {
        return getLnsAction().getName();
    }

    @Override
    public void performClick() {
        // mActionnable is set whenever initData succeeded. It stays null only on an instance whose
        // initData never completed.
        if (mActionnable != null)
            mActionnable.performClick();
    }

    @Override
    public int getIconResId() {
        // The globe icon is used for every field type.
        return resolveAttribute(R.attr.ic_action_globe);
    }
}
