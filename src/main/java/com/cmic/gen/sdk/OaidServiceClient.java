/*
 * Fetches a device identifier string from a fixed system service through a raw Binder transaction.
 * getDeviceId binds to the service, then blocks on a one-slot queue until the ServiceConnection
 * callback hands over the IBinder, so binderQueue is the only state the callback thread and the
 * calling thread share. Once a binder arrives, it sends one transaction carrying an interface
 * token and reads a string from the reply. Both parcels are recycled and the service is unbound on
 * every path. An empty string comes back when binding fails, no binder arrives within three
 * seconds, or the transaction throws an Exception.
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

import unnamed.Tracer;

/**
 * Each getDeviceId call runs its own bind, transact and unbind cycle, so no connection is kept
 * open between calls.
 */
public class OaidServiceClient extends DeviceIdProvider {

    /**
     * A single-slot hand-off from onServiceConnected to getDeviceId; poll removes the binder it
     * returns, so the slot is empty again after a successful call.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    /**
     * The same Context binds and unbinds, which keeps the unbindService call matched to the
     * bindService call.
     */
    private final Context context;
    /**
     * Android delivers these callbacks on the app's main thread, so getDeviceId must run on
     * another thread; otherwise its poll would block the thread that has to deliver the binder,
     * and it would always time out.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            try {
                // offer returns false rather than throwing when the slot stays full for 3000 ms,
                // and that result is ignored; an interrupt is swallowed too, so in either case
                // this binder is simply not delivered.
                binderQueueOf(OaidServiceClient.this).offer(iBinder, 3000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
            }
        }

        // Disconnection leaves the queue alone, so a binder already queued stays there until a
        // poll takes it.
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
        }
    };

    OaidServiceClient(Context context) {
        this.context = context;
    }

    /**
     * Static accessor through which the anonymous ServiceConnection reaches the enclosing client's
     * queue; it returns the field itself, so offers land in the same queue getDeviceId polls.
     */
    static LinkedBlockingQueue<IBinder> binderQueueOf(OaidServiceClient client) {
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        LinkedBlockingQueue<IBinder> queue = client.binderQueue;
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        return queue;
    }

    @Override
    public String getDeviceId() {
        // Stays empty unless the transaction completes and the reply string is read; it is also
        // the result when bindService returns false.
        String oaid = "";
        Intent intent = new Intent();
        // An explicit package and class name targets exactly one component; if it cannot be bound,
        // bindService returns false and the method skips straight to returning the empty default.
        intent.setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
        // BIND_AUTO_CREATE starts the service if it is not running; the shared serviceConnection
        // is passed here and again to unbindService below.
        boolean bindService = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        if (bindService) {
            // Pooled parcels must be recycled on every exit, which the Throwable handler and the
            // code after the try both do.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            // true only when no binder arrived within the wait time
            boolean timedOut = false;
            try {
                // Waits up to 3000 ms for the callback's offer; a null result means nothing
                // arrived, and it is recorded in timedOut rather than returned at once so cleanup
                // still runs first.
                IBinder iBinder = binderQueue.poll(3000, TimeUnit.MILLISECONDS);
                if (iBinder == null) {
                    timedOut = true;
                } else {
                    // The remote side checks this token against its interface descriptor before
                    // handling the call, so the string must match it exactly.
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    // Flag 0 makes this a synchronous call that blocks until the service writes
                    // its reply; transaction code 1 selects the remote method.
                    iBinder.transact(1, data, reply, 0);
                    // Rethrows any exception the service wrote into the reply header; the catch
                    // below swallows it, leaving oaid empty.
                    reply.readException();
                    // Returns whatever string the service wrote, which can be null.
                    oaid = reply.readString();
                }
            } catch (Exception e) {
            } catch (Throwable e) {
                // Only non-Exception Throwables reach here, because Exceptions are caught above;
                // resources are still released before rethrowing, so an Error does not leave the
                // service bound.
                reply.recycle();
                data.recycle();
                context.unbindService(serviceConnection);
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.mark();
                throw e;
            }
            // Both the normal path and the swallowed-Exception path end up here, so cleanup
            // happens before the timeout check and a timeout never leaves the binding open.
            reply.recycle();
            data.recycle();
            context.unbindService(serviceConnection);
            // The empty string returned on timeout is the same as oaid's default.
            if (timedOut) {
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.step(0);
                Tracer.mark();
                Tracer.mark();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.mark();
                return "";
            }
        }
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        // Returns the empty default when binding failed or the transaction threw, otherwise the
        // string read from the reply.
        return oaid;
    }
}
