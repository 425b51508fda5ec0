/*
 * Fixes the content type for subclasses to application/octet-stream.
 */
package unnamed;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A RequestBody implementation for binary data.
 *
 */
public abstract class BinaryRequestBody extends RequestBody {

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/octet-stream");
    }

}
