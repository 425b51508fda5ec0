/*
 * Turns string properties into switch or checkbox appearance values. A type name becomes a
 * SwitchType, and a color string becomes an ARGB int. buildVisualState combines the type, the
 * checked and disabled flags and the color into one SwitchVisualState. All color input goes
 * through parseColorOrNull, which resolves var(...) first, then hex and named colors, and returns
 * null instead of throwing so callers can fall back.
 */
package com.zenlafen.xelement.xswitch

import android.graphics.Color

object SwitchProps {
  private const val TRANSPARENT = 0x00000000
  private const val SURFACE_COLOR = 0xFFFFFFFF.toInt()
  private const val DEFAULT_ACTIVE_COLOR = 0xFF5B8FF9.toInt()
  private const val INACTIVE_SWITCH_TRACK_COLOR = 0xFFE5E5EA.toInt()
  private const val INACTIVE_CHECKBOX_BORDER_COLOR = 0xFFC7C7CC.toInt()
  private const val DISABLED_SWITCH_ALPHA = 0.6f
  private const val ENABLED_ALPHA = 1f
  private const val DISABLED_SOLID_COLOR = 0xFFD9D9D9.toInt()

  /**
   * Null or any value other than "checkbox", in any letter case, gives SWITCH.
   */
  fun normalizeType(type: String?): SwitchType {
    return if (type.equals("checkbox", ignoreCase = true)) {
      SwitchType.CHECKBOX
    } else {
      SwitchType.SWITCH
    }
  }

  /**
   * Null, blank or unparseable input returns the fallback, e.g. "#zz" gives the default active
   * color.
   */
  fun normalizeColor(color: String?, fallback: Int = DEFAULT_ACTIVE_COLOR): Int {
    return parseColorOrNull(color) ?: fallback
  }

  fun defaultWidthDp(type: SwitchType): Int {
    return when (type) {
      SwitchType.SWITCH -> 51
      SwitchType.CHECKBOX -> 24
    }
  }

  fun defaultHeightDp(type: SwitchType): Int {
    return when (type) {
      SwitchType.SWITCH -> 31
      SwitchType.CHECKBOX -> 24
    }
  }

  fun buildVisualState(
      type: SwitchType,
      checked: Boolean,
      disabled: Boolean,
      color: String?): SwitchVisualState {
    val activeColor = parseColorOrNull(color) ?: DEFAULT_ACTIVE_COLOR
    return when (type) {
      SwitchType.SWITCH -> {
        // The switch passes the same colors whether disabled or not; only the last argument drops
        // from 1 to 0.6.
        SwitchVisualState(
            if (checked) activeColor else INACTIVE_SWITCH_TRACK_COLOR,
            SURFACE_COLOR,
            TRANSPARENT,
            TRANSPARENT,
            if (disabled) DISABLED_SWITCH_ALPHA else ENABLED_ALPHA)
      }
      SwitchType.CHECKBOX -> {
        // Disabled wins over checked and ignores the given color; checked then only changes the
        // fourth argument.
        if (disabled) {
          SwitchVisualState(
              DISABLED_SOLID_COLOR,
              TRANSPARENT,
              DISABLED_SOLID_COLOR,
              if (checked) SURFACE_COLOR else TRANSPARENT,
              ENABLED_ALPHA)
        } else if (checked) {
          SwitchVisualState(
              activeColor,
              TRANSPARENT,
              activeColor,
              SURFACE_COLOR,
              ENABLED_ALPHA)
        } else {
          SwitchVisualState(
              SURFACE_COLOR,
              TRANSPARENT,
              INACTIVE_CHECKBOX_BORDER_COLOR,
              TRANSPARENT,
              ENABLED_ALPHA)
        }
      }
    }
  }

  private fun parseColorOrNull(color: String?): Int? {
    val trimmed = color?.trim() ?: return null
    if (trimmed.isEmpty()) {
      return null
    }

    // var(...) is resolved before the hash and named-color paths.
    resolveVarColor(trimmed)?.let {
      return it
    }

    // Names without a leading hash go straight to Color.parseColor; an unknown name throws and
    // becomes null.
    if (!trimmed.startsWith("#")) {
      return try {
        Color.parseColor(trimmed)
      } catch (_: IllegalArgumentException) {
        null
      }
    }

    return try {
      when (trimmed.length) {
        // "#abc" expands to "#aabbcc".
        4 -> Color.parseColor("#" + expandShorthand(trimmed.substring(1)))
        // "#abcd" has alpha last; it moves first and expands to eight digits for Color.parseColor.
        5 -> Color.parseColor("#" + expandShorthand(trimmed.substring(4) + trimmed.substring(1, 4)))
        // Other lengths, such as "#ab", give null.
        7, 9 -> Color.parseColor(trimmed)
        else -> null
      }
    } catch (_: IllegalArgumentException) {
      null
    }
  }

  // Doubles every hex digit of a shorthand color, e.g. "abc" -> "aabbcc".
  private fun expandShorthand(value: String): String {
    return buildString(value.length * 2) {
      value.forEach { character ->
        append(character)
        append(character)
      }
    }
  }

  private fun resolveVarColor(raw: String): Int? {
    if (!raw.startsWith("var(") || !raw.endsWith(")")) {
      return null
    }
    // E.g. "var(--x, #abc)" gives name "--x" and fallback "#abc", which resolves to 0xFFAABBCC.
    val body = raw.substring(4, raw.length - 1).trim()
    if (body.isEmpty()) {
      return null
    }
    val commaIndex = body.indexOf(',')
    val variableName = if (commaIndex >= 0) body.substring(0, commaIndex).trim() else body
    val fallback = if (commaIndex >= 0) body.substring(commaIndex + 1).trim() else null
    // Unknown names parse the fallback through parseColorOrNull, so it may itself be a var(...).
    // Without a comma the fallback is null, so the result is null.
    return when (variableName) {
      "--app-native-primary-color" -> Color.parseColor("#007AFF")
      "--app-native-warn-color" -> Color.parseColor("#FF4444")
      else -> parseColorOrNull(fallback)
    }
  }
}
