/*
 * The whole house's data kept on this device.
 */
package com.calverex.smart.home.adv.api.interf

interface IWHCacheRepository
