/*
 * Answers user-status and region questions through static helpers. Four methods forward to the
 * shared UserStatusManager.instance, and isEuropeanPhone checks the logged-in user's calling code
 * against a fixed set of European codes. No state is kept here beyond that constant set.
 */
package unnamed;

import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.scene.api.IResultCallback;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class CountryCodeUtils {
    // 欧洲区号集合（无+号）
    private static final Set<String> europeCallingCodes = new HashSet<>(Arrays.asList(
            "49",  // Germany 德国
            "33",  // France 法国
            "39",  // Italy 意大利
            "34",  // Spain 西班牙
            "31",  // Netherlands 荷兰
            "32",  // Belgium 比利时
            "48",  // Poland 波兰
            "46",  // Sweden 瑞典
            "43",  // Austria 奥地利
            "30",  // Greece 希腊
            "351", // Portugal 葡萄牙
            "353", // Ireland 爱尔兰
            "420", // Czech Republic 捷克共和国
            "40",  // Romania 罗马尼亚
            "36",  // Hungary 匈牙利
            "358", // Finland 芬兰
            "385", // Croatia 克罗地亚
            "421", // Slovakia 斯洛伐克
            "359", // Bulgaria 保加利亚
            "370", // Lithuania 立陶宛
            "386", // Slovenia 斯洛文尼亚
            "371", // Latvia 拉脱维亚
            "372", // Estonia 爱沙尼亚
            "357", // Cyprus 塞浦路斯
            "352", // Luxembourg 卢森堡
            "356", // Malta 马耳他
            "45"   // Denmark 丹麦
    ));


    /**
     * The first three getters return whatever the singleton currently holds and start no request.
     * fetchStatus is the only path that asks it to query, and the answer arrives through the
     * callback.
     */
    public static boolean isFlagSet() {
        return UserStatusManager.instance.isFlagSet();
    }

    public static boolean isEnabled() {
        return UserStatusManager.instance.isEnabled();
    }

    public static boolean isOptedIn() {
        return UserStatusManager.instance.isOptedIn();
    }

    public static void fetchStatus(IResultCallback<Boolean> callback) {
        UserStatusManager.instance.queryStatus(callback);
    }

    /**
     * 判断是否为欧洲用户
     *
     * @return true 表示欧洲用户，false 表示非欧洲用户
     */
    public static boolean isEuropeanPhone() {
        IThingUserPlugin userPlugin = PluginManager.service(IThingUserPlugin.class);
        // Returns false rather than failing when the user plugin or its user instance is
        // unavailable.
        if (userPlugin == null || userPlugin.getUserInstance() == null) {
            return false;
        }

        // 获取用户实例
        User user = userPlugin.getUserInstance().getUser();

        String phoneCode = user.getPhoneCode();
        // Matching is exact against codes stored without a plus sign: "49" gives true, while
        // "+49", "0049" or an empty code give false.
        return !TextUtils.isEmpty(phoneCode) && europeCallingCodes.contains(phoneCode);
    }

}
