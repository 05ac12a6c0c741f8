/*
 * Hosts one Fragment whose class name arrives in the intent_fragment_name extra. On a fresh
 * creation it instantiates that class through the fragment factory, gives it the intent extras if
 * it has no arguments, and places it into the root view. After recreation from saved state nothing
 * is added, and currFragment stays null.
 */
package com.pelbenor.uibase.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.pelbenor.uibase.databinding.BaseFragmentContainLayoutBinding

class FragmentContainActivity : BaseActivity<BaseFragmentContainLayoutBinding>() {

    private var mFragment: Fragment? = null

    /**
     * 获取activity中携带的Fragment
     */
    private fun addActivityIntentData(): Fragment? {
        val fragment = this.getFragment()
        mFragment = fragment
        if (fragment != null) {
            val args = fragment.arguments
            if (intent != null) {
                // Arguments already on the fragment are kept; extras only fill an empty slot.
                if (args == null) {
                    fragment.arguments = intent.extras
                }
            }
        }
        return mFragment
    }

    /**
     * 根据activity传递过来的fragmentName 实例化为fragment并返回
     */
    private fun getFragment(): Fragment? {
        // Throws if the intent lacks the fragment-name extra.
        val fragmentName = fragmentName!!
        // The class name is resolved with this activity class's loader.
        val classLoader = FragmentContainActivity::class.java.classLoader
        var fragment: Fragment? = null
        if (classLoader != null) {
            fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, fragmentName)
        }
        return fragment
    }

    /**
     * 获取intent中携带的fragmentName
     */
    private val fragmentName: String?
        get() {
            return intent.getStringExtra("intent_fragment_name")
        }

    override val currFragment: Fragment?
        get() = mFragment

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            // Null only when no class loader was found, in which case this throws.
            val fragment = addActivityIntentData()!!
            if (!fragment.isAdded) {
                val transaction = supportFragmentManager.beginTransaction()
                // replace swaps out anything already in the root container for the new fragment.
                transaction.replace(mViewBinding.appRoot.id, fragment)
                transaction.commit()
            }
        }
    }
}
