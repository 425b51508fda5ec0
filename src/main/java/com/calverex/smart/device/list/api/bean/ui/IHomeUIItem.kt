/*
 * One row of the home's device list; the list draws it with the adapter of its class
 * (IDelegateProvider).
 */
package com.calverex.smart.device.list.api.bean.ui

interface IHomeUIItem
