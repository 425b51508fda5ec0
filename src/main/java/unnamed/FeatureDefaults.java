/*
 * The default values of feature switches, as boolean resources.
 */
package unnamed;

import com.calverex.smart.R;

public final class FeatureDefaults {
    public static final int aiTextSearch = R.bool.feature_ai_text_search;

    private FeatureDefaults() {
    }
}
