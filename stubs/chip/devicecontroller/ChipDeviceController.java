/*
 * Stand-in for the Matter controller SDK's device controller (a native library that can't be had
 * here). It keeps the bookkeeping that the app's pairing code relies on: one commissioning session
 * per node (opened by pairing over IP or by a PASE connection, closed by stopping or closing it),
 * the completion listener that the device's answers go to, and the network credentials handed to
 * each commissionee. No Matter device can be reached, so nothing answers by itself: a device's
 * progress (commissioning info, NOC request, completion, attestation failure) reaches the app
 * only through the completion listener, and a node's attributes are those that the device side
 * put in its session (by path): reads and writes of those succeed, all others fail.
 */
package chip.devicecontroller;

import chip.devicecontroller.model.AttributeState;
import chip.devicecontroller.model.ChipAttributePath;
import chip.devicecontroller.model.ClusterState;
import chip.devicecontroller.model.EndpointState;
import chip.devicecontroller.model.NodeState;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ChipDeviceController {

    /** What the device being commissioned reports. */
    public interface CompletionListener {
        void onReadCommissioningInfo(int vendorId, int productId, int wifiEndpointId, int threadEndpointId);

        void onNOCChainGenerationNeeded(long nodeId);

        void onCommissioningComplete(long nodeId, long errorCode);

        void onDeviceAttestationFailed(long nodeId, long failedStage, long errorCode);

        void onError(Throwable error);
    }

    /** The outcome of an attribute read. */
    public interface ReportCallback {
        void onReport(NodeState nodeState);

        void onError(ChipAttributePath attributePath, Exception e);
    }

    /** The outcome of an attribute write. */
    public interface WriteAttributesCallback {
        void onResponse(ChipAttributePath attributePath);

        void onError(ChipAttributePath attributePath, Exception e);
    }

    /** Wi-Fi or Thread credentials that a commissionee joins its network with. */
    public static final class NetworkCredentials {
        public final String ssid;
        public final String password;
        public final byte[] operationalDataset;

        private NetworkCredentials(String ssid, String password, byte[] operationalDataset) {
            this.ssid = ssid;
            this.password = password;
            this.operationalDataset = operationalDataset;
        }

        public static NetworkCredentials forWiFi(String ssid, String password) {
            return new NetworkCredentials(ssid, password, null);
        }

        public static NetworkCredentials forThread(byte[] operationalDataset) {
            return new NetworkCredentials(null, null, operationalDataset);
        }
    }

    /** A commissioning session: where the node was reached and what it has been given. */
    public static final class Session {
        public final long nodeId;
        public final long pointer;
        public final String address;
        public final int port;
        public volatile NetworkCredentials credentials;
        public volatile boolean attestationIgnored;
        /** The open commissioning window (another fabric may join): its discriminator, PIN and end. */
        public volatile int windowDiscriminator;
        public volatile long windowPinCode;
        public volatile long windowEndMillis;
        /** The node's attribute values, by path ("endpoint/cluster/attribute"). */
        public final Map<String, Object> attributes = new ConcurrentHashMap<>();

        Session(long nodeId, long pointer, String address, int port) {
            this.nodeId = nodeId;
            this.pointer = pointer;
            this.address = address;
            this.port = port;
        }
    }

    private static final int CHIP_ERROR_INCORRECT_STATE = 0x03;
    private static final java.security.SecureRandom RANDOM = new java.security.SecureRandom();
    private static final AtomicLong POINTERS = new AtomicLong(0x1000);

    private final Map<Long, Session> sessions = new ConcurrentHashMap<>();
    private volatile CompletionListener completionListener;

    public void setCompletionListener(CompletionListener listener) {
        this.completionListener = listener;
    }

    /** Where the device's answers go (the device side of this stand-in calls it). */
    public CompletionListener getCompletionListener() {
        return completionListener;
    }

    /** Opens a commissioning session with a node found on the network. */
    public void pairDeviceWithAddress(long nodeId, String address, int port, int discriminator, long pinCode,
            byte[] csrNonce) {
        sessions.put(nodeId, new Session(nodeId, POINTERS.incrementAndGet(), address, port));
    }

    /** Opens a PASE session with a node over BLE. */
    public void establishPaseConnection(long nodeId, String bleAddress, long setupPincode) {
        sessions.put(nodeId, new Session(nodeId, POINTERS.incrementAndGet(), bleAddress, 0));
    }

    /** Hands the node its network credentials; the device then goes on with commissioning. */
    public void commissionDevice(long nodeId, NetworkCredentials credentials) {
        Session session = sessions.get(nodeId);
        if (session == null) {
            throw new IllegalStateException("no commissioning session for node " + nodeId);
        }
        session.credentials = credentials;
    }

    public void continueCommissioning(long devicePtr, boolean ignoreAttestationFailure) {
        for (Session session : sessions.values()) {
            if (session.pointer == devicePtr) {
                session.attestationIgnored = ignoreAttestationFailure;
            }
        }
    }

    public long getDeviceBeingCommissionedPointer(long nodeId) {
        Session session = sessions.get(nodeId);
        return session == null ? 0L : session.pointer;
    }

    public Session getSession(long nodeId) {
        return sessions.get(nodeId);
    }

    public void getConnectedDevicePointer(long nodeId, GetConnectedDeviceCallbackJni.GetConnectedDeviceCallback callback) {
        Session session = sessions.get(nodeId);
        if (session == null) {
            callback.onConnectionFailure(nodeId, new IllegalStateException("node " + nodeId + " can't be reached"));
        } else {
            callback.onDeviceConnected(session.pointer);
        }
    }

    public void readAttributePath(long devicePtr, List<ChipAttributePath> paths, ReportCallback callback) {
        Session session = sessionOf(devicePtr);
        NodeState report = new NodeState();
        if (session == null || paths.isEmpty()) {
            callback.onError(paths.isEmpty() ? null : paths.get(0), new IllegalStateException("no Matter device can be reached"));
            return;
        }
        for (ChipAttributePath path : paths) {
            Object value = session.attributes.get(path.toString());
            if (value == null) {
                callback.onError(path, new IllegalStateException("no Matter device can be reached"));
                return;
            }
            report.getEndpointStates().computeIfAbsent((int) path.getEndpointId(), e -> new EndpointState())
                    .getClusterStates().computeIfAbsent(path.getClusterId(), c -> new ClusterState())
                    .getAttributeStates().put(path.getAttributeId(), new AttributeState(value));
        }
        callback.onReport(report);
    }

    public void writeAttributePath(long devicePtr, ChipAttributePath path, Object value, WriteAttributesCallback callback) {
        Session session = sessionOf(devicePtr);
        if (session == null || !session.attributes.containsKey(path.toString())) {
            callback.onError(path, new IllegalStateException("no Matter device can be reached"));
            return;
        }
        session.attributes.put(path.toString(), value);
        callback.onResponse(path);
    }

    private Session sessionOf(long devicePtr) {
        for (Session session : sessions.values()) {
            if (session.pointer == devicePtr) {
                return session;
            }
        }
        return null;
    }

    /**
     * Opens the node's commissioning window with a PIN (the given one, or a valid random one) and
     * answers with its manual pairing code; fails when no session holds the device pointer.
     */
    public void openPairingWindowWithPINCallback(long devicePtr, int duration, long iteration, int discriminator,
            Long setupPinCode, OpenCommissioningCallback callback) {
        for (Session session : sessions.values()) {
            if (session.pointer == devicePtr) {
                long pin = setupPinCode != null ? setupPinCode : randomPinCode();
                session.windowDiscriminator = discriminator;
                session.windowPinCode = pin;
                session.windowEndMillis = System.currentTimeMillis() + duration * 1000L;
                com.calverex.sdk.matter.activator.SetupPayload payload = new com.calverex.sdk.matter.activator.SetupPayload();
                payload.discriminator = new com.calverex.sdk.matter.activator.SetupPayload.Discriminator(discriminator, false);
                payload.setupPinCode = pin;
                callback.onSuccess(session.nodeId, com.calverex.sdk.matterlib.SetupPayloadParser.manualCode(payload), null);
                return;
            }
        }
        callback.onError(CHIP_ERROR_INCORRECT_STATE, 0L);
    }

    /** A setup PIN code that Matter allows (1..99999998, not a repeated digit nor 12345678/87654321). */
    private static long randomPinCode() {
        while (true) {
            long pin = 1 + RANDOM.nextInt(99999998);
            if (pin != 12345678 && pin != 87654321 && pin % 11111111 != 0) {
                return pin;
            }
        }
    }

    public void stopDevicePairing(long nodeId) {
        sessions.remove(nodeId);
    }

    public void closeSession(long nodeId) {
        sessions.remove(nodeId);
    }

    public void closeBLEConnection() {
        // no BLE link is held by this stand-in
    }
}
