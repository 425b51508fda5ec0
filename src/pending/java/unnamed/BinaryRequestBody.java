/*
 * Fixes the content type for subclasses to application/octet-stream.
 */
package unnamed;

/**
 * A RequestBody implementation for binary data.
 *
 */
public abstract class BinaryRequestBody extends kgl {

    @Override
    public l2h contentType() {
        return l2h.g("application/octet-stream");
    }

}
