package com.calverex.thingsmart.thinglock.group.api.service

import unnamed.ServiceHandle

/**
 * Group update service.
 */
abstract class AbsGroupUpdateService: ServiceHandle()
