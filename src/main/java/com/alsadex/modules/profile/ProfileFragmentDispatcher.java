/*
 * Hands out the profile fragment, passing the locked-content flag straight to its factory method.
 */
package com.alsadex.modules.profile;

import android.support.v4.app.Fragment;

public class ProfileFragmentDispatcher
{
   public static Fragment getFragment( boolean lockedContent)
   {
      return ProfileFragment.newInstance(lockedContent);
   }
}
