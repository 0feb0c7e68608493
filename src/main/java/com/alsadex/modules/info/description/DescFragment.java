/*
 * Shows the information module's description text in a WebView under a title block, both fed from
 * the InfoModuleProvider and InfoModuleDesignProvider singletons. bindViews must run before
 * initViews, because initViews uses the two views that bindViews looks up. The four flag overrides
 * all return false. statsAction reports the screen to both statistics managers.
 */
package com.alsadex.modules.info.description;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alsadex.R;
import com.alsadex.common.ui.views.TitleBlock;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.modules.stats.xiti.XitiParams;
import com.alsadex.providers.designproviders.moduledesignproviders.InfoModuleDesignProvider;
import com.alsadex.providers.moduleproviders.InfoModuleProvider;

/**
 * 
 * 
 * Information Description module fragment to show the description of the
 * information module.
 * 
 * 
 */
public class DescFragment extends GEBasicFragment<InfoModuleProvider, InfoModuleDesignProvider> {

  private TitleBlock mTitleBlock;
  private WebView mTextViewDesc;
  /**
   * Closing tags appended after the description text; together with htmlHeader they wrap the plain
   * description into a whole HTML page.
   */
  private static final String htmlBody = "</body></html>";
  
  /**
   * The viewport meta tag sets the page width to the device width and pins the scale at 1, so the
   * text is laid out to the screen and cannot be zoomed.
   */
  private static final String htmlHeader =
      "<html><meta name='viewport' content='width=device-width, minimum-scale=1, maximum-scale=1' /><header><body>";

  @Override
  protected boolean moduleCanShowAdverts() {
    return false;
  }

  @Override
  protected boolean shouldLaunchBgTask() {
    return false;
  }

  @Override
  protected boolean isAMainFragment() {
    return false;
  }

  @Override
  protected boolean moduleCanHaveBackground() {
    return false;
  }

  @Override
  protected void bindViews(View v) {
    mTitleBlock = v.findViewById(R.id.titleBlock);
    mTextViewDesc = v.findViewById(R.id.textView_module_info_desc);
  }

  @Override
  protected void initViews() {
    InfoModuleDesignProvider dp = InfoModuleDesignProvider.getInstance();
    InfoModuleProvider p = InfoModuleProvider.getInstance();

    mTitleBlock.setDesign(dp);
    mTitleBlock.setData(p);
    mTextViewDesc.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
    // With a null base URL and the header and footer around getDescText(), any HTML markup inside
    // the description is rendered, and the text is read as UTF-8.
    mTextViewDesc.loadDataWithBaseURL(null, htmlHeader + p.getDescText()+htmlBody, "text/html", "utf-8", null);
    
    // Give the webview focus when it is touched
    mTextViewDesc.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_UP:
          if (!v.hasFocus()) {
            try {
              v.requestFocus();
            } catch (Exception e) {
            }
          } break;
        }

        // Returning false leaves the event unconsumed, so the WebView still handles scrolling and
        // links after focus has been requested.
        return false;
      }
    });
  }

  @Override
  public int getFragmentLayoutResource() {
    return R.layout.module_info_desc_layout;
  }

  @Override
  public InfoModuleDesignProvider initDesignProvider() {
    return InfoModuleDesignProvider.getInstance();
  }

  @Override
  public InfoModuleProvider initProvider() {
    return InfoModuleProvider.getInstance();
  }

  @Override
  protected void statsAction() {
    super.statsAction();
    // Records the description view for this event through StatsManager, then sends a page named
    // Description under the Infos sub-site to Xiti.
    StatsManager.getInstance().saveInfoDescription(getEventID());
    XitiManager.getInstance(getTopParentFragment().getActivity()).sendPage(XitiParams.SubSite.Infos, "Description");
  }
}
