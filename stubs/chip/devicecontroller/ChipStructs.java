/*
 * Stand-in for the Matter controller SDK's cluster structures: a fabric of the Operational
 * Credentials cluster's fabrics list (the vendor that made it).
 */
package chip.devicecontroller;

public class ChipStructs {
    public static class OperationalCredentialsClusterFabricDescriptorStruct {
        public Integer vendorID;
        public Long fabricID;
        public Long nodeID;
        public String label;
    }
}
