/*
 * Shows the signed-in user's profile header (name, description, round avatar over a blurred copy),
 * or, with no profile, a sign-in prompt built from the first AuthNotLogged row and the provider's
 * social connectors, above a grid menu whose item types pick an action. onCreateView works from
 * the profile already cached in ProfileModuleProvider, and onViewCreated then starts
 * refreshProfile, which fetches the profile from the server off the main thread, streams the JSON
 * into LnsV4Parser, and on success lets updateProfileInformation re-read the provider and redraw
 * the header. Picture and status events start the same refresh again. Orientation is held to
 * portrait from onCreate and onResume and released in onPause.
 */
package com.alsadex.modules.profile;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.auth.AuthServiceFactory;
import com.alsadex.common.busevents.initupdate.InitUpdateEndedEvent;
import com.alsadex.common.busevents.profile.onUpdateProfileAvailabilityOrStatusEvent;
import com.alsadex.common.busevents.profile.onUpdateProfilePictureFinishedEvent;
import com.alsadex.common.picasso.BlurTransformation;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.ui.views.imageviews.ArrowImageView;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.exceptions.InvalidTokenException;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.loaders.NotificationsUnreadUnseen;
import com.alsadex.mappers.v4.modules.LnsV4Parser;
import com.alsadex.models.AuthLoginConnectors;
import com.alsadex.models.AuthNotLogged;
import com.alsadex.models.HomeButton;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.details.LnsDetailsFragmentFactory;
import com.alsadex.modules.preference.GEPreferencesActivity;
import com.alsadex.modules.profile.adapters.ProfileMenuItemAdapter;
import com.alsadex.modules.profile.adapters.ProfileStatusItemAdapter;
import com.alsadex.modules.profile.ui.CircleTransform;
import com.alsadex.modules.profile.ui.ProfileConnectionFragment;
import com.alsadex.modules.profile.ui.ProfilePhotoHomeFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.ProfileModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.services.UpdateProfilePictureService;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.MeasuresUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

import timber.log.Timber;

/**
 * Listens for clicks on its own menu grid, and onItemClick hands the clicked position to
 * launchAction.
 */
public class ProfileFragment extends GEBasicFragment<ProfileModuleProvider, ProfileModuleDesignProvider> implements AdapterView.OnItemClickListener {
    private View mLinearLayout_header;
    private GridView mGridViewMenuList;
    private GridView mGridViewStatusList;
    private ImageView mAvatarImageView;
    private ImageView mAvatarEdit;
    private ArrowImageView mBlurredBackgroundImageView;
    /**
     * Holds the most recently started refresh task so onBackPressed can cancel it; each
     * refreshProfile call replaces it, so only the latest task can be cancelled.
     */
    private AsyncTask<Void, Void, Boolean> mTask;
    private ProfileMenuItemAdapter mAdapter;
    public static int mNotificationsCount;
    /**
     * Comes from the "locked_content" argument; when it is true and an AuthNotLogged row exists,
     * the locked message replaces the title.
     */
    public boolean mLockedContent;
    private RelativeLayout mLockedContentLayout;
    protected TextView mTitle;
    protected TextView mDescription;
    protected TextView mLocked;
    private Button mButtonSignIn;
    /**
     * Null means no signed-in profile; set from the provider in onCreateView and set again after
     * each successful refresh in updateProfileInformation.
     */
    private LnsEntity mProfile;
    /**
     * First row of the AuthNotLogged table, which supplies the signed-out title, description,
     * locked text and button label; it stays null when the table is empty.
     */
    private AuthNotLogged mAuthNotLogged;
    /**
     * First entry of the social connector list; the sign-in click listener reads it at click time,
     * not when the listener is created.
     */
    private AuthLoginConnectors mConnector;

    /**
     * Delegates to the boolean factory so the "locked_content" argument is always present.
     */
    public static ProfileFragment newInstance() {
        return newInstance(false);
    }

    /**
     * The bundle is used as given; if it has no "locked_content" key, onCreateView reads false.
     */
    public static ProfileFragment newInstance(Bundle bundle) {
        ProfileFragment ret = new ProfileFragment();
        ret.setArguments(bundle);
        return ret;
    }

    public static ProfileFragment newInstance(boolean lockedContent) {
        ProfileFragment ret = new ProfileFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("locked_content", lockedContent);

        ret.setArguments(bundle);
        return ret;
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.profile_home_layout;
    }

    @Override
    public ProfileModuleProvider initProvider() {
        return ProfileModuleProvider.getInstance(getEventID());
    }

    @Override
    protected ProfileModuleDesignProvider initDesignProvider() {
        return ProfileModuleDesignProvider.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The profile screen is kept portrait while this fragment is shown.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same resource that getFragmentLayoutResource returns.
        View rootView = inflater.inflate(R.layout.profile_home_layout, container, false);
        mProfile = ProfileModuleProvider.getInstance(getEventID()).getProfile();

        List<AuthNotLogged> arAuthNotLogged;
        // If the table cannot be loaded, the fragment gets no view at all, so none of the view
        // setup below or in onViewCreated runs.
        try {
            arAuthNotLogged = Application.getInstance().getCurrentDaoSession().getAuthNotLoggedDao().loadAll();
        } catch (Exception e) {
            return null;
        }
        // Only the first row is used, even when the table holds several.
        if (!CollectionsUtils.isEmpty(arAuthNotLogged)) {
            mAuthNotLogged = arAuthNotLogged.get(0);
        }

        mGridViewMenuList = (GridView) rootView.findViewById(R.id.gridview_profile_menu);
        mGridViewStatusList  = (GridView) rootView.findViewById(R.id.gridview_status_menu);
        mLinearLayout_header = rootView.findViewById(R.id.ll_profile_header);
        mAvatarImageView = (ImageView) rootView.findViewById(R.id.avatarPicture);
        mAvatarEdit = (ImageView) rootView.findViewById(R.id.avatarActionEditRemove);
        mBlurredBackgroundImageView = (ArrowImageView) rootView.findViewById(R.id.avatarBlurredBackground);
        mLockedContentLayout = (RelativeLayout) rootView.findViewById(R.id.locked_content_icon);
        mLocked = (TextView) rootView.findViewById(R.id.profile_locked);
        mTitle = (TextView) rootView.findViewById(R.id.profile_title);
        mDescription = (TextView) rootView.findViewById(R.id.profile_description);
        mButtonSignIn = (Button) rootView.findViewById(R.id.profile_button_signin);
        mDescription.setMovementMethod(new ScrollingMovementMethod());

        // With no arguments, getArguments() is null and the call throws; the empty catch leaves
        // mLockedContent false.
        try {
            mLockedContent = getArguments().getBoolean("locked_content",false);
        } catch (Exception e) {

        }


        // Signed in hides the sign-in button and shows the edit badge when the photo is editable.
        // Otherwise the signed-out texts are shown. If both the profile and the AuthNotLogged row
        // are null, the views keep their layout defaults.
        if (mProfile != null) {
            mButtonSignIn.setVisibility(View.GONE);
            if (ProfileModuleProvider.getInstance(getEventID()).isPhotoEditable()) {
                mAvatarEdit.setVisibility(View.VISIBLE);
            }
        } else if (mAuthNotLogged != null) {
            mButtonSignIn.setVisibility(View.VISIBLE);
            mTitle.setText(mAuthNotLogged.getTitle());
            mDescription.setText(mAuthNotLogged.getDescription());
        }

        // In locked mode the title is hidden; the description is hidden only for a signed-in user,
        // so a signed-out user still sees the sign-in description under the locked message.
        if (mLockedContent && mAuthNotLogged != null) {
            mLocked.setVisibility(View.VISIBLE);
            mLocked.setText(mAuthNotLogged.getLocked());
            mLockedContentLayout.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.GONE);

            if (mProfile != null) {
                mDescription.setVisibility(View.GONE);
            }
        }

        // Shrinks the header to weight 0.20 when authentication is not allowed; a later successful
        // refresh sets it to 0.40.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLinearLayout_header.getLayoutParams();
        if (params != null) {
            if(!ProfileModuleProvider.getInstance(getEventID()).isAuthenticationAllowed()){
                params.weight = 0.20f;
                mLinearLayout_header.setLayoutParams(params);
            }
        }
        // setDesign must run before setLoginButton: for a "gmail" connector setLoginButton
        // overwrites the button colours that setDesign set.
        setDesign();
        setLoginButton();
        return rootView;
    }

    /**
     * Picks the sign-in button label, click target and look from the provider's social connectors,
     * falling back to the AuthNotLogged texts for a native sign-in when there are none.
     */
    private void setLoginButton() {

        List<AuthLoginConnectors> items = ProfileModuleProvider.getInstance(getEventID()).getSocialConnectors();
        // With no connectors, the button uses the AuthNotLogged label and always opens the native
        // connection flow.
        if (CollectionsUtils.isEmpty(items) && mAuthNotLogged != null) {
            mButtonSignIn.setText(mAuthNotLogged.getButton());
            mButtonSignIn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    launchSignIn(v, "native");
                }
            });
        }
        if (items.size() >= 1) {
            mConnector = items.get(0);
            if (mConnector != null) {
                String textButton;
                // The label depends on the count, but the click target and styling always come
                // from the first connector. Example: connectors ["gmail", "native"] give the
                // generic connect label, yet the click launches "gmail" and the button still gets
                // the Google icon, white background and dark grey text below.
                if (items.size() == 1) {
                    switch (items.get(0).getTp()) {
                        case "native":
                            textButton = getString(R.string.connect);
                            break;
                        case "gmail":
                            textButton = getString(R.string.sign_in_google);
                            break;
                        default:
                            textButton = getString(R.string.connect);
                            break;
                    }
                } else {
                    textButton = getString(R.string.connect);
                }

                mButtonSignIn.setText(textButton);
                mButtonSignIn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchSignIn(v, mConnector.getTp());
                    }
                });

                // Applied whenever the first connector is "gmail", whatever the number of
                // connectors.
                if (mConnector.getTp().equals("gmail")) {
                    mButtonSignIn.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.social_google), null, null, null);
                    mButtonSignIn.setBackgroundColor(Color.WHITE);
                    mButtonSignIn.setTextColor(Color.DKGRAY);
                }
            }
        }
    }

    /**
     * Header background depends on sign-in state: header colour when signed out, content colour
     * when signed in; the other colours are the same in both states.
     */
    private void setDesign() {
        if (mProfile == null) {
            mLinearLayout_header.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_header_color_reference));
        } else {
            mLinearLayout_header.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_content_reference));
        }

        mLocked.setTextColor(getResources().getColor(R.color.ge_profile_text_header_color_reference));

        // The edit icon's circle colour is passed as an "#RRGGBB" string: masking with 0xFFFFFF
        // drops the alpha byte and %06X zero-pads. Example: 0xFF3366CC becomes "#3366CC", and
        // 0xFF0000FF becomes "#0000FF".
        GEPicasso.with(getActivity().getApplicationContext())
                .load(R.drawable.ic_action_edit_holo_dark)
                .transform(new CircleTransform(2, false, String.format("#%06X", (0xFFFFFF & getResources().getColor(R.color.ge_profile_icon_button_content_reference)))))
                .centerCrop()
                .resize(MeasuresUtils.DpToPx(25), MeasuresUtils.DpToPx(25))
                .into(mAvatarEdit);

        mDescription.setTextColor(getResources().getColor(R.color.ge_profile_text_header_color_reference));
        mTitle.setTextColor(getResources().getColor(R.color.ge_profile_text_header_color_reference));
        mButtonSignIn.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_button_header_reference));
        mButtonSignIn.setTextColor(getResources().getColor(R.color.ge_profile_text_button_header_reference));
        mGridViewMenuList.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_content_reference));
    }

    @SuppressLint("NewApi")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts the network refresh first; its onPostExecute runs later on the main thread, after
        // this method has returned, so the adapter assigned below already exists when
        // updateProfileInformation replaces it.
        refreshProfile();
        // The status grid appears only for a signed-in user whose event has the attendee directory
        // module.
        if(mProfile != null && ProfileModuleProvider.getInstance(getEventID()).hasAttendeeDirectoryModuleAvailable()){
            mGridViewStatusList.setVisibility(View.VISIBLE);
            mGridViewStatusList.setAdapter(new ProfileStatusItemAdapter(getActivity()));
        }

        mAdapter = new ProfileMenuItemAdapter(getActivity());
        mGridViewMenuList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mGridViewMenuList.setOnItemClickListener(this);
        // Both the avatar and the edit badge apply the same check, so tapping either does nothing
        // unless the user is connected and the photo is editable.
        mAvatarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ProfileModuleProvider.getInstance(getEventID()).isConnected() && ProfileModuleProvider.getInstance(getEventID()).isPhotoEditable()){
                    askPhotoChoice();
                }
            }
        });

        mAvatarEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ProfileModuleProvider.getInstance(getEventID()).isConnected() && ProfileModuleProvider.getInstance(getEventID()).isPhotoEditable()){
                    askPhotoChoice();
                }
            }
        });

        // Posted so that it runs after layout, when getLineCount reflects the wrapped text; side
        // padding is added only when the description has more lines than its maximum and so
        // scrolls.
        mDescription.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && mDescription.getLineCount() > mDescription.getMaxLines()) {
                    mDescription.setPaddingRelative(MeasuresUtils.DpToPx(5), 0, MeasuresUtils.DpToPx(5), 0);
                }
            }
        });
    }

    /**
     * With a profile that has no icon, there is nothing to delete, so it goes straight to the
     * photo editor. Otherwise, including when the provider returns no profile, a dialog offers
     * take photo or delete.
     */
    private void askPhotoChoice() {
        if(ProfileModuleProvider.getInstance(getEventID()).getProfile() != null && TextUtils.isEmpty(ProfileModuleProvider.getInstance(getEventID()).getProfile().getIcon())) {
            launchEditProfilePicture();

        }else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setNegativeButton(R.string.cancel, null);

            // Item order matters: index 0 (take photo) and 1 (delete) are the values
            // catchDialogAvatarAction tests.
            final List<String> listItems = new ArrayList<>();
            listItems.add(getResources().getString(R.string.pick_take_photo));
            listItems.add(getResources().getString(R.string.delete));

            final CharSequence[] charSequenceItems = listItems.toArray(new CharSequence[listItems.size()]);

            builder.setItems(charSequenceItems, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    catchDialogAvatarAction(which);
                }
            });

            builder.create().show();
        }
    }

    /**
     * Index 0 opens the photo editor. Index 1 starts UpdateProfilePictureService with two null
     * arguments and the string "true", then refreshes the fragment straight away without waiting
     * for the service. Any other index, such as a dismissed dialog, does nothing.
     */
    private void catchDialogAvatarAction(int which) {
        if (which == 0) {
            launchEditProfilePicture();
        } else if (which == 1) {
            UpdateProfilePictureService.launchService(getActivity(), getEventID(), null, null, "true");
            refreshFragment();
        }
    }

    /**
     * Fetches the profile in the background and parses it into the current DAO session, then
     * redraws the header on success. Every completion posts an InitUpdateEndedEvent.
     */
    private void refreshProfile() {

        mTask = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {

                boolean result = false;
                try {
                    // Without an access token no request is made; the task returns false, but
                    // onPostExecute still posts the ended event.
                    if (TextUtils.isEmpty(Application.getInstance().getAccessToken(getEventID()))) {
                        return false;
                    }
                    Response ret = AuthServiceFactory.getInstance().getProfile(getEventID());

                    // The body length is also passed to LnsV4Parser as its first argument.
                    if(ret != null && ret.getBody().length() > 0) {
                        LnsV4Parser lnsV4Parser = new LnsV4Parser(ret.getBody().length(), Application.getInstance().getCurrentDaoSession(), getEventID(),true);

                        try {
                            ObjectMapper mapper = new ObjectMapper();
                            JsonFactory factory = mapper.getFactory();
                            JsonParser jp = factory.createParser(ret.getBody().in());

                            // Only the "structure" and "user" values are handed to the parser. The
                            // loop stops at the first END_OBJECT token it meets, so each parse
                            // call must consume its whole value for the loop to reach the end of
                            // the top-level object.
                            while (jp.nextValue() != JsonToken.END_OBJECT) {

                                String currentName = jp.getCurrentName();
                                if (!TextUtils.isEmpty(currentName)) {

                                    if (currentName.equals("structure")) {
                                        lnsV4Parser.parseStructure(jp, null);
                                        continue;
                                    }
                                    if (currentName.equals("user")) {
                                        lnsV4Parser.parseElement(jp, null);
                                    }
                                }
                            }
                            
                            // Set only when the whole loop finishes; a parse exception leaves the
                            // result false and is logged.
                            result = true;
                        } catch (Exception e) {
                            result = false;
                            Timber.e("Error while parsing GetProfile response",e);
                        }

                    }
                }catch (ExpiredTokenException expiredTokenException) {

                } catch (InvalidTokenException invalidTokenException) {
                    Timber.d("Database is deleted !");

                } catch (Exception exception) {
                    Timber.w("Refresh profile task has ben cancelled",exception);
                    EventBus.getDefault().post(new InitUpdateEndedEvent(getEventID(),false,null,true));
                }
                return result;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                // isAdded guards the redraw because the fragment may have been detached while the
                // request ran.
                if(success && isAdded()) {
                    updateProfileInformation();
                }

                // Posted whether or not the refresh succeeded.
                EventBus.getDefault().post(new InitUpdateEndedEvent(getEventID(),true,null,true));
            }
        };
        mTask.execute();
    }

    /**
     * Redraws the header from the provider's current profile. With an icon, it shows the round
     * avatar and a blurred copy behind it. Without one, it shows a guest avatar on a flat colour.
     * Nothing happens when the header has no layout params or there is no profile.
     */
    private void updateProfileInformation(){
        final int avatarSize = MeasuresUtils.DpToPx(80);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLinearLayout_header.getLayoutParams();

        if(params != null) {
            mProfile = ProfileModuleProvider.getInstance(getEventID()).getProfile();

            if(mProfile != null){
                // Joins the two name parts with a space only when the second is present. Example:
                // "Ada" and "Lovelace" give "Ada Lovelace"; "Ada" and empty give "Ada"; empty and
                // "Lovelace" give " Lovelace" with a leading space.
                String displayName = (TextUtils.isEmpty(mProfile.getName()) ? "" : mProfile.getName()).concat(TextUtils.isEmpty(mProfile.getName2()) ? "" : " "+ mProfile.getName2());
                // A new adapter is built rather than notifying the old one, so the menu is created
                // again for the refreshed profile.
                mAdapter = new ProfileMenuItemAdapter(getActivity());
                mGridViewMenuList.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();

                mTitle.setText(displayName);
                mDescription.setText(mProfile.getDescription());

                if(ProfileModuleProvider.getInstance(getEventID()).hasAttendeeDirectoryModuleAvailable()){
                    mGridViewStatusList.setAdapter(new ProfileStatusItemAdapter(getActivity()));
                }

                // The icon URL decides between the photo header and the guest header;
                // getActivity() is checked because the Picasso calls need the application context.
                if (getActivity() != null && !TextUtils.isEmpty(mProfile.getIcon())) {
                    mButtonSignIn.setVisibility(View.GONE);
                    if (ProfileModuleProvider.getInstance(getEventID()).hasAttendeeDirectoryModuleAvailable()) {
                        mGridViewStatusList.setVisibility(View.VISIBLE);
                        mGridViewStatusList.setAdapter(new ProfileStatusItemAdapter(getActivity()));
                    }
                    if (ProfileModuleProvider.getInstance(getEventID()).isPhotoEditable()) {
                        mAvatarEdit.setVisibility(View.VISIBLE);
                    }
                    mLinearLayout_header.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_content_reference));

                    GEPicasso.loadWithPlaceHolder(getActivity().getApplicationContext(), mProfile.getIcon())
                            .transform(new CircleTransform(0))
                            .centerCrop()
                            .resize(avatarSize, avatarSize)
                            .into(mAvatarImageView);


                    // Both branches give the header weight 0.40, overriding the 0.20 that
                    // onCreateView may have set.
                    params.weight = 0.40f;
                    mLinearLayout_header.setLayoutParams(params);

                    // The blur is sized from the views' measured width and height, so it waits for
                    // the next layout pass. The listener removes itself first so that it runs only
                    // once; the method name changed at Jelly Bean, hence the version split.
                    final ViewTreeObserver observer = mLinearLayout_header.getViewTreeObserver();
                    observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {

                            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                observer.removeGlobalOnLayoutListener(this);
                            } else {
                                observer.removeOnGlobalLayoutListener(this);
                            }

                            mBlurredBackgroundImageView.setVisibility(View.VISIBLE);
                            // Sized to the base fragment's content view width and the blurred
                            // view's own height, and loaded at high priority so the background
                            // appears with the avatar.
                            GEPicasso.loadWithPlaceHolder(getActivity().getApplicationContext(), mProfile.getIcon())
                                    .transform(new BlurTransformation())
                                    .resize(mContentView.getWidth(), mBlurredBackgroundImageView.getHeight())
                                    .priority(Picasso.Priority.HIGH)
                                    .centerCrop()
                                    .into(mBlurredBackgroundImageView);
                        }
                    });
                }else {
                    if (getActivity() != null) {
                        GEPicasso.with(getActivity().getApplicationContext())
                                .load(R.drawable.ic_avatar_guest_holo_dark)
                                .transform(new CircleTransform(0))
                                .centerCrop()
                                .resize(avatarSize, avatarSize)
                                .into(mAvatarImageView);

                        // With no icon, a 1×1 bitmap filled with the header colour stands in for
                        // the blurred photo and fills the background view.
                        Bitmap bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                        bmp.eraseColor(getResources().getColor(R.color.ge_profile_background_header_color_reference));
                        mBlurredBackgroundImageView.setImageBitmap(bmp);
                        mBlurredBackgroundImageView.setVisibility(View.VISIBLE);
                        params.weight = 0.40f;
                        mLinearLayout_header.setLayoutParams(params);
                        mLinearLayout_header.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_content_reference));
                    }
                }
            }
        }
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
    }

    /**
     * Does nothing without a cached profile; the editor is pushed as a fragment on GEMainActivity
     * under the tag "profile_profilePictureEdit".
     */
    private void launchEditProfilePicture() {
        if (mProfile != null) {
            ProfilePhotoHomeFragment newFragment = new ProfilePhotoHomeFragment();
            ((GEMainActivity)getActivity()).addFragment(newFragment, "profile_profilePictureEdit");
        }
    }

    /**
     * The connector type ("native", "gmail" or another type from the provider) is passed on to
     * ProfileConnectionFragment, which is pushed under the tag "profile_connection".
     */
    private void launchSignIn(View v,String connector) {
        closeKeyboard();
        ProfileConnectionFragment newFragment = ProfileConnectionFragment.newInstance(false,connector);
        ((GEMainActivity)getActivity()).addFragment(newFragment, "profile_connection");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code 9001 is handled here; the Google sign-in result is extracted from
        // the returned intent and ignored when null.
        if (requestCode == 9001) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null) {
                handleSignInResult(result);
            }
        }

    }

    /**
     * On success it shows the account's display name and email as toasts, then requests an OAuth
     * token for the userinfo.profile scope on a background task, since GoogleAuthUtil.getToken
     * blocks; errors from that request are swallowed. On failure it shows an "Error" toast.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            final GoogleSignInAccount acct = result.getSignInAccount();
            String idToken = acct.getIdToken();
            final String email = acct.getEmail();
            Toast.makeText(getActivity(),"displayName = "+acct.getDisplayName(), Toast.LENGTH_LONG).show();
            Toast.makeText(getActivity(),"Email = "+email+"", Toast.LENGTH_LONG).show();

            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {

                    try {
                        GoogleAuthUtil.getToken(getActivity().getApplicationContext(),email, "oauth2:https://www.googleapis.com/auth/userinfo.profile");
                    } catch (UserRecoverableAuthException e) {
                        Timber.d("Hello there");
                    } catch (Exception e) {
                    }
                    return null;
                }

            }.execute();

        } else {
            Toast.makeText(getActivity(), "Error",Toast.LENGTH_LONG).show();
            result.getStatus();
        }
    }

    /**
     * Portrait is requested again here because onPause released it, and the action bar is set up
     * each time the fragment returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initActionBar();
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * cancel(true) returns true only if the task had not already finished, so the ended event with
     * false is posted only for a refresh that was actually cut short. The method returns false
     * whatever the base class did.
     */
    @Override
    public boolean onBackPressed() {
        super.onBackPressed();
        try {
            if (mTask != null && mTask.cancel(true)) {
                EventBus.getDefault().post(new InitUpdateEndedEvent(getEventID(), false, null,true));
            }
        } catch (Exception e) {}
        return false;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return false;
    }

    /**
     * On Lollipop and later it also sets the profile status bar colour; the support action bar
     * background is made transparent.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setProfileStatusBarColor();
        }

        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        Drawable transparentDrawable = new ColorDrawable(Color.TRANSPARENT);
        actionBar.setBackgroundDrawable(transparentDrawable);
    }

    /**
     * A finished picture update fetches the profile again so the new avatar and blur are shown.
     */
    public void onEvent(onUpdateProfilePictureFinishedEvent event) {
        refreshProfile();
    }

    /**
     * Event to be caught when the notifications read status is updated, in order to refresh the profile menu
     */
    public void onEventMainThread(NotificationsUnreadUnseen event) {
        // Rebuilt on the main thread so the menu picks up the new unread and unseen state.
        mAdapter = new ProfileMenuItemAdapter(getActivity());
        mGridViewMenuList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A change of availability or status fetches the profile again so the status grid is rebuilt.
     */
    public void onEvent(onUpdateProfileAvailabilityOrStatusEvent event) {
        refreshProfile();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        launchAction(position);
    }


    /**
     * Dispatches on the clicked item's type string; types not listed here do nothing. The profile
     * is looked up through the application's current event id.
     */
    private void launchAction(int position) {
        LnsEntity profile = ProfileModuleProvider.getInstance(Application.getInstance().getEventId()).getProfile();

        switch (mAdapter.getItem(position).getType()) {
            case "settings" : {
                // The locale for the event's language, looked up by event id as a string key, is
                // set before the preferences screen opens.
                GEMainActivity.setLocaleLang(Application.mLangsMap.get(String.valueOf(Application.getInstance().getEventId())));

                Intent intent = new Intent(getActivity(), GEPreferencesActivity.class);
                startActivityForResult(intent, getResources().getInteger(R.integer.requestcode_preferences));
                break;
            }
            case "messages" : {
                ((GEMainActivity) getActivity()).performNotifCenterClick();
                break;
            }

            case "profil" : {
                // Both the "profil" and "badge" entries need a signed-in profile; without one the
                // click does nothing.
                if (profile != null) {
                    try {

                        Intent i = new Intent(Application.getInstance().getApplicationContext(),GEMainActivity.class);
                        i.setAction("key_dispatch_profile");

                        Bundle extras = LnsDetailsFragmentFactory.buildArguments(profile);
                        i.putExtras(extras);
                        startActivity(i);

                    } catch (Exception e) {
                        Timber.e("Something was wrong when trying to display the profile",e);
                    }
                }
                break;
            }

            case "badge" : {
                if (profile != null) {
                    try {
                        Intent i = new Intent(Application.getInstance().getApplicationContext(),GEMainActivity.class);
                        i.setAction("key_dispatch_profile_badge");
                        // Unlike "profil", the badge arguments also carry the provider's profile
                        // structure.
                        Bundle extras = LnsDetailsFragmentFactory.buildArguments(profile,ProfileModuleProvider.getInstance(Application.getInstance().getEventId()).getProfileStructure());
                        i.putExtras(extras);
                        startActivity(i);
                    } catch (Exception e) {
                        Timber.e("Something was wrong when trying to display the badge profile user through ProfileMenu", e);
                    }
                }
                break;
            }

            case "myvisit" : {
                try {

                    // Visit handling runs only when the event has stored visits. If the "myVisit"
                    // home button's display is "lock", a dialog explains the lock, offering
                    // sign-in when signed out or only cancel when signed in. Otherwise the visit
                    // module opens. Any failure, including from the query, is logged.
                    DaoSession daoSession = Application.getInstance().getDaoSession(getEventID());
                    HomeButton homeButtonItemVisit = daoSession.getHomeButtonDao().queryBuilder()
                            .where(HomeButtonDao.Properties.Module.eq("myVisit"))
                            .unique();

                    if (!CollectionsUtils.isEmpty(daoSession.getVisitDao().loadAll())) {

                        if (homeButtonItemVisit != null && !TextUtils.isEmpty(homeButtonItemVisit.getDisplay()) && homeButtonItemVisit.getDisplay().equals("lock")) {
                            if (profile == null) {
                                android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity())
                                        .setMessage(getString(R.string.locked_module_not_connected))
                                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .setPositiveButton(R.string.sign_in, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                launchProfileAuth();
                                            }
                                        })
                                        .create();
                                alertDialog.show();
                            } else {
                                android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity())
                                        .setMessage(getString(R.string.locked_module_insufficient_rights))
                                        .setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .create();
                                alertDialog.show();
                            }
                        } else {
                            launchMyVisitFragment();
                        }

                    }

                } catch (Exception e) {
                    Timber.e("Something was wrong when trying to launch myVisit through ProfileMenu",e);
                }
                break;
            }
        }
    }

    /**
     * Opens GEMainActivity in a new task with the profile-connection action and isPrelaunch set to
     * false.
     */
    private void launchProfileAuth() {
        Intent i = new Intent(getActivity(), GEMainActivity.class);
        i.putExtra("isPrelaunch",false);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setAction("key_dispatch_profile_connection");
        startActivity(i);
    }

    /**
     * Opens GEMainActivity with the my-visit action and the module's menu id as the module to
     * dispatch.
     */
    private void launchMyVisitFragment() {
        Intent i = new Intent(getActivity(), GEMainActivity.class);
        i.setAction("key_dispatch_myvisit");
        i.putExtra("key_dispatch_module", MyVisitModuleProvider.menuId());
        startActivity(i);
    }

}
