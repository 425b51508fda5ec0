/*
 * Zeroes a MAC address string held in static fields of third-party classes, using reflection.
 */
package unnamed;

import java.lang.reflect.Field;

public class MacAddressResetter {

    // Overwrites the static field "v" of these classes with a zero MAC address, ignoring classes that are absent.
    public static void clearMacAddressFields() {
        for (String className : new String[]{
                "com.loc.n",
                "com.amap.api.col.3n.ip",
                "com.amap.api.col.s.bm"
        }) {
            // Each class is handled on its own, and a missing class, missing field or access
            // failure is swallowed so the remaining names are still tried.
            try {
                Class<?> targetClass = Class.forName(className);
                Field field = targetClass.getDeclaredField("v");
                field.setAccessible(true);
                field.set(null, "00:00:00:00:00:00");
            } catch (Exception e) {
            }
        }
    }
}
