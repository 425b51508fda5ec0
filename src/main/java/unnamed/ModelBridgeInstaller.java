/*
 * Connects the model bridge to the host app's model manager so that each model-fetch request from
 * the bridge is served by that manager. install() runs once under a shared lock and registers a
 * single static listener. For each request, the listener looks up the host service again, asks it
 * for model info, and hands a per-request callback the request id, the agent key and the bridge.
 * The callback turns the manager's reply into file deliveries followed by exactly one result.
 * Every failure path ends in a failed deliverResult rather than a thrown exception, so the
 * requester always hears back.
 */
package unnamed;

import com.calverex.model.bridge.ThingModelBridge;
import com.calverex.model.bridge.ThingModelBridgeListener;
import com.calverex.smart.model.manager.api.AiModelManagerService;
import com.calverex.smart.model.manager.api.bean.ModelInfoCallback;
import com.calverex.smart.model.manager.api.bean.ModelResponseBean;

import java.nio.ByteBuffer;
import java.util.Map;

/**
 * Wires {@link ThingModelBridge} to the host app's {@link AiModelManagerService}.
 *
 * <p>If the host service is not present, {@link #install()} returns {@code false}
 * and the bridge is left uninstalled.
 */
public final class ModelBridgeInstaller {

    /**
     * Guards the installed flag so concurrent install() calls register the listener at most once.
     */
    private static final Object lock = new Object();

    /**
     * Read and written only inside the lock, so every caller sees a consistent value.
     */
    private static boolean installed;

    /**
     * Hooks {@link ThingModelBridge} up to the host model manager.
     *
     * @return {@code true} if the host service was found and the bridge is live;
     *         {@code false} if the host service is missing.
     */
    public static boolean install() {
        synchronized (lock) {
            // Repeat calls after a successful install return true without registering a second
            // listener.
            if (installed) {
                return true;
            }
            // A missing service returns false before the flag is set, so a later install() call
            // can try again.
            AiModelManagerService service = findModelService();
            if (service == null) {
                new StringBuilder().append("install failed: ")
                        .append(AiModelManagerService.class.getName())
                        .append(" not found. The host app must integrate thingsmart-model-manager for agent_key model delivery.");
                return false;
            }
            ThingModelBridge.getInstance().initModelBridge(bridgeListener);
            // The flag is set only after initModelBridge returns; if that call throws, the flag
            // stays false and install can be retried.
            installed = true;
            new StringBuilder().append("installed, model manager sdk version=")
                    .append(ThingModelBridge.getInstance().getVersion());
            return true;
        }
    }

    /** Resolves the host {@link AiModelManagerService}, or {@code null} if it is absent. */
    private static AiModelManagerService findModelService() {
        try {
            return (AiModelManagerService) ServiceLocator.findService(AiModelManagerService.class.getName());
        } catch (Throwable t) {
            new StringBuilder().append("findHostService failed: ").append(t.getMessage());
            return null;
        }
    }

    /** Bridges every model-fetch request to the host model manager. */
    private static final ThingModelBridgeListener bridgeListener = new ThingModelBridgeListener() {
        @Override
        public void onModelFetchSender(String requestId, String agentKey, String traceId) {
            ThingModelBridge bridge = ThingModelBridge.getInstance();
            // The service is looked up again for each request rather than cached, so a service
            // that disappears after install is reported per request as no_service.
            AiModelManagerService service = findModelService();
            if (service == null) {
                bridge.deliverResult(requestId, false, agentKey, null, 0, 9, "no_service",
                        AiModelManagerService.class.getName() + " is unavailable");
                return;
            }
            new StringBuilder().append("fetchModelInfo agentKey=").append(agentKey)
                    .append(" traceId=").append(traceId).append(" requestId=").append(requestId);
            try {
                // The callback object carries the request id, so replies for different requests
                // never mix even when several fetches are in flight.
                service.requestModelInfoByVersion(agentKey, traceId,
                        new ModelFetchCallback(requestId, agentKey, bridge));
            } catch (Throwable t) {
                new StringBuilder().append("fetchModelInfo threw: ").append(t);
                // A synchronous throw from the manager is reported as a failed result, so the
                // request does not wait forever for a callback.
                bridge.deliverResult(requestId, false, agentKey, null, 0, 9, "invoke_failed", String.valueOf(t));
            }
        }
    };

    /** Translates a {@link ModelResponseBean} into a {@code deliverResult(...)} call. */
    private static final class ModelFetchCallback implements ModelInfoCallback {

        /**
         * Key every progress, file and result call back to the bridge request that started this
         * fetch.
         */
        private final String requestId;
        private final String agentKey;
        private final ThingModelBridge bridge;

        ModelFetchCallback(String requestId, String agentKey, ThingModelBridge bridge) {
            this.requestId = requestId;
            this.agentKey = agentKey;
            this.bridge = bridge;
        }

        @Override
        public void onSuccess(Object result) {
            // A null result passes the cast and is handled in deliverModel; any other type throws
            // ClassCastException here.
            deliverModel((ModelResponseBean) result);
        }

        @Override
        public void onProgress(String jobId, int progress) {
            // Forward download progress to the bridge.
            bridge.deliverProgress(requestId, progress);
        }

        /**
         * The manager's error code and message are passed to the bridge unchanged.
         */
        @Override
        public void onError(String errorCode, String errorMsg) {
            new StringBuilder().append("fetchModelInfo failed: ").append(errorCode).append(" / ").append(errorMsg);
            bridge.deliverResult(requestId, false, agentKey, null, 0, 9, errorCode, errorMsg);
        }

        /**
         * Sends all files before the single success result, so the bridge has them before it is
         * told the fetch finished.
         */
        private void deliverModel(ModelResponseBean result) {
            if (result == null) {
                bridge.deliverResult(requestId, false, agentKey, null, 0, 9, "null_result", "model result is null");
                return;
            }
            // The primary blob is delivered as the main model (isModelMain=true)
            // and any auxiliary files as non-main files.
            boolean mainDelivered = false;
            ByteBuffer model = result.getModel();
            // An empty or null buffer is not delivered and leaves mainDelivered false; the size
            // passed is remaining(), so a buffer at position 0 with limit 4096 sends 4096 bytes.
            if (model != null && model.remaining() > 0) {
                bridge.deliverFile(requestId, "model.tflite", model, model.remaining(), true);
                mainDelivered = true;
            }
            Map<String, ByteBuffer> extras = result.getFileList();
            if (extras != null) {
                for (Map.Entry<String, ByteBuffer> entry : extras.entrySet()) {
                    // instanceof is false for null, so entries with a null buffer are skipped
                    // instead of throwing on remaining().
                    if (!(entry.getValue() instanceof ByteBuffer)) {
                        continue;
                    }
                    ByteBuffer buf = entry.getValue();
                    bridge.deliverFile(requestId, String.valueOf(entry.getKey()),
                            buf, buf.remaining(), false);
                }
            }
            if (!mainDelivered) {
                // No primary model blob returned; success is still reported and the
                // graph reports its own error.
                new StringBuilder().append("agentKey=").append(agentKey)
                        .append(" returned no primary model data; the graph will report its own error");
            }
            // Prefers the agent key reported in the response and falls back to the requested one
            // when it is null.
            String actualAgentKey = result.getAgentKey();
            bridge.deliverResult(requestId, true,
                    actualAgentKey == null ? agentKey : actualAgentKey, result.getVersion(),
                    result.getEncrypt(), 0, null, null);
        }
    }
}
