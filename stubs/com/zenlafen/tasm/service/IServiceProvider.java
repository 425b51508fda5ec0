/*
 * Stand-in for the mini-app UI framework (a renamed framework that no registry serves): a service
 * that the framework's service center holds under the class it answers for.
 */
package com.zenlafen.tasm.service;

public interface IServiceProvider {
    Class<? extends IServiceProvider> getServiceClass();
}
