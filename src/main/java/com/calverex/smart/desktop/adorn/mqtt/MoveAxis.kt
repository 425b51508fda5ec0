/*
 * One axis (x or y) of an adorn message's movement; its fields are read by no code of the tree.
 */
package com.calverex.smart.desktop.adorn.mqtt

class MoveAxis
