/*
 * Checks that dispatchResult hands one result to both callback methods, onSuccess first and then
 * onResult with its flag, and that an exception thrown by onSuccess neither stops onResult nor
 * escapes to the caller.
 */
package com.calverex.sdk.home;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeListCallbackTest {

    @Test
    public void resultReachesBothCallbacksEvenWhenTheFirstThrows() {
        List<String> calls = new ArrayList<>();
        HomeListCallback<String> callback = new HomeListCallback<String>() {
            @Override
            public void onSuccess(String result) {
                calls.add("success " + result);
                // Thrown after recording, so the list shows that onSuccess ran before it failed.
                throw new IllegalStateException("boom");
            }

            @Override
            public void onResult(String result, boolean flag) {
                calls.add("result " + result + " " + flag);
            }
        };
        callback.dispatchResult("homes", true);
        assertEquals(List.of("success homes", "result homes true"), calls);
    }
}
