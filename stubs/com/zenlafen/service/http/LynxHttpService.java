/*
 * Stand-in for one service of the mini-app UI framework (a renamed framework that no registry
 * serves), registered with its service center under its own class.
 */
package com.zenlafen.service.http;

import com.zenlafen.tasm.service.IServiceProvider;

public final class LynxHttpService implements IServiceProvider {
    public static final LynxHttpService INSTANCE = new LynxHttpService();

    private LynxHttpService() {
    }

    @Override
    public Class<? extends IServiceProvider> getServiceClass() {
        return LynxHttpService.class;
    }
}
