/*
 * Hosts a dialog whose content is a view binding made by reflection from the class given to
 * setBindingClass, then passes that binding and the nullable Dialog to the setAction callback once
 * the view exists; both setters must be called before the view is created.
 */
package com.pelbenor.uibase.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

class CommonBindDialog<T : ViewBinding>  : BaseDialog(){

    private var action: ((T, Dialog?) -> Unit)? = null
    private var bindingClass: Class<T>? = null
    private lateinit var binding: T

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without a binding class no view is returned and the lateinit binding stays unset.
        val bindingClass = this.bindingClass ?: return null
        // The binding is created through its generated static inflate(LayoutInflater, ViewGroup, boolean)
        val method = bindingClass.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
        binding = method.invoke(null, inflater, container, false) as T
        return binding.root
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        action?.invoke(binding,dialog)
    }
    fun setAction(action: (T, Dialog?) -> Unit) { this.action = action }
    fun setBindingClass(clazz: Class<T>) { bindingClass = clazz }
}
