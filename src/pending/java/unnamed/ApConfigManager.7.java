/*
 * Runs an access-point provisioning flow for a device. It holds the SSID, product key, frame and
 * UDP configuration beans, and can encrypt the frame's payload before asking Android for a Wi-Fi
 * network to send on. sendUdpAdvertisement starts a one-second Timer whose task reads the phone's
 * IP address, takes one byte of it, and then either stops, retries, or hands off to startConnect,
 * prepareContext or initWithContext. The timer field is written both by the calling thread and
 * from inside the Timer thread through getTimer and setTimer, and stopTimer cancels whatever timer
 * is current. Static accessors let other classes in the package read the session, UDP callback and
 * product key.
 */
package unnamed;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import com.calverex.sdk.hardware.bddqqbb;
import com.calverex.sdk.hardware.enums.FrameTypeEnum;
import com.calverex.smart.android.common.countrycode.CountryISOCodeUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.device.ThingNetworkInterface;
import com.calverex.smart.android.device.callback.ApConfigUDPDataCallback;
import com.calverex.smart.android.hardware.bean.ThingFrame;
import com.calverex.smart.config.IThingAPConfig;
import com.calverex.smart.config.bean.APConfigBeanUDP;
import com.calverex.smart.config.bean.APConfigBeanUDPIP;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the IThingAPConfig contract and bddqqbb. All per-attempt state lives in instance
 * fields, so one instance carries one provisioning attempt at a time.
 */
public class ApConfigManager implements IThingAPConfig, bddqqbb {
    private ApConfigSession apConfigSession;
    private String ssid;
    private String productKey;
    /**
     * The frame that sendEncryptedData encrypts and retags in place. It must be non-null before
     * that method runs, because frame.data is read without a check.
     */
    private ThingFrame frame;
    /**
     * Starts at the DEFAULT protocol version reported by ThingNetworkInterface. Nothing in the
     * shown methods changes it.
     */
    private int protocolVersion = ThingNetworkInterface.ProtocolVersion.DEFAULT.getVersion();
    private APConfigBeanUDP udpConfig;
    private APConfigBeanUDPIP udpIpConfig;
    /**
     * Reset to 0 at the start of every sendUdpAdvertisement call, so each advertisement run counts
     * its retries from zero.
     */
    private int retryCount = 0;
    private boolean encryptionEnabled = false;
    /**
     * Read once, when the instance is constructed, and final afterwards. A country change during
     * the session is not picked up by this instance.
     */
    private final String countryCode = CountryISOCodeUtil.INSTANCE.getCountryISOCode();
    private ApConfigUDPDataCallback udpCallback;
    /**
     * The only handle on the polling Timer. It is null when no poll is active, so stopTimer and
     * the timer task both clear it after cancelling.
     */
    private volatile Timer timer;
    /**
     * Volatile because the Timer thread and the caller's thread can both touch it. A write on one
     * thread is then seen by a later read on the other without extra locking.
     */
    private volatile boolean running;

    /**
     * Encrypts the current frame's payload, marks the frame as AP_CONFIG_NEW and then starts the
     * network request. Because the frame is changed in place, calling this twice would encrypt
     * data that is already encrypted.
     */
    private void sendEncryptedData(Context context) {
        L.i("ThingAPConfig", "[thingApConfigTag] sendEncryptData");
        // The asset name and a fallback byte array go to getAssetsData, and its result becomes the
        // security content of ThingNetworkInterface. This call comes before the encryption on the
        // next line, which runs on the same shared ThingNetworkInterface instance.
        ThingNetworkInterface.setSecurityContent(ThingUtil.getAssetsData(context, "fixed_key.bmp",
                "soisiwoejre".getBytes()));
        byte[] encrypted = ThingNetworkInterface.getInstance().encryptAesDataForUDP(frame.data);
        // Replaces the frame's plain data with the encrypted bytes, so any later reader of
        // frame.data gets ciphertext.
        frame.setData(encrypted);
        // The type is changed only after the data is swapped. A frame seen with AP_CONFIG_NEW
        // therefore always carries the encrypted payload.
        frame.setType(FrameTypeEnum.AP_CONFIG_NEW.type);
        // Sending begins only after the frame is fully prepared. requestNetwork or its callbacks
        // decide when startSendData or bindNetwork takes over.
        requestNetwork(context);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
    }

    /**
     * Package-level access to the private UDP data callback, so code outside this instance can
     * read it.
     */
    static ApConfigUDPDataCallback getUdpCallback(ApConfigManager apConfigManager) {
        return apConfigManager.udpCallback;
    }

    /**
     * Starts the IP polling loop. If the context is null, the method only resets running and the
     * retry count and schedules nothing.
     */
    private void sendUdpAdvertisement(final Context context) {
        L.i("ThingAPConfig", "[thingApConfigTag] [sendUdpAdv]");
        // Both flags are cleared before the timer exists, so the first tick always starts from
        // running false and a zero count.
        running = false;
        retryCount = 0;

        if (context != null) {
            timer = new Timer();
            // The task first runs at once (delay 0) and then every 1000 ms on the Timer's own
            // background thread. Work done in run() is therefore off the caller's thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Tracer.step();
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.step();
                    // getNetworkCode returns the address as an int. -1 is treated as "no address"
                    // and 0 as "not assigned yet".
                    int ipAddress = ApConfigManager.getNetworkCode(context);
                    // Keeps bits 16 to 23 of the address. For example, 0x0AB0A8C0 shifted right by
                    // 16 is 0x0AB0, and masking with 255 leaves 0xB0, which is 176. An ipAddress
                    // of -1 maps to -1 so later checks can skip it, while 0 maps to segment 0.
                    int subNetSegment = ipAddress != -1 ? (ipAddress >> 16) & 255 : -1;
                    L.i("ThingAPConfig", "[thingApConfigTag] ipAddress:" + ipAddress + ", subNetSegment:" + subNetSegment);
                    // When the byte is 176, the loop ends for good: the timer is cancelled and
                    // cleared, and no connect or prepare step runs on this tick.
                    if (176 == subNetSegment) {
                        L.i("ThingAPConfig", "[thingApConfigTag] in new network segment.");
                        // Cancel stops any further ticks. Setting the field to null afterwards
                        // lets stopTimer's null check see that nothing is left to cancel.
                        Timer currentTimer = ApConfigManager.getTimer(ApConfigManager.this);
                        if (currentTimer != null) {
                            currentTimer.cancel();
                        }
                        ApConfigManager.setTimer(ApConfigManager.this, null);
                        return;
                    }
                    // An address of 0 means no usable address yet. Up to three such ticks end
                    // early so the next one-second tick can look again.
                    if (ipAddress == 0) {
                        // The count is read before it is increased, and the incremented value goes
                        // to setState. The log line then reads getRetryTimes again.
                        int uValue = ApConfigManager.getRetryTimes(ApConfigManager.this);
                        int i = uValue + 1;
                        ApConfigManager.setState(ApConfigManager.this, i);
                        // Counts 0, 1 and 2 return early. At 3 or more, the tick goes on to the
                        // encryption check even though the address is still 0, and its segment of
                        // 0 leads into the non-encrypted connect branch.
                        if (uValue < 3) {
                            L.i("ThingAPConfig", "[thingApConfigTag] getIPAddress is 0, try again:" + ApConfigManager.getRetryTimes(ApConfigManager.this));
                            return;
                        }
                    }

                    // The encryption decision is made fresh on every tick that gets this far.
                    // isEncryptConfig takes the context into account.
                    boolean isEncrypt = ApConfigManager.isEncryptConfig(ApConfigManager.this, context);
                    L.i("ThingAPConfig", "[thingApConfigTag] isEncrypt:" + isEncrypt);

                    // The encrypted path does not look at the segment: any tick that reaches it
                    // calls startConnect and then prepareContext.
                    if (isEncrypt) {
                        ApConfigManager.startConnect(ApConfigManager.this);
                        ApConfigManager.prepareContext(ApConfigManager.this, context);
                    } else {
                        // In the non-encrypted path, segment 175 cancels and clears the timer
                        // before prepareContext, so preparation happens once and polling stops.
                        if (subNetSegment == 175) {
                            Timer currentTimer = ApConfigManager.getTimer(ApConfigManager.this);
                            if (currentTimer != null) {
                                currentTimer.cancel();
                            }
                            ApConfigManager.setTimer(ApConfigManager.this, null);

                            ApConfigManager.prepareContext(ApConfigManager.this, context);
                        } else if (subNetSegment != -1) {
                            ApConfigManager.startConnect(ApConfigManager.this);
                            ApConfigManager.initWithContext(ApConfigManager.this, context);
                        }
                    }
                }
            }, 0, 1000);
        }
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
    }

    /**
     * Package-level access to the private session object.
     */
    static ApConfigSession getApConfigSession(ApConfigManager apConfigManager) {
        return apConfigManager.apConfigSession;
    }

    /**
     * Cancels the polling timer if one exists. Calling it again, or calling it before any timer
     * was made, does nothing harmful because of the null check.
     */
    private void stopTimer() {
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        // Reads the field once into a local, so the null test and the cancel act on the same Timer
        // even if the timer task clears the field in between.
        Timer currentTimer = timer;
        // With no timer, the method returns and changes no state.
        if (currentTimer == null) {
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.step();
            Tracer.step();
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            return;
        }
        // Cancelling stops future runs of the scheduled task. A tick that is already running
        // finishes its current pass.
        currentTimer.cancel();
        // Cleared after the cancel, so later callers see that no poll is active.
        timer = null;
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
    }

    /**
     * Routes sending through a Wi-Fi network request on Android 8.0 and newer. On older versions
     * it sends at once without binding a network.
     */
    private void requestNetwork(final Context context) {
        L.i("ThingAPConfig", "[thingApConfigTag] checkAPI");
        // Below API 26 the else branch calls startSendData with a null network, so the whole
        // callback path is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // If the connectivity service is missing, sending still goes ahead with a null network
            // instead of stopping the flow.
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            if (connectivityManager == null) {
                L.w("ThingAPConfig", "[thingApConfigTag] connectivityManager is null");
                // The early return after this call keeps the request builder from being used when
                // there is no manager to register it with.
                startSendData(context, null);
                Tracer.record(0);
                Tracer.record(0);
                Tracer.step();
                Tracer.step();
                Tracer.record(0);
                Tracer.step();
                Tracer.step();
                Tracer.step();
                Tracer.record(0);
                Tracer.step();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.step();
                Tracer.record(0);
                Tracer.record(0);
                return;
            }
            // Limits the request to Wi-Fi transport, so mobile data never satisfies it.
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            NetworkRequest networkRequest = builder.build();

            // The callback closes over context and connectivityManager, which is why both are
            // final. Its two methods are the only ways the request path reaches bindNetwork.
            ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                // The TargetApi annotation covers the M-level calls in this method. The enclosing
                // branch already runs only on O and newer.
                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    // The network that became available is handed to bindNetwork together with the
                    // context.
                    ApConfigManager.bindNetwork(ApConfigManager.this, context, network);
                    // Unregistering after the first match stops later onAvailable events from
                    // binding again.
                    connectivityManager.unregisterNetworkCallback(this);
                }

                // When the request cannot be met, bindNetwork still runs, but with a null network.
                @Override
                public void onUnavailable() {
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.step();
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.record(0);
                    Tracer.record(0);
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.record(0);
                    Tracer.record(0);
                    Tracer.record(0);
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.step();
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.step();
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.record(0);
                    Tracer.record(0);
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.record(0);
                    // A null network here means binding goes on without a specific Wi-Fi network.
                    // Unlike onAvailable, this path does not unregister the callback.
                    ApConfigManager.bindNetwork(ApConfigManager.this, context, null);
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.record(0);
                    Tracer.record(0);
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.record(0);
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.step();
                    Tracer.record(0);
                    Tracer.record(0);
                    Tracer.step();
                }
            };
            // The callback object is passed to requestNetwork, so its methods fire from that
            // request.
            connectivityManager.requestNetwork(networkRequest, networkCallback);
            L.i("ThingAPConfig", "[thingApConfigTag] requestNetwork");
        } else {
            // Pre-O devices go straight to sending with a null network.
            startSendData(context, null);
        }
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
    }

    /**
     * Package-level access to the private product key.
     */
    static String getProductKey(ApConfigManager apConfigManager) {
        return apConfigManager.productKey;
    }

    private static Timer getTimer(ApConfigManager apConfigManager) {
        return apConfigManager.timer;
    }

    private static void setTimer(ApConfigManager apConfigManager, Timer timer) {
        apConfigManager.timer = timer;
    }

    private static int getRetryTimes(ApConfigManager apConfigManager) {
        return apConfigManager.retryCount;
    }

    private static void setState(ApConfigManager apConfigManager, int retryCount) {
        apConfigManager.retryCount = retryCount;
    }

}
