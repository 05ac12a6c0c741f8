/*
 * Tests IntentStarter, which opens a fragment inside a hosting activity with a bundle of
 * arguments. It also tests IntentUtil, which closes such a page with a result and builds argument
 * bundles. The started intent is taken from the host's shadow and launched by hand. The closed
 * page's result is then passed back to the host with receiveResult, so the registered callback
 * fires.
 */
package com.pelbenor.uibase.utils

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import com.pelbenor.uibase.BlankFragment
import com.pelbenor.uibase.app
import com.pelbenor.uibase.followStart
import com.pelbenor.uibase.idle
import com.pelbenor.uibase.openPage
import com.pelbenor.uibase.page
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IntentStarterTest {

    @Test
    fun startFragmentHostsThePageWithItsArgumentsAndReturnsTheResult() {
        val host = openPage()
        var result: ActivityResult? = null
        IntentStarter.create(host)
            .withData("id", 7, "name", "豆豆")
            .withData("name", "新名字")
            .withActivityResultCallback { result = it }
            .startFragment(BlankFragment::class.java)
        idle()
        val request = shadowOf(host).nextStartedActivityForResult
        // Robolectric records the started activity but does not launch it, so the recorded intent
        // is launched here.
        val opened = com.pelbenor.uibase.launch(request.intent)
        val page = opened.page
        assertTrue(page is BlankFragment)
        assertEquals(7, page.requireArguments().getInt("id"))
        assertEquals("新名字", page.requireArguments().getString("name"))

        // success is given the fragment. It finishes the fragment's activity with RESULT_OK and
        // puts the bundle in the result extras.
        IntentUtil.success(page, Bundle().apply { putString("picked", "ok") })
        assertTrue(opened.isFinishing)
        val answer = shadowOf(opened)
        // The page's result code and intent are handed back to the host, as the system does when a
        // page returns.
        shadowOf(host).receiveResult(request.intent, answer.resultCode, answer.resultIntent)
        idle()
        assertEquals(Activity.RESULT_OK, result!!.resultCode)
        assertEquals("ok", result!!.data!!.getStringExtra("picked"))
    }

    @Test
    fun startWithoutCallbackAndFailResult() {
        val host = openPage()
        // This starts from a fragment with no callback. followStart then opens the activity that
        // was recorded.
        IntentStarter.create(host.page).startFragment(BlankFragment::class.java)
        val opened = followStart(host)
        // fail sets RESULT_CANCELED and attaches no data intent.
        IntentUtil.fail(opened)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(opened).resultCode)
        assertNull(shadowOf(opened).resultIntent)
        // A second close does not overwrite the first result.
        IntentUtil.success(opened, Bundle())
        assertEquals(Activity.RESULT_CANCELED, shadowOf(opened).resultCode)

        // From a context that is no activity the page opens in a task of its own.
        IntentStarter.create(app).startFragment(BlankFragment::class.java)
        // An application context has no activity task to join, so the started intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue(shadowOf(app).nextStartedActivity.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun obtainArgPutsEachValueByItsType() {
        val parcel = Intent("x")
        // Arguments go in as key, value pairs. A Long is stored as a Serializable and a String
        // list as a string array list. A value of a type with no matching case is left out.
        val bundle = IntentUtil.obtainArg(
            "s", "text", "b", true, "i", 3, "l", 5L, "p", parcel,
            "names", arrayListOf("a", "b"), "other", Any()
        )
        assertEquals("text", bundle.getString("s"))
        assertTrue(bundle.getBoolean("b"))
        assertEquals(3, bundle.getInt("i"))
        assertEquals(5L, bundle.getSerializable("l"))
        assertEquals("x", (bundle.getParcelable<Intent>("p"))!!.action)
        assertEquals(listOf("a", "b"), bundle.getStringArrayList("names"))
        assertFalse(bundle.containsKey("other"))
    }
}
