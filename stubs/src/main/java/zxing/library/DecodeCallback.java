// Stand-in for the zxing.library scanner (not served): told of each code the scanner fragment decodes.
package zxing.library;

import android.graphics.Bitmap;

import com.google.zxing.Result;

public interface DecodeCallback {

    void handleBarcode(Result result, Bitmap barcode, float scaleFactor);
}
