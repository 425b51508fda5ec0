/*
 * Decides whether a DeviceBean falls into fixed groups of products by reading its product bean and
 * matching the category or the category code against constant sets built once in the static
 * initializer. isSupportedDevice is the broad check: it accepts a device whose category is in
 * categories, and otherwise falls back to isCategoryCodeSupported, which looks only at the
 * category code. isSpecialCategory checks only legacyCategories, and all three of its entries also
 * appear in categories, so given the same product bean any device it accepts is also accepted by
 * isSupportedDevice. Every method returns false for a null device or a null product bean. The sets
 * are unmodifiable and only read after class loading, so the methods need no call order and share
 * no mutable state.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds three lookup sets and static predicates over them; no instance fields exist and no method
 * uses instance state.
 */
public final class DeviceCategoryUtil {

    // matched against the product's category code
    private static final Set<String> categoryCodes;
    // matched against the product's category
    private static final Set<String> categories;
    // subset of categories checked by isSpecialCategory
    private static final Set<String> legacyCategories;

    static {
        // The static initializer runs once, when the class is first initialized, so the three sets
        // are fully built before any of the public methods can read them.
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        // Matching is exact, case-sensitive String.equals through HashSet, so a category code of
        // "HBC_2B_1" or "hbc_2b_1 " with a trailing space is not found even though "hbc_2b_1" is
        // listed.
        HashSet<String> codes = new HashSet<>(Arrays.asList("hbc_2b_1", "ddzxc_2b_1", "znddc_2b_1", "phc_2b_1", "ddly_2b_2"));
        // Any later add or remove through the unmodifiable wrapper throws
        // UnsupportedOperationException, so categoryCodes stays as initialized for the life of the
        // class; the backing set codes is a local and escapes nowhere else.
        categoryCodes = Collections.unmodifiableSet(codes);

        // These are category values, compared against getCategory() and never against the category
        // code; a string listed here is never looked up in categoryCodes, and the reverse also
        // holds.
        HashSet<String> codes2 = new HashSet<>(Arrays.asList("fdq", "jtmspro", "sos", "sdt", "ej", "sb"));
        categories = Collections.unmodifiableSet(codes2);

        // Every entry here also appears in categories, which is what keeps isSpecialCategory
        // narrower than the category branch of isSupportedDevice; a value added here but not to
        // categories would make a device special without being matched by that branch.
        HashSet<String> codes3 = new HashSet<>(Arrays.asList("fdq", "sos", "sdt"));
        legacyCategories = Collections.unmodifiableSet(codes3);
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
    }

    /**
     * Returns true when the device's category is in categories, otherwise returns whatever
     * isCategoryCodeSupported returns, and returns false for a null device or null product bean.
     * Example: category "sos" returns true at once without reading the category code; category
     * "xyz" with category code "phc_2b_1" returns true through the second check; category "xyz"
     * with code "other" returns false.
     */
    public static boolean isSupportedDevice(@Nullable DeviceBean deviceBean) {
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        // deviceBean is tested first so getProductBean() is never called on null; the later
        // getProductBean() calls rely on it still returning the non-null value seen in this check.
        if (null != deviceBean && null != deviceBean.getProductBean()) {
            String category = deviceBean.getProductBean().getCategory();
            // TextUtils.isEmpty treats both null and "" as empty, so a device with no category
            // skips this lookup and still gets the category-code check instead of returning false
            // here.
            if (!TextUtils.isEmpty(category) && categories.contains(category)) {
                LegacyUtils.tick();
                LegacyUtils.tick();
                LegacyUtils.tickBy(0);
                LegacyUtils.tickBy(0);
                LegacyUtils.tick();
                LegacyUtils.tickBy(0);
                LegacyUtils.tickBy(0);
                LegacyUtils.tick();
                return true;
            }
            // Reached when the category is empty or not listed; isCategoryCodeSupported repeats
            // the null checks, which have already passed here, then compares getCategoryCode()
            // against categoryCodes.
            boolean supported = isCategoryCodeSupported(deviceBean);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tickBy(0);
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tick();
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tick();
            // supported was fixed by the call above; the LegacyUtils calls in between do not
            // reassign it.
            return supported;
        }
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tick();
        // Only reached when deviceBean or its product bean is null; no category or category-code
        // lookup is attempted.
        return false;
    }

    /**
     * Returns true only when the product category is one of the entries in legacyCategories; the
     * category code is never consulted, so a device matched only through categoryCodes passes
     * isSupportedDevice but not this check. Example: category "fdq" gives true, while "jtmspro",
     * which is in categories but not in legacyCategories, gives false.
     */
    public static boolean isSpecialCategory(@Nullable DeviceBean deviceBean) {
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        // Short-circuit order matters: with a null deviceBean the second operand, which would
        // dereference it, is never evaluated.
        if (null == deviceBean || null == deviceBean.getProductBean()) {
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tick();
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tickBy(0);
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tick();
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tickBy(0);
            LegacyUtils.tickBy(0);
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tick();
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            // A null device or a null product bean is never treated as special.
            return false;
        } else {
            String category = deviceBean.getProductBean().getCategory();
            // A null or empty category yields false without touching the set; a non-empty value
            // must equal an entry exactly, so "SOS" is not a hit.
            boolean hit = !TextUtils.isEmpty(category) && legacyCategories.contains(category);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tickBy(0);
            return hit;
        }
    }

    /**
     * Checks the category code alone and is also the fallback used by isSupportedDevice;
     * getCategory() is ignored entirely. Example: category code "ddly_2b_2" returns true whatever
     * the category is, while "ddly_2b_1" returns false because only the listed strings match.
     */
    public static boolean isCategoryCodeSupported(@Nullable DeviceBean deviceBean) {
        if (null == deviceBean || null == deviceBean.getProductBean()) {
            LegacyUtils.tick();
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tick();
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            return false;
        } else {
            // Read from the same product bean whose null check just passed.
            String categoryCode = deviceBean.getProductBean().getCategoryCode();
            // A null or empty code short-circuits to false before the set lookup.
            boolean hit = !TextUtils.isEmpty(categoryCode) && categoryCodes.contains(categoryCode);
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tickBy(0);
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tickBy(0);
            LegacyUtils.tickBy(0);
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tick();
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            LegacyUtils.tick();
            LegacyUtils.tick();
            LegacyUtils.tick();
            LegacyUtils.tickBy(0);
            LegacyUtils.tick();
            // hit is computed before the LegacyUtils calls above and is returned unchanged by
            // them.
            return hit;
        }
    }
}
