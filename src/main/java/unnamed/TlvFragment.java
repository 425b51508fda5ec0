/*
 * Base of the serializable fragments of a tag-length-value message: each kind makes a fresh
 * instance of itself, reads its body from the wire, writes it out and shows its value as text.
 */
package unnamed;

import java.io.IOException;
import java.io.Serializable;

abstract class TlvFragment implements Serializable {
    private static final long serialVersionUID = 1L;

    abstract TlvFragment createInstance();

    abstract void readBody(WireInput wireInput) throws IOException;

    abstract String getText();

    abstract void writeBody(OutputSink outputSink, WriteContext writeContext, boolean canonical);
}
