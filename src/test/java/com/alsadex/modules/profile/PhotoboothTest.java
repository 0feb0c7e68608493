package com.alsadex.modules.profile;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.ViewGroup;
import com.alsadex.common.ui.gallery.PhotoFragment;

import com.alsadex.AppHost;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.modules.photobooth.PhotoboothFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhotoboothTest.PhotoCamera.class)
public class PhotoboothTest {
    private final AppHost host = new AppHost();

    /** The device's camera: Robolectric's, whose shot is a small real JPEG instead of an empty one. */
    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        @RealObject
        private Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.BLUE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            shutter.onShutter();
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Opens the photo booth from home with the camera allowed and dismisses the dialog it opens with. */
    private Activity openPhotoBooth() throws Exception {
        shadowOf(Application.getInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = Ui.front(host, host.startServer().home());
        // Frames follow the clock, so the shutter's endless spinner does not hold the looper.
        ShadowChoreographer.setPaused(true);
        Ui.click(home, "Photo booth");
        Activity a = Ui.run(host, 2000);
        ShadowDialog.getLatestDialog().dismiss();
        return a;
    }

    @Test
    public void shotIsMergedAndShown() throws Exception {
        Activity a = openPhotoBooth();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.framelayout)).getChildAt(1)).getChildAt(1);
        buttons.getChildAt(0).performClick(); // the shutter
        Field f = PhotoboothFragment.class.getDeclaredField("mCamera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(AccountTest.topFragment(a));
        if (shadowOf(camera).hasRequestedAutoFocus()) shadowOf(camera).invokeAutoFocusCallback(true, camera);
        a = Ui.run(host, 4000);
        assertEquals(PhotoFragment.class, AccountTest.topFragment(a).getClass());
        String image = ((PhotoFragment) AccountTest.topFragment(a)).getArguments().getString(PhotoFragment.KEY_IMAGE);
        byte[] jpeg = java.nio.file.Files.readAllBytes(new java.io.File(Uri.parse(image).getPath()).toPath());
        Bitmap merged = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(64, merged.getWidth());

        // Once the picture is loaded, Share shows; sharing queues its upload, which runs once the chooser covers the app.
        a.findViewById(R.id.menu_share).performClick();
        // The share stat names the camera side the way the take stat does, "front" or "back".
        Thread.sleep(500); // the stats thread stores it
        String side = null;
        for (com.alsadex.models.Statistic s : Application.getInstance().getDaoSession(1).getStatisticDao().loadAll()) {
            if ("photoboothShare".equals(s.getCode())) side = new com.fasterxml.jackson.databind.ObjectMapper().readTree(s.getData()).get("front").asText();
        }
        assertEquals("back", side);
        Ui.cover(host, a);
        Ui.run(host, 5000);
        assertTrue(host.server().requests().toString().contains("POST /v4/photomaton/photo 200"));
    }

    @Test
    public void shutterWorksAgainAfterThePhotoBoothPausedWhileFocusing() throws Exception {
        Activity a = openPhotoBooth();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.framelayout)).getChildAt(1)).getChildAt(1);
        Field f = PhotoboothFragment.class.getDeclaredField("mCamera");
        f.setAccessible(true);
        shadowOf(((Camera) f.get(AccountTest.topFragment(a))).getParameters()).setSupportedFocusModes(Camera.Parameters.FOCUS_MODE_AUTO);
        buttons.getChildAt(0).performClick(); // the shutter; the camera focuses
        Ui.cover(host, a);
        ReflectionHelpers.callInstanceMethod(Activity.class, a, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false), ReflectionHelpers.ClassParameter.from(String.class, "back"));
        buttons.getChildAt(0).performClick();
        assertTrue(shadowOf((Camera) f.get(AccountTest.topFragment(a))).hasRequestedAutoFocus());
    }
}
