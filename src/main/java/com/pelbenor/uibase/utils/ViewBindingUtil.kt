/*
 * Creates a view binding by reflection. It takes the binding class from a type argument found on
 * the owner's class hierarchy, then calls that class's static inflate method with either the
 * one-argument or the three-argument signature.
 */
package com.pelbenor.uibase.utils

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * 通过泛型参数反射创建 ViewBinding
 */
object ViewBindingUtil {

    /** Activity：调用 VB.inflate(LayoutInflater) */
    fun <VB : ViewBinding> inflateWithGeneric(owner: Any, inflater: LayoutInflater): VB {
        // The receiver passed to invoke is null because inflate is static; a binding class without
        // this signature makes getMethod throw NoSuchMethodException.
        @Suppress("UNCHECKED_CAST")
        return bindingClass(owner).getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, inflater) as VB
    }

    /** Fragment：调用 VB.inflate(LayoutInflater, ViewGroup, boolean) */
    fun <VB : ViewBinding> inflateWithGeneric(owner: Any, inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VB {
        // javaPrimitiveType matches the primitive boolean parameter of inflate; the boxed Boolean
        // class would not be found.
        @Suppress("UNCHECKED_CAST")
        return bindingClass(owner)
            .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            .invoke(null, inflater, parent, attachToParent) as VB
    }

    /**
     * Walks up from the owner's own class; the first generic superclass whose type argument is a
     * ViewBinding class names the binding, e.g. FragmentContainActivity : BaseActivity<XxxBinding>.
     */
    private fun bindingClass(owner: Any): Class<*> {
        var clazz: Class<*>? = owner.javaClass
        while (clazz != null) {
            // genericSuperclass keeps the type arguments that erasure removes from superclass; a
            // non-generic superclass is not a ParameterizedType and is skipped.
            val type = clazz.genericSuperclass
            if (type is ParameterizedType) {
                type.actualTypeArguments.forEach {
                    if (it is Class<*> && ViewBinding::class.java.isAssignableFrom(it)) return it
                }
            }
            clazz = clazz.superclass
        }
        // Reached when no superclass up to Object carries a binding type argument, for example a
        // class extending a raw or non-generic base.
        throw IllegalArgumentException("no ViewBinding type argument on ${owner.javaClass.name}")
    }
}
