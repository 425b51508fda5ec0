package com.calverex.onelock.slidebar.api;

import unnamed.ServiceHandle;

/**
 * 侧滑栏 Service
 *
 */
public abstract class AbsOneLockDrawerService extends ServiceHandle {




}
