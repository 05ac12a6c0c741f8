/*
 * Keep-annotated home list entry: a display name plus image resource name.
 */
package com.calleto.lovepiwngdoudou.fragment.home

import androidx.annotation.Keep

@Keep
data class PinduoHomeItem(
    val name: String,
    val imageResName: String,
)
