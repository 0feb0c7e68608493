/*
 * Opens the user's profile badge screen by sending an intent with the action
 * key_dispatch_profile_badge to GEMainActivity. The intent carries details arguments built from
 * the current event's profile and its profile structure. fire does this directly, while
 * tryDispatch instead asks a host callback to handle the request. The payload carries no fields.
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

class ProfileBadgeHandler extends GUriHandler<ProfileBadgeHandler.Json>
{
    @Override
    public boolean fire(Context context)
    {
        // Starts true and turns false only if a step below throws; the exception is logged rather
        // than passed on.
        boolean success = true;
        try
        {
            LnsEntity profileModule = ProfileModuleProvider.getInstance(Application.getInstance().getEventId()).getProfile();

            Intent intent = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);

            intent.setAction("key_dispatch_profile_badge");

            // Unlike the plain profile view, the badge arguments also include the profile
            // structure from the same provider.
            Bundle viewDetailsArgs = LnsDetailsFragmentFactory.buildArguments(profileModule, ProfileModuleProvider.getInstance(Application.getInstance().getEventId()).getProfileStructure());

            intent.putExtras(viewDetailsArgs);

            context.startActivity(intent);

        }
        catch (Exception e)
        {
            Timber.e("Something was wrong when trying to display the badge profile user", e);

            success = false;
        }

        return success;
    }

    @Override
    public boolean tryDispatch(HandlerCallbacks callback)
    {
        // The callback's answer is returned unchanged as the dispatch result.
        return callback.dispatchProfileBadge();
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
     * Implemented by a host that can show the badge screen itself; the return value tells whether
     * it did.
     */
    public interface Callback
    {
        boolean dispatchProfileBadge();
    }
}
