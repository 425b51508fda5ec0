/*
 * What a space page's rows ask of the page's view model: load the page again (force: from the
 * cloud even when a cached layout is shown).
 */
package com.calverex.smart.space.container.mix

interface ISpaceViewModel {
    fun refresh(force: Boolean)
}
