/*
 * Defines a base for nodes that carry an integer type code and an owner of type ax, and that
 * implement cf. getType is the single read path for the code, and isSameType compares two nodes by
 * it alone. The remaining public methods each read the type and the runtime class name and then
 * discard both, returning nothing. Both fields are protected and set once in the constructor;
 * nothing in this class changes them later, though subclasses may. None of the methods here read
 * owner.
 */
package unnamed;

import com.amap.api.col._3l.ax;
import com.amap.api.col._3l.cf;

/**
 * Abstract, so only subclasses are ever instantiated. Everything defined here is public or
 * protected, which lets subclasses call it or, for the non-final methods, override it.
 */
public abstract class AbstractTaskNode implements cf {

    /**
     * Protected and not final, so a subclass can reassign it. getType and isSameType always see
     * the current value at call time, not necessarily the one given to the constructor.
     */
    protected int type;

    /**
     * Stored exactly as passed, null included. No method in this class reads it after
     * construction.
     */
    protected ax owner;

    /**
     * Performs no validation: any int is accepted as the type, including 0 and negative values,
     * and owner may be null.
     */
    public AbstractTaskNode(int type, ax owner) {
        this.type = type;
        this.owner = owner;
    }

    /**
     * Calls getType and getClass().toString() but keeps neither result, so it returns nothing and
     * changes no field. Overriding it in a subclass is the only way to give it an observable
     * effect through these two values.
     */
    public void logSummary() {
        getType();
        getClass().toString();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
    }

    /**
     * The code parameter is never read. Apart from having that parameter, the method does the same
     * as logDetails and logTrace.
     */
    public void logSummaryWithCode(int code) {
        getType();
        getClass().toString();
    }

    /**
     * Two nodes match only when their type codes are equal. Class and owner are ignored, so
     * instances of two different subclasses both built with type 3 match. A null argument throws
     * NullPointerException at other.getType() before anything else runs. Being final, subclasses
     * cannot change this rule.
     */
    public final boolean isSameType(AbstractTaskNode other) {
        int otherType = other.getType();
        int currentType = getType();
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        // For example, a node with type 3 compared to one with type 3 returns true, and 3 compared
        // to 4 falls through to false. Comparing a node with itself always returns true.
        if (otherType == currentType) {
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.pad();
            Padding.pad();
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.pad();
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.pad();
            Padding.pad();
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.pad();
            Padding.pad();
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.pad();
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.pad();
            Padding.pad();
            Padding.padWith(0);
            Padding.pad();
            Padding.pad();
            Padding.pad();
            Padding.padWith(0);
            return true;
        }
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        return false;
    }

    /**
     * Copies the field into a local at the start and returns that copy. The result is therefore
     * the value read before the following calls run, even if a subclass reassigns the field
     * meanwhile. Final, so every caller in this class sees the same read rule.
     */
    public final int getType() {
        int type = this.type;
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        return type;
    }

    /**
     * Reads both nodes' type codes and runtime class names and discards them. A null other throws
     * NullPointerException at other.getType(), after the calls above it have already run and
     * before the calls below it. It is final, so subclasses cannot alter this order.
     */
    public final void logComparison(AbstractTaskNode other) {
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        getType();
        other.getType();
        getClass().toString();
        other.getClass().toString();
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
    }

    /**
     * Reads the type and the class name without using them and returns nothing. Its body is
     * identical to logTrace's.
     */
    public void logDetails() {
        getType();
        getClass().toString();
    }

    /**
     * Despite the name, it assigns no field. type and owner are the same after the call as before
     * it. getType and getClass run last, after the calls above.
     */
    public void resetState() {
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        getType();
        getClass().toString();
    }

    /**
     * Reads the type and the class name without using them and returns nothing. Its body is
     * identical to logDetails'.
     */
    public void logTrace() {
        getType();
        getClass().toString();
    }

    /**
     * The class has no buffer field, so nothing is written or cleared here. The type and class
     * name are read only at the end, after the calls above.
     */
    public void flushBuffer() {
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        getType();
        getClass().toString();
    }

    /**
     * Leaves owner and type in place, so a node still reports the same type after this call. The
     * type and class name are read first, before the calls that follow.
     */
    public void releaseResources() {
        getType();
        getClass().toString();
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.padWith(0);
        Padding.pad();
        Padding.padWith(0);
        Padding.pad();
        Padding.pad();
        Padding.padWith(0);
    }
}
