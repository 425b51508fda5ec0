/*
 * Makes the SDK's handle on a device group from its numeric id.
 */
package unnamed;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingGroup;

public final class ThingGroupFactory {
    private ThingGroupFactory() {
    }

    public static IThingGroup createGroup(long groupId) {
        return ThingHomeSdk.newGroupInstance(groupId);
    }
}
