/*
 * Starts an activity from the Fragment, Activity or plain Context held in mAny. Callers use
 * create, chain withData and withActivityResultCallback, then call startActivity or startFragment.
 * Those settings stay on the instance for every later start. The companion startActivity picks the
 * launch route by the type of mAny. A result callback is delivered only through a headless
 * Fragment that is added for each launch.
 */
package com.pelbenor.uibase.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.pelbenor.uibase.base.FragmentContainActivity
import java.security.InvalidParameterException

/**
 * 对Context传递目标 类 和参数的包装类
 * 支持fragment(支持androidx fragment);activity;context
 * 使用startActivity
 */

class IntentStarter private constructor(private val mAny: Any) {

    /**
     * Extras shared by every later start, created lazily by withData or startFragment.
     */
    private var mBundle: Bundle? = null
    /**
     * Kept after a start, so each further start from this instance also reports to it.
     */
    private var mActivityResultCallback: ActivityResultCallback<ActivityResult>? = null
    private fun getIntent(target: Class<*>, bundle: Bundle?): Intent {
        // A Fragment with no host activity yields null here and ends in this exception.
        val context = contextObjToContent(mAny) ?: throw InvalidParameterException("不合法的contextObj-->$mAny")
        return Intent(context, target).apply {
            bundle?.let {
                putExtras(it)
            }
        }
    }

    /**
     * 跳转到目标activity
     */
    fun startActivity(target: Class<*>, bundle: Bundle?) {
        val intent = getIntent(target, bundle)
        startActivity(mAny, intent, mActivityResultCallback)
    }


    /**
     * 跳转到FragmentContainActivity去加载fragent
     */
    fun startFragment(fragmentClass: Class<out Fragment>) {
        val name = fragmentClass.name
        // The fragment name goes into the same bundle that withData fills, so the data and the
        // name travel together. Calling this again overwrites the name.
        if (mBundle == null) {
            mBundle = Bundle()
        }
        mBundle?.putString(INTENT_FRAGMENT_NAME, name)
        startActivity(FragmentContainActivity::class.java, mBundle)
    }

    /**
     * 设置activityResultCallback
     */
    fun withActivityResultCallback(activityResultCallback: ActivityResultCallback<ActivityResult>): IntentStarter {
        mActivityResultCallback = activityResultCallback
        return this
    }

    /**
     * 设置put进bundle的数据
     */
    fun withData(vararg data: Any): IntentStarter {
        val bundle = IntentUtil.obtainArg(*data)
        // Merges into the existing extras, where a repeated key takes the new value, or adopts the
        // new bundle when there are none yet.
        mBundle?.putAll(bundle) ?: run { mBundle = bundle }
        return this
    }

    companion object {
        const val INTENT_FRAGMENT_NAME = "intent_fragment_name"

        private fun contextObjToContent(contextObj: Any): Context? {
            return if (contextObj is Fragment) {
                contextObj.activity
            } else if (contextObj is Activity || contextObj is Context) {
                contextObj
            } else {
                null
            }
        }

        fun create(any: Any): IntentStarter {
            return IntentStarter(any)
        }

        /**
         * 根据Activity或fragment开启activity
         * 只有fragment或FragmentActivity在withActivityResultCallback中设置了ActivityResultCallback才会走回调
         */
        private fun startActivity(
            contextObj: Any,
            intent: Intent,
            callback: ActivityResultCallback<ActivityResult>?
        ) {
            // Activity is tested before Context because every Activity is a Context. A plain
            // Activity that is not a FragmentActivity ignores the callback and starts without a
            // result.
            when (contextObj) {
                is Fragment -> {
                    callback?.let {
                        startActivityForResult(contextObj, it, intent)
                    } ?: run {
                        contextObj.startActivity(intent)
                    }
                }
                is Activity -> {
                    if (contextObj is FragmentActivity) {
                        callback?.let {
                            startActivityForResult(contextObj, it, intent)
                        } ?: run {
                            contextObj.startActivity(intent)
                        }
                    } else {
                        contextObj.startActivity(intent)
                    }
                }
                is Context -> {
                    // A context that is no activity has no task to start into, so it opens a new one.
                    contextObj.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
                else -> {
                    throw InvalidParameterException("UnSupport context $contextObj")
                }
            }
        }

        /**
         * 根据Activity或fragment传递的intent
         * 每次开启都注册一个隐藏的fragment 需在回调中移除
         */
        private fun startActivityForResult(
            contextObj: Any,
            callback: ActivityResultCallback<ActivityResult>,
            intent: Intent
        ) {
            // The result goes through the activity's own manager or the fragment's child manager.
            // Any other type returns without starting anything.
            val supportFragmentManager = when (contextObj) {
                is FragmentActivity -> {
                    contextObj.supportFragmentManager
                }
                is Fragment -> {
                    contextObj.childFragmentManager
                }
                else -> {
                    return
                }
            }
            val fragment = Fragment()
            // commit runs later, so the fragment is not yet created when registerForActivityResult
            // is called next, which registration requires. Each launch adds a new fragment under
            // the same tag.
            supportFragmentManager.beginTransaction().add(fragment, "activityResultFragment")
                .commit()

            //注册一个隐藏的fragment
            val launcher = fragment.registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                //每次回调都移除
                if (fragment.isAdded) {
                    // The fragment is removed before the caller's callback runs, and only while it
                    // is still attached.
                    supportFragmentManager.beginTransaction().remove(fragment).commit()
                }
                //回调监听
                callback.onActivityResult(result)
            }
            //发起跳转
            fragment.lifecycleScope.launchWhenCreated {
                // Launching waits for the committed fragment to reach CREATED, when its launcher
                // is bound to the host and can start the intent.
                launcher.launch(intent)
            }
        }
    }
}
