package com.pelbenor.uibase.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import java.lang.reflect.Method

class CommonBottomDialog<T : ViewBinding>  : BaseBottomSheetDialog(){

    private var action: ((T, Dialog?) -> Unit)? = null
    private var bindingClass: Class<T>? = null
    private lateinit var binding: T

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With no binding class, as on an instance the system restores after a rotation, no view
        // is created, so onViewCreated and the action never run.
        val bindingClass = this.bindingClass ?: return null
        // The binding is created through its generated static inflate(LayoutInflater, ViewGroup, boolean)
        val method: Method = bindingClass.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
        // attachToRoot is false, so the root is returned unattached. The cast is unchecked and
        // relies on bindingClass matching T.
        binding = method.invoke(null, inflater, container, false) as T
        return binding.root
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The action gets the binding after the view exists, so it can wire listeners and dismiss
        // through the dialog.
        action?.invoke(binding,dialog)
    }
    fun setAction(action: (T, Dialog?) -> Unit) { this.action = action }
    fun setBindingClass(clazz: Class<T>) { bindingClass = clazz }
}
