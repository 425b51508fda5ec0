/*
 * Obtains an ITUNIMiniKit for a plugin context by passing the context, the interface class and a
 * fixed list of kit names to a.f.
 */
package unnamed;

import com.calverex.android.universal.apimanager.a;
import com.calverex.smart.cbt.ITUNIMiniKit;

import java.util.Arrays;
import java.util.List;

public class MiniKitLoader {

    /**
     * Arrays.asList gives a fixed-size list: entries can be replaced, but add or remove throws
     * UnsupportedOperationException.
     */
    private static List<String> miniKitNames = Arrays.asList(
            "TUNIMiniHighwayManager"
    );


    /***
     * 根据mini kit名称列表获取ITUNIMiniKit。
     *
     * @return ITUNIMiniKit
     */
    public static ITUNIMiniKit loadMiniKit(PluginContext pluginContext) {
        return a.f(pluginContext, ITUNIMiniKit.class, miniKitNames);
    }
}
