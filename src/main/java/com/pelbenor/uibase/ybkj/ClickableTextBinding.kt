/*
 * Data binding adapter that turns chosen substrings of a text view's text into links in the
 * primary colour with no underline. Each link reports its substring to a listener. All three
 * attributes are optional: null text shows as empty, null or empty parts add no links, and a null
 * listener leaves links that do nothing when clicked.
 */
@file:JvmName("ClickableTextBinding")

package com.pelbenor.uibase.ybkj

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import com.pelbenor.uibase.R

/**
 * 文本中每个可点击片段显示为链接，点击时回调 [OnSpannableClickListener.onSpannableClick]（参数为该片段）
 */
@BindingAdapter(value = ["clickableText", "clickableParts", "clickListener"], requireAll = false)
fun setClickableText(view: TextView, text: String?, parts: List<String>?, listener: OnSpannableClickListener?) {
    val content = text.orEmpty()
    val spannable = SpannableString(content)
    val linkColor = ContextCompat.getColor(view.context, R.color.color_primary)
    // Empty parts are filtered out because indexOf of an empty string returns 0 and would produce
    // a zero-length span.
    parts.orEmpty().filter { it.isNotEmpty() }.forEach { part ->
        // Only the first occurrence of each part becomes a link.
        val start = content.indexOf(part)
        if (start < 0) return@forEach
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                listener?.onSpannableClick(part)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = linkColor
                ds.isUnderlineText = false
            }
        }, start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    view.text = spannable
    // Without LinkMovementMethod the spans are drawn but get no clicks; the transparent highlight
    // below hides the tap highlight colour.
    view.movementMethod = LinkMovementMethod.getInstance()
    view.highlightColor = Color.TRANSPARENT
}
