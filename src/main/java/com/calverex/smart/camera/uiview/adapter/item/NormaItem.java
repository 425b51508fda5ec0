/*
 * A plain row of a camera settings list: its id and its title. The place in its group that callers
 * give is not kept: the list draws every row alike.
 */
package com.calverex.smart.camera.uiview.adapter.item;

import com.calverex.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

public class NormaItem implements IDisplayableItem<Object> {
    /** Where the row stands in its group of rows. */
    public enum LOCATE {
        MIDDLE
    }

    private final String id;
    private final String title;

    public NormaItem(String id, String title, LOCATE locate) {
        this.id = id;
        this.title = title;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /** A row takes its values when it is built. */
    @Override
    public boolean updateValues(Object... values) {
        return false;
    }
}
