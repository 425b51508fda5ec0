/*
 * Where a device stands with its companion-device association, as the CDM keep-alive manager
 * judges it: not judged (UNKNOWN), not a device it supports, no companion support on the phone,
 * an association request running, not associated, associated, associated and observed, or an
 * association the system no longer has.
 */
package unnamed;

public enum AssociationStatus {
    UNKNOWN,
    UNSUPPORTED,
    UNAVAILABLE,
    ASSOCIATING,
    NOT_ASSOCIATED,
    ASSOCIATED,
    OBSERVING,
    ASSOCIATION_REVOKED
}
