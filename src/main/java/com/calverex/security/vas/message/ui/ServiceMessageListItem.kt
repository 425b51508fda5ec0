/*
 * An entry of the service message list: a date header or a message row.
 */
package com.calverex.security.vas.message.ui

interface ServiceMessageListItem
