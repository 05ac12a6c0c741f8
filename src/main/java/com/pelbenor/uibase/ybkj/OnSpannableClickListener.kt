/*
 * Callback interface whose single method receives a String when text is clicked.
 */
package com.pelbenor.uibase.ybkj

/**
 * 文本点击事件
 */
interface OnSpannableClickListener {
    fun onSpannableClick(content: String)
}
