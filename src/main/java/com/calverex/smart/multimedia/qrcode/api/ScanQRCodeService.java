/*
 * The QR scanner service: x2 lets the scanner that is open scan again, after a scanned code's
 * result was shown and not acted on.
 */
package com.calverex.smart.multimedia.qrcode.api;

import unnamed.ServiceHandle;

public abstract class ScanQRCodeService extends ServiceHandle {

    public abstract void x2();
}
