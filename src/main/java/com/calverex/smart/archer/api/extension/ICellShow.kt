/*
 * Decides how a settings cell shows.
 */
package com.calverex.smart.archer.api.extension

interface ICellShow
