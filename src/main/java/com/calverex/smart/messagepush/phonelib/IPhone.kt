/*
 * The phone library's phone side (CallPermissionManager): the call permissions, settings and call
 * service behind the wear push.
 */
package com.calverex.smart.messagepush.phonelib

interface IPhone
