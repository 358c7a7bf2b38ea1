// Stand-in for the ZBar scanner's ZBarScannerView: a placeholder view (there is no camera here) that keeps the result handler.
package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.widget.FrameLayout;

public class ZBarScannerView extends FrameLayout {
    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private ResultHandler resultHandler;

    public ZBarScannerView(Context context) {
        super(context);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    /** No camera device exists here, so there is nothing to start. */
    public void startCamera() {
    }

    /** No camera device exists here, so there is nothing to stop. */
    public void stopCamera() {
    }
}
