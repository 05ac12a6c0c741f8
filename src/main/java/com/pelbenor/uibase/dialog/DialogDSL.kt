/*
 * Builder functions that create a dialog, apply shared defaults and run the caller's block last,
 * so anything the block sets overrides those defaults.
 */
package com.pelbenor.uibase.dialog

import android.view.Gravity

import androidx.viewbinding.ViewBinding

/**
 * The block must call setBindingClass, since none is set here and CommonBindDialog creates no
 * content view without one.
 */
fun <T : ViewBinding>bindDialog(dialog: CommonBindDialog<T>.()->Unit): CommonBindDialog<T> {
   return CommonBindDialog<T>().apply {
        setRadius(10f)
        setAlpha(1f)
        setDimAmount(0.2f)
        setWidthScale(0.8f)
        setCanceledOnBackPressed(true)
        setCanceledOnTouchOutside(true)
        setTag(System.currentTimeMillis().toString())
        dialog()
    }
}

fun <T : ViewBinding>bottomDialog(dialog: CommonBottomDialog<T>.()->Unit):CommonBottomDialog<T> {
    return CommonBottomDialog<T>().apply {
        setRadius(10f)
        setAlpha(1f)
        setDimAmount(0.2f)
        // Unlike the other two builders, the bottom dialog uses a width scale of 1 rather than
        // 0.8.
        setWidthScale(1f)
        setCanceledOnBackPressed(true)
        setCanceledOnTouchOutside(true)
        setTag(System.currentTimeMillis().toString())
        dialog()
    }
}

fun commonDialog(dialog: CommonDialog.() -> Unit): CommonDialog {
    return CommonDialog().apply {
        setRadius(10f)
        setDimAmount(0.2f)
        setAlpha(1f)
        setWidthScale(0.8f)
        setGravity(Gravity.CENTER)
        setCanceledOnBackPressed(true)
        setCanceledOnTouchOutside(true)
        setTag(System.currentTimeMillis().toString())
        dialog()
    }
}
