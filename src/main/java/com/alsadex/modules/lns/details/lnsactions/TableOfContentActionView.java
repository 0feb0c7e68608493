/*
 * Exposes the entity's sections as a table of content in the options menu. initData loads the
 * sections for the entity. fillMenu then adds a submenu, ordered by the action's priority and
 * always shown as an action, with one entry per section. Picking an entry posts an
 * OnSectionClickEvent carrying that section on the EventBus.
 */
package com.alsadex.modules.lns.details.lnsactions;

import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import com.alsadex.R;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.LnsSection;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.utils.CollectionsUtils;

import java.io.IOException;
import java.util.List;

public class TableOfContentActionView extends LnsDetailAction {

    /**
     * Sections of the current entity, loaded by initData; fillMenu reads them, so initData has to
     * run before it.
     */
    private List<LnsSection> mLnsSections;

    @Override
    protected void parseParams(String param) throws IOException {

    }

    @Override
    protected void initData() {
        mLnsSections = LnsModuleProvider.getSectionsForEntity(getLnsEntity().getId());
    }

    @Override
    public CharSequence getText() {
        return "Table of Content";
    }

    @Override
    public void performClick() {
    }

    @Override
    public int getIconResId() {
        return resolveAttribute(R.attr.ic_action_sections);
    }

    public void fillMenu(final Menu menu, final int id) {
        // With no sections, no submenu is added at all rather than an empty one.
        if (!CollectionsUtils.isEmpty(mLnsSections)) {
            // The caller's id becomes the submenu item id, and the action's prio sets its order
            // among the menu items.
            SubMenu item = menu.addSubMenu(Menu.NONE, id, getLnsAction().getPrio().intValue(), getText());
            item.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setHeaderIcon(getIconResId());
            item.setHeaderTitle(getText());
            item.setIcon(getIconResId());
            for (LnsSection lnsSection : mLnsSections) {
                final MenuItem menuItem = item.add(lnsSection.getName());
                menuItem.setOnMenuItemClickListener(new SectionListener(lnsSection));
            }
        }
    }

    /**
     * Listener bound to one section; returning true marks the click as handled.
     */
    class SectionListener implements MenuItem.OnMenuItemClickListener {

        private LnsSection mLnsSection;

        SectionListener(LnsSection lnsSection) {
            mLnsSection = lnsSection;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            EventBus.getDefault().post(new com.alsadex.modules.lns.details.lnsactions.TableOfContentActionView.OnSectionClickEvent(mLnsSection));
            return true;
        }
    }

    /**
     * Event posted when a section entry is picked, carrying that section.
     */
    public class OnSectionClickEvent {

        private LnsSection mLnsSection;

        public OnSectionClickEvent(LnsSection lnsSection) {
            mLnsSection = lnsSection;
        }

        public LnsSection getLnsSection() {
            return mLnsSection;
        }
    }
}
