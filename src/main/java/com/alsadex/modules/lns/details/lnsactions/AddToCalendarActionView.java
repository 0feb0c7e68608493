/*
 * Detail action that opens a calendar intent prefilled from the entity. The title, the
 * descriptions joined with newlines, and the start and end dates are sent by performClick.
 */
package com.alsadex.modules.lns.details.lnsactions;

import android.content.Intent;

import com.alsadex.R;
import com.alsadex.utils.IntentUtils;
import com.alsadex.utils.StringUtils;

import java.io.IOException;
import java.util.Date;

public class AddToCalendarActionView extends LnsDetailAction {
    /**
     * Takes no params, and initData never rejects, so buildLnsDetailAction always returns an
     * instance of this type.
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
        return resolveAttribute(R.attr.ic_action_calendar_day);
    }

    @Override
    public void performClick() {
        String title = getLnsEntity().getTitle();
        // Two description entries become two lines of the event description.
        String description = StringUtils.join(getLnsEntity().getDescriptions(), '\n');
        Date dateStart = getLnsEntity().getStartDate();
        Date dateFinish = getLnsEntity().getEndDate();
        Intent intent = IntentUtils.makeAddCalendarIntent(title, description, null, dateStart, dateFinish);
        getContext().startActivity(intent);
    }
}
