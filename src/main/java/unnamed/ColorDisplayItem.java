/*
 * Holds an item's id, title and color choice for display through IDisplayableItem. The three
 * fields are package-private and the class has no constructor or setter, so code in the same
 * package fills them. Each getter returns the stored value, which is null until set. updateValues
 * ignores its input and always returns false, so callers cannot change an item through that
 * interface method.
 */
package unnamed;

import com.calverex.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

public class ColorDisplayItem implements IDisplayableItem {
    String itemId, title;
    ColorOption colorOption;

    /**
     * The static block runs once, when the enum class is first initialized, after BLACK and BLUE
     * have been created.
     */
    public enum ColorOption {
        BLACK, BLUE;

        static {
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace(0);
            Tracer.trace();
        }
    }

    @Override
    public boolean updateValues(Object[] values) {
        return false;
    }

    @Override
    public String getId() {
        // Unlike getTitle, this reads the field after the Tracer calls, so the result reflects any
        // change made while they run.
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        return itemId;
    }

    public String getTitle() {
        // The field is copied into a local before the Tracer calls, so the value returned is the
        // one read on entry, even if title changes during those calls.
        String title = this.title;
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        return title;
    }

    public ColorOption getColorOption() {
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace();
        Tracer.trace(0);
        return colorOption;
    }
}
