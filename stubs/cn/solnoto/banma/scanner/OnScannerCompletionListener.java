// Stand-in for the QR scanner library's completion callback (the camera scanner view is a device
// service and not served by Maven); results are real zxing types.
package cn.solnoto.banma.scanner;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

public interface OnScannerCompletionListener {
    /** result is null when the picture held no code. */
    void OnScannerCompletion(Result result, ParsedResult parsedResult, Bitmap bitmap);
}
