/*
 * Finds commissionable Matter devices on the local network: a DNS-SD search for
 * "_matterc._udp" through the platform's NsdManager, each service found resolved for its address,
 * port and TXT record (D = discriminator), one at a time, as the platform before Android 14 refuses
 * a second resolve while one runs (already active). Every resolved device goes to all listeners of the
 * running search; the search ends after its timeout, or at once when it fails to start (listeners
 * get the platform error).
 */
package com.calverex.sdk.matter.discover;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;
import android.os.Looper;

import com.calverex.sdk.matter.api.IMatterNsdDiscoverListener;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.bean.MatterDiscoveryInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * One instance holds the state of at most one running search: the platform listener in discovery,
 * the listeners to notify, the queue of services waiting to be resolved and the resolving flag.
 * Starting a search joins a running one and resets its timeout; stopDiscovery, reached by the
 * timeout or by a caller, clears the listeners and unregisters the platform listener. The NSD
 * callbacks and the main-thread timeout can run beside a caller, so discovery, the queue and the
 * flag change only under this instance's lock, and the copy-on-write listener set can be walked
 * while listeners are added or removed.
 */
public final class DiscoverServiceImp {
    public static final String SERVICE_TYPE = "_matterc._udp";
    private static final String TAG = "thing_matter DiscoverService";
    private static final DiscoverServiceImp INSTANCE = new DiscoverServiceImp();

    private final Set<IMatterNsdDiscoverListener> listeners = new CopyOnWriteArraySet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable object is kept so that removeCallbacks can find and cancel the pending
     * timeout.
     */
    private final Runnable timeoutStop = this::stopDiscovery;
    private NsdManager.DiscoveryListener discovery;
    private final Queue<NsdServiceInfo> pendingResolves = new ArrayDeque<>();
    private boolean resolving;

    private DiscoverServiceImp() {
    }

    public static DiscoverServiceImp getInstance() {
        return INSTANCE;
    }

    /**
     * Each call adds its listener and restarts the timeout from now, even when it joins a running
     * search. With 10000 ms given and then 3000 ms given five seconds later, the search stops
     * eight seconds after the first call. Only a call made while no search runs creates the
     * platform listener and calls discoverServices.
     */
    public synchronized void startDiscoveryServicesByNsd(long timeoutMs, IMatterNsdDiscoverListener listener) {
        listeners.add(listener);
        handler.removeCallbacks(timeoutStop);
        handler.postDelayed(timeoutStop, timeoutMs);
        if (discovery != null) {
            return;
        }
        final NsdManager nsd = (NsdManager) ThingSdk.getApplication().getSystemService(Context.NSD_SERVICE);
        discovery = new NsdManager.DiscoveryListener() {
            @Override
            public void onStartDiscoveryFailed(String serviceType, int errorCode) {
                L.w(TAG, "start discovery failed: " + errorCode);
                synchronized (DiscoverServiceImp.this) {
                    // Clearing the field lets a later start create a new search; the listeners and
                    // the pending timeout stay until stopDiscovery runs.
                    discovery = null;
                }
                for (IMatterNsdDiscoverListener l : listeners) {
                    l.onError(String.valueOf(errorCode), "mDNS discovery failed, errorCode = " + errorCode);
                }
            }

            @Override
            public void onStopDiscoveryFailed(String serviceType, int errorCode) {
                L.w(TAG, "stop discovery failed: " + errorCode);
            }

            @Override
            public void onDiscoveryStarted(String serviceType) {
            }

            @Override
            public void onDiscoveryStopped(String serviceType) {
            }

            @Override
            public void onServiceFound(NsdServiceInfo serviceInfo) {
                synchronized (DiscoverServiceImp.this) {
                    // Only one resolve runs at a time: a service found meanwhile waits in the
                    // queue, and the flag is set under the lock so two callbacks cannot both start
                    // a resolve.
                    if (resolving) {
                        pendingResolves.add(serviceInfo);
                        return;
                    }
                    resolving = true;
                }
                nsd.resolveService(serviceInfo, new NsdManager.ResolveListener() {
                    @Override
                    public void onResolveFailed(NsdServiceInfo info, int errorCode) {
                        L.w(TAG, "resolve " + info.getServiceName() + " failed: " + errorCode);
                        // A failed resolve still moves on to the next queued service, so one bad
                        // record does not stall the rest.
                        resolveNext();
                    }

                    @Override
                    public void onServiceResolved(NsdServiceInfo info) {
                        MatterDiscoveryInfo found = toDiscoveryInfo(info);
                        for (IMatterNsdDiscoverListener l : listeners) {
                            l.matterDnsDiscover(found);
                        }
                        resolveNext();
                    }
                });
            }

            /** The resolve that ran has ended: the next service found meanwhile is resolved. */
            private void resolveNext() {
                NsdServiceInfo next;
                synchronized (DiscoverServiceImp.this) {
                    resolving = false;
                    // The flag is cleared before the next service goes back through
                    // onServiceFound, which sets it again; with an empty queue, the next service
                    // found resolves at once.
                    next = pendingResolves.poll();
                }
                if (next != null) {
                    onServiceFound(next);
                }
            }

            @Override
            public void onServiceLost(NsdServiceInfo serviceInfo) {
            }
        };
        nsd.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, discovery);
    }

    public void removeNsdDiscoverListener(IMatterNsdDiscoverListener listener) {
        listeners.remove(listener);
    }

    /** Ends the search; its listeners are dropped. */
    public synchronized void stopDiscovery() {
        // The pending timeout is cancelled first, so a stop made by a caller is not followed by a
        // second stop from the timer.
        handler.removeCallbacks(timeoutStop);
        listeners.clear();
        if (discovery != null) {
            NsdManager nsd = (NsdManager) ThingSdk.getApplication().getSystemService(Context.NSD_SERVICE);
            try {
                nsd.stopServiceDiscovery(discovery);
            } catch (IllegalArgumentException e) {
                L.w(TAG, "stop discovery: " + e);
            }
            discovery = null;
        }
    }

    static MatterDiscoveryInfo toDiscoveryInfo(NsdServiceInfo info) {
        MatterDiscoveryInfo found = new MatterDiscoveryInfo();
        // A service resolved without a host gives a null address.
        found.ipAddress = info.getHost() == null ? null : info.getHost().getHostAddress();
        found.port = info.getPort();
        Map<String, byte[]> txt = info.getAttributes();
        // A D value of "3840" gives 3840; a missing D, or text that is not a number, gives -1.
        found.discriminator = toInt(txt.get("D"), -1);
        return found;
    }

    private static int toInt(byte[] value, int fallback) {
        try {
            // The bytes are read as UTF-8 and trimmed before parsing, so " 12 " gives 12.
            return value == null ? fallback : Integer.parseInt(new String(value, StandardCharsets.UTF_8).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
