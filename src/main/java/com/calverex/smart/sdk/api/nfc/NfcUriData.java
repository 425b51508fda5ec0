/*
 * Extends NfcData with an android.net.Uri. The constructor takes the Uri first and forwards the
 * other eight values unchanged to NfcData's constructor. It then stores the Uri in a final field
 * that getUri reads.
 */
package com.calverex.smart.sdk.api.nfc;

import android.net.Uri;
import android.nfc.NdefMessage;

import unnamed.Tracer;

public class NfcUriData extends NfcData {
    private final Uri uri;

    /**
     * Same argument order as NfcData with the Uri prepended, and barVersion becomes the parent's
     * version. Java requires the super call first, so the inherited fields are set before uri is
     * assigned.
     */
    public NfcUriData(Uri uri, String barVersion, int actionType, int subType, String content, int status, int dataType, int ability, NdefMessage ndefMessage) {
        super(barVersion, actionType, subType, content, status, dataType, ability, ndefMessage);
        // The Uri is stored without checks, so a null Uri is kept and later returned by getUri.
        this.uri = uri;
    }

    public Uri getUri() {
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        // Read into a local before the trailing Tracer calls. Being final, uri always equals the
        // constructor's first argument.
        Uri uri = this.uri;
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        return uri;
    }
}
