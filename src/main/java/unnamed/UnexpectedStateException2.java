/*
 * IllegalStateException subtype that carries only a message and cannot be subclassed further.
 */
package unnamed;

public final class UnexpectedStateException2 extends IllegalStateException {

    private static final long serialVersionUID = 1644750035281290266L;

    public UnexpectedStateException2(String message) {
        super(message);
    }
}
