/*
 * Declares an activity whose creation only runs the superclass setup, plus a public key string for
 * a module id.
 */
package com.alsadex.modules.profile;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

public class ProfileActivity extends ActionBarActivity
{

   public static final String KEY_MODULE_ID = "key_module_id";


   @Override
   public void onCreate( Bundle savedInstanceState )
   {
      super.onCreate( savedInstanceState );
   }
}
