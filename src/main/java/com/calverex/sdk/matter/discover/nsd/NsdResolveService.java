/*
 * Android bound service that resolves one DNS-SD service instance for a remote caller by racing
 * two resolvers: a multicast DNS lookup and the system NsdManager. resolve() stores a
 * ResolveRequest keyed by the listener's binder, takes one count on the shared reference-counted
 * multicast lock, and submits both resolvers to an executor. Each resolver ends in reportResolved
 * or reportResolveFailed, which act only while that binder still maps to the resolver's own
 * request, so a replaced request's late results are dropped. The first success wins, and
 * failure is reported only after both resolvers have failed. Finishing removes the request and
 * drops its lock count once; onDestroy releases whatever is still pending and closes the mdns
 * service.
 */
package com.calverex.sdk.matter.discover.nsd;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.calverex.sdk.matter.nsd.INsdResolveService;
import com.calverex.sdk.matter.nsd.IResolveListener;
import com.calverex.sdk.matter.util.CertifiedUtil;
import com.calverex.sdk.matterlib.MdnsServiceInstances;
import com.calverex.sdk.mdns.Lookup;
import com.calverex.sdk.mdns.MulticastDNSService;
import com.calverex.sdk.mdns.ServiceInstance;
import com.calverex.smart.android.common.task.ThingExecutor;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class NsdResolveService extends Service {

  /**
   * Per-call state shared by both resolver paths and the two report methods; every flag is atomic
   * because mdns and nsd results can arrive on different threads.
   */
  public static class ResolveRequest {
    // 解析失败结果数，mdns 与系统 NsdManager 均解析失败时该值等于2
    public final AtomicInteger resolveResultCount = new AtomicInteger(0);

    /**
     * Set by whichever report method finishes the request first; any later result sees it true and
     * is dropped.
     */
    public final AtomicBoolean resolved = new AtomicBoolean(false);

    /**
     * True while this request holds one count on the multicast lock, set by beginRequest;
     * releaseRequest clears it so that count is dropped at most once.
     */
    public final AtomicBoolean released = new AtomicBoolean(false);

    public final NsdServiceInfo serviceInfo;

    public final IResolveListener listener;

    public ResolveRequest(NsdServiceInfo serviceInfo, IResolveListener listener) {
      this.serviceInfo = serviceInfo;
      this.listener = listener;
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();

    nsdManager = ((NsdManager) getSystemService(Context.NSD_SERVICE));
    WifiManager wifiManager =
        (WifiManager)
            getApplicationContext().getSystemService(Context.WIFI_SERVICE);

    // With reference counting each request acquires separately, and the lock stays held until
    // every acquire has a matching release.
    multicastLock = wifiManager.createMulticastLock("chipMulticastLock");
    multicastLock.setReferenceCounted(true);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    CertifiedUtil.logInfo(tag,"onDestroy");
    stopForegroundService();
    // Each pending request drops its own lock count first; releaseMulticastLock then releases once
    // more only if the lock is still held.
    for (ResolveRequest request : requests.values()) {
      releaseRequest(request);
    }
    requests.clear();
    releaseMulticastLock();

    if (mdnsService != null) {
      try {
        mdnsService.close();
      } catch (IOException e) {
        CertifiedUtil.logError(tag,"mDNSService close", e);
      }
      mdnsService = null;
    }
  }

  public final String tag = "matter NsdResolveService";

  public NsdManager nsdManager;

  public WifiManager.MulticastLock multicastLock;

  public MulticastDNSService mdnsService = null;

  /**
   * Keyed by the listener's binder, so a second resolve with the same listener replaces the
   * earlier entry.
   */
  public final Map<IBinder, ResolveRequest> requests = new ConcurrentHashMap<>();

  public final void beginRequest(ResolveRequest request) {
    multicastLock.acquire();
    request.released.set(true);
  }

  public final void releaseRequest(ResolveRequest request) {
    // compareAndSet makes repeated calls harmless: if reportResolved has already released a
    // request, a later onDestroy finds false and returns without touching the lock.
    if (!request.released.compareAndSet(true, false)) {
      return;
    }
    if (multicastLock != null && multicastLock.isHeld()) {
      try {
        multicastLock.release();
      } catch (Throwable ex) {
        CertifiedUtil.logError(tag,"releaseRequestLock", ex);
      }
    }
  }

  public final void releaseMulticastLock() {
    if (multicastLock != null && multicastLock.isHeld()) {
      try {
        multicastLock.release();
      } catch (Throwable ex) {
        CertifiedUtil.logError(tag,"release multicastLock", ex);
      }
    }
  }

  public final INsdResolveService.Stub binder =
      new INsdResolveService.Stub() {

        @Override
        public void destroy() {
          CertifiedUtil.logInfo(tag,"destroy() called.");
          // 在主线程中停止前台并停止服务
          new Handler(Looper.getMainLooper())
              .post(
                  new Runnable() {
                    @Override
                    public void run() {
                      stopForegroundService();
                      stopSelf();
                    }
                  });
        }

        @Override
        public void resolve(NsdServiceInfo serviceInfo, IResolveListener listener) {
          IBinder token = listener == null ? null : listener.asBinder();

          // Without a binder there is no map key and no way to report back, so the call is dropped
          // before any lock is taken.
          if (token == null) {
            CertifiedUtil.logError(tag,"resolveService listener is null");
            return;
          }

          final ResolveRequest request = new ResolveRequest(serviceInfo, listener);

          // Registered before either resolver starts, because both report methods ignore any
          // binder that is not in the map.
          ResolveRequest previous = requests.put(token, request);
          if (previous != null) {
            releaseRequest(previous);
          }

          CertifiedUtil.logInfo(tag,"resolveService: " + serviceInfo + " requestCount: " + requests.size());

          beginRequest(request);

          final IBinder binderCopy = token;
          ThingExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
              resolveWithMdns(binderCopy , request);
            }
          } );

          ThingExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
              resolveWithNsd(binderCopy , request);
            }
          } );
        }
      };

  public final void resolveWithMdns(IBinder binder, ResolveRequest request) {

    NsdServiceInfo serviceInfo = request.serviceInfo;

    try {

      // Created lazily on the first mdns lookup and reused by later requests until onDestroy
      // closes it.
      synchronized (this) {
        if (mdnsService == null) {
          mdnsService = new MulticastDNSService();
        }
      }

      String serviceType = serviceInfo.getServiceType();
      if (!serviceType.endsWith(".")) serviceType = serviceType + ".";
      // Builds a fully qualified name; for example, name "light" with type "_matter._tcp" becomes
      // "light._matter._tcp.local.".
      String name = serviceInfo.getServiceName() + "." + serviceType + "local.";

      // 记录类型 ANY(255)，类 IN(1)
      Lookup lookup = new Lookup(name, 255, 1);
      lookup.setQuerier(mdnsService.getQuerier());

      ServiceInstance serviceInstance = MdnsServiceInstances.findByName(lookup.lookupServices() , serviceInfo.getServiceName());
      NsdServiceInfo resolvedInfo = null;
      if  (serviceInstance != null){
        resolvedInfo = MdnsServiceInstances.toNsdServiceInfo(serviceInstance);
      }

      // Both a missing instance and a failed conversion count as mdns's single failure, with code
      // -1.
      if (resolvedInfo == null) {
        reportResolveFailed("mdns", binder, request, serviceInfo, -1);

      } else {
        reportResolved("mdns", binder, request, resolvedInfo);
      }

    } catch (IOException e) {
      CertifiedUtil.logError(tag,"mdnsResolve", e);
      reportResolveFailed("mdns", binder, request, serviceInfo, -1);
    }

  }

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    return binder;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    CertifiedUtil.logInfo(tag, "onStartCommand intent：" + intent +
            " flags: " + flags + " startId: " + startId);
    // Not sticky, so the system does not recreate the service by itself if its process is killed.
    return START_NOT_STICKY;
  }

  public final void stopForegroundService() {
    try {
      stopForeground(true);
    } catch (Throwable ex) {
      CertifiedUtil.logError(tag,"stopForeground", ex);
    }
  }

  public final void resolveWithNsd(IBinder binder, ResolveRequest request) {
    final NsdServiceInfo serviceInfo = request.serviceInfo;

    // From API 34 the callback-based registerServiceInfoCallback path is used instead of
    // resolveService.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      resolveWithCallback(binder, request, serviceInfo);
      return;
    }

    try {
      nsdManager.resolveService(
          serviceInfo,
          new NsdManager.ResolveListener() {

            @Override
            public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
              reportResolveFailed("nsd", binder, request, serviceInfo, errorCode);
            }

            @Override
            public void onServiceResolved(NsdServiceInfo serviceInfo) {
              reportResolved("nsd", binder, request, serviceInfo);
            }
          });
    } catch (Throwable ex) {
      CertifiedUtil.logError(tag,"nsdResolve", ex);
      // A synchronous throw still counts as nsd's one failure, so the request can finish if mdns
      // fails too.
      reportResolveFailed("nsd", binder, request, serviceInfo, -1);
    }
  }

  @TargetApi(34)
  public final void resolveWithCallback(IBinder binder, ResolveRequest request, final NsdServiceInfo serviceInfo) {

    final NsdManager.ServiceInfoCallback serviceInfoCallback =
        new NsdManager.ServiceInfoCallback() {
          @Override
          public void onServiceInfoCallbackRegistrationFailed(int errorCode) {
            reportResolveFailed("nsd", binder, request, serviceInfo, errorCode);
          }

          @Override
          public void onServiceUpdated(NsdServiceInfo serviceInfo) {
            // Unregistering on the first update stops further updates from reporting again for
            // this request.
            nsdManager.unregisterServiceInfoCallback(this);
            reportResolved("nsd", binder, request, serviceInfo);
          }

          @Override
          public void onServiceLost() {
            nsdManager.unregisterServiceInfoCallback(this);
            reportResolveFailed("nsd", binder, request, serviceInfo, -1);
          }

          @Override
          public void onServiceInfoCallbackUnregistered() {}
        };

    // Runnable::run runs each callback directly on the thread NsdManager delivers it on.
    try {
      nsdManager.registerServiceInfoCallback(
          serviceInfo, Runnable::run, serviceInfoCallback);
    } catch (Throwable ex) {
      CertifiedUtil.logError(tag,"nsdResolve", ex);
      reportResolveFailed("nsd", binder, request, serviceInfo, -1);
    }
  }

  public final void reportResolveFailed(String resolver, IBinder binder, ResolveRequest request, NsdServiceInfo serviceInfo, int errorCode) {
    // A result of an earlier request that the same binder has since replaced is not counted.
    if (requests.get(binder) != request) {
      CertifiedUtil.logInfo(tag, "resolveFailed ignored, request missing: " + serviceInfo);
      return;
    }

    CertifiedUtil.logError(tag, "serviceResolveFailed from: " + resolver + " ,resolveResultCount: " + request.resolveResultCount.get());
    // Only failures are counted. For example, mdns fails and the count becomes 1, so the method
    // waits; nsd then fails, the count becomes 2, and the failure is reported. If nsd had resolved
    // in between, the entry would already be gone and the second failure would stop at the null
    // check.
    if (request.resolveResultCount.incrementAndGet() != 2) {
      // 等待下个解析回调
      CertifiedUtil.logInfo(tag, "resolveFailed: wait next resolve");
      return;
    }

    // Covers a success that lands between the map lookup and this point, so the listener never
    // gets both callbacks.
    if (!request.resolved.compareAndSet(false, true)) {
      CertifiedUtil.logInfo(tag, "resolveFailed: request already finished");
      return;
    }

    // With the entry removed, any late result for this binder stops at the missing-request check.
    requests.remove(binder, request);

    // Listener errors are only logged, so the lock count is still released below.
    if (request.listener != null) {
      try {
        request.listener.onResolveFailed(serviceInfo, errorCode);
      } catch (Exception e) {
        CertifiedUtil.logError(tag, "resolve", e);
      }
    }
    releaseRequest(request);
  }

  public final void reportResolved(String resolver, IBinder binder, ResolveRequest request, NsdServiceInfo serviceInfo) {
    if (requests.get(binder) != request) {
      CertifiedUtil.logInfo(tag, "serviceResolved ignored, request missing: " + serviceInfo);
      return;
    }

    CertifiedUtil.logInfo(tag, "serviceResolvedSuccess: from: " + resolver + " ,resolveResultCount: " + request.resolveResultCount.get());

    // The first success wins whatever the failure count is; for example, if mdns failed (count 1)
    // and nsd then resolves, the listener gets nsd's result.
    if (!request.resolved.compareAndSet(false, true)) {
      CertifiedUtil.logInfo(tag, "serviceResolved: resolved has return,ignore");
      return;
    }

    requests.remove(binder, request);

    if (request.listener != null) {
      try {
        request.listener.onServiceResolved(serviceInfo);
      } catch (RemoteException e) {
        CertifiedUtil.logError(tag, "onServiceResolved", e);
      }
    }
    // Drops this request's lock count; releaseRequest's flag stops onDestroy from releasing it a
    // second time.
    releaseRequest(request);
  }
}
