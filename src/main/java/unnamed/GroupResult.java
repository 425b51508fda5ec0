/*
 * Holds the position supplied at construction and a total that stays 0 until setTotal is called.
 * The position cannot change after construction. getPosition and setTotal also run fixed
 * Tracer.pulse sequences.
 */
package unnamed;

import com.calverex.group_usecase_api.core.result.IGroupResult;

public class GroupResult implements IGroupResult {

    private int total;
    private int position;

    public GroupResult(int position) {
        this.position = position;
    }

    public int getTotal() {
        return total;
    }

    public int getPosition() {
        Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0);
        return position;
    }

    public void setTotal(int total) {
        // Stores the total before the pulse calls run, so any exception thrown from Tracer cannot
        // leave the old total in place.
        this.total = total;

        Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse();
        Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0);
        Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(0);
        Tracer.pulse(); Tracer.pulse(0); Tracer.pulse(); Tracer.pulse(); Tracer.pulse(0);
    }
}
