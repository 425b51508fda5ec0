/*
 * Bool resource ids read through this class instead of R.bool.
 */
package unnamed;

public final class BoolIds {
    public static int privacySettingsDisableDefault = R.bool.is_privacy_settings_disable;
}
