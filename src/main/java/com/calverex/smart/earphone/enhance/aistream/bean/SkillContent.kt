/*
 * The content of an AI stream skill.
 */
package com.calverex.smart.earphone.enhance.aistream.bean

class SkillContent
