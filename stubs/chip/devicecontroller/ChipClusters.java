/*
 * Stand-in for the Matter controller SDK's cluster classes: the attribute callbacks that a report
 * is delivered to, the report callback base that decodes one attribute's TLV, and the clusters
 * (only as the owners that the report callbacks name; no device can be read here).
 */
package chip.devicecontroller;

import chip.devicecontroller.model.ChipAttributePath;

import java.util.List;

public class ChipClusters {

    public interface BaseAttributeCallback {
        void onError(Exception error);

        default void onSubscriptionEstablished(long subscriptionId) {
        }
    }

    public interface IntegerAttributeCallback extends BaseAttributeCallback {
        void onSuccess(int value);
    }

    /** The outcome of a cluster command or write with no value. */
    public interface DefaultClusterCallback {
        void onSuccess();

        void onError(Exception error);
    }

    public interface LongAttributeCallback extends BaseAttributeCallback {
        void onSuccess(long value);
    }

    /** A report of one attribute: onSuccess gets its TLV, onError goes to the attribute callback. */
    public abstract static class ReportCallbackImpl {
        private final BaseAttributeCallback callback;
        private final ChipAttributePath path;

        protected ReportCallbackImpl(BaseAttributeCallback callback, ChipAttributePath path) {
            this.callback = callback;
            this.path = path;
        }

        public abstract void onSuccess(byte[] tlv);

        public void onError(Exception error) {
            callback.onError(error);
        }

        public ChipAttributePath getPath() {
            return path;
        }
    }

    public static class AccessControlCluster {
    }

    public static class BasicInformationCluster {
    }

    public static class BridgedDeviceBasicInformationCluster {
    }

    public static class OccupancySensingCluster {
    }

    public static class PowerTopologyCluster {
    }

    public static class SmokeCoAlarmCluster {
    }

    public static class ContentControlCluster {
        public interface BlockContentTimeWindowAttributeCallback extends BaseAttributeCallback {
            void onSuccess(List<?> value);
        }

        public interface GeneratedCommandListAttributeCallback extends BaseAttributeCallback {
            void onSuccess(List<Long> value);
        }

        public interface AcceptedCommandListAttributeCallback extends BaseAttributeCallback {
            void onSuccess(List<Long> value);
        }
    }

    public static class GroupcastCluster {
        public interface AttributeListAttributeCallback extends BaseAttributeCallback {
            void onSuccess(List<Long> value);
        }
    }
}
