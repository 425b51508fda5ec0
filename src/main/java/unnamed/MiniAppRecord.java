/*
 * The record of the mini app whose pages are open: the uuid it runs under, on the context it was
 * made with.
 */
package unnamed;

import android.content.Context;

public class MiniAppRecord {
    private final Context context;
    private String uuid;

    public MiniAppRecord(Context context) {
        this.context = context;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
