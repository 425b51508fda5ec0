/*
 * One MJPEG item of a camera's message, as the MJPEG screen contract shows a list of them; nothing
 * in the tree reads a member of it.
 */
package com.calverex.smart.ipc.messagecenter.bean

class MJPEGInfoItemBean
