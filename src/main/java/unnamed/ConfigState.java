/*
 * Immutable holder pairing an enabled flag with an optional Configuration. The one-argument
 * constructor leaves configuration null, and only enabled has a getter.
 */
package unnamed;

import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

public final class ConfigState {
    private final boolean enabled;
    private final Configuration configuration;

    public ConfigState(final boolean enabled) {
        this.enabled = enabled;
        this.configuration = null;
    }

    public boolean getEnabled() {
        return enabled;
    }

    /**
     * Requires a non-null Configuration, unlike the one-argument form.
     */
    @RequiresApi
    public ConfigState(final boolean enabled, @NonNull final Configuration configuration) {
        this.enabled = enabled;
        this.configuration = configuration;
    }
}
