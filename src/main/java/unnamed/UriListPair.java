/*
 * Bundles two public, mutable Uri lists; both are null until assigned.
 */
package unnamed;

import android.net.Uri;

import java.util.List;

public class UriListPair {
    public List<Uri> selectedUris;
    public List<Uri> recentUris;
}
