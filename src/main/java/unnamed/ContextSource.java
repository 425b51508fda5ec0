/*
 * The dependency module that provides the Application: it hands out the one it was made with.
 */
package unnamed;

import android.app.Application;

public class ContextSource {
    private final Application application;

    public ContextSource(Application application) {
        this.application = application;
    }

    public Application get() {
        return application;
    }
}
