/*
 * Stand-in for the native MediaPipe task-runner library (a whole graph engine that no registry
 * serves for the JVM). Each handle is a plain pass-through graph: it keeps its side packets, and
 * process, send or sendGpuUpload hand the input packets back as the output streams, with status 0.
 * It renders nothing.
 */
package com.calverex.smart.mediapipe.jni;

import com.calverex.smart.mediapipe.api.ThingPacket;
import com.calverex.smart.mediapipe.api.ThingTaskResult;
import com.calverex.smart.mediapipe.api.ThingTaskRunnerCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class ThingTaskRunnerJni {
    private static final int ERR_NO_INSTANCE = -1;
    private static final int ERR_NOT_INITIALIZED = -2;
    private static final int ERR_INPUT_CLOSED = -3;

    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    private static final Map<Long, Graph> GRAPHS = new ConcurrentHashMap<>();

    private static final class Graph {
        boolean initialized;
        boolean inputClosed;
        ThingTaskRunnerCallback callback;
        final Map<String, ThingPacket> sidePackets = new HashMap<>();
    }

    private ThingTaskRunnerJni() {
    }

    public static boolean nativeIsSdkAvailable() {
        return true;
    }

    public static long nativeCreate() {
        long handle = NEXT_HANDLE.getAndIncrement();
        GRAPHS.put(handle, new Graph());
        return handle;
    }

    public static int nativeInitialize(long handle, String graphText, String[] args) {
        Graph graph = GRAPHS.get(handle);
        if (graph == null) {
            return ERR_NO_INSTANCE;
        }
        graph.initialized = graphText != null && !graphText.isEmpty();
        return graph.initialized ? 0 : ERR_NOT_INITIALIZED;
    }

    public static int nativeSetResultCallback(long handle, ThingTaskRunnerCallback callback) {
        Graph graph = GRAPHS.get(handle);
        if (graph == null) {
            return ERR_NO_INSTANCE;
        }
        graph.callback = callback;
        return 0;
    }

    public static int nativeSetSidePackets(long handle, Map<String, ThingPacket> sidePackets) {
        Graph graph = GRAPHS.get(handle);
        if (graph == null) {
            return ERR_NO_INSTANCE;
        }
        graph.sidePackets.putAll(sidePackets);
        return 0;
    }

    public static ThingTaskResult nativeProcess(long handle, Map<String, ThingPacket> streams) {
        Graph graph = GRAPHS.get(handle);
        if (graph == null) {
            return new ThingTaskResult(ERR_NO_INSTANCE, new HashMap<>());
        }
        if (!graph.initialized) {
            return new ThingTaskResult(ERR_NOT_INITIALIZED, new HashMap<>());
        }
        return new ThingTaskResult(0, new HashMap<>(streams));
    }

    public static int nativeSend(long handle, Map<String, ThingPacket> streams) {
        Graph graph = GRAPHS.get(handle);
        if (graph == null) {
            return ERR_NO_INSTANCE;
        }
        if (!graph.initialized) {
            return ERR_NOT_INITIALIZED;
        }
        if (graph.inputClosed) {
            return ERR_INPUT_CLOSED;
        }
        if (graph.callback != null) {
            graph.callback.onResult(new ThingTaskResult(0, new HashMap<>(streams)));
        }
        return 0;
    }

    public static int nativeSendGpuUpload(long handle, String streamName, byte[] data, int width, int height,
            int rotation, long timestampMs) {
        Map<String, ThingPacket> streams = new HashMap<>();
        streams.put(streamName, new ThingPacket(data, timestampMs * 1000L));
        return nativeSend(handle, streams);
    }

    public static int nativeFinishInput(long handle) {
        Graph graph = GRAPHS.get(handle);
        if (graph == null) {
            return ERR_NO_INSTANCE;
        }
        graph.inputClosed = true;
        return 0;
    }

    public static int nativeClose(long handle) {
        return nativeFinishInput(handle);
    }

    public static void nativeDestroy(long handle) {
        GRAPHS.remove(handle);
    }

    public static boolean nativeSupportsGpuUpload(long handle) {
        return GRAPHS.containsKey(handle);
    }

    public static int nativeSetOutputSurface(long handle, Object surface, int width, int height) {
        return GRAPHS.containsKey(handle) ? 0 : ERR_NO_INSTANCE;
    }
}
