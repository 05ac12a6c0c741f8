/*
 * Packs alternating key/value arguments into a Bundle. It also finishes an Activity, or a
 * Fragment's host activity, with RESULT_OK or RESULT_CANCELED and optional extras. The success and
 * fail overloads all pass through result.
 */
package com.pelbenor.uibase.utils

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import androidx.fragment.app.Fragment
import java.io.Serializable

object IntentUtil {
    /**
     * 绑定数据
     */
    fun obtainArg(vararg valuePairs: Any): Bundle {
        // Arguments must come as key, value pairs, and each key is its toString. With an odd count
        // the last key reads past the end and throws. For example, obtainArg("id", 5, "name", "a")
        // puts an Int and a String.
        return Bundle().apply {
            var i = 0
            val size = valuePairs.size
            while (i < size) {
                val key = valuePairs[i].toString()
                // Branch order decides the put type. Strings match CharSequence first, and Boolean,
                // Int and lists are matched before Serializable, so a Long lands in Serializable.
                when (val value = valuePairs[i + 1]) {
                    is CharSequence -> {
                        putString(key, value.toString())
                    }
                    is Boolean -> {
                        putBoolean(key, value)
                    }
                    is Int -> {
                        putInt(key, value)
                    }
                    is Parcelable -> {
                        putParcelable(key, value)
                    }
                    is List<*> -> {
                        // An empty list puts nothing, and the element type is judged by the first
                        // element only. A list whose first element is neither Parcelable nor
                        // String is dropped without a log.
                        if (value.isNotEmpty()) {
                            when (value[0]) {
                                is Parcelable -> {
                                    putParcelableArrayList(key, ArrayList(value as List<Parcelable>))
                                }
                                is String -> {
                                    putStringArrayList(key, ArrayList(value as List<String>))
                                }
                            }
                        }
                    }
                    is Serializable -> {
                        putSerializable(key, value)
                    }
                    is Enum<*> -> {
                        putSerializable(key, value)
                    }
                    else -> {
                        // A value of any other type is only logged and left out of the bundle.
                        Log.d("obtainArg", "$value is not role")
                    }
                }
                i += 2
            }
        }
    }

    /**
     * 关闭成功
     */
    fun success(contextObj: Any?) {
        result(true, contextObj, null)
    }

    /**
     * 关闭成功(附带数据)
     */
    fun success(contextObj: Any?, bundle: Bundle?) {
        result(true, contextObj, bundle)
    }

    /**
     * 关闭失败
     */
    fun fail(contextObj: Any?) {
        result(false, contextObj, null)
    }

    /**
     * 关闭失败(附带数据)
     */
    fun fail(contextObj: Any?, bundle: Bundle?) {
        result(false, contextObj, bundle)
    }


    /**
     * 关闭页面(fragment或activity)
     * @param result 是否成功(主要设置activity result值为Activity.RESULT_OK/RESULT_CANCELED)
     * @param contextObj 根据fragment和activity进行类型区分 支持fragment和activity
     * @param bundle 附带数据
     */
    fun result(result: Boolean, contextObj: Any?, bundle: Bundle?) {
        // A null contextObj does nothing, not even a log.
        contextObj?.let {
            val activity: Activity? = when (it) {
                is Fragment -> {
                    it.activity
                }
                else -> {
                    // Otherwise contextObj must be an Activity, and any other type fails this cast
                    // with an exception.
                    it as Activity?
                }
            }
            // A detached fragment or an activity that is already finishing is only logged, so a
            // second call after finish sets no new result.
            if (activity != null && !activity.isFinishing) {
                val code = if (result) {
                    Activity.RESULT_OK
                } else {
                    Activity.RESULT_CANCELED
                }
                // With a bundle the extras ride on a fresh Intent. Without one only the code is
                // set, so the caller receives a null data Intent.
                bundle?.let { bd ->
                    val intent = Intent().apply {
                        putExtras(bd)
                    }
                    activity.setResult(code, intent)
                } ?: run {
                    activity.setResult(code)
                }
                activity.finish()
            } else {
                YbLog.error("IntentUtils activity is null or is finishing")
            }
        }
    }

}
