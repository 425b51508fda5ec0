/*
 * Checks the provider authority for the test application and how buildFileUri maps files. A file
 * in the cache directory becomes a content URI under the "cache" path segment, and a file
 * elsewhere is refused.
 */
package com.calverex.commonFileProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ThingUniFileProviderTest {

    @Test
    public void sharesFilesUnderTheAppAuthorityOnly() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.calverex.smart.provider", ThingUniFileProvider.getAuthority(context));
        File file = new File(context.getCacheDir(), "a.txt");
        Uri uri = ThingUniFileProvider.buildFileUri(context, file);
        assertEquals("content://com.calverex.smart.provider/cache/a.txt", uri.toString());
        // A path outside the app's cache directory, here /proc/x, makes buildFileUri throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> ThingUniFileProvider.buildFileUri(context, new File("/proc/x")));
    }
}
