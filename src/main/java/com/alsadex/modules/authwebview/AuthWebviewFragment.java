/*
 * Loads the attendee profile, then either sets up a WebView with a JavaScript bridge or, on the
 * other branch, checks storage permission and restarts the app. Once the WebView is ready, an
 * access token is fetched on a background task and handed to getAccessTokenTaskOnPostExecute, an
 * empty public hook. JsObjectCaptureUrl is a second empty hook, which receives URLs sent from page
 * scripts. When a session expires, refreshProfileTask streams the profile JSON into LnsV4Parser.
 * On failure it clears module files and the event cache, then restarts at SplashActivity.
 * mProgressDialog, mAccessToken and mProfile are shared between the UI callbacks and the
 * background tasks.
 */
package com.alsadex.modules.authwebview;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.auth.AuthServiceFactory;
import com.alsadex.auth.ProfileAuthHelper;
import com.alsadex.common.busevents.cache.CacheClearedEvent;
import com.alsadex.common.busevents.initupdate.InitUpdateEndedEvent;
import com.alsadex.common.busevents.profile.onInvalidTokenEvent;
import com.alsadex.common.ui.compat.CompatProgressDialog;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.exceptions.InvalidTokenException;
import com.alsadex.guri.GUri;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.mappers.v4.modules.LnsV4Parser;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.providers.InitProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.AttendeeDirectoryModuleProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;
import com.alsadex.providers.moduleproviders.MyAgendaV4ModuleProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.requesters.RestAdapterFactory;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.Encrypt;
import com.alsadex.utils.StreamUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

import timber.log.Timber;

public class AuthWebviewFragment<T extends ModuleProvider, V extends ModuleDesignProvider> extends GEBasicFragment<T, V> {

  /**
   * Argument key under which buildBundle stores the event id as a long.
   */
  public static final String  ARGS_EVENT_ID          = "args_event_id";
  /**
   * Argument key that getModuleId reads as a string.
   */
  public static final String  ARGS_MODULE_ID        = "args_module_id";
  /**
   * Gates WebView remote debugging, console logging and the refresh menu button; while false, all
   * three stay off.
   */
  private             boolean ENABLE_LOG            = false;
  /**
   * Filled by doInBackgroundLoadData; stays null if the profile lookup throws.
   */
  public              LnsEntity  mProfile               = null;
  public              String refreshToken ="0";

  public WebView      mWebView;
  public ProgressBar  loading;
  /**
   * Written by getAccessTokenTask on a background thread and later passed to
   * ProfileAuthHelper.invalidateToken when the token has expired.
   */
  public String      mAccessToken;

  /**
   * Set to true in doInBackgroundLoadData and passed to restartApp when storage permission is
   * already granted.
   */
  public boolean shouldSignout;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Locks the screen to portrait while this fragment is attached; onDetach sets it back to
    // unspecified.
    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
  }

  /**
   * Writes into the caller's bundle and returns that same object, so the bundle passed in must not
   * be null.
   */
  public static Bundle buildBundle(Bundle bundle, long eventId) {
    Bundle args = bundle;
    args.putLong(ARGS_EVENT_ID, eventId);
    return args;
  }

  /**
   * Returns the given bundle unchanged, or a new empty one when it is null; isReloading is not
   * read.
   */
  public static Bundle buildBundle(Bundle bundle, boolean isReloading) {
    Bundle args = new Bundle();
    if (bundle != null) {
      args = bundle;
    }
    return args;
  }

  /**
   * No module provider is built here.
   */
  protected T initProvider() {
    return null;
  }

  /**
   * No design provider is built here.
   */
  protected V initDesignProvider() {
    return null;
  }

  @Override
  protected void preLoadData() {
    // The dialog cannot be cancelled by the user; it is dismissed when a page finishes, when
    // permission is granted, and in onDestroy and onDetach.
    mProgressDialog = new CompatProgressDialog(getActivity()).newInstance();
    mProgressDialog.setMessage(getResources().getString(R.string.loading));
    mProgressDialog.setCancelable(false);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (mProgressDialog != null) {
      mProgressDialog.dismiss();
    }
  }

  /**
   * Any exception from the profile lookup is logged and swallowed. The method always returns
   * false, which postLoadData unboxes as its success flag.
   */
  @Override protected Object doInBackgroundLoadData() {
    super.doInBackgroundLoadData();

    try {
      mProfile = ProfileModuleProvider.getInstance(getEventID()).getProfile();
    } catch (final Exception e) {
      Timber.e(e, "Error while getting account in AttendeeDirectoryMessagesFragment");
    }
    shouldSignout = true;

    return false;
  }

  @Override
  protected void postLoadData(Object data) {

    // Unboxing cast: data must be a Boolean, because a null would throw here.
    boolean success = (boolean) data;

    if (success) {
      loading = getView().findViewById(R.id.loading);
      loading.setMax(100);

      // retain this fragment
      setRetainInstance(true);


      mWebView = getView().findViewById(R.id.webview);
      // JavaScript must be on for the androidProxyObject bridge to be reachable from page scripts.
      mWebView.getSettings().setJavaScriptEnabled(true);
      mWebView.getSettings().setDomStorageEnabled(true);
      mWebView.getSettings().setSupportZoom(true);

      // The file-URL access setters exist only from API 16, hence the version check.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        mWebView.getSettings().setAllowFileAccess(true );
        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(true);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
      }

      mWebView.setWebViewClient(new HelloWebViewClient());
      mWebView.setWebChromeClient(new HelloChromeViewClient());

      // Does nothing unless ENABLE_LOG is true.
      setWebContentsDebuggingEnabled();

      // Exposes JsObject to pages as window.androidProxyObject; a page call to captureUrl ends up
      // in JsObjectCaptureUrl.
      mWebView.addJavascriptInterface(new JsObject(getActivity()), "androidProxyObject");
      // Gives the WebView focus on touch so that text fields inside the page can raise the
      // keyboard. Returning false still lets the WebView handle the touch itself.
      mWebView.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
              if (!v.hasFocus()) {
                v.requestFocus();
              }
              break;
          }
          return false;
        }
      });

      loadUrl();
    }else{

      //if permissions are NOT OK show the dialog
      if(!checkPermissions()){
        requestPermissionsDialog();
      }
      else
      {
        // Storage permission is already granted, so the app is restarted, passing shouldSignout,
        // which doInBackgroundLoadData has set to true.
        restartApp(getActivity(),shouldSignout);
      }
    }
  }

  /**
   * Returns an empty string when there are no arguments, but null when arguments exist without the
   * key.
   */
  public String getModuleId() {
    return getArguments() != null ? getArguments().getString(ARGS_MODULE_ID) : "";
  }

  public int getFragmentLayoutResource() {
    return R.layout.module_weblink;
  }

  /**
   * Runs for every finished page, including redirects, so the dialog closes after the first load.
   */
  public  void  WebViewClientOnPageFinished(WebView view, String url ){
    if(mProgressDialog != null) {
      mProgressDialog.dismiss();
    }
  }

  private class HelloWebViewClient extends WebViewClient {

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
      // Reposts form data without asking the user.
      resend.sendToTarget();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCod, String description, String failingUrl) {
      Toast.makeText(getActivity(), "Your Internet Connection May not be active Or " + description , Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      if (url.startsWith("mailto:")) {
        try {
          Intent mail = new Intent(Intent.ACTION_VIEW);
          Uri data = Uri.parse(URLDecoder.decode(url, "UTF-8"));
          mail.setData(data);
          startActivity(mail);
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        } catch (ActivityNotFoundException e) {
          e.printStackTrace();
        }
      } else {
        view.loadUrl(url);
      }
      return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      AuthWebviewFragment.this.WebViewClientOnPageFinished(view, url);
    }

  }

  private class HelloChromeViewClient extends WebChromeClient {

    @Override
    public boolean onConsoleMessage(ConsoleMessage cm) {

      // Returning true marks every console message as handled; it is logged only when ENABLE_LOG
      // is set.
      AuthWebviewFragment.this.ChromeViewClientOnConsoleMessage(cm);

      return true;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
      return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
      // Relies on loading having been set in postLoadData. The bar is reset and hidden once
      // progress reaches 100.
      loading.setVisibility(View.VISIBLE);
      loading.setProgress(progress);

      if (progress == 100) {
        loading.setProgress(0);
        loading.setVisibility(View.GONE);
      }
    }
  }

  public void loadUrl()
  {
    // Each call starts a new token task; the refresh button calls this again.
    getAccessTokenTask getAccessTokenTask =
            new getAccessTokenTask();
    getAccessTokenTask.execute();
  }
  private class getAccessTokenTask extends AsyncTask<Void, Void, String> {

    @Override
    protected String doInBackground(Void... voids) {
      // Runs off the UI thread. A null or empty token is returned as the string "0".
      mAccessToken = Application.getInstance().getAccessToken(getEventID());
      return !TextUtils.isEmpty(mAccessToken) ? mAccessToken : "0";
    }

    @Override
    protected void onPostExecute(String accessToken) {
      // onPostExecute runs on the UI thread, so the hook may touch the WebView directly.
      AuthWebviewFragment.this.getAccessTokenTaskOnPostExecute(accessToken);
    }
  }

  /**
   * Receives the token or "0"; the body is empty, so no URL is loaded here.
   */
  public void getAccessTokenTaskOnPostExecute(String accessToken) {
  }

  public class JsObject {

    Context mContext;

    JsObject(Context c) {
      mContext = c;
    }

    @JavascriptInterface
    public void captureUrl(String url) {
      // Page calls arrive on a WebView background thread, not the UI thread, so the hook must not
      // touch views directly.
      AuthWebviewFragment.this.JsObjectCaptureUrl( mContext,  url);
    }
  }


  // Called from the JavaScript interface; does nothing here
  public void JsObjectCaptureUrl( Context mContext, String url){
  }



  /**
   * The setting is static and so applies to every WebView in the process; it exists only from
   * KitKat.
   */
  private void setWebContentsDebuggingEnabled() {
    if (ENABLE_LOG) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        WebView.setWebContentsDebuggingEnabled(true);
      }
    }
  }


  private  void    ChromeViewClientOnConsoleMessage(ConsoleMessage  cm ){
    if (ENABLE_LOG) {
      Timber.i(  "MyApplication " + cm.message() + " -- From line "
              + cm.lineNumber() + " of "
              + cm.sourceId());
    }
  }

  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    // The button is added only when ENABLE_LOG is true.
    addRefreshButton(menu, inflater);

    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    // Every menu selection goes through onClickRefreshButton, which passes unknown items to the
    // superclass.
    return onClickRefreshButton(item);
  }

  @Override
  public boolean onBackPressed() {
    // Back first walks the WebView history; returning false lets the caller handle back once there
    // is no page to go back to.
    if (mWebView != null && mWebView.canGoBack()) {
      mWebView.goBack();
      return true;
    }
    return false;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    if (mProgressDialog != null) {
      mProgressDialog.dismiss();
    }
  }

  private void addRefreshButton(Menu menu, MenuInflater inflater) {

    if (ENABLE_LOG) {

      menu.add(0, R.id.menu_refresh, 0, R.string.refresh)
              .setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_refresh_holo_dark, R.drawable.ic_action_refresh_holo_light))
              .setShowAsAction(
                      MenuItem.SHOW_AS_ACTION_ALWAYS
                              | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }
  }

  /**
   * When ENABLE_LOG is false, even menu_refresh goes to the superclass.
   */
  private boolean onClickRefreshButton(MenuItem item) {
    if (ENABLE_LOG) {
      switch (item.getItemId()) {
        case R.id.menu_refresh:
          this.loadUrl();
          return true;
        default:
          break;
      }
      return super.onOptionsItemSelected(item);
    }else{
      return super.onOptionsItemSelected(item);
    }
  }

  public void onSessionExpired(Context mContext){
    // Replaces any current mProgressDialog, built on the given context instead of getActivity().
    mProgressDialog = new CompatProgressDialog(mContext).newInstance();
    mProgressDialog.setMessage(mContext.getResources().getString(R.string.session_expired));
    mProgressDialog.setCancelable(false);
    mProgressDialog.show();

    Handler h = new Handler();
    // After 2000 ms on this thread's Looper, the V4 REST service is rebuilt for the application's
    // event id, then the profile refresh starts.
    h.postDelayed(new Runnable() {
      public void run() {
        RestAdapterFactory.buildV4RestService(Application.getInstance().getEventId());
        (new refreshProfileTask()).execute();
      }
    }, 2000);
  }



  /**
   * On success or a recovered expired token the fragment is refreshed; any other outcome clears
   * cached data and restarts at SplashActivity.
   */
  public class refreshProfileTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * True only when an expired token was invalidated and a fresh token was then found for the
     * event.
     */
    boolean expiredTokenException;

    @Override protected Boolean doInBackground(Void... params) {
      boolean success = false;
      try {
        Response  ret = AuthServiceFactory.getInstance().getProfile(getEventID());

        // A null response or an empty body leaves success false, which leads to the cleanup path.
        if (ret != null && ret.getBody().length() > 0) {
          LnsV4Parser parser = new LnsV4Parser(ret.getBody().length(), Application.getInstance().getCurrentDaoSession(), getEventID(), true);
          JsonParser jp = null;
          try
          {
            ObjectMapper mapper = new ObjectMapper();
            JsonFactory f = mapper.getFactory();
            jp = f.createParser(ret.getBody().in());
            // Reads top-level values until the closing END_OBJECT. The root START_OBJECT has no
            // name and is skipped. For example, {"structure":{..},"meta":[..],"user":{..}} parses
            // structure, skips meta with skipChildren, parses user, then stops.
            while (jp.nextValue() != JsonToken.END_OBJECT) {
              String currentName = jp.getCurrentName();
              if(TextUtils.isEmpty(currentName)) continue;
              if (currentName.equals("structure")){
                parser.parseStructure(jp, null);
              } else if (currentName.equals("user")){
                parser.parseElement(jp,null);
              } else {
                jp.skipChildren();
              }
            }
            success = true;
          }catch (Exception e){
            success = false;
            Timber.e(e, "Error while parsing GetProfile response");
          } finally {
            // Closes the parser whether parsing succeeded or failed.
            StreamUtils.closeQuietly(jp);
          }
        }
      } catch (InvalidTokenException e) {
        // The token error is only logged; success stays false, so onPostExecute clears the cache.
        Timber.d("Database is deleted !");
      } catch (ExpiredTokenException e) {
        // Drops the stale token, then asks again; if another token exists, onPostExecute treats
        // the run as recovered.
        ProfileAuthHelper.invalidateToken(getActivity(), mAccessToken);
        String accessToken = Application.getInstance().getAccessToken(getEventID());
        if (!TextUtils.isEmpty(accessToken)) {
          expiredTokenException = true;
        }
      } catch (Exception e) {
        Timber.w("Refresh profile task has ben cancelled", e);
        // Announces a failed update for this event; onPostExecute still takes the cleanup path.
        EventBus.getDefault().post(new InitUpdateEndedEvent(getEventID(), false, null, true));
      }

      return success;
    }



    @Override protected void onPostExecute(Boolean success) {
      super.onPostExecute(success);

      if (success || BooleanUtils.falseIfNull(expiredTokenException)) {
          if(mProgressDialog != null) {
            mProgressDialog.dismiss();
          }

        refreshFragment();
      }else{
        // Deletes the agenda and attendee directory files, signals an invalid token, and removes
        // the event cache between STARTED and ENDED cache events.
        MyAgendaV4ModuleProvider.getInstance().deleteMyAgendaDirectoryFiles();
        AttendeeDirectoryModuleProvider.getInstance()
                .disconnectSocketAndRemoveFiles();

        EventBus.getDefault().post(new onInvalidTokenEvent(Application.getInstance().getEventId(),true));

        EventBus.getDefault().post(new CacheClearedEvent(Application.getInstance().getEventId(),
                CacheClearedEvent.State.STARTED));

        InitProvider.getInstance().removeCache(Application.getInstance().getEventId());


        EventBus.getDefault().post(new CacheClearedEvent(Application.getInstance().getEventId(),
                CacheClearedEvent.State.ENDED));



        // Restarts at SplashActivity for this event, in a new task with the activities above it
        // cleared, and finishes the current activity.
        Intent intent = new Intent(getActivity(), SplashActivity.class);
        intent.putExtra("key_event_id", getEventID());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        getActivity().finish();
      }
    }
  }

  /**
   * Reads the "q" query parameter, decrypts it and parses it as JSON. For example, a decrypted
   * {"params":{"roomId":"12"}} returns "12". A missing params or roomId, or a JSON error, returns
   * "".
   */
  public String gUriRoomParams(String url) {

    GUri guri = GUri.from(url);
    try {
      String sQueryParam =  guri.getUri().getQueryParameter("q");
      JSONObject jQueryParam = new JSONObject( Encrypt.decryptGUri(sQueryParam));

      if(jQueryParam != null && jQueryParam.has("params")
              && jQueryParam.getJSONObject("params").has("roomId") ){
        return  jQueryParam.getJSONObject("params").getString("roomId");
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return  "";
  }

  /**
   * Blocking version of the profile fetch and parse, so it must run off the UI thread. It returns
   * true only when the body was parsed. Every exception yields false, with no event posted and no
   * cache cleared.
   */
  public boolean refreshProfile(){
    boolean success = false;
    try {
      Response  ret = AuthServiceFactory.getInstance().getProfile(getEventID());

      if (ret != null && ret.getBody().length() > 0) {
        LnsV4Parser parser = new LnsV4Parser(ret.getBody().length(), Application.getInstance().getCurrentDaoSession(),getEventID(),true);
        try
        {
          ObjectMapper mapper = new ObjectMapper();
          com.fasterxml.jackson.core.JsonFactory f = mapper.getFactory();

          com.fasterxml.jackson.core.JsonParser jp = f.createParser(ret.getBody().in());
          while (jp.nextValue() != JsonToken.END_OBJECT) {
            String currentName = jp.getCurrentName();
            if(TextUtils.isEmpty(currentName)) continue;
            if (currentName.equals("structure")){
              parser.parseStructure(jp,null);
            } else if (currentName.equals("user")){
              parser.parseElement(jp,null);
            }
          }
          success = true;
        }catch (Exception e){
          success = false;
          Timber.e("Error while parsing GetProfile response",e);
        }
      }
    } catch (ExpiredTokenException e) {
    } catch(InvalidTokenException e) {
      Timber.d("Database is deleted !");
    } catch (Exception e) {
      Timber.w("Refresh profile task has ben cancelled", e);
    }
    return success;
  }


  /**
   * Request code matched in onRequestPermissionsResult.
   */
  public final int REQUEST_EXTERNAL_STORAGE = 1;

  /**
   * Both storage permissions are requested together, although checkPermissions tests only the
   * write permission.
   */
  public String[] PERMISSIONS_STORAGE = {
          Manifest.permission.READ_EXTERNAL_STORAGE,
          Manifest.permission.WRITE_EXTERNAL_STORAGE
  };


  @Override
  public void onSaveInstanceState(Bundle outState) {
  }

  public boolean checkPermissions(){
    // Only WRITE_EXTERNAL_STORAGE decides whether the dialog is shown.
    int permission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
    return permission == PackageManager.PERMISSION_GRANTED;
  }

  public void requestPermissionsDialog() {
    requestPermissions(PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_EXTERNAL_STORAGE: {

        // Only the first result decides, and it belongs to READ_EXTERNAL_STORAGE, the first entry
        // of PERMISSIONS_STORAGE.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          if(mProgressDialog != null) {
            mProgressDialog.dismiss();
          }
          // The dialog is closed first, then launchLoadTask is called.
          launchLoadTask();
        } else {

          // Posting through a Handler runs this after the current callback returns. Inside
          // GEMainActivity the fragment stack is reset; otherwise the top parent fragment's
          // activity is finished.
          Runnable r = new Runnable()
          {
            @Override
            public void run() {
              if(getActivity() instanceof GEMainActivity){
                ((GEMainActivity) getTopParentFragment().getActivity()).resetFragmentsStack();
              }else{
                getTopParentFragment().getActivity().finish();
              }
            }
          };

          Handler h = new Handler();
          h.post(r);
        }

        return;
      }
    }
  }

}
