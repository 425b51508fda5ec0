/*
 * Pairs a routing Response with the UriBuilder it came from, if any, in a plain mutable holder.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calverex.smart.dynamicrouter.Response;
import com.calverex.smart.dynamicrouter.UriBuilder;

public class DynamicRouteResult {


    public DynamicRouteResult(@Nullable UriBuilder uriBuilder, @NonNull Response response) {
        this.uriBuilder = uriBuilder;
        this.response = response;
    }

    /**
     * May be null, unlike response.
     */
    @Nullable
    public UriBuilder uriBuilder;
    @NonNull
    public Response response;
}
