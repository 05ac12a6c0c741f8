package com.pelbenor.uibase.utils

import android.app.Application
import android.content.Context
import com.pelbenor.uibase.dialog.LoadingDialog
import toast.ToastHelper

object YbToast {

    /**
     * Holds only the latest dialog; showLoading dismisses the one before it, and hideLoading
     * dismisses just that one.
     */
    private var load: LoadingDialog? = null
    fun init(application: Application) {
        ToastHelper.init(application)
    }

    fun show(toastMsg: String) {
        ToastHelper.show(toastMsg)
        // A toast also closes any open loading dialog.
        load?.dismissLoading()
    }

    fun showLoading(msg: String, content:Context) {
        load?.dismissLoading()
        load = LoadingDialog(content)
        load?.showLoading(msg)
    }

    fun hideLoading() {
        load?.dismissLoading()
    }


}
