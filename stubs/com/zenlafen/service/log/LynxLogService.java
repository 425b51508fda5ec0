/*
 * Stand-in for one service of the mini-app UI framework (a renamed framework that no registry
 * serves), registered with its service center under its own class.
 */
package com.zenlafen.service.log;

import com.zenlafen.tasm.service.IServiceProvider;

public final class LynxLogService implements IServiceProvider {
    public static final LynxLogService INSTANCE = new LynxLogService();

    private LynxLogService() {
    }

    @Override
    public Class<? extends IServiceProvider> getServiceClass() {
        return LynxLogService.class;
    }
}
