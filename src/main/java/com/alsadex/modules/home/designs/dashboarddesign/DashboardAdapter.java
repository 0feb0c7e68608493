/*
 * Adapter for one page of home buttons in a grid. Each cell shows a title, an icon and a lock
 * overlay. getView reads the event's design records from the DAO session on each call to find the
 * menu font, then reuses recycled cells through ViewHolder tags. The icon is loaded with
 * GEPicasso, or falls back to a bundled drawable when empty. A button is shown locked and dimmed
 * when its display value is "lock", or when it is a leads module in "profil" mode while the
 * profile module is not connected.
 */
package com.alsadex.modules.home.designs.dashboarddesign;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.AuthDesignProfile;
import com.alsadex.models.Design;
import com.alsadex.models.HomeButton;
import com.alsadex.models.LeadsModule;
import com.alsadex.models.MenuTemplate;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.ui.GEDesignConfig;

import java.io.IOException;

public class DashboardAdapter extends BaseAdapter{

    private LayoutInflater inflater = null;
    /**
     * getCount treats a null array as empty, but getItem and getView index it directly.
     */
    private HomeButton[] mButtonsList;
    private int mTxtColor;
    private Context mContext;

    public DashboardAdapter(Context context, HomeButton[] buttonsList, int txtColor) {
        mContext = context;
        mButtonsList = buttonsList;
        mTxtColor = txtColor;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return (mButtonsList == null) ? 0 : mButtonsList.length;
    }

    @Override
    public HomeButton getItem(int position) {
        // There is no bounds check here, because positions come from getCount.
        return mButtonsList[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        Typeface tf = null;

        // The font lookup runs for every cell bound, not once per adapter.
        try {
            DaoSession daoSession = Application.getInstance().getDaoSession(Application.getInstance().getEventId());
            Design design = daoSession.getDesignDao().queryBuilder().unique();
            MenuTemplate menuTemplate = daoSession.getMenuTemplateDao().queryBuilder().unique();
            AuthDesignProfile authDesignProfile = daoSession.getAuthDesignProfileDao().queryBuilder().unique();
            GEDesignConfig geDesignConfig = new GEDesignConfig(design, menuTemplate, authDesignProfile);
            if (geDesignConfig.getMenuFont() != null) {
                // Opening and closing the asset first makes a missing font file fail here as an
                // IOException, before createFromAsset is called.
                Application.getInstance().getResources().getAssets().open(geDesignConfig.getMenuFont()).close();
                tf = Typeface.createFromAsset(Application.getInstance().getAssets(), geDesignConfig.getMenuFont());
            }
        }
        catch(IOException ex) {
            ex.printStackTrace();
        }
        catch(Exception ex){
            ex.printStackTrace();
        }

        ViewHolder holder;

        // A fresh cell stores a new ViewHolder in its tag, and a recycled cell reuses it. Because
        // of this, every field below is reset per position so that no state carries over from the
        // previous button.
        if (convertView == null) {

            vi = inflater.inflate(R.layout.home_event_dashboard_item, parent, false);

            holder = new ViewHolder();
            holder.icon = vi.findViewById(R.id.imageView_dashboard_item);
            holder.title = vi.findViewById(R.id.textView_dashboard_item);
            holder.locked_module_layout  = vi.findViewById(R.id.locked_module_icon);
            holder.icon_locked = vi.findViewById(R.id.imageview_locked);

            vi.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HomeButton button = mButtonsList[position];

        // Joining with an empty string turns a null title into the text "null" instead of
        // throwing.
        holder.title.setText("" + button.getTitle());

        if (tf != null) {
            holder.title.setTypeface(tf);
        }

        holder.title.setTextColor(mTxtColor);

        if (TextUtils.isEmpty(button.getIcon())) {
            // Cancelling stops a pending load from an earlier position on this recycled ImageView
            // from replacing the placeholder.
            GEPicasso.with(mContext).cancelRequest(holder.icon);
            holder.icon.setImageResource(R.drawable.icon);
        }
        else{
            GEPicasso.with(mContext).
                    load(button.getIcon()).
                    into(holder.icon);
        }

        if (button.getColorFilter() != null) {
            holder.icon.setColorFilter(button.getColorFilter(), PorterDuff.Mode.MULTIPLY);
        }
        else {
            // The filter is cleared so that a recycled cell drops the previous button's tint.
            holder.icon.clearColorFilter();
        }
        if ((!TextUtils.isEmpty(button.getDisplay()) && button.getDisplay().equals("lock"))
                || isLeadsConnectedToProfileAndNotConnected(button)){
            holder.locked_module_layout.setVisibility(View.VISIBLE);
            // A locked icon is drawn at a third of its opacity, and full opacity is restored below
            // for unlocked cells.
            holder.icon.setAlpha(0.33f);
        }
        else{
            holder.locked_module_layout.setVisibility(View.GONE);
            holder.icon.setAlpha(1.0f);
        }
        return vi;
    }

    /**
     * Returns true only for a "leads" button whose LeadsModule settings mode is "profil" while the
     * event's profile module is not connected. getModule must not be null, and a LeadsModule must
     * exist for the module id.
     */
    public boolean isLeadsConnectedToProfileAndNotConnected(HomeButton homeButton){
        boolean result = false;
        boolean isLeads = homeButton.getModule().equals("leads");
        if (isLeads) {
            LeadsModule leadsModule = Application.getInstance().getCurrentDaoSession().getLeadsModuleDao().load(homeButton.getModuleId());
            if (leadsModule.getLeadsSettings().getMode().equals("profil")) {
                if (!ProfileModuleProvider.getInstance(Application.getInstance().getEventId()).isConnected()) {
                    result= true;
                }
            }
        }
        return result;
    }

    /**
     * Caches the child views found once per inflated cell, kept in the cell's tag.
     */
    static class ViewHolder {
        public ImageView icon;
        public TextView title;
        //LOCKED
        public RelativeLayout locked_module_layout;
        public ImageView icon_locked ;
    }
}
