/*
 * Exercises the private chat screen end to end against BackendServer and the TIM IM layer.
 * TIMManager's deliver injects incoming messages, and forceOffline makes sending fail. Each test
 * logs in as uid 1001 and opens a chat through the ARouter route. It then reads results from the
 * ChatAdapter rows, the fragment's PrivateChatViewModel and the toasts shown.
 */
package com.galmeto.module.chat

import android.Manifest
import android.arch.lifecycle.ViewModelProviders
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ListView
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.backend.BackendServer
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.im.IMManager
import com.galmeto.module.chat.chatfragment.PrivateChatFragment
import com.google.gson.Gson
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PrivateChatTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // This is set before every test because backendDown_openingAChatRaisesNoUnhandledError
        // points it elsewhere. Reading port starts the server on first use.
        EnvironmentConfig.API_HOST = "http://127.0.0.1:$port/"
        UserInfoManager.updateLoginModel(Gson().fromJson("{\"uid\":1001,\"token\":\"tk1001\"}", LoginModel::class.java))
        // Initialises IM for the logged-in user, and the idle lets its main-looper callbacks run.
        IMManager.getInstance().init(app)
        idle()
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Polls for up to 5 s, running the main looper between checks so replies from other threads
     * land. The final assert fails if the check never held.
     */
    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < end) { Thread.sleep(10); idle() }
        assertTrue(check())
    }

    /**
     * Routes with a C2C conversation type and the peer id. It takes the started Intent back from
     * the application, builds it into a resumed activity, then idles.
     */
    private fun open(peer: String): ActivityController<PrivateChatActivity> {
        ARouter.getInstance().build("/message/private_chat")
            .withSerializable("conv_type", TIMConversationType.C2C).withString("conv_peer", peer).navigation(app)
        return Robolectric.buildActivity(PrivateChatActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { idle() }
    }

    private fun rows(c: ActivityController<*>) = c.get().findViewById<RecyclerView>(R.id.messageRv).adapter as ChatAdapter
    private fun texts(c: ActivityController<*>) = rows(c).data.map { it.getSummary() }
    private fun fragment(c: ActivityController<*>) = (c.get() as PrivateChatActivity).supportFragmentManager.fragments[0] as PrivateChatFragment
    /**
     * Scoped to the fragment, so this is the view model the screen itself uses.
     */
    private fun vm(c: ActivityController<*>) = ViewModelProviders.of(fragment(c)).get(PrivateChatViewModel::class.java)

    private fun send(c: ActivityController<*>, text: String) {
        c.get().findViewById<EditText>(R.id.edit_content).setText(text)
        c.get().findViewById<View>(R.id.tv_send).performClick()
        idle()
    }

    private fun deliver(from: String, text: String) =
        TIMManager.getInstance().deliver(from, "1001", TIMMessage().apply { addElement(TIMTextElem().also { it.text = text }) })

    @Test
    fun routeOpensChat_sentAndDeliveredShow_andComeBackAsHistory() {
        val chat = open("1003")
        send(chat, "你好")
        send(chat, "在吗")
        deliver("1003", "来了")
        idle()
        assertEquals(listOf("你好", "在吗", "来了"), texts(chat))
        // Destroying and reopening the same peer shows the three messages again, so they come back
        // as history.
        chat.pause().stop().destroy()

        assertEquals(listOf("你好", "在吗", "来了"), texts(open("1003")))
    }

    @Test
    fun otherPeersMessagesStayOut_deleteRemovesTheRow() {
        val chat = open("1004")
        send(chat, "删我")
        deliver("1005", "别处")
        idle()
        // The message from peer 1005 must not appear in the 1004 conversation.
        assertEquals(listOf("删我"), texts(chat))

        val list = chat.get().findViewById<RecyclerView>(R.id.messageRv)
        list.getChildAt(0).findViewById<View>(R.id.message_item_text_body).performLongClick()
        val menu = shadowOf(app).latestPopupWindow.contentView as ListView
        menu.performItemClick(null, 1, 0) // copy, delete
        idle()
        assertEquals(emptyList<String>(), texts(chat))
        // Reopening shows no rows either, so the delete reaches the stored history and not just
        // the adapter.
        assertEquals(emptyList<String>(), texts(open("1004")))
    }

    @Test
    fun failedMessageIsResent() {
        // Going offline before opening makes the send fail and its row show the alert. After IM is
        // initialised again, clicking the alert resends in place, leaving one row that is no
        // longer failed.
        TIMManager.getInstance().forceOffline()
        val chat = open("1005")
        send(chat, "重发")
        val alert = chat.get().findViewById<RecyclerView>(R.id.messageRv).getChildAt(0).findViewById<View>(R.id.message_item_alert)
        assertEquals(View.VISIBLE, alert.visibility)
        IMManager.getInstance().init(app)
        idle()
        alert.performClick()
        idle()
        assertEquals(listOf("重发"), texts(chat))
        assertTrue(!rows(chat).data[0].isFailed)
    }

    @Test
    fun voiceOfASecondIsSent_shorterToasts() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val chat = open("1002")
        val f = fragment(chat)
        // Stopping right after starting is refused with the too-short toast. With 1200 ms of
        // looper time in between, the result is a voice message summarised as one second.
        f.startRecord()
        f.stopRecord(true)
        assertEquals(app.getString(R.string.chat_audio_too_short), ShadowToast.getTextOfLatestToast())
        f.startRecord()
        idle(1200)
        f.stopRecord(true)
        idle()
        assertEquals(listOf("[语音] 1\""), texts(chat))
    }

    @Test
    fun followAndBlacklistChangeOnlyAfterTheBackendAgrees() {
        val chat = open("1003")
        val vm = vm(chat)
        // Each toggle is checked only by waiting for its live data to change, which happens once
        // the backend's reply arrives.
        waitFor { vm.followStatuLiveData.value != null }
        val following = vm.followStatuLiveData.value!!
        vm.toggleFollow()
        waitFor { vm.followStatuLiveData.value == !following }
        vm.toggleBlackList()
        waitFor { vm.blackStatuLiveData.value == true }
        vm.toggleBlackList()
        waitFor { vm.blackStatuLiveData.value == false }

        // For peer 9999 each toggle ends in a toast, the latest being the backend's unknown-user
        // text, and neither status is ever set.
        val bad = vm(open("9999"))
        bad.toggleFollow()
        bad.toggleBlackList()
        waitFor { ShadowToast.shownToastCount() == 2 }
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast())
        assertEquals(null, bad.followStatuLiveData.value)
        assertEquals(null, bad.blackStatuLiveData.value)
    }

    @Test
    fun blacklistedPeerOpensBlacklisted_toggleTakesItOff() {
        // Edits the backend's in-memory JSON directly, putting 1002 on 1001's black list, so the
        // chat must open blacklisted. The same array must be empty after the toggle.
        val me = BackendServer.db.getAsJsonArray("users").map { it.asJsonObject }.first { it["uid"].asInt == 1001 }
        me.add("black", Gson().toJsonTree(listOf(1002)))
        val vm = vm(open("1002"))
        waitFor { vm.blackStatuLiveData.value == true }
        vm.toggleBlackList()
        waitFor { vm.blackStatuLiveData.value == false }
        assertEquals(0, me.getAsJsonArray("black").size())
    }

    @Test
    fun backendDown_openingAChatRaisesNoUnhandledError() {
        val errors = ArrayList<Throwable>()
        // Collects any Rx error that reaches the global handler while requests go to port 1.
        // Twenty passes of 25 ms give those failing requests time to surface.
        RxJavaPlugins.setErrorHandler { errors.add(it) }
        EnvironmentConfig.API_HOST = "http://127.0.0.1:1/"
        try {
            vm(open("1003"))
            repeat(20) { Thread.sleep(25); idle() }
            assertEquals(emptyList<Throwable>(), errors)
        } finally {
            RxJavaPlugins.reset()
        }
    }

    companion object {
        /**
         * The server starts lazily on first access and is shared by every test in the class.
         */
        private val port by lazy { BackendServer.start(0) }
    }
}
