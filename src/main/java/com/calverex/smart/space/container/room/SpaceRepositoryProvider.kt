/*
 * Supplies the shared SpaceRepository instance as a no-argument function, delegating to
 * getInstance().
 */
package com.calverex.smart.space.container.room

import unnamed.SpaceRepository

/**
 * 默认提供 [SpaceRepository] 实例。
 */
internal object SpaceRepositoryProvider : () -> SpaceRepository {
    override fun invoke(): SpaceRepository = SpaceRepository.getInstance()
}
