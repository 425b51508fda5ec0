/*
 * Follows the loading of what a scene page shows (the scene module's pages take one).
 */
package com.calverex.smart.scene.business.interfaces

interface ILoadDataListener
