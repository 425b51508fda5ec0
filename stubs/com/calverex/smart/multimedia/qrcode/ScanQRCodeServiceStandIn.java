/*
 * Stand-in for the scan kit's QR service: x2 lets the capture screen that is open take a code
 * again.
 */
package com.calverex.smart.multimedia.qrcode;

import com.calverex.smart.mlkit.qrcode.activity.CaptureActivity;
import com.calverex.smart.multimedia.qrcode.api.ScanQRCodeService;

public class ScanQRCodeServiceStandIn extends ScanQRCodeService {

    @Override
    public void x2() {
        CaptureActivity capture = CaptureActivity.current();
        if (capture != null) {
            capture.restartScan();
        }
    }
}
