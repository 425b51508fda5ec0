/*
 * The runtime permissions that one request asks for, under the request's code. The base list is
 * empty; a subclass adds the permissions of its feature to the list it gets from here.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class PermissionList {

    private final int requestCode;

    public PermissionList(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public List<String> getPermissions() {
        return new ArrayList<>();
    }
}
