package com.alsadex.modules.home.designs;

import android.content.Context;

import com.alsadex.modules.home.designs.dashboarddesign.ClassicDesign;
import com.alsadex.modules.home.designs.suchdesign.ModernDesign;

import timber.log.Timber;

public class HomeDesignFactory {
    private HomeDesignFactory() { }

    /**
     * Construit le Home Design correspondant à la chaine
     *
     * @param context Context
     * @param design Nom du type de design
     * @return design spécifié
     */
    public static HomeDesign buildHomeDesign(Context context, String design) {
        // Design names are matched case-sensitively, and a null name counts as unknown.
        HomeDesign result;
        if ("modern".equals(design)) {
            result = new ModernDesign(context);
        }
        else if ("classic".equals(design)) {
            result = new ClassicDesign(context);
        }
        else {
            // An unknown name is logged as an error but still falls back to the modern design, so
            // callers always get a design.
            Timber.e("Error unknow design: %s", design);
            result =  new ModernDesign(context);
        }
        return result;
    }
}
