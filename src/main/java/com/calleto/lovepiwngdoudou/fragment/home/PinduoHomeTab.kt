/*
 * Keep-annotated home tab: key, title, preview resource name, PinduoHomeItem list.
 */
package com.calleto.lovepiwngdoudou.fragment.home

import androidx.annotation.Keep

@Keep
data class PinduoHomeTab(
    val key: String,
    val title: String,
    val previewResName: String,
    val items: List<PinduoHomeItem>,
)
