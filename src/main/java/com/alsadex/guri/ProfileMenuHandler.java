/*
 * Opens the profile home screen by starting GEMainActivity with the action
 * key_dispatch_profile_home and no extras. fire starts it directly and returns false if any step
 * throws, while tryDispatch lets a host callback handle the request instead. The payload carries
 * no fields.
 */
package com.alsadex.guri;

import android.content.Context;
import android.content.Intent;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;

import timber.log.Timber;

class ProfileMenuHandler extends GUriHandler<ProfileMenuHandler.Json>
{
    @Override
    public boolean fire(Context context)
    {
        // Any exception, including one from the profile lookup, is logged and turns the result
        // false.
        boolean success = true;
        try
        {
            ProfileModuleProvider.getInstance(Application.getInstance().getEventId()).getProfile();

            Intent intent = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);

            intent.setAction("key_dispatch_profile_home");

            context.startActivity(intent);
        }
        catch (Exception e)
        {
            Timber.e("Something was wrong when trying to display the profile menu", e);

            success = false;
        }

        return success;
    }

    @Override
    public boolean tryDispatch(HandlerCallbacks callback)
    {
        // Returns whatever the callback reports.
        return callback.dispatchProfileMenu();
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
     * Host hook for showing the profile menu; true means the host handled it.
     */
    public interface Callback
    {
        boolean dispatchProfileMenu();
    }
}
