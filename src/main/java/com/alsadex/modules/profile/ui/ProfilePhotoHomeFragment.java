/*
 * Lets the user pick or capture a profile photo, preview it as a circular avatar, upload it
 * through a background service, or move on without one. The choose button runs a camera permission
 * check and then opens a chooser. The chosen image's URI and path are stored in mUri and
 * mFilePath, and Picasso loads it into mTarget for the preview. The update button acts only once
 * mFilePath is set: it shows a blocking progress dialog and launches UpdateProfilePictureService.
 * The upload-finished event handler closes that dialog and goes on through the same routine the
 * skip button uses.
 */
package com.alsadex.modules.profile.ui;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.auth.ProfileAuthHelper;
import com.alsadex.common.busevents.profile.onUpdateProfilePictureFinishedEvent;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.ui.compat.CompatProgressDialog;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.details.LnsDetailsFragmentFactory;
import com.alsadex.providers.designproviders.moduledesignproviders.ProfileModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.services.UpdateProfilePictureService;
import com.alsadex.utils.MeasuresUtils;
import com.alsadex.utils.PhotoUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;

import timber.log.Timber;

public class ProfilePhotoHomeFragment extends GEBasicFragment<ProfileModuleProvider, ProfileModuleDesignProvider> implements ProfileAuthHelper.Callbacks {

	/**
	 * Computed once when the class loads. Both the stored icon and a newly picked image are
	 * resized to this square, so the preview matches the saved avatar.
	 */
	private static final int mAvatarSize = MeasuresUtils.DpToPx(80);

	private LinearLayout mLinearLayout_header;
	private LinearLayout mLayoutContent;
	private Button mButtonChoosePhoto;
	private Button mButtonUpdatePhoto;
	private Button mButtonSkip;
	private File mMyFile;
	private ImageView mAvatarImageView;
	private String mFilePath;
	private Uri mUri;
	private PhotoUtils mPhotoUtils = new PhotoUtils();

	private ProgressDialog mProgressDialog;

	private LnsEntity mProfile;
	private Account mAccount;

	/**
	 * Kept in a field because Picasso holds targets only weakly, and a local target could be
	 * collected before the load finishes.
	 */
	private Target mTarget = new Target() {
		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
			// The view is made visible here, so the new bitmap shows however the layout set the
			// view up.
			mAvatarImageView.setVisibility(View.VISIBLE);
			mAvatarImageView.setImageBitmap(bitmap);
			mAvatarImageView.refreshDrawableState();
		}

		@Override
		public void onBitmapFailed(Drawable errorDrawable) {
			Timber.e("Something is wrong while loading image captured or choosen into Target !");
		}

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {

		}
	};


	/**
	 * The arguments bundle is empty; no state is passed in.
	 */
	public static ProfilePhotoHomeFragment newInstance() {
		Bundle args = new Bundle();

		ProfilePhotoHomeFragment fragment = new ProfilePhotoHomeFragment();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	protected ProfileModuleDesignProvider initDesignProvider() {
		return ProfileModuleDesignProvider.getInstance();
	}

	@Override
	public int getFragmentLayoutResource() {
		// Returns 0 because onCreateView inflates its own layout directly.
		return 0;
	}

	@Override
	protected ProfileModuleProvider initProvider() {
		// Providers are looked up per event ID, so each event keeps its own profile settings.
		return ProfileModuleProvider.getInstance(getEventID());
	}


	/*
	 *  ProfileAuth Callback
	 */

	@Override
	public void onGetOrCreateAccountSuccess(Account account) {
	}

	@Override
	public void onGetOrCreateAccountError() {
		Toast.makeText(getActivity(), "ERROR", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onGetOrCreateAccountCancelled() {
		Toast.makeText(getActivity(), "CANCELLED", Toast.LENGTH_SHORT).show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.profile_photo_home_layout, container, false);

		mLinearLayout_header = (LinearLayout) rootView.findViewById(R.id.ll_profile_header);
		mButtonChoosePhoto = (Button) rootView.findViewById(R.id.button_choose_photo);
		mButtonUpdatePhoto = (Button) rootView.findViewById(R.id.button_update_photo);
		mButtonSkip = (Button) rootView.findViewById(R.id.button_skip_photo);
		mLayoutContent = (LinearLayout) rootView.findViewById(R.id.background_content);
		mAvatarImageView = (ImageView) rootView.findViewById(R.id.avatarPicture);

		try {
			mProfile = ProfileModuleProvider.getInstance(getEventID()).getProfile();
			// With no profile, the view is returned before skip visibility, button listeners and
			// setDesign are applied.
			if (mProfile == null) return rootView;

			// Skip is hidden only when a photo is required and the profile has no icon yet. For
			// example, if a photo is required but an icon already exists, skip stays visible.
			if (ProfileModuleProvider.getInstance(getEventID()).isPhotoRequired() && TextUtils.isEmpty(mProfile.getIcon())) {
				mButtonSkip.setVisibility(View.GONE);
			} else {
				mButtonSkip.setVisibility(View.VISIBLE);
			}

			if (!TextUtils.isEmpty(mProfile.getIcon())) {
				// The existing icon goes straight into the ImageView, cropped to a circle of
				// mAvatarSize pixels.
				GEPicasso.loadWithPlaceHolder(getActivity().getApplicationContext(), mProfile.getIcon()).transform(new CircleTransform(0)).centerCrop().resize(mAvatarSize, mAvatarSize).into(mAvatarImageView);

			}

		} catch (Exception e) {
			// Any failure while reading the profile is only logged, and setup continues below.
			Timber.e("Cannot load image in onCreateView instance", e);
		}

		mButtonChoosePhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chooseOrTakePhoto();
			}
		});

		mButtonSkip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextStepSkipButton();
			}
		});

		mButtonUpdatePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// mFilePath is set only in onActivityResult, so clicks before a photo is chosen
				// are ignored.
				if (mFilePath != null) {
					mProgressDialog = new CompatProgressDialog(getActivity()).newInstance();
					mProgressDialog.setMessage(getString(R.string.updating));
					// The dialog can't be cancelled, which blocks input until onEvent dismisses it
					// when the upload finishes.
					mProgressDialog.setCancelable(false);
					mProgressDialog.show();
					updatePhoto();
				}
			}
		});

		setDesign();

		return rootView;
	}

	private void chooseOrTakePhoto() {
		// The camera permission is checked first because the chooser can offer image capture.
		checkPermissionToLaunchCamera();
	}

	private void checkPermissionToLaunchCamera() {
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			// The request code is not examined in onRequestPermissionsResult, so any permission
			// result with a first grant retries the camera check.
			requestPermissions(new String[]{Manifest.permission.CAMERA}, GEMainActivity.MY_PERMISSIONS_REQUEST_CAMERA_PROFILEPICTURE);
		} else {
			// The request code 200 is not compared in onActivityResult; any OK result is treated
			// as a picked image.
			startActivityForResult(mPhotoUtils.getPickImageChooserIntent(), 200);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty result array or a denial does nothing, so the user must tap the choose button
		// again.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			checkPermissionToLaunchCamera();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results keep the previous selection and preview.
		if (resultCode == Activity.RESULT_OK) {
			// PhotoUtils resolves the chosen image to a URI. mFilePath is that URI's path
			// component, and the service receives both values.
			Uri imageUri = mPhotoUtils.getPickImageResultUri(data);
			mMyFile = new File(imageUri.getPath());
			mUri = imageUri;
			mFilePath = mMyFile.getPath();
			loadNewImage();
		}
	}

	private void updatePhoto() {
		// The service takes emptiness as the string "true" or "false". Through the update button
		// mFilePath is non-null, so an empty path is the only case that sends "true".
		String filePathEmpty = TextUtils.isEmpty(mFilePath) ? "true" : "false";
		UpdateProfilePictureService.
				launchService(getActivity(), getEventID(), mUri, mFilePath, filePathEmpty);
	}

	private void loadNewImage() {
		try {
			// Evicts the URI from Picasso's memory cache, so a reused URI is decoded again instead
			// of showing the old bitmap.
			GEPicasso.with(getActivity()).invalidate(mUri);
			GEPicasso.with(getActivity().getApplicationContext()).
					load(mUri).
					transform(new CircleTransform(0)).centerCrop().resize(mAvatarSize, mAvatarSize).
					into(mTarget);
		} catch (Exception e) {
			Timber.e(e, "Error while decoding uri %s", mUri);
		}
	}

	private void nextStepSkipButton() {
		// There are two exits. If the view-profile step is active, GEMainActivity restarts with
		// action "key_dispatch_profile" and profile-detail arguments built from the current
		// profile. Otherwise the hosting activity, which must be a GEMainActivity, opens the
		// profile fragment.
		if (ProfileModuleProvider.getInstance(getEventID()).isStepViewProfileActivated()) {
			try {
				LnsEntity entity = ProfileModuleProvider.getInstance(getEventID()).getProfile();
				Intent intent = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
				intent.setAction("key_dispatch_profile");
				Bundle extras = LnsDetailsFragmentFactory.buildArguments(entity);
				intent.putExtras(extras);
				startActivity(intent);
			} catch (Exception e) {
				// A failure to build or start the intent is logged, and the user stays on this
				// screen.
				Timber.e("Something was wrong when trying to display the profile", e);
			}
		} else {
			((GEMainActivity) getActivity()).launchProfileFragment("profile", true, false);
		}
	}

	private void setDesign() {
		// The header, content and button colours come from resources, while the update button's
		// label comes from the provider's login configuration.
		mLinearLayout_header.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_header_color_reference));
		mLayoutContent.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_content_reference));
		mButtonChoosePhoto.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_button_header_reference));
		mButtonChoosePhoto.setTextColor(getResources().getColor(R.color.ge_profile_text_header_color_reference));
		mButtonUpdatePhoto.setBackgroundColor(getResources().getColor(R.color.ge_profile_button_form_color_reference));
		mButtonUpdatePhoto.setTextColor(getResources().getColor(R.color.ge_profile_text_button_form_color_reference));
		mButtonUpdatePhoto.setText(ProfileModuleProvider.getInstance(getEventID()).getAuthLogin().getPhotoSubmit());
		mButtonSkip.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_button_content_reference));
		mButtonSkip.setTextColor(getResources().getColor(R.color.ge_profile_text_button_content_reference));
	}

	/*
     *  EventBus
     */

	public void onEvent(onUpdateProfilePictureFinishedEvent event) {
		// Dismisses the dialog created by the update click, then continues exactly as the skip
		// button would.
		mProgressDialog.dismiss();
		nextStepSkipButton();
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		// Requires an ActionBarActivity host. The action bar is made transparent, and on Lollipop
		// and later the profile status bar colour is applied as well.
		ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
		Drawable transparentDrawable = new ColorDrawable(Color.TRANSPARENT);
		actionBar.setBackgroundDrawable(transparentDrawable);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setProfileStatusBarColor();
		}
	}
}
