/*
 * Defines a SignatureRecord subtype whose copy operation yields a new instance built by the
 * no-argument constructor, instead of duplicating this object's state.
 */
package unnamed;

public class CopyableError extends SignatureRecord {

    private static final long serialVersionUID = 4963556060953589058l;

    /**
     * Package-private, so instances are created only by code in this package, such as copy()
     * below.
     */
    CopyableError() {}

    /**
     * The result has the same concrete class, so code that copies a SignatureRecord keeps the
     * subtype. No field of this instance is read to build it.
     */
    @Override
    Copy copy() {
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        CopyableError copyableerror = new CopyableError();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        return copyableerror;
    }

}
