/*
 * Stand-in for the device SDK's native LAN transport (UDP listening and broadcasts, frame
 * encryption), with the members the app's LAN provisioning code calls. Nothing goes on the
 * network: listened ports and running broadcasts are only kept. encryptGcmData really encrypts
 * (AES-GCM under the key's bytes; the 12-byte nonce comes first). No LAN device answers here, so a
 * TLS channel never opens: its session-keyed encryption gives null, sends fail (-1), reads give
 * nothing.
 */
package com.calverex.smart.android.device;

import com.calverex.smart.android.hardware.bean.TlsOriginResponse;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class ThingNetworkInterface {
    public enum ProtocolVersion {
        DEFAULT(0),
        LAN_PROTOCOL_VERSION_BEFORE_3_5(1),
        LAN_PROTOCOL_VERSION_3_5(2);

        private final int version;

        ProtocolVersion(int version) {
            this.version = version;
        }

        public int getVersion() {
            return version;
        }
    }

    private static final Set<Integer> LISTENED = ConcurrentHashMap.newKeySet();
    private static final Map<Integer, byte[]> BROADCASTS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private ThingNetworkInterface() {
    }

    private static volatile byte[] securityContent;

    /** The local key of the LAN frames (the app's fixed key asset). */
    public static void setSecurityContent(byte[] content) {
        securityContent = content;
    }

    public static byte[] getSecurityContent() {
        return securityContent;
    }

    public static void listenUDP(int port) {
        LISTENED.add(port);
    }

    public static void shutDownUDPListen(int port) {
        LISTENED.remove(port);
    }

    /** Starts a repeating broadcast; the id (above 0) stops it. */
    public static int sendBroadcast(String address, int port, int intervalMs, byte[] data, int frameType,
                                    int protocolVersion, long networkHandle) {
        int id = NEXT_ID.getAndIncrement();
        BROADCASTS.put(id, data);
        return id;
    }

    public static void stopBroadcast(int id) {
        BROADCASTS.remove(id);
    }

    public static byte[] encryptGcmData(ProtocolVersion version, int frameType, byte[] data, String key) {
        try {
            byte[] nonce = new byte[12];
            new SecureRandom().nextBytes(nonce);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new GCMParameterSpec(128, nonce));
            byte[] sealed = cipher.doFinal(data);
            byte[] out = new byte[nonce.length + sealed.length];
            System.arraycopy(nonce, 0, out, 0, nonce.length);
            System.arraycopy(sealed, 0, out, nonce.length, sealed.length);
            return out;
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Opens a TLS channel to a device (0 = open); no device is reachable here. */
    public static int createTlsChannel(String ip, int port, long timeoutMs) {
        return -1;
    }

    /** Opens a TLS channel to a device of the new security mode (its pin and uuid); 0 = open. */
    public static int createSecureTlsChannel(String pin, String uuid, String ip, int port, long timeoutMs) {
        return -1;
    }

    public static void closeTlsChannel() {
    }

    public static byte[] encryptGcmDataForApConfig(ProtocolVersion version, byte[] data) {
        return null;
    }

    public static byte[] encryptGcmDataForApConfigWithType(ProtocolVersion version, byte[] data, int frameType) {
        return null;
    }

    public static byte[] gcmDecryptData(byte[] data) {
        return null;
    }

    /** 0 when sent. */
    public static int asyncSendOverTlsChannel(byte[] data, int length) {
        return -1;
    }

    public static TlsOriginResponse ReadOverTlsChannel() {
        return null;
    }
}
