/*
 * The region this build serves, as the app's bool resource is_china_app says (ThingCommonUtil2).
 */
package unnamed;

public final class RegionConfig {

    private RegionConfig() {
    }

    public static RegionType getRegion() {
        return ThingCommonUtil2.isChinaApp(ServiceLocator.getApplication()) ? RegionType.CHINA : RegionType.INTERNATION;
    }
}
