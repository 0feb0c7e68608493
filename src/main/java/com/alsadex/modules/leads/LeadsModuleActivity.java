/*
 * Hosts the leads module screen by inflating its layout, and defines integer identifiers for the
 * leads, products, lead details and lead products loaders.
 */
package com.alsadex.modules.leads;

import android.app.Activity;
import android.os.Bundle;

import com.alsadex.R;

public class LeadsModuleActivity extends Activity{

    public static final int LOADER_LEADS = 1;
    public static final int LOADER_PRODUCTS = 2;
    public static final int LOADER_LEAD_DETAILS = 3;
    public static final int LOADER_LEAD_PRODUCTS = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leads_activity_home);
    }
}
