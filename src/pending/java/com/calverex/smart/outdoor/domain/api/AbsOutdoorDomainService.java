/*
 * Declares a ServiceHandle subclass that hands out three use-case objects, for device management,
 * i18n and display; subclasses decide how each is built or shared.
 */
package com.calverex.smart.outdoor.domain.api;

import com.calverex.smart.outdoor.domain.api.usecase.IOutdoorDeviceManagerUseCase;
import com.calverex.smart.outdoor.domain.api.usecase.IOutdoorDisplayUseCase;
import com.calverex.smart.outdoor.domain.api.usecase.IOutdoorI18nUseCase;

import unnamed.ServiceHandle;

public abstract class AbsOutdoorDomainService extends ServiceHandle {

    public abstract IOutdoorDeviceManagerUseCase getDeviceManagerUseCase();

    public abstract IOutdoorI18nUseCase getI18nUseCase();

    public abstract IOutdoorDisplayUseCase getDisplayUseCase();
}
