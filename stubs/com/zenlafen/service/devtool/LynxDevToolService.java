/*
 * Stand-in for one service of the mini-app UI framework (a renamed framework that no registry
 * serves), registered with its service center under its own class.
 */
package com.zenlafen.service.devtool;

import com.zenlafen.tasm.service.IServiceProvider;

public final class LynxDevToolService implements IServiceProvider {
    public static final LynxDevToolService INSTANCE = new LynxDevToolService();

    private LynxDevToolService() {
    }

    @Override
    public Class<? extends IServiceProvider> getServiceClass() {
        return LynxDevToolService.class;
    }

    private volatile boolean allSessionsEnabled;

    /** Debug sessions need the framework's debugging host; here the switch is only kept. */
    public void enableAllSessions() {
        allSessionsEnabled = true;
    }

    public boolean isAllSessionsEnabled() {
        return allSessionsEnabled;
    }
}
