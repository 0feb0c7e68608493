package com.alsadex;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Host part: Resources made with the public constructor load drawable classes through the system class
 * loader, which on a device holds the framework; under Robolectric the framework is in the sandbox's
 * class loader, so that one is used.
 */
@Implements(Resources.class)
public class ShadowResourcesClassLoader {

    @RealObject
    private Resources realResources;

    @Implementation
    protected void __constructor__(AssetManager assets, DisplayMetrics metrics, Configuration config) {
        Shadow.invokeConstructor(Resources.class, realResources, ClassParameter.from(AssetManager.class, assets),
                ClassParameter.from(DisplayMetrics.class, metrics), ClassParameter.from(Configuration.class, config));
        ReflectionHelpers.setField(Resources.class, realResources, "mClassLoader", Resources.class.getClassLoader());
    }
}
