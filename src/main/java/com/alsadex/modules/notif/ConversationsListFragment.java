/*
 * Supplies an empty fragment for a messages tab, with a nested builder that creates it when a
 * pager asks and gives the messages string as the tab title.
 */
package com.alsadex.modules.notif;

import android.support.v4.app.Fragment;

import com.alsadex.R;
import com.alsadex.common.FragmentBuilder;

public class ConversationsListFragment extends Fragment {

    public static ConversationsListFragment newInstance() {
        return new ConversationsListFragment();
    }

    public static class ConversationsListFragmentBuilder implements FragmentBuilder {

        @Override
        public ConversationsListFragment buildFragment() {
            return ConversationsListFragment.newInstance();
        }

        @Override
        public int getTitleRes() {
            return R.string.messages;
        }
    }
}
