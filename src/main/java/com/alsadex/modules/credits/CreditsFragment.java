/*
 * Shows an about screen made of rich text, a logo and a banner, each of which can open a URL in an
 * external browser when tapped. After data loads, postLoadData passes this fragment to the
 * provider's postLoad; the public setters are what fill the three views. setBanner and setIcon
 * each come in a resource form and an image-URL form, and both forms route taps through
 * setListener. statsAction records the page view with two statistics services.
 */
package com.alsadex.modules.credits;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.R;
import com.alsadex.common.html.Html;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.modules.stats.xiti.XitiParams;
import com.alsadex.providers.CreditsModuleProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.utils.IntentUtils;

public class CreditsFragment extends GEBasicFragment<CreditsModuleProvider, ModuleDesignProvider> {

    private TextView mTextView;

    private ImageView mImageView;

    private ImageView mPoweredImageView;

    public static CreditsFragment newInstance() {
        return new CreditsFragment();
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.credits_fragment;
    }

    @Override
    protected ModuleDesignProvider initDesignProvider() {
        return ModuleDesignProvider.getInstance();
    }

    @Override
    protected CreditsModuleProvider initProvider() {
        // A new provider per fragment, built for the current event id.
        return new CreditsModuleProvider(getEventID());
    }

    @Override
    protected void statsAction() {
        super.statsAction();
        StatsManager.getInstance().saveAbout(getEventID());
        // Logs the view under the Others subsite with the page name "A_propos".
        XitiManager.getInstance(getActivity()).sendPage(XitiParams.SubSite.Others, "A_propos");
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        mTextView = v.findViewById(R.id.textview_about);
        mImageView = v.findViewById(R.id.imageview_about_logo);
        mPoweredImageView = v.findViewById(R.id.powered_image);
    }

    @Override
    protected void postLoadData(Object result) {
        super.postLoadData(result);
        // Runs after the base handling and hands this fragment to the provider.
        getProvider().postLoad(this);
    }

    private void launchUrl(String url) {
        IntentUtils.launchWebIntent(getActivity(), url);
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.about_subtitle);
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return false;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return false;
    }

    /**
     * Unlike the URL variant, this leaves visibility untouched, so a banner hidden earlier stays
     * hidden.
     */
    public void setBanner(int resId, String url, int bannerColor) {
        mPoweredImageView.setImageResource(resId);
        mPoweredImageView.setBackgroundColor(bannerColor);
        setListener(mPoweredImageView, url);
    }

    public void setIcon(int resId, String url) {
        mImageView.setImageResource(resId);
        setListener(mImageView, url);
    }

    public void setText(int resId) {
        setText(getString(resId));
    }

    /**
     * An empty or null image URL hides the banner, but the click listener is still set from url on
     * the hidden view.
     */
    public void setBanner(String bannerImg, final String url, int bannerColor) {
        if (TextUtils.isEmpty(bannerImg)) {
            mPoweredImageView.setVisibility(View.GONE);
        } else {
            // fit waits until the view has a size, and centerInside scales the image to fit inside
            // it without cropping.
            GEPicasso.loadWithPlaceHolder(getActivity(), bannerImg)
                    .fit().centerInside()
                    .into(mPoweredImageView);
            mPoweredImageView.setBackgroundColor(bannerColor);
            mPoweredImageView.setVisibility(View.VISIBLE);
        }
        setListener(mPoweredImageView, url);
    }

    public void setIcon(String iconUrl, final String url) {
        if (TextUtils.isEmpty(iconUrl)) {
            mImageView.setVisibility(View.GONE);
        } else {
            GEPicasso.loadWithPlaceHolder(getActivity(), iconUrl).into(mImageView);
            mImageView.setVisibility(View.VISIBLE);
        }
        setListener(mImageView, url);
    }

    public void setText(String aboutText) {
        // Parses the text as HTML, and the movement method makes links in it respond to taps.
        mTextView.setText(Html.fromHtml(aboutText));
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * An empty or null url removes any earlier listener, so a view reused with no link no longer
     * opens the old one.
     */
    private void setListener(View v, final String url) {
        if (TextUtils.isEmpty(url)) {
            v.setOnClickListener(null);
        } else {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchUrl(url);
                }
            });
        }
    }
}
