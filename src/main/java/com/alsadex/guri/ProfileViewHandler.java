/*
 * Shows the current user's profile details by starting GEMainActivity with the action
 * key_dispatch_profile and arguments built from the event's profile. fire returns true only after
 * the activity start call has been made. tryDispatch defers to a host callback instead. The
 * payload carries no fields.
 */
package com.alsadex.guri;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.details.LnsDetailsFragmentFactory;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;

import timber.log.Timber;

class ProfileViewHandler extends GUriHandler<ProfileViewHandler.Json>
{
    @Override
    public boolean fire(Context context)
    {
        // Starts false, unlike the badge handler, so both a null profile and any thrown exception
        // end in false.
        boolean success = false;
        try
        {
            LnsEntity profileModule = ProfileModuleProvider.getInstance(Application.getInstance().getEventId()).getProfile();

            // A null profile returns false without logging, since nothing is thrown.
            if (profileModule != null)
            {
                Intent intent = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);

                intent.setAction("key_dispatch_profile");

                // Only the profile itself is passed; the profile structure is not included here.
                Bundle viewDetailsArgs = LnsDetailsFragmentFactory.buildArguments(profileModule);

                intent.putExtras(viewDetailsArgs);

                context.startActivity(intent);

                success = true;
            }
        }
        catch (Exception e)
        {
            Timber.e("Something was wrong when trying to display the profile user", e);
        }

        return success;
    }

    @Override
    public boolean tryDispatch(HandlerCallbacks callback)
    {
        // Passes the callback's answer through unchanged.
        return callback.dispatchProfileView();
    }

    @Override
    protected Json mapObject(final ObjectMapper objectMapper, final JsonNode eventData) throws JsonProcessingException
    {
        return objectMapper.treeToValue(eventData, Json.class);
    }

    @JsonIgnoreProperties
    @SuppressWarnings("EmptyClass")
    public static class Json
    {
        Json()
        {
        }
    }

    /**
     * Host hook for showing the profile view; true means the host handled it.
     */
    public interface Callback
    {
        boolean dispatchProfileView();
    }
}
