/*
 * A tag shown on a scene app template.
 */
package com.calverex.smart.scene.construct.guide.bean

class AppTemplateTag
