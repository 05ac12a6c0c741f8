/*
 * Keep-annotated record pairing an item name with an image resource name.
 */
package com.calleto.lovepiwngdoudou.fragment.drawing

import androidx.annotation.Keep

@Keep
data class PinduoTypesItem(
    val name: String,
    val imageResName: String,
)
