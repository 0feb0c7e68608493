/*
 * Detail action that marks the entity as a favourite in its single visit. Its label and icon
 * follow the visit's favorite flag. When the entity is not a favourite, the action shows its own
 * name and icon. When it is, it shows the reversed name and icon from the JSON params. attach and
 * refreshData apply that state to the bound TextView, and a click toggles the flag through
 * LnsManager.
 */
package com.alsadex.modules.lns.details.lnsactions;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.models.MvLns;
import com.alsadex.modules.lns.LnsManager;
import com.alsadex.utils.BooleanUtils;
import com.squareup.picasso.Target;

import java.io.IOException;

public class FavouriteLnsDetailAction extends LnsDetailAction {

    /**
     * JSON params: rname and ricon give the label and icon URL shown once the entity is a
     * favourite. Unknown keys are ignored.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FavouriteParams {

        @JsonProperty("ricon")
        String reversedIcon;
        @JsonProperty("rname")
        String reversedName;

        private String getReversedName() {
            return reversedName;
        }

        private void setReversedName(String reversedName) {
            this.reversedName = reversedName;
        }

        private String getReversedIcon() {
            return reversedIcon;
        }

        private void setReversedIcon(String reversedIcon) {
            this.reversedIcon = reversedIcon;
        }
    }

    private FavouriteParams mFavouriteParams;


    @Override
    protected void initData() throws LnsActionNotValidException  {
        // Outside the visit context the action is rejected, so buildLnsDetailAction returns null
        // for it.
        if (!getLnsModuleProvider().isInMyVisit()) {
            throw new LnsActionNotValidException();
        }
        refreshData();
    }

    @Override
    public void refreshData() {
        // Does nothing until a TextView is attached. The left drawable is reset from getIconResId
        // before the text is set.
        if (getView() != null && getView() instanceof TextView) {
            boolean isfavourite = getLnsEntity().getSingleVisit() != null && BooleanUtils.isTrue(getLnsEntity().getSingleVisit().getFavorite());
            String newname = null;
            String newiconUrl = null;
            ((TextView) getView()).setCompoundDrawablesWithIntrinsicBounds(getIconResId(), 0, 0, 0);

            if (!isfavourite) {
                newname = getLnsAction().getName();
                newiconUrl = getLnsAction().getIcon();
            } else if (mFavouriteParams != null) {
                newname = mFavouriteParams.reversedName;
                newiconUrl = mFavouriteParams.reversedIcon;
            }
            ((TextView) getView()).setText(newname);
            // The remote icon is loaded only when the view itself can act as a Picasso Target.
            if (!TextUtils.isEmpty(newiconUrl) && getView() instanceof Target) {
                GEPicasso.with(getContext()).load(newiconUrl).into((Target) getView());
            }
        }
    }

    @Override
    public int getIconResId() {
        MvLns visit = getLnsEntity().getSingleVisit();
        if (visit != null && Boolean.TRUE.equals(visit.getFavorite())) {
            return resolveAttribute(R.attr.ic_action_star_10);
        } else {
            return resolveAttribute(R.attr.ic_action_star_0);
        }
    }

    @Override
    public CharSequence getText() {
        boolean isfavourite = getLnsEntity().getSingleVisit() != null && BooleanUtils.isTrue(getLnsEntity().getSingleVisit().getFavorite());
        String newname = null;

        if (!isfavourite) {
            newname = getLnsAction().getName();

        } else if (mFavouriteParams != null) {
            newname = mFavouriteParams.reversedName;
        }
        return newname;
    }

    @Override
    protected void parseParams(String jsonParams) throws IOException {
        // Empty params leave mFavouriteParams null instead of failing.
        if(!TextUtils.isEmpty(jsonParams)){
            ObjectMapper objectMapper = new ObjectMapper();
            mFavouriteParams = objectMapper.readValue(jsonParams, FavouriteParams.class);
        }
    }

    @Override
    public void attach(View view) {
        // refreshData runs after the base attach, so the favourite-aware label and icon replace
        // the ones the base just set.
        super.attach(view);
        refreshData();
    }

    @Override
    public void performClick() {
        // Uses the application's current event id rather than getEventId(), and does not call
        // refreshData itself.
        new LnsManager(Application.getInstance().getEventId()).toggleFavorite(getLnsEntity());
    }
}
