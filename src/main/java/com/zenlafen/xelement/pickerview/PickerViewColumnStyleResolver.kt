/*
 * Works out the text size, color, typeface and background color for one picker column item by
 * searching the item's UI subtree and reading its props, inline `style` string, rendered
 * background, text spans and TextView. `resolve` first finds the first text-bearing node, then
 * merges the inline styles of the root and that node. For each field it walks a fixed fallback
 * chain and stops at the first non-null value. `styleFingerprint` folds similar sources into one
 * Int so option caches can tell when styling changed. The object holds no state, so calls can come
 * in any order.
 */
package com.zenlafen.xelement.pickerview

import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.Spanned
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.MetricAffectingSpan
import android.text.style.StyleSpan
import android.widget.TextView
import com.zenlafen.react.bridge.ReadableType
import com.zenlafen.tasm.behavior.ui.LynxBaseUI
import com.zenlafen.tasm.behavior.ui.LynxUI
import com.zenlafen.tasm.behavior.ui.text.AndroidText
import com.zenlafen.tasm.behavior.ui.text.FlattenUIText
import com.zenlafen.tasm.behavior.ui.text.UIText
import java.util.Locale

/**
 * 从 PickerViewItem LynxUI 子树中解析每个 column item 对应节点的内联 style，
 * 与部分结构下在 LynxBaseUI / TextView 上已生效的样式，合并为绑定用样式快照。
 */
object PickerViewColumnStyleResolver {

  /** 从 `style` 字符串或 props 读到的字段，并做归一化后再与 fallback 层合并 */
  data class InlineStyle(
    val fontSizePx: Float? = null,
    val color: Int? = null,
    val typeface: Typeface? = null,
    /** raw `font-weight`，供 option 缓存指纹使用 */
    val fontWeightRaw: Any? = null,
    /** 背景色（ARGB） */
    val backgroundColor: Int? = null,
  ) {
    /** 优先采用左侧 non-null 字段 */
    operator fun plus(other: InlineStyle): InlineStyle =
      copy(
        fontSizePx = fontSizePx ?: other.fontSizePx,
        color = color ?: other.color,
        typeface = typeface ?: other.typeface,
        fontWeightRaw = fontWeightRaw ?: other.fontWeightRaw,
        backgroundColor = backgroundColor ?: other.backgroundColor,
      )
  }

  /**
   * @param node 当前绑定的 item 子树根
   */
  fun resolve(
    node: LynxBaseUI,
    label: String,
    defaultTextSizePx: Float,
  ): PickerViewColumnItemStyle {
    val styled = findStyledTextNode(node)
    // Because `plus` keeps the left side's non-null fields, the root's inline style wins over the
    // text node's field by field.
    val inline = parseInlineStyle(node) + parseInlineStyle(styled)
    // `readFontSizePx` already falls back to the node's own positive font size, so the span size
    // is reached only when neither the root nor the text node has a positive size.
    val textSizePx =
      inline.fontSizePx
        ?: readFontSizePx(node)
        ?: styled?.let { readFontSizePx(it) }
        ?: extractTextSizeFromSpanned(styledCharSequence(styled))
    val textSize =
      if (textSizePx != null && textSizePx > 0f) textSizePx else null
    // The last step returns `currentTextColor` whenever the found node's view is a TextView, so
    // the color is null only when no TextView was found.
    val textColor =
      inline.color
        ?: readColorProp(node)
        ?: styled?.let { readColorProp(it) }
        ?: extractColorFromSpanned(styledCharSequence(styled))
        ?: extractColorFromTextView(styled)
    val typeface =
      inline.typeface
        ?: readTypefaceProp(node)
        ?: styled?.let { readTypefaceProp(it) }
        ?: extractTypefaceFromSpanned(styledCharSequence(styled))
        ?: extractTypefaceFromTextView(styled)
    // Rendered backgrounds are checked before the raw background props, and those props are read
    // only from the root node.
    val backgroundColor =
      inline.backgroundColor
        ?: extractBackgroundColor(node)
        ?: styled?.let { extractBackgroundColor(it) }
        ?: readBackgroundColorProp(node)
    return PickerViewColumnItemStyle(
      label,
      textColor,
      textSize,
      typeface,
      backgroundColor,
    )
  }

  /**
   * 供 pickerview option 缓存 key 使用：综合各 item 及其文字节点的 style 属性、inline style、spanned 颜色等计算指纹。
   */
  fun styleFingerprint(
    nodes: List<LynxBaseUI>,
  ): Int {
    // Uses the common multiply-by-31 hash accumulation; Int overflow simply wraps, and an empty
    // list yields 1.
    var h = 1
    for (item in nodes) {
      val inline = parseInlineStyle(item)
      // `toBits` hashes the exact float bit pattern, so 16.0 and 16.5 give different
      // contributions.
      h = h * 31 + item.getFontSize().toBits()
      h = h * 31 + (inline.fontSizePx?.toBits() ?: 0)
      h = h * 31 + (inline.color ?: readColorProp(item) ?: 0)
      // Hashes the raw font-weight value rather than a Typeface, so "bold" and "700" count as
      // different fingerprints.
      h = h * 31 + (inline.fontWeightRaw?.hashCode() ?: readFontWeightRaw(item)?.hashCode() ?: 0)
      h = h * 31 + (inline.backgroundColor ?: extractBackgroundColor(item) ?: 0)
      h = h * 31 + (readProp(item, "style")?.toString()?.hashCode() ?: 0)
      val styled = findStyledTextNode(item)
      // When the item is itself the text node, these values are already covered above and are not
      // folded in twice.
      if (styled != null && styled !== item) {
        h = h * 31 + styled.getFontSize().toBits()
        h = h * 31 + (readColorProp(styled) ?: 0)
        h = h * 31 + (extractColorFromSpanned(styledCharSequence(styled)) ?: 0)
        h = h * 31 + (extractBackgroundColor(styled) ?: 0)
      }
    }
    return h
  }

  /** 自根向下深度优先，取第一个文字 UI 节点或 view 为 TextView 的节点 */
  private fun findStyledTextNode(node: LynxBaseUI): LynxBaseUI? {
    // Text UI types match before children are visited, so the search is preorder and a text node's
    // own subtree is never searched.
    when (node) {
      is FlattenUIText,
      is UIText,
      -> return node
      else -> Unit
    }
    if (node is LynxUI<*> && node.view is TextView) {
      return node
    }
    for (child in node.children) {
      val r = findStyledTextNode(child)
      if (r != null) return r
    }
    return null
  }

  private fun styledCharSequence(node: LynxBaseUI?): CharSequence? {
    if (node is FlattenUIText) {
      return node.getText()
    }
    if (node is UIText) {
      // Prefers the live AndroidText view's text and falls back to `originText` when the view or
      // its text is null.
      return (node.view as AndroidText?)?.text ?: node.originText
    }
    return null
  }

  /** 从节点 `style` prop 的内联串解析样式，并由 font-weight 推出 Typeface */
  private fun parseInlineStyle(node: LynxBaseUI?): InlineStyle {
    if (node == null) return InlineStyle()
    val styleStr = readProp(node, "style")?.toString()
    val fromStyle = parseInlineStyleString(styleStr)
    // Only font-weight is turned into a Typeface here, while the raw weight string stays in
    // `fontWeightRaw` for fingerprinting.
    return fromStyle.copy(typeface = typefaceFromFontWeight(fromStyle.fontWeightRaw))
  }

  /** 读取 `font-size` prop，缺失或无效时回落到节点的 fontSize */
  private fun readFontSizePx(node: LynxBaseUI): Float? {
    val fontSizeProp = readProp(node, "font-size")
    if (fontSizeProp != null) {
      when (fontSizeProp) {
        is Number -> {
          val v = fontSizeProp.toFloat()
          if (v > 0f) return v
        }
        is String -> {
          // "16px" becomes 16f; units such as "2em" fail `toFloatOrNull` and fall through to the
          // node's font size.
          val num = fontSizeProp.trim().removeSuffix("px").trim()
          num.toFloatOrNull()?.let { if (it > 0f) return it }
        }
        else -> {}
      }
    }
    val v = node.getFontSize()
    return if (v > 0f) v else null
  }

  /** 读取 `color` prop 作为前景色 */
  private fun readColorProp(node: LynxBaseUI): Int? {
    return parseColorValue(readProp(node, "color"))
  }

  /** 优先 background-color，再 background */
  private fun readBackgroundColorProp(node: LynxBaseUI): Int? {
    return parseColorValue(
      readProp(node, "background-color")
        ?: readProp(node, "background"),
    )
  }

  private fun readFontWeightRaw(node: LynxBaseUI): Any? = readProp(node, "font-weight")

  /** 读原始 prop：先 [props.hasKey]，再按 [getType] 取值，失败时回落到 get */
  private fun readProp(
    node: LynxBaseUI,
    key: String,
  ): Any? {
    // A node without props or without the key yields null before any typed read.
    val props = node.props ?: return null
    if (!props.hasKey(key)) return null
    // Reads through the getter that matches the reported type; if that throws, the untyped `get`
    // is tried, and if that also throws the result is null.
    return try {
      when (props.getType(key)) {
        ReadableType.Null -> null
        ReadableType.Boolean -> props.getBoolean(key)
        ReadableType.Int -> props.getInt(key)
        ReadableType.Long -> props.getLong(key)
        ReadableType.Number -> props.getDouble(key)
        ReadableType.String -> props.getString(key)
        else -> props.get(key)
      }
    } catch (e: Exception) {
      try {
        props.get(key)
      } catch (e1: Exception) {
        null
      }
    }
  }

  /** 取节点已生效的背景色；全透明时视为无背景 */
  private fun extractBackgroundColor(node: LynxBaseUI): Int? {
    val bg = node.lynxBackground?.backgroundColor ?: return null
    // Zero and any color with alpha 0 count as no background; for example, 0x00FF0000 is dropped.
    return if (bg != 0 && Color.alpha(bg) != 0) bg else null
  }

  /** 节点 view 为 TextView 时取其当前文字颜色 */
  private fun extractColorFromTextView(node: LynxBaseUI?): Int? {
    if (node !is LynxUI<*>) return null
    val tv = node.view as? TextView ?: return null
    return tv.currentTextColor
  }

  /** 节点 view 为 TextView 时取其 Typeface */
  private fun extractTypefaceFromTextView(node: LynxBaseUI?): Typeface? {
    if (node !is LynxUI<*>) return null
    val tv = node.view as? TextView ?: return null
    return tv.typeface
  }

  private fun readTypefaceProp(node: LynxBaseUI): Typeface? = typefaceFromFontWeight(readFontWeightRaw(node))

  /**
   * Numeric props are taken as packed ARGB ints; Long and floating values are cut down to Int, and
   * blank or non-string, non-number values give null.
   */
  fun parseColorValue(raw: Any?): Int? {
    if (raw == null) return null
    return when (raw) {
      is Int -> raw
      is Long -> raw.toInt()
      is Double -> raw.toInt()
      is Float -> raw.toInt()
      is String -> {
        val s = raw.trim()
        if (s.isEmpty()) null
        else try {
          // `Color.parseColor` accepts #RRGGBB, #AARRGGBB and named colors; anything else throws
          // IllegalArgumentException and gets one more try as rgba().
          Color.parseColor(s)
        } catch (e: IllegalArgumentException) {
          parseRgba(s)
        }
      }
      else -> null
    }
  }

  /** 解析 rgba(r,g,b,a) 形式的颜色 */
  private fun parseRgba(value: String): Int? {
    val trimmed = value.trim()
    if (!trimmed.startsWith("rgba(", ignoreCase = true) || !trimmed.endsWith(")")) return null
    // Index 5 skips the five characters "rgba(", and the end index drops the closing parenthesis.
    val inside = trimmed.substring(5, trimmed.length - 1)
    val parts = inside.split(',')
    if (parts.size != 4) return null
    return try {
      val r = parts[0].trim().toInt().coerceIn(0, 255)
      val g = parts[1].trim().toInt().coerceIn(0, 255)
      val b = parts[2].trim().toInt().coerceIn(0, 255)
      val a = parts[3].trim().toFloat().coerceIn(0f, 1f)
      // Example: rgba(255,0,0,0.5) gives alpha (0.5*255).toInt() = 127, packed as 0x7FFF0000.
      val alpha = (a * 255).toInt().coerceIn(0, 255)
      (alpha shl 24) or (r shl 16) or (g shl 8) or b
    } catch (e: Exception) {
      null
    }
  }

  /**
   * @param style 原始 `style` 字符串（含多条 name/value 声明）；后出现的声明覆盖先出现的
   */
  fun parseInlineStyleString(style: String?): InlineStyle {
    if (style.isNullOrBlank()) return InlineStyle()
    var fontSize: Float? = null
    var color: Int? = null
    var fontWeight: Any? = null
    var bg: Int? = null
    // Each declaration splits only at its first ':', so values that contain ':' stay whole, and a
    // later declaration of the same name overwrites an earlier one.
    for (part in style.split(';')) {
      val pair = part.split(':', limit = 2)
      if (pair.size != 2) continue
      val name = pair[0].trim().lowercase(Locale.ROOT)
      val value = pair[1].trim()
      when (name) {
        "font-size" -> {
          // Only a lowercase "px" suffix is stripped; "14PX" fails to parse and is ignored, and so
          // are non-positive sizes.
          val n = value.removeSuffix("px").trim().toFloatOrNull()
          if (n != null && n > 0f) fontSize = n
        }
        "color" -> color = parseColorValue(value)
        "font-weight" -> fontWeight = value
        "background-color", "background" -> bg = parseColorValue(value)
        else -> {}
      }
    }
    return InlineStyle(
      fontSizePx = fontSize,
      color = color,
      typeface = null,
      fontWeightRaw = fontWeight,
      backgroundColor = bg,
    )
  }

  /** 从 Spanned 中最后一种前景色（可覆盖 [ForegroundColorSpan]） */
  fun extractColorFromSpanned(text: CharSequence?): Int? {
    if (text !is Spanned || text.isEmpty()) return null
    val spans = text.getSpans(0, text.length, ForegroundColorSpan::class.java)
    // Takes the last ForegroundColorSpan in the array `getSpans` returns over the whole text;
    // empty or plain text gives null.
    return spans.lastOrNull()?.foregroundColor
  }

  /**
   * 从 Spanned 取绝对字号；无 [AbsoluteSizeSpan]（含仅靠 [RelativeSizeSpan] 表示的场景）时不参与 [PickerViewColumnItemStyle] 字号。
   */
  fun extractTextSizeFromSpanned(text: CharSequence?): Float? {
    if (text is Spanned && text.isNotEmpty()) {
      val spans = text.getSpans(0, text.length, AbsoluteSizeSpan::class.java)
      // A missing span returns null at once, and a size of zero or less is also treated as none.
      val sizePx = spans.lastOrNull()?.size ?: return null
      return if (sizePx > 0) sizePx.toFloat() else null
    }
    return null
  }

  fun typefaceFromFontWeight(raw: Any?): Typeface? {
    if (raw == null) return null
    return when (raw) {
      is String -> {
        val t = raw.trim()
        when {
          // "bold" and "normal" map straight to the default typefaces, numeric strings such as
          // "600" go through the weight table, and other keywords give null.
          t.equals("bold", ignoreCase = true) -> Typeface.DEFAULT_BOLD
          t.equals("normal", ignoreCase = true) -> Typeface.DEFAULT
          else -> t.toIntOrNull()?.let { typefaceFromNumericWeight(it) }
        }
      }
      is Int -> typefaceFromNumericWeight(raw)
      is Number -> typefaceFromNumericWeight(raw.toInt())
      else -> null
    }
  }

  /** 按 Android style（BOLD / ITALIC）取默认 Typeface */
  fun typefaceFromAndroidStyle(style: Int): Typeface =
    Typeface.defaultFromStyle(style and Typeface.BOLD_ITALIC)

  fun typefaceFromNumericWeight(weight: Int): Typeface {
    // 0 maps to 400 and 1 maps to 700; 2 to 10 are read as steps, so 5 becomes 400; other values
    // pass through. The result is clamped to 1..1000, so -5 becomes 1 and 1200 becomes 1000.
    val w = when (weight) {
      0 -> 400
      1 -> 700
      in 2..10 -> (weight - 1) * 100
      else -> weight
    }.coerceIn(1, 1000)
    return try {
      when {
        // API 28 and up can build a Typeface with an exact weight; older versions, and any
        // Throwable, fall back to bold at weight 600 or more and to the default below that.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
          val base = Typeface.DEFAULT
          Typeface.create(base, w, false) ?: if (w >= 600) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
        w >= 600 -> Typeface.DEFAULT_BOLD
        else -> Typeface.DEFAULT
      }
    } catch (e: Throwable) {
      if (w >= 600) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }
  }

  /** 优先取最后一个 [StyleSpan] 对应的 Typeface，否则从后往前取其它 [MetricAffectingSpan] 设置的 Typeface */
  fun extractTypefaceFromSpanned(text: CharSequence?): Typeface? {
    if (text !is Spanned || text.isEmpty()) return null
    // Only the last StyleSpan is used, and when one exists, other metric spans are never checked.
    val styleSpans = text.getSpans(0, text.length, StyleSpan::class.java)
    styleSpans.lastOrNull()?.let { span ->
      return typefaceFromAndroidStyle(span.style)
    }
    val metricSpans = text.getSpans(0, text.length, MetricAffectingSpan::class.java)
    // Other metric spans are tried from last to first; each one writes its settings onto a fresh
    // TextPaint, and the first typeface it sets is returned.
    for (sp in metricSpans.reversed()) {
      if (sp is StyleSpan) continue
      val paint = TextPaint()
      sp.updateDrawState(paint)
      paint.typeface?.let { return it }
    }
    return null
  }
}
