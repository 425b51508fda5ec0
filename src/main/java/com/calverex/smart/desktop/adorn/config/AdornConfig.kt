/*
 * Groups an optional notification and default pet, each null unless supplied.
 */
package com.calverex.smart.desktop.adorn.config

data class AdornConfig(
    val notification: AdornNotification? = null,
    val defaultPet: PetSpec? = null,
)
