/*
 * The extension that carries an extension action ("clientCommon") of the scene construct menu:
 * its title and icon address, and the address of the page that executes it.
 */
package com.calverex.smart.scene.model.ext

class ExtendItem(
    var title: String? = null,
    var iconUrl: String? = null,
    var actionExecutor: String? = null,
)
