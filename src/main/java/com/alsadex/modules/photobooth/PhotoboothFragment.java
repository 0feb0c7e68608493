package com.alsadex.modules.photobooth;

import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alsadex.R;
import com.alsadex.common.html.Html;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.ui.gallery.PhotoFragment;
import com.alsadex.models.Photobooth;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.PhotoboothModuleProvider;
import com.alsadex.services.PhotoboothProcessingService;
import com.alsadex.utils.MeasuresUtils;
import com.alsadex.utils.MediaUtils;

import java.io.File;

/**
 * Camera screen of a photobooth module: the live preview under the chosen layer, a strip of the
 * layers (each over the live preview), a shutter and a camera switch. The taken picture is merged
 * with its layer by PhotoboothProcessingService, then shown in a PhotoFragment to save or share.
 */
public class PhotoboothFragment extends GEBasicFragment<PhotoboothModuleProvider, ModuleDesignProvider>
        implements CameraPreview.PreviewReadyCallback, Camera.PreviewCallback {

    private static final String KEY_MODULE_ID = "key_module_id";
    private static final int THUMB_SIZE = MeasuresUtils.DpToPx(72);

    private Photobooth mPhotobooth;
    private String[] mLayers = new String[0];
    private String mLayer;
    private int mCameraId;
    private Camera mCamera;
    private boolean mTaking;

    private ShutterLayerView mShutterLayerView;
    private CameraPreview mCameraPreview;
    private ImageView mLayerView;
    private LinearLayout mLayersContainer;
    private PhotoboothPreviewManager mPreviewManager;
    private SoundPlayer mSoundPlayer;

    public static PhotoboothFragment newInstance(String moduleId) {
        PhotoboothFragment ret = new PhotoboothFragment();
        Bundle args = new Bundle();
        args.putString(KEY_MODULE_ID, moduleId);
        ret.setArguments(args);
        return ret;
    }

    private String getModuleId() {
        return getArguments().getString(KEY_MODULE_ID);
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.photobooth_activity;
    }

    @Override
    protected ModuleDesignProvider initDesignProvider() {
        return ModuleDesignProvider.getInstance();
    }

    @Override
    protected PhotoboothModuleProvider initProvider() {
        return new PhotoboothModuleProvider(getEventID(), getModuleId());
    }

    @Override
    protected String getActionBarTitle() {
        return mPhotobooth != null ? mPhotobooth.getName() : null;
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mPhotobooth = getProvider().loadPhotobooth();
        if (mPhotobooth != null && !TextUtils.isEmpty(mPhotobooth.getPictures())) {
            mLayers = mPhotobooth.getPictures().split("\u001e");
            mLayer = mLayers[0];
        }
        super.onCreate(savedInstanceState);
        mSoundPlayer = new SoundPlayer(getActivity());
        mPreviewManager = new PhotoboothPreviewManager(getActivity());
    }

    @Override
    protected void statsAction() {
        StatsManager.getInstance().savePhotoboothModule(getEventID(), getModuleId());
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        FrameLayout root = (FrameLayout) v.findViewById(R.id.framelayout);
        root.setBackgroundColor(Color.BLACK);
        mShutterLayerView = new ShutterLayerView(getActivity());
        mCameraPreview = new CameraPreview(getActivity());
        mShutterLayerView.addView(mCameraPreview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mLayerView = new ImageView(getActivity());
        mLayerView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mShutterLayerView.addView(mLayerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(mShutterLayerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout bottom = new LinearLayout(getActivity());
        bottom.setOrientation(LinearLayout.VERTICAL);
        bottom.setGravity(Gravity.CENTER_HORIZONTAL);
        HorizontalScrollView scrollView = new HorizontalScrollView(getActivity());
        mLayersContainer = new LinearLayout(getActivity());
        scrollView.addView(mLayersContainer);
        bottom.addView(scrollView);
        LinearLayout buttons = new LinearLayout(getActivity());
        ImageButton shutter = new ImageButton(getActivity());
        shutter.setImageResource(android.R.drawable.ic_menu_camera);
        shutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePicture();
            }
        });
        buttons.addView(shutter);
        if (Camera.getNumberOfCameras() > 1) {
            ImageButton switchCamera = new ImageButton(getActivity());
            switchCamera.setImageResource(android.R.drawable.ic_menu_rotate);
            switchCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCameraId = (mCameraId + 1) % Camera.getNumberOfCameras();
                    closeCamera();
                    openCamera();
                }
            });
            buttons.addView(switchCamera);
        }
        bottom.addView(buttons);
        root.addView(bottom, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override
    protected void initViews() {
        super.initViews();
        mCameraPreview.setOnPreviewReady(this);
        mPreviewManager.attach(mLayersContainer);
        selectLayer(mLayer);
        showIntro();
    }

    private void selectLayer(String layer) {
        mLayer = layer;
        if (layer != null) {
            GEPicasso.with(getActivity()).load(layer).fit().centerInside().into(mLayerView);
        }
    }

    private void showIntro() {
        if (mPhotobooth != null && Boolean.TRUE.equals(mPhotobooth.getIntro()) && !TextUtils.isEmpty(mPhotobooth.getIntroText())
                && !PhotoboothUtils.isIntroAlreadyShown(getEventID())) {
            PhotoboothUtils.setIntroShown(getEventID());
            new AlertDialog.Builder(getActivity())
                    .setMessage(Html.fromHtml(mPhotobooth.getIntroText()))
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    public void onPause() {
        closeCamera();
        super.onPause();
    }

    private void openCamera() {
        try {
            mCamera = Camera.open(mCameraId);
            mCameraPreview.setCamera(mCamera, mCameraId);
        } catch (RuntimeException e) {
            mCamera = null;
            Toast.makeText(getActivity(), R.string.error_try_again, Toast.LENGTH_LONG).show();
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mTaking = false;
            mCamera.stopPreview();
            mCamera.release();
            mCameraPreview.stop();
            mCamera = null;
        }
    }

    @Override
    public void onPreviewReady() {
        Camera.Size size = mCameraPreview.getPreviewSize();
        if (size != null) {
            mPreviewManager.setParentSurfaceSize(size.width, size.height);
            mPreviewManager.setImageSize(THUMB_SIZE, THUMB_SIZE);
            mPreviewManager.setOrientation(mCameraPreview.getCurrentOrientation());
            if (mLayersContainer.getChildCount() == 0) {
                for (final String layer : mLayers) {
                    mPreviewManager.addImage(getActivity(), layer);
                    mLayersContainer.getChildAt(mLayersContainer.getChildCount() - 1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectLayer(layer);
                        }
                    });
                }
            }
            mCameraPreview.setPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        mPreviewManager.onPreviewCallback(data);
    }

    private void takePicture() {
        if (mCamera == null || mTaking) {
            return;
        }
        mTaking = true;
        mShutterLayerView.startAutoFocus();
        if (mCamera.getParameters().getSupportedFocusModes() != null
                && mCamera.getParameters().getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    mShutterLayerView.stopAutoFocus(success);
                    if (success) {
                        mSoundPlayer.playFocus();
                    }
                    shoot();
                }
            });
        } else {
            mShutterLayerView.stopAutoFocus(true);
            shoot();
        }
    }

    private void shoot() {
        mCamera.takePicture(new Camera.ShutterCallback() {
            @Override
            public void onShutter() {
                mSoundPlayer.playShutter();
                mShutterLayerView.startAnimation();
            }
        }, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                onPicture(data);
            }
        });
    }

    private void onPicture(byte[] data) {
        int orientation = mCameraPreview.getCurrentOrientation();
        boolean front = mCameraPreview.isFrontCamera();
        File file = MediaUtils.saveTempJpegWithOrientation(getActivity(), data, orientation);
        if (file == null) {
            mTaking = false;
            mCamera.startPreview();
            Toast.makeText(getActivity(), R.string.picture_saved_failed, Toast.LENGTH_LONG).show();
            return;
        }
        StatsManager.getInstance().savePhotoboothTake(getEventID(), getModuleId(), front ? "front" : "back", mLayer);
        PhotoboothParams params = new PhotoboothParams(mLayer == null ? null : Uri.parse(mLayer), Uri.fromFile(file), orientation, front);
        Camera.Size size = mCameraPreview.getPictureSize();
        if (size != null) {
            boolean portrait = orientation % 180 != 0;
            params.setLayerDimensions(portrait ? size.height : size.width, portrait ? size.width : size.height);
        }
        PhotoboothProcessingService.launchService(getActivity(), params);
    }

    public void onEventMainThread(PhotoboothProcessingService.OnPhotoboothProcessEndedEvent event) {
        mTaking = false;
        if (event.uri == null) {
            if (mCamera != null) {
                mCamera.startPreview();
            }
            Toast.makeText(getActivity(), R.string.picture_saved_failed, Toast.LENGTH_LONG).show();
            return;
        }
        PhotoFragment fragment = PhotoFragment.newInstance(new PhotoFragment.Options()
                .image(event.uri.toString())
                .actionBarTitle(mPhotobooth.getName())
                .shareButton(true)
                .shareText(mPhotobooth.getShareText())
                .saveButton(true)
                .setSendPicturePhotobooth(mPhotobooth.getSendPictureType())
                .photoboothCGU(new CguOptions(Boolean.TRUE.equals(mPhotobooth.getCgu()), mPhotobooth.getCguText(), getModuleId(), getEventID()))
                .photobooth(true)
                .photoboothFront(event.frontCamera)
                .photoboothLayer(event.layerUri)
                .moduleId(getModuleId()));
        if (getActivity() instanceof GEMainActivity) {
            ((GEMainActivity) getActivity()).addFragment(fragment, "photobooth_photo");
        } else {
            getFragmentManager().beginTransaction().replace(R.id.framelayout, fragment).addToBackStack(null).commit();
        }
    }
}
