/*
 * Runs each YbAppNet call against a local YbBackendServer, with Koin providing the network and
 * view model modules. The server listens on the port of YbAppTool's base URL. start brings up the
 * server and Koin, and stop tears both down. start also resets the YbUserTool fields, because they
 * persist between tests. Answers arrive on the main looper or on OkHttp threads, so await collects
 * exactly one answer while idleUntil keeps idling the main looper. server.requests() records what
 * was sent, refuse makes a path fail, and settle gives an unwanted request time to show up before
 * a test checks that it was never sent.
 */
package com.pelbenor.uibase.ybkj.net

import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import backend.YbBackendServer
import com.pelbenor.uibase.utils.YbSpHelper
import com.pelbenor.uibase.ybkj.YbAppModule
import com.pelbenor.uibase.ybkj.YbAppTool
import com.pelbenor.uibase.ybkj.YbUserTool
import java.io.File
import java.net.URI
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Each network job through YbAppNet and the Koin-provided YbRequestVm against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class YbAppNetTest {
    private val context get() = RuntimeEnvironment.getApplication()
    private lateinit var server: YbBackendServer

    @Before
    fun start() {
        // The port is read from the configured base URL, so YbAppNet's requests reach this server
        // without changing the URL.
        server = YbBackendServer.start(URI(YbAppTool.getBaseUrl(context)).port, File("stubs/backend"))
        startKoin { androidContext(context); modules(YbAppModule.netModule, YbAppModule.viewModule) }
        // YbUserTool lives as long as the test JVM; the saved total comes from this test's fresh preferences.
        YbUserTool.apply { appUserLogin = false; appUserRegTime = null; appUserPlanId = null; adConfig = null; blockAreaConfig = null }
        YbUserTool.addAppUserEcpm(context, 0.0)
    }

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    /** Callbacks come through the main looper (OAID) and OkHttp threads (answers): idle the looper until [done]. */
    private fun idleUntil(done: () -> Boolean) {
        // The limit is ten seconds of wall-clock time. On timeout, the message lists every request
        // the server received, to show how far the job got.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out; requests: ${server.requests()}" }
            shadowOf(Looper.getMainLooper()).idle()
            // The short sleep lets OkHttp threads deliver their answers between looper passes.
            Thread.sleep(5)
        }
    }

    private fun <T> await(job: ((T) -> Unit) -> Unit): T {
        val result = mutableListOf<T>()
        // The callback may run on another thread, so the list is guarded by its own lock.
        job { synchronized(result) { result += it } }
        idleUntil { synchronized(result) { result.isNotEmpty() } }
        // single() fails if the job answered more than once, or never.
        return result.single()
    }

    /** Gives a request that should not be sent the time to arrive. */
    private fun settle() = repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }

    /**
     * Request lines are matched on " /path", so a path matches whatever method or query string the
     * line carries.
     */
    private fun sent(path: String) = server.requests().filter { it.contains(" /$path") }

    private fun register() = assertTrue(await { YbAppNet.registerUser(context, it) })

    @Test
    fun registerUserSetsLoginAndAServerErrorLeavesItFalse() {
        register()
        assertTrue(YbUserTool.appUserLogin)
        val regTime = YbUserTool.appUserRegTime!!
        assertTrue(regTime, regTime.matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")))
        // "plan-test-1" is the plan id the server returns when this app registers.
        assertEquals("plan-test-1", YbUserTool.appUserPlanId)
        // The user is kept by oaid: registering again answers the same user.
        register()
        assertEquals(regTime, YbUserTool.appUserRegTime)
        assertEquals("plan-test-1", YbUserTool.appUserPlanId)

        // Once the path is refused, registration answers false and sets appUserLogin to false. It
        // keeps the earlier registration time.
        server.refuse("user/saveAppUserInfo")
        assertFalse(await { YbAppNet.registerUser(context, it) })
        assertFalse(YbUserTool.appUserLogin)
        assertEquals(regTime, YbUserTool.appUserRegTime)
        // There are three saveAppUserInfo bodies: two successful registrations and the refused
        // one. The first body must carry the platform and app id from the app's configuration.
        val body = sent("user/saveAppUserInfo").also { assertEquals(3, it.size) }.first()
        assertTrue(body, body.contains("\"platform\":\"test\"") && body.contains("\"weishiAppId\":\"test-app-1\""))
    }

    // YbAdTool.checkADOpen (ad library) answers YbUserTool.appSingleOpen; the keys are YbAdTool's.
    @Test
    fun adConfigSwitchesReachTheAdChecks() {
        assertFalse(YbUserTool.appSingleOpen(context, "codeSplashOne"))
        // The config map has 11 entries, and appSingleOpen reads each switch by its key.
        val config = await<Any?> { YbAppNet.getAdConfig(context, it) } as Map<*, *>
        assertEquals(11, config.size)
        assertTrue(YbUserTool.appSingleOpen(context, "codeSplashOne"))
        assertTrue(YbUserTool.appSingleOpen(context, "tabInsert"))
        assertFalse(YbUserTool.appSingleOpen(context, "codeSplashTwo"))
        // The app id and app name travel as query parameters of the GET request.
        assertTrue(sent("ad/getAdConfig").single().contains("weishiAppId=test-app-1&appName="))

        // A failed fetch answers null and keeps the switches already had.
        server.refuse("ad/getAdConfig")
        assertNull(await<Any?> { YbAppNet.getAdConfig(context, it) })
        assertTrue(YbUserTool.appSingleOpen(context, "codeSplashOne"))
    }

    @Test
    fun queryBlockAreaAnswersTheModes() {
        val area = await<YbBlockAreaBean?> { YbAppNet.queryBlockArea(context, it) }
        // Only developerMode and vpnMode are set in the answer, and the same bean is saved on
        // YbUserTool.
        assertEquals(YbBlockAreaBean(developerMode = 1, vpnMode = 1), area)
        assertEquals(area, YbUserTool.blockAreaConfig)
        assertEquals("GET /block/queryBlockArea?channel=test&weishiAppId=test-app-1", sent("block/queryBlockArea").single())
    }

    @Test
    fun blockReportsSendTheTypesAndAnEmptyListFailsWithoutARequest() {
        // An empty list is turned down before anything is sent. The empty list of blockUpUser
        // requests below confirms that.
        assertFalse(await { YbAppNet.blockUpUser(context, emptyList(), it) })
        // Nothing detected on this device: nothing to report.
        assertTrue(await { YbAppNet.checkAndReportBlockTypes(context, it) })
        settle()
        assertTrue(sent("block/blockUpUser").isEmpty())

        assertTrue(await { YbAppNet.blockUpUser(context, listOf("4", "6"), it) })
        // Turning ADB on makes detection find type 5, which is reported as a list of one.
        Settings.Global.putInt(context.contentResolver, Settings.Global.ADB_ENABLED, 1)
        assertTrue(await { YbAppNet.checkAndReportBlockTypes(context, it) })
        val reports = sent("block/blockUpUser")
        assertEquals(2, reports.size)
        assertTrue(reports[0], reports[0].contains("\"blockType\":[\"4\",\"6\"]"))
        assertTrue(reports[1], reports[1].contains("\"blockType\":[\"5\"]"))
    }

    @Test
    fun reportPrivacyReadSendsType7() {
        assertTrue(await { YbAppNet.reportPrivacyRead(context, it) })
        assertTrue(sent("block/blockUpUser").single().contains("\"blockType\":[\"7\"]"))
    }

    @Test
    fun revenueUploadsTheLtvUserOnlyInsideTheWindowAboveTheValueAndOnce() {
        register()
        val regTime = YbUserTool.appUserRegTime
        // Each upload sends revenue "12.5" with ecpm 0.06 and then settles, so any ltv upload it
        // triggers has time to arrive.
        val upload = { assertTrue(await { YbAppNet.uploadRevenue(context, "12.5", 0.06, it) }); settle() }
        upload() // total 0.0 is not above ltvValue 5.0
        YbUserTool.addAppUserEcpm(context, 6.0)
        YbUserTool.appUserRegTime = "2020-01-01 08:00:00" // the 48-hour window is over
        upload()
        assertTrue(sent("ltv/upLtvUser").isEmpty())

        YbUserTool.appUserRegTime = regTime
        // Back inside the window, with a total of 6.0 above 5.0, the ltv upload is sent. idleUntil
        // waits for the preference that records it.
        upload()
        idleUntil { YbSpHelper.isLtvUserUploaded(context) }
        upload()
        // Each of the four uploads saves revenue, but only one ltv upload goes out. It carries the
        // total 6.0, the plan id and the registration time.
        assertEquals(4, sent("revenue/saveOaIdInfo").size)
        val ltv = sent("ltv/upLtvUser").single()
        assertTrue(ltv, ltv.contains("\"ltv\":6.0") && ltv.contains("\"planId\":\"plan-test-1\"") && ltv.contains(regTime!!))
    }

    @Test
    fun ltvUploadInProgressTurnsASecondCallAway() {
        register()
        // A view model cleared before its upload could start answers false and keeps no upload in progress.
        val store = ViewModelStore()
        // The YbRequestVm is built in its own ViewModelStore, with its dependency taken from Koin,
        // so clearing that store clears only this view model.
        val cleared = ViewModelProvider(store, viewModelFactory { initializer { YbRequestVm(context, getKoin().get()) } })[YbRequestVm::class.java]
        store.clear()
        assertFalse(await { cleared.upLtvUser(context, 7.5, "plan-test-1", YbUserTool.appUserRegTime!!, it) })
        val first = CopyOnWriteArrayList<Boolean>()
        // The first call is left in flight. The second, made before the first answers, answers
        // false straight away.
        YbAppNet.upLtvUser(context, 7.5, "plan-test-1", YbUserTool.appUserRegTime!!) { first += it }
        assertFalse(await { YbAppNet.upLtvUser(context, 7.5, "plan-test-1", YbUserTool.appUserRegTime!!, it) })
        idleUntil { first.isNotEmpty() }
        assertEquals(listOf(true), first)
        // Uploaded once for this install: answered true without a request.
        assertTrue(await { YbAppNet.upLtvUser(context, 9.0, "plan-test-1", YbUserTool.appUserRegTime!!, it) })
        settle()
        // Only one ltv request was sent in total. Neither the cleared view model nor the
        // turned-away second call sent one.
        assertEquals(1, sent("ltv/upLtvUser").size)
    }

    @Test
    fun addFeedbackIsStoredAndABlankOneFails() {
        // The non-ASCII text is expected to appear unescaped in the JSON body.
        assertTrue(await { YbAppNet.addFeedback(context, "色号 H7 找不到", it) })
        // A blank text answers false. The count of 2 below shows that it still reaches the server.
        assertFalse(await { YbAppNet.addFeedback(context, " ", it) })
        val sentFeedback = sent("feedback/addFeedback")
        assertTrue(sentFeedback[0], sentFeedback[0].contains("\"feedbackContent\":\"色号 H7 找不到\""))
        assertEquals(2, sentFeedback.size)
    }
}
