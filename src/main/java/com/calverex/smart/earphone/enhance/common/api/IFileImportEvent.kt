/*
 * The earphone module's file import events, reported for statistics.
 */
package com.calverex.smart.earphone.enhance.common.api

interface IFileImportEvent
