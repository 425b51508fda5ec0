/*
 * The remote-config service: path names a group of settings ("biz:group"), whose values the
 * returned getter reads.
 */
package com.calverex.smart.thingtangramapi;

import com.calverex.smart.android.tangram.api.ConfigValueGetter;

import unnamed.ServiceHandle;

public abstract class TangramApiService extends ServiceHandle {

    public abstract ConfigValueGetter path(String path);
}
