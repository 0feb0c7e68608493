package com.alsadex.modules.leads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.AppHost;
import com.alsadex.R;
import com.alsadex.models.HomeButton;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import androidx.test.platform.app.InstrumentationRegistry;
import zxing.library.ZXingFragment;

/** What a user does: taps a text (a home row too, off screen), shows a code to the camera. */
final class Ui {

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof AdapterView && i < ((AdapterView<?>) v).getCount(); i++) {
            AdapterView<?> list = (AdapterView<?>) v;
            Object item = list.getItemAtPosition(i);
            if (item instanceof HomeButton && text.equals(((HomeButton) item).getTitle())) {
                list.performItemClick(null, i, list.getItemIdAtPosition(i));
                return list;
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static void click(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError(text + " not on\n" + AppHost.describe(activity));
        click(v);
    }

    static void click(View v) {
        if (v instanceof AdapterView) return; // a home row, tapped while found
        AppHost.tap(v);
    }

    /** Shows a QR code of the text to the scanner of the QrCodeActivity in front. */
    static void scan(Activity scanner, String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        int[] px = new int[300 * 300];
        for (int i = 0; i < px.length; i++) px[i] = m.get(i % 300, i / 300) ? 0xFF000000 : 0xFFFFFFFF;
        ((ZXingFragment) ((FragmentActivity) scanner).getSupportFragmentManager().findFragmentById(R.id.qrcode_fragment))
                .decodeBitmap(Bitmap.createBitmap(px, 300, 300, Bitmap.Config.ARGB_8888));
    }

    /** What a barcode reader reads from the image a view shows. */
    static Result read(ImageView view) throws Exception {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))));
    }

    /** What the system does to the activity behind when the one in front closes: it resumes. */
    static void backTo(Activity behind) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(behind);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(behind);
    }
}
