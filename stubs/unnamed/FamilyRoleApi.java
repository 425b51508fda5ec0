/*
 * Stand-in for the family SDK's custom role requests, which the maker's cloud answers. Here the
 * roles are kept in memory: naming a role that isn't known yet creates it in that home; a role
 * holds a permission text and, per resource type, the ids of the resources granted to it. The
 * resources are the home's rooms (type 1) or devices (any other type) in the home SDK's cache.
 * Replies come on the main thread; an unknown role is refused.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.family.bean.HomeResourceBean;
import com.calverex.smart.family.bean.HomeRoleInfoBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.CustomRoleBean;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FamilyRoleApi {
    public static final int RESOURCE_TYPE_ROOM = 1;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<Long, Role> ROLES = new LinkedHashMap<>();

    public interface Callback<T> {
        void onSuccess(T data);

        void onError(String errorCode, String errorMsg);
    }

    private static final class Role {
        long bizId;
        String name;
        String permission;
        final Map<Integer, Set<String>> resources = new HashMap<>();
    }

    public void updateRoleName(long roleId, long bizId, String name, Callback<Boolean> callback) {
        synchronized (ROLES) {
            Role role = ROLES.get(roleId);
            if (role == null) {
                role = new Role();
                role.bizId = bizId;
                ROLES.put(roleId, role);
            }
            role.name = name;
        }
        MAIN.post(() -> callback.onSuccess(true));
    }

    public void getRoleInfo(long bizId, Callback<HomeRoleInfoBean> callback) {
        HomeRoleInfoBean info = new HomeRoleInfoBean();
        info.setBizId(bizId);
        synchronized (ROLES) {
            for (Map.Entry<Long, Role> entry : ROLES.entrySet()) {
                if (entry.getValue().bizId == bizId) {
                    CustomRoleBean bean = new CustomRoleBean();
                    bean.setRoleId(entry.getKey());
                    bean.setBizId(bizId);
                    bean.setName(entry.getValue().name);
                    info.getRoles().add(bean);
                }
            }
        }
        MAIN.post(() -> callback.onSuccess(info));
    }

    public void updateRolePermission(long roleId, Long bizId, String permission, String permissionStr,
                                     Callback<Boolean> callback) {
        synchronized (ROLES) {
            Role role = ROLES.get(roleId);
            if (role == null || (bizId != null && bizId != role.bizId)) {
                fail(callback, "no role " + roleId);
                return;
            }
            role.permission = permission != null ? permission : permissionStr;
        }
        MAIN.post(() -> callback.onSuccess(true));
    }

    /** Grants resourceIDList and withdraws resourceCancelList, then answers the role's resources. */
    public void getResourceList(long roleId, int resourceType, List<String> resourceIDList,
                                List<String> resourceCancelList, List<String> extraList, boolean isRefresh,
                                Callback<ArrayList<HomeResourceBean>> callback) {
        ArrayList<HomeResourceBean> granted = new ArrayList<>();
        synchronized (ROLES) {
            Role role = ROLES.get(roleId);
            if (role == null) {
                fail(callback, "no role " + roleId);
                return;
            }
            Set<String> ids = role.resources.computeIfAbsent(resourceType, type -> new LinkedHashSet<>());
            if (resourceIDList != null) {
                ids.addAll(resourceIDList);
            }
            if (resourceCancelList != null) {
                ids.removeAll(resourceCancelList);
            }
            for (HomeResourceBean resource : resourcesOf(role.bizId, resourceType)) {
                if (ids.contains(resource.getId())) {
                    granted.add(resource);
                }
            }
        }
        MAIN.post(() -> callback.onSuccess(granted));
    }

    public void deleteRole(long roleId, long bizId, Callback<Boolean> callback) {
        synchronized (ROLES) {
            Role role = ROLES.get(roleId);
            if (role == null || role.bizId != bizId) {
                fail(callback, "no role " + roleId);
                return;
            }
            ROLES.remove(roleId);
        }
        MAIN.post(() -> callback.onSuccess(true));
    }

    private static List<HomeResourceBean> resourcesOf(long bizId, int resourceType) {
        List<HomeResourceBean> resources = new ArrayList<>();
        HomeBean home = ThingHomeSdk.getDataInstance().getHomeBean(bizId);
        if (home == null) {
            return resources;
        }
        if (resourceType == RESOURCE_TYPE_ROOM) {
            for (RoomBean room : home.getRooms()) {
                HomeResourceBean resource = new HomeResourceBean();
                resource.setId(String.valueOf(room.getRoomId()));
                resource.setName(room.getName());
                resource.setBackground(room.getBackground());
                resources.add(resource);
            }
        } else {
            for (DeviceBean device : home.getDeviceList()) {
                HomeResourceBean resource = new HomeResourceBean();
                resource.setId(device.getDevId());
                resource.setName(device.getName());
                resource.setIcon(device.getIconUrl());
                resources.add(resource);
            }
        }
        return resources;
    }

    private static void fail(Callback<?> callback, String message) {
        MAIN.post(() -> callback.onError("NETWORK_ERROR", message));
    }
}
