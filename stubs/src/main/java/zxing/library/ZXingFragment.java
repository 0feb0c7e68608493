// Stand-in for the zxing.library camera scanner fragment (not served): the camera is a device, so this fragment
// decodes the images handed to decodeBitmap with zxing core and passes each code found to its DecodeCallback.
// After a code it pauses until restartScanningIn, like a scanner that stops on a hit.
package zxing.library;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class ZXingFragment extends Fragment {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private DecodeCallback mDecodeCallback;
    private boolean mScanning = true;

    private final Runnable mRestartScanning = new Runnable() {
        @Override
        public void run() {
            mScanning = true;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout preview = new FrameLayout(inflater.getContext());
        preview.setBackgroundColor(Color.BLACK);
        return preview;
    }

    public void setDecodeCallback(DecodeCallback decodeCallback) {
        mDecodeCallback = decodeCallback;
    }

    public void restartScanningIn(long delayMillis) {
        mHandler.removeCallbacks(mRestartScanning);
        mHandler.postDelayed(mRestartScanning, delayMillis);
    }

    /**
     * Decodes one camera frame. Returns the code found, or null when there is none or scanning is
     * paused.
     */
    public Result decodeBitmap(Bitmap bitmap) {
        if (!mScanning) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        Result result;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (NotFoundException e) {
            return null;
        }
        mScanning = false;
        if (mDecodeCallback != null) {
            mDecodeCallback.handleBarcode(result, bitmap, 1f);
        }
        return result;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mRestartScanning);
        super.onDestroy();
    }
}
