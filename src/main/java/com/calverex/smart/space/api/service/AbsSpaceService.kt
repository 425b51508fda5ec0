/*
 * The space module's service: the stream of space messages that arrive over MQTT, which the home
 * page follows to refresh its cards. The space module registers its implementation.
 */
package com.calverex.smart.space.api.service

import kotlinx.coroutines.flow.Flow
import unnamed.ServiceHandle

abstract class AbsSpaceService : ServiceHandle() {
    abstract fun spaceMqttInfoFlow(): Flow<Any?>
}
