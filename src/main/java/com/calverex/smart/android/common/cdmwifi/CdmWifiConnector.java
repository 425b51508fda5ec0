/*
 * Requests a Wi‑Fi network that does not need internet access, using
 * ConnectivityManager.requestNetwork with a WifiNetworkSpecifier built from a connect request. It
 * tracks the resulting network, SSID and BSSID as shared state guarded by one lock. connect()
 * checks the released flag, permissions and Wi‑Fi state, drops any previous request, builds the
 * specifier and registers a NetworkCallback. That callback's events update the shared state and
 * are passed to the per-call callback and to registered listeners on the main thread. Query
 * methods read either the cached state or the system's live WifiInfo, and release() ends
 * everything once, after which connect only reports failure.
 */
package com.calverex.smart.android.common.cdmwifi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.MacAddress;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.calverex.smart.android.common.cdmwifi.callback.ICdmWifiConnectCallback;
import com.calverex.smart.android.common.cdmwifi.callback.ICdmWifiConnectionListener;
import com.calverex.smart.android.common.cdmwifi.model.CdmWifiError;
import com.calverex.smart.android.common.cdmwifi.model.CdmWifiSecurityType;
import com.calverex.smart.android.common.cdmwifi.request.CdmWifiConnectRequest;
import com.calverex.smart.android.common.utils.L;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.WifiSpecifierFactory;

/**
 * CDM-style WiFi connector
 * Uses NetworkSpecifier to request a WiFi connection.
 */
@RequiresApi
public class CdmWifiConnector {

    private static final String TAG = "CdmWifiConnector";

    // Invalid/unknown identifiers
    private static final String INVALID_BSSID = "02:00:00:00:00:00";
    /**
     * Compared verbatim with WifiInfo.getSSID(); on a match, getCurrentSsid treats the name as
     * unusable and returns null.
     */
    private static final String UNKNOWN_SSID = "<unknown ssid>";

    private final ConnectivityManager connectivityManager;
    private final WifiManager wifiManager;
    /**
     * Every outward notification is posted through this handler, and requestNetwork is given it
     * too, so NetworkCallback methods also run on the main looper.
     */
    private final Handler mainHandler;
    /**
     * Holds the application context, so the connector does not keep a passed-in Activity alive.
     */
    private final Context context;

    /**
     * Copy-on-write lets the notify loops iterate a snapshot while listeners are added or removed
     * from other threads or from inside a listener call, without ConcurrentModificationException.
     */
    private final List<ICdmWifiConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();

    /**
     * A one-way flag set only by release(). connect() and every NetworkCallback method check it
     * first, so events arriving after release are dropped.
     */
    private final AtomicBoolean isReleased = new AtomicBoolean(false);

    /**
     * Lock for connection state management.
     * Protects: currentNetwork, currentCallback, connectedSsid, connectedBssid
     */
    private final Object connectionLock = new Object();

    /** Current connected network reference (guarded by connectionLock) */
    private volatile Network currentNetwork;

    /** Current network callback for cleanup (guarded by connectionLock) */
    private volatile ConnectivityManager.NetworkCallback currentCallback;

    /** Currently connected SSID (guarded by connectionLock) */
    private volatile String connectedSsid;

    /** Currently connected BSSID/MAC address (guarded by connectionLock) */
    private volatile String connectedBssid;

    /**
     * Constructor
     *
     * @param context Application or Activity context (will be converted to ApplicationContext)
     */
    public CdmWifiConnector(@NonNull Context context) {
        this.context = context.getApplicationContext();
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Used only on the pre-API-31 path of getCurrentWifiInfo; newer devices read WifiInfo from
        // NetworkCapabilities instead.
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Bound to the main looper whatever thread constructs the connector.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    // ==================== Connection Control Methods ====================

    /**
     * Connect to WiFi.
     *
     * <p>This method will:
     * <ol>
     *   <li>Check permissions and that WiFi is enabled</li>
     *   <li>Disconnect from any existing connection</li>
     *   <li>Build WifiNetworkSpecifier with provided credentials</li>
     *   <li>Request network connection via ConnectivityManager</li>
     * </ol>
     *
     * <p>Connection results are delivered on the main thread.
     *
     * @param request  Connection request containing SSID, credentials, and options
     * @param callback Callback for connection result
     */
    @SuppressLint("MissingPermission")
    public void connect(@NonNull CdmWifiConnectRequest request,
                        @NonNull ICdmWifiConnectCallback callback) {
        // Check if resources have been released
        if (isReleased.get()) {
            // Early rejections are posted rather than called directly, so onConnectFailed always
            // arrives asynchronously on the main thread.
            notifyConnectFailed(callback, CdmWifiError.RELEASED, "Resources released");
            return;
        }

        // Check permissions
        if (!CdmWifiPermissionHelper.hasAllPermissions(context)) {
            notifyConnectFailed(callback, CdmWifiError.PERMISSION_DENIED, "Permission denied");
            return;
        }

        // Check WiFi is enabled
        if (!CdmWifiPermissionHelper.isWifiEnabled(context)) {
            notifyConnectFailed(callback, CdmWifiError.WIFI_DISABLED, "Please enable WiFi");
            return;
        }

        // Called synchronously on the caller's thread before the request is built, so a caller can
        // still see onConnectFailed after onConnecting if the try block below throws.
        callback.onConnecting(request.getSsid());

        // Disconnect from existing connection to ensure clean state
        disconnect();

        // Any exception from building the specifier (the platform builder rejects malformed SSIDs
        // or passphrases) or from requestNetwork becomes a CONNECT_FAILED report instead of
        // propagating.
        try {
            // Build NetworkSpecifier using the specifier factory
            WifiNetworkSpecifier specifier = buildNetworkSpecifier(request);

            // Build NetworkRequest using standard WiFi transport without requiring internet
            NetworkRequest networkRequest = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .setNetworkSpecifier(specifier)
                    .build();

            L.i(TAG, "Requesting WiFi connection: " + request.getSsid());

            // Create network callback
            ConnectivityManager.NetworkCallback networkCallback = createNetworkCallback(request.getSsid(), callback);

            // Request network connection
            synchronized (connectionLock) {
                // If no matching network appears within the timeout, the platform calls
                // onUnavailable. A timeout of zero or less makes requestNetwork throw, which the
                // catch below reports as CONNECT_FAILED.
                connectivityManager.requestNetwork(networkRequest, networkCallback, mainHandler, (int) request.getTimeoutMs());
                // Assigned only after requestNetwork returns, so a request that throws leaves
                // currentCallback null. Doing it under the lock lets cancelConnect and disconnect
                // see either the old or the new callback, never a partial state.
                currentCallback = networkCallback;
            }

        } catch (Exception e) {
            L.e(TAG, "Connection failed", e);
            // If the exception carries no message, the text ends in "null".
            notifyConnectFailed(callback, CdmWifiError.CONNECT_FAILED,
                    "Connection failed: " + e.getMessage());
        }
    }

    /**
     * Cancel ongoing connection request (only valid before connection is established)
     *
     * @return true if cancelled successfully, false if no request is pending or cancelling failed
     */
    public boolean cancelConnect() {
        // Cancels only while a request is pending, meaning a callback is registered but
        // onAvailable has not yet stored a network. Once connected, disconnect() is the way to end
        // it.
        synchronized (connectionLock) {
            if (currentCallback != null && currentNetwork == null) {
                try {
                    // Unregistering withdraws the request. Nothing in this method reports to the
                    // caller's ICdmWifiConnectCallback.
                    connectivityManager.unregisterNetworkCallback(currentCallback);
                    L.i(TAG, "Connection request cancelled");
                    currentCallback = null;
                    connectedSsid = null;
                    connectedBssid = null;
                    // true is returned only after unregistering succeeded; if it throws, the
                    // fields stay as they were and false is returned.
                    return true;
                } catch (Exception e) {
                    L.w(TAG, "Failed to cancel connection request", e);
                }
            }
            return false;
        }
    }

    /**
     * Disconnect from current WiFi connection
     */
    public void disconnect() {
        // Idempotent: with no callback registered it just clears the cached fields.
        synchronized (connectionLock) {
            if (currentCallback != null) {
                try {
                    // Because the callback itself is unregistered, no onLost follows, so listeners
                    // receive no onWifiDisconnected from this path.
                    connectivityManager.unregisterNetworkCallback(currentCallback);
                } catch (Exception e) {
                    L.w(TAG, "Failed to unregister network callback", e);
                }
                // Cleared even when unregistering threw, so a stale callback is never unregistered
                // twice.
                currentCallback = null;
            }
            currentNetwork = null;
            connectedSsid = null;
            connectedBssid = null;
        }
        L.i(TAG, "WiFi disconnected");
    }

    /**
     * Release all resources held by this connector.
     * Unregisters all listeners and cancels any pending connection requests.
     *
     * <p>This method is safe to call multiple times.
     * <p>After release, all connect() calls will fail with RELEASED error.
     */
    public void release() {
        // compareAndSet lets only the first caller run the teardown. The flag is set before
        // disconnect(), so callback events already in flight return early.
        if (isReleased.compareAndSet(false, true)) {
            disconnect();
            connectionListeners.clear();
            L.i(TAG, "Resources released");
        }
    }

    /**
     * Check if resources have been released.
     *
     * @return true if release() has been called
     */
    public boolean isReleased() {
        return isReleased.get();
    }

    // ==================== Private Helper Methods ====================

    /**
     * Validate SSID is not empty and not a system placeholder
     */
    private boolean isValidSsid(@Nullable String ssid) {
        // Example: null, "" and "<unknown ssid>" fail; a quoted name such as "\"Home\"" passes
        // unchanged.
        return ssid != null && !ssid.isEmpty() && !UNKNOWN_SSID.equals(ssid);
    }

    /**
     * Validate BSSID is not empty and not a system mock address
     */
    private boolean isValidBssid(@Nullable String bssid) {
        // Rejects null, empty and the all-zero placeholder address that Android reports when the
        // real BSSID is withheld.
        return bssid != null && !bssid.isEmpty() && !INVALID_BSSID.equals(bssid);
    }

    /**
     * Build WifiNetworkSpecifier from request parameters.
     *
     * @param request connection request
     * @return built WifiNetworkSpecifier
     */
    private WifiNetworkSpecifier buildNetworkSpecifier(@NonNull CdmWifiConnectRequest request) {
        // Use factory to create specifier builder
        WifiNetworkSpecifier.Builder builder = WifiSpecifierFactory.createSpecifierBuilder()
                .setSsid(request.getSsid());

        // Set BSSID if provided
        String bssid = request.getBssid();
        // An empty string counts as no BSSID, the same as null, so the specifier then matches on
        // SSID alone.
        if (bssid != null && !bssid.isEmpty()) {
            try {
                // MacAddress.fromString throws IllegalArgumentException for malformed text; the
                // catch lets the request continue without a BSSID constraint.
                builder.setBssid(MacAddress.fromString(bssid));
            } catch (IllegalArgumentException e) {
                L.w(TAG, "Invalid BSSID format: " + bssid, e);
                // Continue without BSSID
            }
        }

        // Set password based on security type
        CdmWifiSecurityType securityType = request.getSecurityType();
        String password = request.getPassword();

        // A passphrase is applied only for a non-OPEN type with a non-empty password. A secured
        // type with a null or empty password therefore builds an open-network specifier, and OPEN
        // ignores any password given.
        if (securityType != CdmWifiSecurityType.OPEN && password != null && !password.isEmpty()) {
            applySecurityConfig(builder, securityType, password);
        }

        // Exceptions from build() propagate to connect(), which reports them as CONNECT_FAILED.
        return builder.build();
    }

    /**
     * Apply security configuration to the WifiNetworkSpecifier builder.
     *
     * @param builder      WifiNetworkSpecifier builder
     * @param securityType Security type from request
     * @param password     WiFi password
     */
    private void applySecurityConfig(@NonNull WifiNetworkSpecifier.Builder builder,
                                     @NonNull CdmWifiSecurityType securityType,
                                     @NonNull String password) {
        // Only WPA3 gets setWpa3Passphrase; every other type reaching here, including any added
        // later, is treated as WPA2.
        switch (securityType) {
            case WPA3:
                builder.setWpa3Passphrase(password);
                break;
            default:
                builder.setWpa2Passphrase(password);
                break;
        }
    }

    /**
     * Create NetworkCallback instance for connection monitoring.
     * All callbacks are posted to mainHandler to ensure execution on main thread.
     *
     * @param ssid     Target SSID reported on connection
     * @param callback Caller callback interface
     * @return Configured NetworkCallback
     */
    private ConnectivityManager.NetworkCallback createNetworkCallback(
            @NonNull String ssid,
            @NonNull ICdmWifiConnectCallback callback) {
        // Each returned callback captures its own ssid and caller callback, so a later connect()
        // never reports through an earlier request's callback object.
        return new ConnectivityManager.NetworkCallback() {

            /**
             * Callback triggered when network is available and connected.
             * Extracts SSID/BSSID and invokes connection success callback.
             */
            @Override
            public void onAvailable(@NonNull Network network) {
                // Any event arriving after release() is ignored, so no callbacks reach the caller
                // or listeners.
                if (isReleased.get()) return;

                L.i(TAG, "Network available: " + network);

                String finalSsid;
                String finalBssid;

                // Network, SSID and BSSID are written together under the lock, so isConnecting and
                // the getters never see a network without its SSID.
                synchronized (connectionLock) {
                    currentNetwork = network;
                    // The SSID comes from the request, not the system, since the requested network
                    // need not be the active one.
                    connectedSsid = ssid;
                    // May be null below API 31 or when the system withholds the BSSID;
                    // onCapabilitiesChanged fills it in later if a valid value arrives.
                    connectedBssid = getBssidFromNetwork(network);
                    finalSsid = connectedSsid;
                    // Local copies are taken inside the lock so the posted task reports this
                    // event's values even if onLost clears the fields first. A null BSSID becomes
                    // "" because the receivers take non-null strings.
                    finalBssid = connectedBssid != null ? connectedBssid : "";
                }

                // Execute callback on main thread to ensure safe UI updates
                mainHandler.post(() -> {
                    // The per-call success callback runs before the shared listeners, within the
                    // same posted task.
                    callback.onConnectSuccess(network, finalSsid, finalBssid);
                    notifyConnectionListeners(true, finalSsid, finalBssid);
                });
            }

            /**
             * Callback triggered when network capabilities change.
             * Updates BSSID and signal strength if available.
             */
            @Override
            public void onCapabilitiesChanged(@NonNull Network network,
                                              @NonNull NetworkCapabilities networkCapabilities) {
                // Same post-release guard as onAvailable.
                if (isReleased.get()) return;

                // Update BSSID if not yet set and network matches
                if (connectedBssid == null && network.equals(currentNetwork)) {
                    // Only the first valid BSSID for the current network is recorded; later
                    // changes do not overwrite it.
                    String bssid = getBssidFromCapabilities(networkCapabilities);
                    if (bssid != null) {
                        synchronized (connectionLock) {
                            connectedBssid = bssid;
                        }
                    }
                }

                // Get signal strength
                int rssi = getRssiFromCapabilities(networkCapabilities);

                // Post to main thread for UI updates
                String finalSsid = connectedSsid;
                // A null SSID means no network is recorded, either before onAvailable or after
                // onLost or disconnect, so no capability event is sent. The RSSI passed on is 0
                // when unreadable.
                if (finalSsid != null) {
                    mainHandler.post(() -> notifyCapabilitiesChanged(finalSsid, rssi));
                }
            }

            /**
             * Callback triggered when network connection is lost or disconnected.
             */
            @Override
            public void onLost(@NonNull Network network) {
                // Same post-release guard as the other callback methods.
                if (isReleased.get()) return;

                L.i(TAG, "Network lost: " + network);

                String lostSsid;
                String lostBssid;

                synchronized (connectionLock) {
                    // Losses of any network other than the one stored by onAvailable are ignored
                    // and notify nobody.
                    if (network.equals(currentNetwork)) {
                        lostSsid = connectedSsid != null ? connectedSsid : "";
                        lostBssid = connectedBssid != null ? connectedBssid : "";
                        // State is cleared before posting, so isConnected() is already false when
                        // listeners receive onWifiDisconnected.
                        currentNetwork = null;
                        connectedSsid = null;
                        connectedBssid = null;
                    } else {
                        return;
                    }
                }

                // Use lostSsid and lostBssid directly (captured before clearing)
                mainHandler.post(() -> notifyConnectionListeners(false, lostSsid, lostBssid));
            }

            /**
             * Callback triggered when connection request fails.
             * Handles timeout and network unavailable errors.
             */
            @Override
            public void onUnavailable() {
                // Reached when no matching network was provided before the timeout, or the request
                // otherwise ended without one.
                if (isReleased.get()) return;

                L.e(TAG, "Network unavailable");
                synchronized (connectionLock) {
                    if (currentCallback == this) {
                        currentCallback = null;
                    }
                }
                // Reported through the same posting helper as other failures, with
                // NETWORK_UNAVAILABLE covering both timeout and refusal.
                mainHandler.post(() -> notifyConnectFailed(callback, CdmWifiError.NETWORK_UNAVAILABLE,
                        "Connection timeout or network unavailable"));
            }
        };
    }

    /**
     * Extract BSSID from NetworkCapabilities via transport info.
     * Only available on Android 12 (API 31) and above.
     *
     * @param networkCapabilities Network capabilities from callback
     * @return BSSID in uppercase, or null if not available
     */
    @Nullable
    private String getBssidFromCapabilities(@Nullable NetworkCapabilities networkCapabilities) {
        // A null capabilities object or a non-Wi‑Fi transport yields null.
        if (networkCapabilities == null || !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return null;
        }

        // On older releases this always returns null, leaving the BSSID unset from the callback
        // path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                WifiInfo wifiInfo = (WifiInfo) networkCapabilities.getTransportInfo();
                if (wifiInfo != null) {
                    String bssid = wifiInfo.getBSSID();
                    if (isValidBssid(bssid)) {
                        // Uppercased so the cached value has the same form as getCurrentBssid, for
                        // example "aa:bb:cc:dd:ee:ff" becomes "AA:BB:CC:DD:EE:FF".
                        return bssid.toUpperCase();
                    }
                }
            } catch (Exception e) {
                L.e(TAG, "Failed to get BSSID from capabilities", e);
            }
        }
        return null;
    }

    /**
     * Extract signal strength (RSSI) from NetworkCapabilities via transport info.
     * Only available on Android 12 (API 31) and above.
     *
     * @param networkCapabilities Network capabilities from callback
     * @return RSSI value in dBm, or 0 if not available
     */
    private int getRssiFromCapabilities(@Nullable NetworkCapabilities networkCapabilities) {
        // 0 means unavailable here; real readings are negative dBm values, so callers can tell the
        // two apart.
        if (networkCapabilities == null || !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return 0;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                WifiInfo wifiInfo = (WifiInfo) networkCapabilities.getTransportInfo();
                if (wifiInfo != null) {
                    return wifiInfo.getRssi();
                }
            } catch (Exception e) {
                L.e(TAG, "Failed to get RSSI", e);
            }
        }
        return 0;
    }

    /**
     * Get BSSID from a Network object via its capabilities.
     *
     * @param network Network object from callback
     * @return BSSID in uppercase, or null if not available
     */
    @SuppressLint("MissingPermission")
    @Nullable
    private String getBssidFromNetwork(@NonNull Network network) {
        try {
            // getNetworkCapabilities may return null for a network the system no longer knows;
            // getBssidFromCapabilities turns that into null.
            NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(network);
            return getBssidFromCapabilities(caps);
        } catch (Exception e) {
            L.e(TAG, "Failed to get BSSID", e);
        }
        return null;
    }

    /**
     * Notify connect failure callback on main thread.
     *
     * @param callback Callback to notify
     * @param error    Error type
     * @param message  Error description
     */
    private void notifyConnectFailed(@NonNull ICdmWifiConnectCallback callback,
                                     @NonNull CdmWifiError error,
                                     @NonNull String message) {
        // Always posted, even when already on the main thread, so failure delivery is always
        // asynchronous.
        mainHandler.post(() -> callback.onConnectFailed(error, message));
    }

    /**
     * Notify all registered listeners about connection state change.
     *
     * @param connected true if connected, false if disconnected
     * @param ssid      Connected SSID
     * @param bssid     Connected BSSID
     */
    private void notifyConnectionListeners(boolean connected, @NonNull String ssid, @NonNull String bssid) {
        // An exception from one listener is logged and the loop moves on, so the other listeners
        // are still notified.
        for (ICdmWifiConnectionListener listener : connectionListeners) {
            try {
                if (connected) {
                    listener.onWifiConnected(ssid, bssid);
                } else {
                    listener.onWifiDisconnected(ssid, bssid);
                }
            } catch (Exception e) {
                L.e(TAG, "Error notifying listener", e);
            }
        }
    }

    /**
     * Notify listeners about capabilities change (signal strength, etc).
     *
     * @param ssid Current SSID
     * @param rssi Signal strength in dBm
     */
    private void notifyCapabilitiesChanged(@NonNull String ssid, int rssi) {
        // Same per-listener isolation as notifyConnectionListeners.
        for (ICdmWifiConnectionListener listener : connectionListeners) {
            try {
                listener.onCapabilitiesChanged(ssid, rssi);
            } catch (Exception e) {
                L.e(TAG, "Error notifying capabilities change", e);
            }
        }
    }

    // ==================== Query Methods ====================

    /**
     * Check if currently connected to WiFi.
     *
     * @return true if connected
     */
    public boolean isConnected() {
        // Reads the volatile field without the lock; true from onAvailable until onLost,
        // disconnect or release clears it.
        return currentNetwork != null;
    }

    /**
     * Check if connection request is in progress.
     * Returns true if a connection callback is registered but no network is available yet.
     *
     * @return true if connecting
     */
    public boolean isConnecting() {
        // Locked so that both fields are read as one consistent pair.
        synchronized (connectionLock) {
            return currentCallback != null && currentNetwork == null;
        }
    }

    /**
     * Get currently connected network object.
     *
     * @return Network instance if connected, null otherwise
     */
    @Nullable
    public Network getConnectedNetwork() {
        return currentNetwork;
    }

    /**
     * Get currently connected SSID.
     *
     * @return SSID string if connected, null otherwise
     */
    @Nullable
    public String getConnectedSsid() {
        return connectedSsid;
    }

    /**
     * Get currently connected BSSID.
     *
     * @return BSSID in uppercase if connected, null otherwise
     */
    @Nullable
    public String getConnectedBssid() {
        return connectedBssid;
    }

    // ==================== System Connection Info (Direct Query) ====================

    /**
     * Get current WiFi connection info.
     * Uses different APIs based on Android version.
     *
     * @return WifiInfo object if connected via WiFi, null otherwise
     */
    @SuppressLint("MissingPermission")
    @Nullable
    private WifiInfo getCurrentWifiInfo() {
        try {
            // On API 31+ only the active default network is read. If that is not Wi‑Fi (for
            // example cellular, while the requested network has no internet), this returns null
            // even though the connector holds a network.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Android 12+ way
                Network network = connectivityManager.getActiveNetwork();
                if (network != null) {
                    NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(network);
                    if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        // The transport info of a Wi‑Fi network is a WifiInfo, so the cast holds
                        // for this branch.
                        return (WifiInfo) caps.getTransportInfo();
                    }
                }
            } else {
                // Legacy deprecated API
                return wifiManager.getConnectionInfo();
            }
        } catch (Exception e) {
            // Any platform exception is logged and treated as no connection info.
            L.e(TAG, "Failed to get WiFi info", e);
        }
        return null;
    }

    /**
     * Get current connected SSID from system.
     * This queries the system directly rather than cached state.
     *
     * @return SSID string with quotes removed, or null if not connected
     */
    @SuppressLint("MissingPermission")
    @Nullable
    public String getCurrentSsid() {
        try {
            WifiInfo wifiInfo = getCurrentWifiInfo();
            if (wifiInfo != null) {
                String ssid = wifiInfo.getSSID();
                // Placeholder and empty SSIDs give null. A valid one loses its quote characters,
                // so "\"Home\"" becomes Home.
                if (isValidSsid(ssid)) {
                    // Remove quotes that Android adds to SSID
                    return ssid.replace("\"", "");
                }
            }
        } catch (Exception e) {
            L.e(TAG, "Failed to get current SSID", e);
        }
        return null;
    }

    /**
     * Get current connected BSSID from system.
     * This queries the system directly rather than cached state.
     *
     * @return BSSID in uppercase, or null if not available
     */
    @SuppressLint("MissingPermission")
    @Nullable
    public String getCurrentBssid() {
        try {
            WifiInfo wifiInfo = getCurrentWifiInfo();
            if (wifiInfo != null) {
                String bssid = wifiInfo.getBSSID();
                // Uses the same placeholder filter and uppercasing as the callback path, so cached
                // and live values compare directly.
                if (isValidBssid(bssid)) {
                    return bssid.toUpperCase();
                }
            }
        } catch (Exception e) {
            L.e(TAG, "Failed to get current BSSID", e);
        }
        return null;
    }

    /**
     * Get current signal strength (RSSI) from system.
     *
     * @return Signal strength in dBm, or 0 if not available
     */
    @SuppressLint("MissingPermission")
    public int getCurrentRssi() {
        try {
            WifiInfo wifiInfo = getCurrentWifiInfo();
            if (wifiInfo != null) {
                // Returns 0 when no WifiInfo is available, matching getRssiFromCapabilities.
                return wifiInfo.getRssi();
            }
        } catch (Exception e) {
            L.e(TAG, "Failed to get signal strength", e);
        }
        return 0;
    }

    /**
     * Get current connection frequency from system.
     *
     * @return Frequency in MHz, or -1 if not available
     */
    @SuppressLint("MissingPermission")
    public int getCurrentFrequency() {
        try {
            WifiInfo wifiInfo = getCurrentWifiInfo();
            if (wifiInfo != null) {
                // -1 is the sentinel for no WifiInfo, so a real frequency is always positive.
                return wifiInfo.getFrequency();
            }
        } catch (Exception e) {
            L.e(TAG, "Failed to get frequency", e);
        }
        return -1;
    }

    /**
     * Get current connection link speed from system.
     *
     * @return Link speed in Mbps, or -1 if not available
     */
    @SuppressLint("MissingPermission")
    public int getCurrentLinkSpeed() {
        try {
            WifiInfo wifiInfo = getCurrentWifiInfo();
            if (wifiInfo != null) {
                // -1 again marks no WifiInfo.
                return wifiInfo.getLinkSpeed();
            }
        } catch (Exception e) {
            L.e(TAG, "Failed to get link speed", e);
        }
        return -1;
    }

    // ==================== Listener Management ====================

    /**
     * Register a connection state listener.
     * Duplicate registrations are ignored.
     *
     * @param listener Listener to register
     */
    public void registerConnectionListener(@NonNull ICdmWifiConnectionListener listener) {
        // Duplicates are detected with equals(), so one listener receives each event once.
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    /**
     * Unregister a connection state listener.
     *
     * @param listener Listener to unregister
     */
    public void unregisterConnectionListener(@NonNull ICdmWifiConnectionListener listener) {
        // Removing a listener that was never registered does nothing.
        connectionListeners.remove(listener);
    }

    /**
     * Unregister all connection listeners.
     */
    public void unregisterAllConnectionListeners() {
        // The same clearing step release() performs, but here the connector stays usable.
        connectionListeners.clear();
    }

    // ==================== Deprecated Methods ====================

    /**
     * Unregisters all connection listeners.
     *
     * @deprecated Use unregisterAllConnectionListeners() or unregisterConnectionListener(listener)
     */
    @Deprecated
    public void unregisterConnectionListener() {
        // Despite its name, this removes every listener, not just one.
        unregisterAllConnectionListeners();
    }

}
