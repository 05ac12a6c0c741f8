/*
 * Looks up the app's logo resource by name at runtime and loads it as a Drawable, trying mipmap
 * before drawable.
 */
package com.pelbenor.uibase.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

object YbBranding {

    fun getLogoResId(context: Context): Int {
        val resources = context.resources
        val packageName = context.packageName
        // getIdentifier returns 0 when nothing matches, so takeIf turns 0 into null and triggers
        // the drawable lookup.
        return resources.getIdentifier("logo", "mipmap", packageName).takeIf { it != 0 }
            ?: resources.getIdentifier("logo", "drawable", packageName)
    }

    fun getLogoDrawable(context: Context): Drawable? {
        val res = getLogoResId(context)
        // A result of 0 means neither resource exists, so the caller gets null.
        return if (res != 0) ContextCompat.getDrawable(context, res) else null
    }
}
