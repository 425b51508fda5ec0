/*
 * Chooses how a device is associated: by MAC or by scanning. needsMacScan applies a chain of
 * early-exit tests to the DeviceBean's product category, to its MAC prefix and to an integer
 * androidApi value. getCdmMode then maps that boolean onto one of two AssociationStrategy
 * constants. isDc23Device feeds the MAC test by normalizing the address before comparing its
 * prefix. No state is kept between calls, so the result depends only on the two arguments.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Locale;

public final class CdmModeResolver {
    /**
     * Returns false for a null or empty MAC, so a device without an address is never excluded by
     * this test. Otherwise separators and whitespace are removed and the text is upper-cased with
     * Locale.ROOT, which keeps the comparison independent of the device's default locale.
     */
    private static boolean isDc23Device(@NonNull DeviceBean deviceBean) {
        String mac = deviceBean.getMac();
        if (TextUtils.isEmpty(mac)) {
            return false;
        }
        // Example: "dc-23.4a:b1" becomes "DC234AB1" and matches. "AB:DC:23" becomes "ABDC23" and
        // does not, because only the start of the normalized string is checked.
        return mac.replace(":", "").replace("-", "").replace(".", "").replaceAll("\\s+", "").toUpperCase(Locale.ROOT).startsWith("DC23");
    }

    /**
     * Answers true only when every test passes: a non-null bean with a non-null product bean, a
     * category equal to "fdq" ignoring case, a MAC that does not start with DC23 after
     * normalization, and androidApi equal to -1 or at least 400. Each failure returns result,
     * which stays false throughout, so the order of tests only decides which check stops first.
     */
    public static boolean needsMacScan(@Nullable DeviceBean deviceBean, int androidApi) {
        Tracer.tick();
        // result is never reassigned, so every early return below yields false.
        boolean result = false;
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        // These null checks must come before getCategory, which would otherwise be called on a
        // missing bean or product bean.
        if (deviceBean == null) return result;
        if (deviceBean.getProductBean() == null) return result;
        String category = deviceBean.getProductBean().getCategory();
        if (TextUtils.isEmpty(category)) return result;
        // equalsIgnoreCase lets "FDQ" or "Fdq" pass as well; any other category ends with false.
        if (!("fdq".equalsIgnoreCase(category))) return result;
        if (CdmModeResolver.isDc23Device(deviceBean)) return result;
        // -1 is accepted before the numeric comparison; without this line it would fall under the
        // below-400 test and return false. Example: category "fdq", MAC "AA:BB:CC" and androidApi
        // -1 give true; the same device with androidApi 300 gives false, and with 400 gives true.
        if (androidApi == -1) return true;
        if (androidApi < 400) return result;
        return true;
    }

    /**
     * Delegates the decision to needsMacScan. False, which covers every null or non-matching
     * input, selects CDM_BY_MAC, and true selects CDM_MFD_SCAN. Never returns null, since both
     * branches pick a constant.
     */
    @NonNull
    public static AssociationStrategy getCdmMode(@Nullable DeviceBean deviceBean, int androidApi) {
        if (!CdmModeResolver.needsMacScan(deviceBean, androidApi)) {
            AssociationStrategy associationStrategy = AssociationStrategy.CDM_BY_MAC;
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            return associationStrategy;
        } else {
            AssociationStrategy associationStrategy = AssociationStrategy.CDM_MFD_SCAN;
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            return associationStrategy;
        }
    }
}
