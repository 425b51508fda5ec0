/*
 * How the companion device manager associates a device: by its MAC address, or by a scan that
 * finds it (used where the MAC can't be relied on).
 */
package unnamed;

public enum AssociationStrategy {
    CDM_BY_MAC,
    CDM_MFD_SCAN
}
