/*
 * Detail action that opens an add-contact intent prefilled from the entity. The title becomes the
 * name and the descriptions, joined by newlines, become the message. Address, phone, email and url
 * values are found by scanning the entity's fields by their description type.
 */
package com.alsadex.modules.lns.details.lnsactions;

import android.content.Intent;

import com.alsadex.R;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.IntentUtils;
import com.alsadex.utils.StringUtils;

import java.io.IOException;
import java.util.List;

public class AddToContactsActionView extends LnsDetailAction {
    /**
     * Params are ignored and initData never rejects, so this action is always built.
     */
    @Override
    protected void parseParams(String jsonParams) throws IOException {

    }

    @Override
    protected void initData() {
        // Do Nothing
    }

    @Override
    public CharSequence getText() {
        return getLnsAction().getName();
    }

    @Override
    public int getIconResId() {
        return resolveAttribute(R.attr.ic_action_add_person);
    }

    @Override
    public void performClick() {
        String name = getLnsEntity().getTitle();
        String message = StringUtils.join(getLnsEntity().getDescriptions(), '\n');
        String addressValue = null;
        String phoneValue = null;
        String mailValue = null;
        String urlValue = null;
        List<LnsField> fields = getLnsEntity().getLnsFieldList();
        // With an empty or absent field list all four values stay null, and the intent is still
        // sent with only the name and message.
        if (!CollectionsUtils.isEmpty(fields)) {
            // Each match overwrites the earlier value, so with two phone fields the later one in
            // the list wins. Fields of any other type are skipped.
            for (LnsField lnsField : fields) {
                LnsFieldDescription fd = lnsField.getLnsFieldDescription();
                if ("address".equals(fd.getType())) {
                    addressValue = lnsField.getStringValue();
                } else if ("phone".equals(fd.getType())) {
                    phoneValue = lnsField.getStringValue();
                } else if ("email".equals(fd.getType())) {
                    mailValue = lnsField.getStringValue();
                } else if ("url".equals(fd.getType())) {
                    urlValue = lnsField.getStringValue();
                }

            }
        }

        Intent intent = IntentUtils.makeAddContactIntent(name, null, mailValue, null, phoneValue, null, addressValue, null, urlValue, null, message);
        getContext().startActivity(intent);
    }
}
