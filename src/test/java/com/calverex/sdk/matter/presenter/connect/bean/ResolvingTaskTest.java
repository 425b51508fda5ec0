/*
 * Checks two behaviours of ResolvingTask. Tasks with the same instance name count as equal in a
 * HashSet, even when one of them has no callback. With the NSD system service removed from the
 * application's base context, running the task reports a failure to its callback before run
 * returns, naming the instance and the Matter TCP service type with its trailing dot.
 */
package com.calverex.sdk.matter.presenter.connect.bean;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.nsd.NsdServiceInfo;

import com.calverex.sdk.matterlib.ResolveCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResolvingTaskTest {

    @Test
    public void resolvesTheNameAsAMatterServiceAndIsKeyedByName() {
        List<String> outcomes = new ArrayList<>();
        ResolveCallback callback = new ResolveCallback() {
            @Override
            public void onServiceResolved(NsdServiceInfo serviceInfo, long callbackHandle, long contextHandle) {
                outcomes.add("resolved " + serviceInfo.getServiceName());
            }

            @Override
            public void onResolveFailed(String instanceName, String serviceType, int errorCode, long callbackHandle, long contextHandle) {
                outcomes.add("failed " + instanceName + " " + serviceType);
            }
        };
        ResolvingTask task = new ResolvingTask("A1B2-00C3", callback);
        HashSet<ResolvingTask> tasks = new HashSet<>();
        tasks.add(task);
        // The second task has a null callback, yet the set stays at one entry, so equality and
        // hashing follow the name alone.
        tasks.add(new ResolvingTask("A1B2-00C3", null));
        assertEquals(1, tasks.size());

        // Without the system's service discovery the resolve fails at once and says so.
        ShadowContextImpl context = Shadow.extract(RuntimeEnvironment.getApplication().getBaseContext());
        // Once the NSD service is taken off the context there is no manager to resolve through.
        // The assertion straight after run shows that the failure path is synchronous.
        context.removeSystemService(Context.NSD_SERVICE);
        task.run();
        // The failure reports the instance name first, then the type "_matter._tcp." with its
        // trailing dot.
        assertEquals("[failed A1B2-00C3 _matter._tcp.]", outcomes.toString());
    }
}
