/*
 * Whether a discovered Matter device is the one a setup code names. A device announces its full
 * 12-bit discriminator; a manual setup code carries only the short one, its upper 4 bits.
 */
package com.calverex.sdk.matterlib;

public final class DiscriminatorMatcher {

    private DiscriminatorMatcher() {
    }

    public static boolean matchesDiscriminator(int found, int asked, boolean shortDiscriminator) {
        if (shortDiscriminator) {
            return ((found >> 8) & 0xF) == (asked & 0xF);
        }
        return (found & 0xFFF) == (asked & 0xFFF);
    }

    /**
     * As matchesDiscriminator for a BLE advertisement; when it carries only the short
     * discriminator (fullInAdvertisement false), a full asked value is compared by its upper bits.
     */
    public static boolean matchesBleDiscriminator(int found, int asked, boolean shortDiscriminator,
            boolean fullInAdvertisement) {
        if (!fullInAdvertisement && shortDiscriminator) {
            return (found & 0xF) == (asked & 0xF);
        }
        if (!fullInAdvertisement && !shortDiscriminator) {
            return (found & 0xF) == ((asked >> 8) & 0xF);
        }
        return matchesDiscriminator(found, asked, shortDiscriminator);
    }
}
