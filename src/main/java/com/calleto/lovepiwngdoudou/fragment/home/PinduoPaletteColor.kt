/*
 * Keep-annotated palette entry; isTransparent defaults to false when not given.
 */
package com.calleto.lovepiwngdoudou.fragment.home

import androidx.annotation.Keep

@Keep
data class PinduoPaletteColor(
    val code: String, //色号
    val colorInt: Int,//颜色
    val isTransparent: Boolean = false,//是否透明
)
