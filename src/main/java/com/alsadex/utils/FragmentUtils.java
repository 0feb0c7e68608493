package com.alsadex.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Union all the methods related to {@link android.support.v4.app.Fragment fragments}.
 */
public class FragmentUtils {

  private FragmentUtils() {
    // do nothing
  }

  /**
   * Get or create the {@link android.support.v4.app.Fragment fragment} argument.
   *
   * @param fragment The fragment on which we should get or create argument.
   *
   * @return fragment argument
   */
  public static Bundle getOrCreateArguments(Fragment fragment) {
    // Setting the new bundle on the fragment means later calls return the same instance, so values
    // put into it persist.
    Bundle arguments = fragment.getArguments();
    if (arguments == null) {
      arguments = new Bundle();
      fragment.setArguments(arguments);
    }

    return arguments;
  }

  /**
   * Try to pop BackStack from the {@link android.support.v4.app.Fragment fragment} passed as arg.
   * It first tries recursively on the fragment of the last back stack entry of the
   * {@link android.support.v4.app.FragmentManager child FragmentManager}; if that fails,
   * it pops the child FragmentManager back stack itself.
   *
   * @param fragment The fragment on which we should try to pop BackStack.
   *
   * @return true if we have popped backstack otherwise, false.
   */
  public static boolean tryPopBackStack(Fragment fragment) {

    if (fragment == null) {
      return false;
    }

    // Recurse into the deepest child back stack first so the innermost nested fragment is popped
    // before any outer one.
    final FragmentManager fragmentManager = fragment.getChildFragmentManager();

    if (fragmentManager.getBackStackEntryCount() == 0) {
      return false;
    }

    final FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1);
    // The entry name is used as the fragment tag, so this only finds the fragment when it was
    // added with its back stack name equal to its tag; otherwise it is null and the recursion
    // returns false.
    final Fragment fragmentPopped = fragmentManager.findFragmentByTag(backStackEntry.getName());

    // Only when no nested manager could pop does this level pop its own top entry, so exactly one
    // entry is popped per call.
    if (!tryPopBackStack(fragmentPopped)) {
      fragmentManager.popBackStack();
    }

    return true;
  }
}
