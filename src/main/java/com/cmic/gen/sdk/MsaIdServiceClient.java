/*
 * Gets the id string returned by getOaid by binding to a separate service, waiting for its binder
 * and making one raw binder call on it. The connection callback passes the binder to a one-slot
 * queue that getOaid polls, so bindService must run before the poll. A failed bind, a timeout or a
 * failed call all give an empty string.
 */
package com.cmic.gen.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class MsaIdServiceClient extends DeviceIdProvider {
    private final Context context;
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                // If the single slot is still full, this waits up to 3 seconds and then drops the
                // new binder.
                binderQueue.offer(iBinder, 3000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ignored) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);

    MsaIdServiceClient(Context context) {
        this.context = context;
    }

    @Override
    public String getOaid() {
        Intent localIntent = new Intent();
        localIntent.setClassName("com.mdid.msa", "com.mdid.msa.service.MsaIdService");
        localIntent.setAction("com.bun.msa.action.bindto.service");
        localIntent.putExtra("com.bun.msa.param.pkgname", context.getPackageName());

        if (context.bindService(localIntent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            try {
                // Waits up to 3 seconds for the callback; null means no connection arrived in
                // time.
                IBinder iInterface = binderQueue.poll(3, TimeUnit.SECONDS);
                if (iInterface != null) {
                    Parcel localParcel1 = Parcel.obtain();
                    Parcel localParcel2 = Parcel.obtain();
                    String oaid;
                    try {
                        localParcel1.writeInterfaceToken("com.bun.lib.MsaIdInterface");
                        iInterface.transact(3, localParcel1, localParcel2, 0);
                        // Any exception sent back by the service is thrown here and handled below,
                        // before the string is read.
                        localParcel2.readException();
                        oaid = localParcel2.readString();
                    } catch (Throwable e) {
                        // The service is unbound here when the call fails
                        localParcel1.recycle();
                        localParcel2.recycle();
                        context.unbindService(serviceConnection);
                        return "";
                    }
                    localParcel1.recycle();
                    localParcel2.recycle();
                    context.unbindService(serviceConnection);
                    return oaid;
                }
            } catch (Exception ignored) {
            }
            context.unbindService(serviceConnection);
        }
        // Reached when binding fails, no binder arrives, or the wait is interrupted.
        return "";
    }
}
