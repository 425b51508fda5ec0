/*
 * Stand-in for the OAID service's callback binder interface (an AIDL interface of the phone
 * maker's id service): the service reports a result code and a bundle of ids.
 */
package com.cmic.gen.sdk;

import android.os.Binder;
import android.os.Bundle;

public interface OaidInterface {
    void handleResult(int idSupplier, Bundle ids);

    void onPrimitivesResult(int i, long j, boolean z, float f, double d, String str);

    abstract class Stub extends Binder implements OaidInterface {
    }
}
