/*
 * One folder's count of recordings in a category overview.
 */
package com.calverex.smart.earphone.enhance.api.bean

class FolderCountItem
