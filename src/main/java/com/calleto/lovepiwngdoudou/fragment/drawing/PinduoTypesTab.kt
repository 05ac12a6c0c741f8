/*
 * Keep-annotated tab record with a key, title, icon resource name and PinduoTypesItem list.
 */
package com.calleto.lovepiwngdoudou.fragment.drawing

import androidx.annotation.Keep

@Keep
data class PinduoTypesTab(
    val key: String,
    val title: String,
    val iconResName: String,
    val items: List<PinduoTypesItem>,
)
