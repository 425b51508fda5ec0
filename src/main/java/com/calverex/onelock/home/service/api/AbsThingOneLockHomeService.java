package com.calverex.onelock.home.service.api;

import unnamed.ServiceHandle;

/**
 * 处理首页服务类
 *
 */
public abstract class AbsThingOneLockHomeService extends ServiceHandle {




}
