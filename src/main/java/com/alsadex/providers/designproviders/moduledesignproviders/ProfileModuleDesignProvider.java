/*
 * Provides action bar design for the profile screen from the current event's AuthDesignProfile
 * row, looked up once in the constructor. Unlike the Design-based providers, it never sets mDesign
 * and tests the profile instead. With a profile, the background color comes from its header value
 * and the other getters use the base class. Without one, there is no action bar, the background is
 * black, and the remaining getters defer to the global provider.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.alsadex.Application;
import com.alsadex.dao.AuthDesignProfileDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.AuthDesignProfile;

import de.greenrobot.dao.query.QueryBuilder;

public class ProfileModuleDesignProvider extends ModuleDesignProvider {

    ////////////////////////////////////////////
    // Fields
    ////////////////////////////////////////////

    private static volatile ProfileModuleDesignProvider instance = null;
    private ModuleDesignProvider mGlobalDesignInstance;
    private AuthDesignProfile mAuthDesignProfile;

    ////////////////////////////////////////////
    // Singleton
    ////////////////////////////////////////////

    public static ProfileModuleDesignProvider getInstance() {
        if (instanceNullOrOld(instance)) {
            synchronized (ProfileModuleDesignProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new ProfileModuleDesignProvider();
                }
            }
        }
        return instance;
    }

    protected ProfileModuleDesignProvider() {

        // Set Application related fields

        this.mEvtId = Application.getInstance().getEventId();
        this.mContext = Application.getInstance();

        // Get app theme

        DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
        AuthDesignProfileDao designProfileDao = daoSession.getAuthDesignProfileDao();

        // Filters on the event ID taken from Application, the same value stored in mEvtId above.
        // unique() returns null when the event has no profile.
        QueryBuilder<AuthDesignProfile> q = designProfileDao.queryBuilder().
                where(AuthDesignProfileDao.Properties.EventId.eq(Application.getInstance().getEventId()));

        this.mAuthDesignProfile = q.unique();

        if (this.mAuthDesignProfile == null)
            this.mGlobalDesignInstance = ModuleDesignProvider.getInstance();
    }

    ////////////////////////////////////////////
    // Design
    ////////////////////////////////////////////

    @Override
    public boolean hasActionBar() {
        if (this.mAuthDesignProfile != null) {
            return super.hasActionBar();
        }

        // With no profile there is no action bar, whatever the global design says.
        return false;
    }

    @Override
    protected boolean hasActionBarGradient() {
        // The gradient is off whether or not a profile exists.
        return false;
    }

    @Override
    protected int[] getActionBarGradient() {
        return (this.mAuthDesignProfile != null) ? super.getActionBarGradient() : mGlobalDesignInstance.getActionBarGradient();
    }

    @Override
    protected int getActionBarBackgroundColor() {
        // The stored header value has no leading "#", so "1A2B3C" becomes "#1A2B3C".
        // Color.parseColor accepts RRGGBB or AARRGGBB hex and throws IllegalArgumentException for
        // anything else, including an empty value.
        return (this.mAuthDesignProfile != null) ? Color.parseColor("#" + mAuthDesignProfile.getBackgroundHeader()) : Color.BLACK;
    }

    @Override
    public Drawable getActionBarBackgroundDrawable() {
        return (this.mAuthDesignProfile != null) ? super.getActionBarBackgroundDrawable() : mGlobalDesignInstance.getActionBarBackgroundDrawable();
    }

    @Override
    public int getActionBarAvgColor() {
        return (this.mAuthDesignProfile != null) ? super.getActionBarAvgColor() : mGlobalDesignInstance.getActionBarAvgColor();
    }

    @Override
    public int getActionBarTitleColor() {
        return (this.mAuthDesignProfile != null) ? super.getActionBarTitleColor() : mGlobalDesignInstance.getActionBarTitleColor();
    }
}
