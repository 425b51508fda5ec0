/*
 * Where an image picker reports the images or media picked, as AbsImagePickerService takes it;
 * nothing in the tree calls a member of it.
 */
package com.calverex.smart.gallerypick.callback

interface ImagePickerCallback
