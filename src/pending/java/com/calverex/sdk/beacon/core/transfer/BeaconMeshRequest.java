/*
 * Builds and broadcasts the encrypted activation payload that gives a beacon-mesh device its
 * network key, app key, IV index, unicast address and publish address, then waits for the device's
 * reply. The constructor takes the keys from the SigMeshBean. It takes the node id and pair
 * credential from BeaconMeshScanCache, looked up by the device's mac. sendRequest first drops the
 * request if it is cancelled or its credential generation is stale. It then builds either one
 * 50-byte extended-advertising packet (buildEncData) or two 26-byte packets (assemblePacket,
 * buildSecureData, getAllPkg) and hands them to the base class. Replies come back through
 * handleBeaconMessage, and every outcome is reported through the single callback, which onError
 * clears so that at most one error is reported.
 */
package com.calverex.sdk.beacon.core.transfer;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.calverex.sdk.ble.utils.BLog;
import com.calverex.sdk.bluetooth.AESCFBUtils;
import com.calverex.sdk.bluetooth.AddressUtils;
import com.calverex.sdk.bluetooth.BaseBeaconRequest;
import com.calverex.sdk.bluetooth.BeaconActInfo;
import com.calverex.sdk.bluetooth.BeaconMessage;
import com.calverex.sdk.bluetooth.CheckSumUtils;
import com.calverex.sdk.bluetooth.MeshByteUtils;
import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;
import com.calverex.smart.android.common.utils.HexUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.SigMeshBean;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * BaseBeaconRequest drives this class through sendRequest, handleBeaconMessage and the deliver*
 * hooks. Fields are public and mutable, and the packet builders rewrite mac without colons.
 */
public class BeaconMeshRequest extends BaseBeaconRequest {
    public static final String LOG_TAG = "BeaconMeshRequest";

    /**
     * Error code sent through the callback when the cache reports that the credential generation
     * captured at construction is no longer fresh.
     */
    public static final String DEVICE_RAND_CHANGED = "DEVICE_RAND_CHANGED";

    /**
     * Error code sent through the callback when the shared cancel flag is set before sending.
     */
    public static final String ACTIVATOR_CANCELED = "ACTIVATOR_CANCELED";
    public static final long TIMEOUT_MS = 3_000L;
    /**
     * Two zero bytes written into the last two positions (41 and 42) of the 43-byte plaintext in
     * assemblePacket, before the checksum is computed.
     */
    public final byte[] trailer = new byte[]{0x00, 0x00};
    /**
     * Two zero bytes when category bit 0 is clear, otherwise the decoded constructor argument. The
     * builders copy its first two bytes to payload offset 39.
     */
    public byte[] publishAddress;

    /**
     * Unicast address looked up by mac. It is written as two bytes with intToTwoBytes and compared
     * with a reply's node id after conversion through AddressUtils.
     */
    public int nodeId;
    public IThingDataCallback<BeaconActInfo> callback;
    public SigMeshBean sigMeshBean;
    public String netWorkKey;
    public String appKey;
    public int ivIndex;
    public String mac;
    public byte category;
    /**
     * Snapshot taken at construction. Its generation is compared with the cache's latest one
     * before each send.
     */
    public BeaconMeshScanCache.PairCredential credential;

    public String pairKey;
    public String deviceRandom;
    /**
     * Set from outside through setCancelFlag. When it is null the request is never treated as
     * cancelled.
     */
    public AtomicBoolean cancelFlag;

    public BeaconMeshRequest(SigMeshBean sigMeshBean,
                             SearchDeviceBean searchDeviceBean,
                             String publishAddress,
                             IThingDataCallback<BeaconActInfo> callback) {
        // Each null check returns early, so every later field keeps its default value (null or 0).
        if (sigMeshBean == null) {
            L.e(LOG_TAG, "[BeaconMeshRequest] SigMesh Bean is NULL");
            return;
        }

        if (searchDeviceBean == null) {
            L.e(LOG_TAG, "[BeaconMeshRequest] searchDeviceBean is NULL");
            return;
        }

        if (callback == null) {
            L.e(LOG_TAG, "[BeaconMeshRequest] callback is NULL");
            return;
        }

        this.callback = callback;

        this.sigMeshBean = sigMeshBean;
        this.netWorkKey = sigMeshBean.getNetWorkkey();
        this.appKey = sigMeshBean.getAppkey();
        this.ivIndex = sigMeshBean.getIvIndex();

        BeaconMeshScanCache cache = BeaconMeshScanCache.INSTANCE;
        // The cache is keyed by the mac exactly as the scan reported it, still with colons at this
        // point.
        this.nodeId = cache.getNodeId(searchDeviceBean.getMacAdress());

        this.category = searchDeviceBean.getBeaconMeshCategory();

        this.mac = searchDeviceBean.getMacAdress();

        // pairKey and deviceRandom are copied out as strings. When they are null or empty, both
        // encrypting builders return null.
        this.credential = cache.getCredential(mac);
        if (this.credential == null) {
            pairKey = null;
            deviceRandom = null;
            L.e(LOG_TAG, "[BeaconMeshRequest] pair credential is NULL, mac:" + mac);
        } else {
            pairKey = this.credential.pairKey;
            deviceRandom = this.credential.deviceRand;
            L.i(LOG_TAG, "[BeaconMeshRequest] mac:" + mac + ", freeze generation:" + this.credential.generation);
        }


        // Bit 0 of category decides the publish address. For example, category 0x01 decodes the
        // hex argument, while 0x00 uses two zero bytes and ignores the argument. The decoded value
        // needs at least two bytes, because the builders copy two.
        if (isNeedPublishAddress2()) {
            this.publishAddress = HexUtil.hexStringToBytes(publishAddress);
        } else {
            this.publishAddress = new byte[]{0x00, 0x00};
        }

        // send timing and retry settings
        this.setSendInterval(600L);
        this.setSendDuration(6_000L);
        this.setReceiveTimeout(8_000L);
        this.setRetryInterval(1500L);
        this.setRetryEnabled(true);
    }

    /**
     * Unlike handleBeaconMessage, this sets the publish address whatever bit 0 is, and it does not
     * call deliverOver.
     */
    public int handleActInfo(@NonNull BeaconActInfo actInfo) {
        L.i(LOG_TAG, "[handlerActInfo] get success pkg isNeedPublishAddress():" + isNeedPublishAddress2() + ", publishAddress:" + HexUtil.bytesToHexString(this.publishAddress));
        actInfo.setPublishAddress(HexUtil.bytesToHexString(this.publishAddress));

        callback.onSuccess(actInfo);
        return 0;
    }

    @Override
    public int handleBeaconMessage(String tagId, BeaconMessage info) {
        if (info instanceof BeaconActInfo) {
            L.i(LOG_TAG, "[handleBeaconMessage] get success pkg");
            BeaconActInfo actInfo = (BeaconActInfo) info;
            // Returns 0 only for a BeaconActInfo whose node id and mac both match this request.
            // Any other message returns 1 and leaves the request unchanged.
            if (!TextUtils.equals(AddressUtils.toHexString(AddressUtils.toBytes(nodeId)), actInfo.getNodeId())) {
                // nodeId not match
                BLog.d(LOG_TAG, "[handleBeaconMessage] nodeId is NOT match, ignore");
                return 1;
            }

            // check mac
            if (!TextUtils.equals(actInfo.getMac(), this.mac)) {
                return 1;
            }

            if (isNeedPublishAddress2()) {
                actInfo.setPublishAddress(HexUtil.bytesToHexString(this.publishAddress));
            }

            // The success callback is not cleared here, unlike in onError. deliverOver then runs
            // the base class's end-of-request handling.
            callback.onSuccess(actInfo);
            deliverOver();
            return 0;
        }
        return 1;
    }

    @Override
    public String getTag() {
        return LOG_TAG;
    }

    @Override
    public void deliverReceiveTimeout() {
        // The base handling runs first, then onError reports TIMEOUT once and clears the callback.
        super.deliverReceiveTimeout();
        L.e(LOG_TAG, "[deliverReceiveTimeout] error, timeout");
        onError("TIMEOUT", "send timeout");
    }


    public String getMac() {
        return mac;
    }

    public final byte[] buildEncData() {
        // recheck data
        byte[] byteNetKey = HexUtil.hexStringToBytes(netWorkKey);
        // The network key and app key must each decode to exactly 16 bytes, or no payload is
        // built.
        if (byteNetKey.length != 16) {
            L.e(LOG_TAG, "[assembleDataPacket] byteNetKey length error:" + byteNetKey.length);
            return null;
        }

        byte[] byteAppKey = HexUtil.hexStringToBytes(appKey);
        if (byteAppKey.length != 16) {
            L.e(LOG_TAG, "[assembleDataPacket] byteAppKey length error:" + byteAppKey.length);
            return null;
        }

        byte[] byteIvIndex = MeshByteUtils.intToFourBytes(ivIndex);

        byte[] byteUniCastAddress = MeshByteUtils.intToTwoBytes(nodeId);
        // Layout of the 41 bytes: 0-15 net key, 16-31 app key, 32 zero, 33-36 IV index, 37-38
        // unicast address, 39-40 publish address. There is no trailer, unlike assemblePacket.
        final int DATA_LEN = 41;
        byte[] assembleData = new byte[DATA_LEN];

        int offset = 0;
        System.arraycopy(byteNetKey, 0, assembleData, offset, 16);
        offset += 16;

        System.arraycopy(byteAppKey, 0, assembleData, offset, 16);
        offset += 16;

        assembleData[offset] = 0;
        offset += 1;

        System.arraycopy(byteIvIndex, 0, assembleData, offset, 4);
        offset += 4;

        System.arraycopy(byteUniCastAddress, 0, assembleData, offset, 2);
        offset += 2;

        System.arraycopy(publishAddress, 0, assembleData, offset, 2);

        L.i(LOG_TAG, "[assembleData] data length:" + assembleData.length);

        final int DATA_LEN_WITH_SUM = DATA_LEN + 1;// 41 + 1

        if (TextUtils.isEmpty(pairKey) || TextUtils.isEmpty(deviceRandom)) {
            L.e(LOG_TAG, "[getEncData] pair credential is NULL:" + mac);
            return null;
        }

        byte[] deviceRand = HexUtil.hexStringToBytes(deviceRandom);
        if (deviceRand.length !=  4) {
            L.e(LOG_TAG, "[getEncData] device random is ERROR, mac:" + mac + ",random:" + deviceRandom);
            return null;
        }

        // A 16-byte array holding the four device-random bytes followed by twelve zeros. It is
        // passed as the third argument to AESCFBUtils.encrypt.
        byte[] md5 = new byte[16];
        System.arraycopy(deviceRand, 0, md5, 0, 4);

        // The checksum covers a 42-byte copy starting with a zero byte, so it matches bytes 0-41
        // of the data array built below.
        byte[] check = new byte[DATA_LEN_WITH_SUM];
        check[0] = 0;
        System.arraycopy(assembleData, 0, check, 1, DATA_LEN);
        byte sum = CheckSumUtils.calcCheckSum(check, check.length);

        try {
            // leading zero, data, then checksum
            byte[] data = new byte[DATA_LEN_WITH_SUM + 1];
            data[0] = 0;
            System.arraycopy(assembleData, 0, data, 1, DATA_LEN);
            data[DATA_LEN_WITH_SUM] = sum;

            byte[] enc = AESCFBUtils.encrypt(data, HexUtil.hexStringToBytes(pairKey), md5);
            // A length other than 43 is only logged and the array is still returned.
            // buildExtAdvPkg copies exactly 43 bytes from it.
            if (enc.length != DATA_LEN_WITH_SUM + 1) {
                L.e(LOG_TAG, "[getEncData] enc data length is ERROR:" + enc.length);
            }
            return enc.clone();
        } catch (InvalidAlgorithmParameterException | NoSuchPaddingException | IllegalBlockSizeException | NoSuchAlgorithmException | BadPaddingException | InvalidKeyException e) {
            L.e(LOG_TAG, "[getEncData] AESCFBUtils encrypt is ERROR!!!" + e.getMessage());
            return null;
        }
    }

    public final boolean isSupportExtAdv() {
        BeaconMeshScanCache cache = BeaconMeshScanCache.INSTANCE;
        if (cache.get(mac) == null) {
            L.e(LOG_TAG, "[isSupportExtAdv] device info cache is NULL");
            return false;
        }

        // Bit 2 of the cached category marks extended-advertising support. For example, 0x04 or
        // 0x05 pass and 0x03 fails.
        if (!isBitSet(cache.get(mac).beaconMeshCategory, 2)) {
            L.i(LOG_TAG, "[isSupportExtAdv] device is NOT support ext adv");
            return false;
        }

        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            return false;
        }

        // Below API 26 (Android O) this always returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!mBluetoothAdapter.isLeExtendedAdvertisingSupported()) {
                return false;
            }

            // 50 bytes is exactly the size buildExtAdvPkg produces: one header byte, six mac bytes
            // and 43 encrypted bytes.
            if (mBluetoothAdapter.getLeMaximumAdvertisingDataLength() < 50) {
                L.e(LOG_TAG, "[isSupportExtAdv] NO support! phone support max adv length:" + mBluetoothAdapter.getLeMaximumAdvertisingDataLength());
                return false;
            }

            return true;
        }

        return false;
    }

    public final byte[][] getAllPkg() {
        byte[] assembleData = buildSecureData();
        // Only a 44-byte ciphertext is accepted, because it must split into two 22-byte halves.
        if (assembleData == null || assembleData.length != 44) {
            L.e(LOG_TAG, "[getAllPkg] getEncData is NULL");
            return null;
        }

        final int PKG_LEN = 22;
        byte[] firstData = Arrays.copyOfRange(assembleData, 0, PKG_LEN);
        // First half is bytes 0-21, second half is bytes 22-43.
        byte[] secondData = Arrays.copyOfRange(assembleData, PKG_LEN, PKG_LEN + PKG_LEN);

        byte[] pkg1 = buildPkg(true, firstData);
        byte[] pkg2 = buildPkg(false, secondData);
        // The allocated rows are replaced by the buildPkg results: 26-byte arrays, or null if a
        // header could not be built.
        byte[][] totalPkg = new byte[2][PKG_LEN];
        totalPkg[0] = pkg1;
        totalPkg[1] = pkg2;

        return totalPkg.clone();
    }

    /**
     * Returns true when the credential is missing or incomplete. It also returns true when the
     * cache no longer considers the generation captured at construction fresh.
     */
    public boolean isCredentialExpired() {
        if (credential == null || !credential.isComplete()) {
            // credential missing or incomplete
            return true;
        }

        return !BeaconMeshScanCache.INSTANCE.isCredentialFresh(mac, credential.generation);
    }


    @Override
    public boolean sendRequest() {
        // Cancellation and credential staleness are checked before any packet is built. Either one
        // delivers an error and stops the send.
        if (deliverIfNotSendable()) {
            return false;
        }

        byte[][] dataPkg;
        // The extended path sends one 50-byte packet. The legacy path sends two 26-byte packets.
        if (isSupportExtAdv()) {
            L.i(LOG_TAG, "[forePlay] use ext adv");
            dataPkg = buildExtAdvPkg();
        } else {
            dataPkg = getAllPkg();
        }

        if (dataPkg == null) {
            L.e(LOG_TAG, "[forePlay] data is NULL");
            return false;
        }

        // start send
        setAdvData(dataPkg);
        startSend();

        return true;
    }

    @Override
    public String getNodeIdString() {
        return String.valueOf(nodeId);
    }

    @Override
    public void deliverOver() {
        super.deliverOver();
        L.i(LOG_TAG, "[deliverOver] over");
    }

    public byte[][] buildExtAdvPkg() {
        // Writes the colon-free form back into the mac field. It must then be exactly 12 hex
        // characters, which decode to 6 bytes.
        mac = mac.replace(":", "");
        if (mac.length() != 12) {
            L.e(LOG_TAG, "[generateHeadAndMac] mac len is ERROR:" + mac.length());
            return null;
        }

        byte[] byteMac = HexUtil.hexStringToBytes(mac);
        if (byteMac.length != 6) {
            L.e(LOG_TAG, "[generateHeadAndMac] mac byte array length is error:" + byteMac.length);
            return null;
        }

        byte[] assembleData = buildEncData();
        if (assembleData == null) {
            L.e(LOG_TAG, "[getExtAdvPkg] data enc is NULL");
            return null;
        }

        // 50 bytes: header byte 0x68 at index 0, mac bytes 1-6, encrypted payload 7-49.
        final int LEN = 6 + 1 + 43;
        byte[][] adv = new byte[1][];
        byte[] advData = new byte[LEN];
        int offset = 0;

        advData[offset] = 0x68;
        offset += 1;

        System.arraycopy(byteMac, 0, advData, offset, byteMac.length);
        offset += byteMac.length;

        System.arraycopy(assembleData, 0, advData, offset, 43);

        adv[0] = advData.clone();

        return adv.clone();
    }

    @Override
    public void deliverSuccess() {
        super.deliverSuccess();
        L.i(LOG_TAG, "[deliverSuccess] success");
    }

    /**
     * Tests one bit of category, and returns false for positions outside 0-7. For example,
     * category 0x05 gives true for bits 0 and 2 and false for bit 1.
     */
    public final boolean isAbilitySupported(int bitPos) {
        if (bitPos > 7 || bitPos < 0) {
            L.e(LOG_TAG, "[getAbility] pos error:" + bitPos);
            return false;
        }

        int a = 0x01;
        return ((category >> bitPos) & a) == 1;
    }

    /**
     * The byte is sign-extended before the shift, but this does not change bits 0-7, so position 7
     * of 0x80 still reads 1.
     */
    public final boolean isBitSet(byte b, int bitPos) {
        if (bitPos > 7 || bitPos < 0) {
            L.e(LOG_TAG, "[getAbility] pos error:" + bitPos);
            return false;
        }

        int a = 0x01;
        return ((b >> bitPos) & a) == 1;
    }

    /**
     * Bit 0 decides both whether the caller's publish address is used and whether it is reported
     * on success.
     */
    public final boolean isNeedPublishAddress2() {
        return isAbilitySupported(0);
    }

    public int getNodeId() {
        return nodeId;
    }

    /**
     * Encrypts the 44-byte checksummed plaintext from assemblePacket with pairKey, using the same
     * device-random array as buildEncData.
     */
    public final byte[] buildSecureData() {
        byte[] assembleData = assemblePacket();
        if (assembleData == null || assembleData.length == 0) {
            L.e(LOG_TAG, "[getEncData] assembleData == null");
            return null;
        }

        if (TextUtils.isEmpty(pairKey) || TextUtils.isEmpty(deviceRandom)) {
            L.e(LOG_TAG, "[getEncData] pair credential is NULL:" + mac);
            return null;
        }

        byte[] deviceRand = HexUtil.hexStringToBytes(deviceRandom);
        if (deviceRand.length !=  4) {
            L.e(LOG_TAG, "[getEncData] device random is ERROR, mac:" + mac + ",random:" + deviceRandom);
            return null;
        }

        // Four device-random bytes, then twelve zero bytes.
        byte[] md5 = new byte[16];
        System.arraycopy(deviceRand, 0, md5, 0, 4);

        try {
            L.i(LOG_TAG, "[getEncData] data length:" + assembleData.length + ",md5:" + HexUtil.bytesToHexString(md5));
            byte[] enc = AESCFBUtils.encrypt(assembleData, HexUtil.hexStringToBytes(pairKey), md5);
            // 44 bytes are expected. A different length is only logged, and getAllPkg then rejects
            // it.
            if (enc.length != 44) {
                L.e(LOG_TAG, "[getEncData] enc data length is ERROR:" + enc.length);
            }
            return enc.clone();
        } catch (InvalidAlgorithmParameterException | NoSuchPaddingException | IllegalBlockSizeException | NoSuchAlgorithmException | BadPaddingException | InvalidKeyException e) {
            L.e(LOG_TAG, "[getEncData] AESCFBUtils encrypt is ERROR!!!" + e.getMessage());
            return null;
        }
    }

    public BeaconMeshScanCache.PairCredential getCredential() {
        return credential;
    }

    public boolean isCancelled() {
        return cancelFlag != null && cancelFlag.get();
    }

    /**
     * Returns true after delivering an error, so the caller must not send. Cancellation is checked
     * before the credential.
     */
    public boolean deliverIfNotSendable() {
        if (isCancelled()) {
            L.e(LOG_TAG, "[deliverIfNotSendable] activator canceled, drop request, mac:" + mac);
            deliverError(ACTIVATOR_CANCELED, "activator canceled");
            return true;
        }

        if (isCredentialExpired()) {
            L.e(LOG_TAG, "[deliverIfNotSendable] credential expired, mac:"
                    + mac + ", used:" + (credential == null ? null : credential.generation)
                    + ", latest:" + BeaconMeshScanCache.INSTANCE.latestGenerationOf(mac));
            deliverError(DEVICE_RAND_CHANGED, "device generation changed, pairKey is expired");
            return true;
        }

        return false;
    }

    /**
     * Same first 41 bytes as buildEncData, plus the trailer at 41-42. The checksum is taken over
     * the 43 bytes directly, with no leading zero byte, and appended at index 43, giving 44 bytes.
     */
    public final byte[] assemblePacket() {
        // recheck data
        byte[] byteNetKey = HexUtil.hexStringToBytes(netWorkKey);
        if (byteNetKey.length != 16) {
            L.e(LOG_TAG, "[assembleDataPacket] byteNetKey length error:" + byteNetKey.length);
            return null;
        }

        byte[] byteAppKey = HexUtil.hexStringToBytes(appKey);
        if (byteAppKey.length != 16) {
            L.e(LOG_TAG, "[assembleDataPacket] byteAppKey length error:" + byteAppKey.length);
            return null;
        }

        byte[] byteIvIndex = MeshByteUtils.intToFourBytes(ivIndex);

        byte[] byteUniCastAddress = MeshByteUtils.intToTwoBytes(nodeId);
        L.i(LOG_TAG, "[assembleData] uniCastAddress:" + nodeId + ", byteUniCastAddress:" + HexUtil.bytesToHexString(byteUniCastAddress));
        final int DATA_LEN = 43;
        byte[] assembleData = new byte[DATA_LEN];

        int offset = 0;
        System.arraycopy(byteNetKey, 0, assembleData, offset, 16);
        offset += 16;

        System.arraycopy(byteAppKey, 0, assembleData, offset, 16);
        offset += 16;

        assembleData[offset] = 0;
        offset += 1;

        System.arraycopy(byteIvIndex, 0, assembleData, offset, 4);
        offset += 4;

        System.arraycopy(byteUniCastAddress, 0, assembleData, offset, 2);
        offset += 2;

        System.arraycopy(publishAddress, 0, assembleData, offset, 2);

        System.arraycopy(trailer, 0, assembleData, DATA_LEN - trailer.length, trailer.length);

        byte sum = CheckSumUtils.calcCheckSum(assembleData, DATA_LEN);

        final int DATA_LEN_WITH_SUM = DATA_LEN + 1;

        byte[] data = new byte[DATA_LEN_WITH_SUM];

        System.arraycopy(assembleData, 0, data, 0, DATA_LEN);
        data[data.length - 1] = sum;

        return data.clone();
    }

    public final boolean isAbilitySupportedOrLog(int bitPos) {
        return isAbilitySupported(bitPos);
    }

    /**
     * The callback is copied to a local, called, then set to null. A later timeout or error
     * therefore reaches the caller only if no error was reported before.
     */
    public void onError(String code, String msg) {
        L.e(LOG_TAG, "[onError] code:" + code + ",msg:" + msg);
        IThingDataCallback<BeaconActInfo> callback = this.callback;
        if (callback != null) {
            callback.onError(code, msg);
            this.callback = null;
        }
    }

    @Override
    public void deliverError(String code, String msg) {
        super.deliverError(code, msg);
        L.e(LOG_TAG, "[deliverError] error:" + code + ",msg:" + msg);
        onError(code, msg);
    }

    // 4-byte header followed by 22 data bytes
    public final byte[] buildPkg(boolean isFirst, byte[] data) {
        byte[] header = buildHeader(isFirst);
        if (header == null) {
            L.e(LOG_TAG, "[getPkg1] header1 is NULL");
            return null;
        }

        // 22 data bytes are copied after the 4-byte header, so data must hold at least 22 bytes.
        final int LEN_11_BYTE = 11;
        final int LEN_ONE_DATA = LEN_11_BYTE * 2;

        byte[] pkg = new byte[26];
        System.arraycopy(header, 0, pkg, 0, header.length);
        System.arraycopy(data, 0, pkg, header.length, LEN_ONE_DATA);


        return pkg.clone();
    }

    // last six chars of the mac, or the whole string if shorter
    public final String lastSixChars(String mac) {
        if (mac.length() >= 6) {
            return mac.substring(mac.length() - 6);
        } else {
            return mac;
        }
    }

    /**
     * The first packet gets 0x48 and the second 0x50. Passing a null Boolean would throw on
     * unboxing.
     */
    public final byte[] buildHeader(Boolean state) {
        int stateAndMeshId = state ? 0x48 : 0x50;

        // Rewrites the mac field without colons, so every later use of mac sees that form.
        mac = mac.replace(":", "");
        if (mac.length() < 12) {
            L.e(LOG_TAG, "[generateHeadAndMac] mac len is ERROR:" + mac.length());
            return null;
        }

        // Takes the last six hex characters of the mac as three bytes. For example,
        // "AA:BB:CC:DD:EE:FF" becomes "DDEEFF", giving the header {0x48, 0xDD, 0xEE, 0xFF} for the
        // first packet.
        String macT = lastSixChars(mac);
        byte[] byteMac = HexUtil.hexStringToBytes(macT);
        if (byteMac.length != 3) {
            L.e(LOG_TAG, "[generateHeadAndMac] mac byte array length is error:" + byteMac.length);
            return null;
        }

        byte[] oneByte = new byte[1];
        oneByte[0] = (byte) stateAndMeshId;

        byte[] header = new byte[4];
        int offset = 0;
        System.arraycopy(oneByte, 0, header, offset, oneByte.length);
        offset += oneByte.length;

        System.arraycopy(byteMac, 0, header, offset, byteMac.length);

        return header.clone();
    }

    public void setCancelFlag(AtomicBoolean cancelFlag) {
        this.cancelFlag = cancelFlag;
    }

    /**
     * Compares by reference, so a different AtomicBoolean holding the same value does not match,
     * and a null flag never matches.
     */
    public boolean isSameCancelFlag(Object o) {
        return cancelFlag != null && cancelFlag == o;
    }
}
