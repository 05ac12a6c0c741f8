/*
 * Shows either a layout resource or a ready-made view as dialog content; each setter records its
 * source, hands the callback to setViewCreate and returns the dialog for chaining.
 */
package com.pelbenor.uibase.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

class CommonDialog : BaseDialog(){

    @LayoutRes
    private var mLayoutId: Int? = null
    private var mContentView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A layout id wins over a content view when both are set; with neither, the base class
        // builds the view.
        return if (mLayoutId != null) {
            inflater.inflate(mLayoutId!!, container, false)
        } else {
            mContentView ?: super.onCreateView(inflater, container, savedInstanceState)
        }
    }

    fun setContentView(view: View, action: (View, Dialog) -> Unit): CommonDialog {
        mContentView = view
        setViewCreate(action)
        return this
    }

    fun setLayoutRes(@LayoutRes layoutId: Int, action: (View, Dialog) -> Unit): CommonDialog {
        mLayoutId = layoutId
        setViewCreate(action)
        return this
    }
}
