/*
 * Picks at most one vendor push channel for the device and registers it with PushRegistrar, then
 * always registers the ThingPush channel. Availability comes from three services fetched by class
 * name from ServiceLocator, from flags read from PushConfig, and from the brand string returned by
 * DeviceBrand. The order of precedence is fixed: vivo, then oppo, then a brand match for xiaomi or
 * huawei, then the Huawei channel switch that chooses between hw and honor.
 */
package unnamed;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.push.api.HonorPushService;
import com.calverex.smart.push.api.OppoService;
import com.calverex.smart.push.api.VivoService;

public class PushChannelInitializer {

    public static void startPushChannels() {
        // 获取 vivo、oppo、honor 推送服务
        VivoService vivoService = (VivoService) ServiceLocator.getService(VivoService.class.getName());
        OppoService oppoService = (OppoService) ServiceLocator.getService(OppoService.class.getName());
        HonorPushService honorService = (HonorPushService) ServiceLocator.getService(HonorPushService.class.getName());
        // 检查 Honor 推送是否可用
        boolean useHonor = false;
        // Only the Honor service is null-checked; without it useHonor stays false, so the honor
        // branch further down never registers.
        if (honorService != null) {
            useHonor = honorService.x2(ServiceLocator.getContext());
        }

        // 检查使用 vivo、oppo 推送偏好
        boolean isVivoSupported = PushConfig.isVivoSupported();
        boolean isOppoSupported = PushConfig.isOppoSupported();

        String brand = DeviceBrand.getBrand();
        L.i("Push-ThingPushAggregationManager", "start register push channel");
        // put vivo、oppo if need
        if (!PushConfig.isVivoDisabled() && isVivoSupported && vivoService.w2()) {
            PushRegistrar.register("vivo");
        } else if (!PushConfig.isOppoDisabled() && isOppoSupported && oppoService.w2()) {
            PushRegistrar.register("oppo");
        } else {
            // 小米厂商通道注册
            if (!PushConfig.isXiaomiDisabled() && "xiaomi".equals(brand)) {
                PushRegistrar.register("xiaomi");
            } else if (!PushConfig.isHuaweiDisabled() && "huawei".equals(brand)) {
                // 华为厂商
                PushRegistrar.register("hw");
            } else if (PushConfig.isHuaweiChannelEnabled()) {
                // Reached only when the brand matched neither xiaomi nor huawei, or that vendor is
                // disabled, and the Huawei channel switch is on. For example, brand huawei with
                // Huawei disabled, Honor supported and not disabled, and useHonor true registers
                // honor.
                if (!PushConfig.isHuaweiSupported() || PushConfig.isHuaweiDisabled()) {
                    // honor push
                    if (!PushConfig.isHonorDisabled() && PushConfig.isHonorSupported() && useHonor) {
                        PushRegistrar.register("honor");
                    }
                } else {
                    // huawei push
                    PushRegistrar.register("hw");
                }
            }
        }
        // Runs on every path, so ThingPush is registered even when no vendor channel matched.
        PushRegistrar.register("ThingPush");
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
    }
}
