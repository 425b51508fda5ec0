/*
 * A row of a UI spec list.
 */
package com.calverex.smart.uispec.list.bean

interface IUIItemBean
