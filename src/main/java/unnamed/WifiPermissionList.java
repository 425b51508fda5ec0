/*
 * Extends the base permission list by appending the nearby Wi-Fi devices permission to whatever
 * the parent returns.
 */
package unnamed;

import java.util.List;

public class WifiPermissionList extends PermissionList {

    public WifiPermissionList(int requestCode) {
        super(requestCode);
    }

    @Override
    public List<String> getPermissions() {
        List<String> permissions = super.getPermissions();
        permissions.add("android.permission.NEARBY_WIFI_DEVICES");
        return permissions;
    }

}
