/*
 * A tag that groups scenes by room in the scene lists.
 */
package com.calverex.smart.scene.model

class RoomTag
