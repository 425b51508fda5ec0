/*
 * Creates the initialize provider through Robolectric, which also runs its onCreate. After that an
 * SDK instance must exist, and the provider must answer a query with null and a delete with zero
 * rows.
 */
package com.huawei.agconnect.core.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import com.huawei.agconnect.AGConnectInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AGConnectInitializeProviderTest {

    @Test
    public void startsSdkAndAnswersNothing() {
        // setupContentProvider both constructs the provider and calls onCreate, which is where the
        // SDK start is expected to happen.
        AGConnectInitializeProvider provider = Robolectric.setupContentProvider(AGConnectInitializeProvider.class);
        assertNotNull(AGConnectInstance.getInstance());
        // Any path under the provider will do, because no content is served.
        Uri uri = Uri.parse("content://com.calverex.smart.AGCInitializeProvider/x");
        assertNull(provider.query(uri, null, null, null, null));
        assertEquals(0, provider.delete(uri, null, null));
    }
}
