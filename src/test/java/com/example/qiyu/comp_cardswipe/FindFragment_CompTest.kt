/*
 * Drives the card-swipe fragment FindFragment_Comp and the match tab of MainActivity against a
 * local BackendServer started fresh for each test. A test signs in a user, may store a day's pair
 * record in SharedPreferences, and hosts the fragment in a bare FragmentActivity. It then swipes,
 * taps or clicks and checks the card count, the texts on the top card, dialogs found by tag, and
 * the server's db. Network replies are awaited by alternating main-looper idling with short real
 * sleeps.
 */
package com.example.qiyu.comp_cardswipe

import android.arch.lifecycle.ViewModelProviders
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.example.qiyu.comp_cardswipe.dialog.SendMessageDialogFragment
import com.example.qiyu.comp_cardswipe.viewmodel.FindFragmentViewModel
import com.galmeto.backend.BackendServer
import com.galmeto.base.bean.DateInformationBean
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.pince.json.JsonUtil
import com.pince.ut.SpUtil
import com.talbevia.live.activity.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class FindFragment_CompTest {
    /**
     * The signed-in user. It keys the stored pair record and picks the user's entry in the server
     * db.
     */
    private var uid = 1003
    private lateinit var host: ActivityController<FragmentActivity>

    @Before
    fun setUp() {
        // Each test gets its own server, and the port it returns is put into API_HOST so every
        // request reaches it. tearDown stops the server.
        EnvironmentConfig.API_HOST = "http://127.0.0.1:${BackendServer.start(0)}/"
        // Pairs are charged in these tests. isReCharge starts false so that the member test can
        // wait for the server's member info to turn it true.
        ConstantCacha.isXBCharge = true
        ConstantCacha.isReCharge = false
        signIn(1003)
    }

    @After
    fun tearDown() = BackendServer.stop()

    /**
     * Updates both the login model, whose uid is a number, and the user info, whose uid is a
     * string.
     */
    private fun signIn(id: Int) {
        uid = id
        UserInfoManager.updateLoginModel(Gson().fromJson("{\"uid\":$id}", LoginModel::class.java))
        UserInfoManager.updateUserInfo(Gson().fromJson("{\"uid\":\"$id\"}", UserInfo::class.java))
    }

    /**
     * Up to 250 rounds, each advancing the main looper 50 ms and then sleeping 20 ms of real time
     * so background replies can land. That is about 12.5 s of looper time before the test fails
     * with the given name.
     */
    private fun await(what: String, cond: () -> Boolean) {
        repeat(250) {
            idle(50)
            if (cond()) return
            Thread.sleep(20)
        }
        fail(what)
    }

    /**
     * Advances the paused main looper's clock by ms and runs every task that falls due.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * The view model scoped to this fragment, which is the same one the fragment itself uses.
     */
    private fun FindFragment_Comp.vm() = ViewModelProviders.of(this).get(FindFragmentViewModel::class.java)

    /** Stores the day's record as the fragment keeps it: [left] pairs, saved [hoursAgo]. */
    private fun record(left: Int, hoursAgo: Long) = SpUtil.getSp(SPConstant.MaxpairNum.spName).putString("$uid",
            JsonUtil.toJson(DateInformationBean(left, Date(System.currentTimeMillis() - hoursAgo * 3_600_000))))

    /**
     * The signed-in user's block list in the live server db. The array is created when missing, so
     * tests can add to it and read it back.
     */
    private fun blocked(): JsonArray = BackendServer.db.getAsJsonArray("users").map { it.asJsonObject }
            .first { it["uid"].asInt == uid }.let { u -> u.getAsJsonArray("block") ?: JsonArray().also { u.add("block", it) } }

    private fun start(cards: Int = 3): FindFragment_Comp {
        // The host is kept in a field so tests can pause and resume it later to make the fragment
        // load again.
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val f = FindFragment_Comp.newInstance("$uid")
        // commitNow attaches the fragment at once, before any waiting starts.
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, f).commitNow()
        // Waits until the adapter has the cards and they are laid out, so a view holder exists at
        // position 0. start(0) skips the wait for tests that expect no cards.
        if (cards > 0) await("cards") { f.cards() == cards && f.ry_findfriend.childCount > 0 }
        return f
    }

    /**
     * The number of cards still in the stack.
     */
    private fun FindFragment_Comp.cards() = ry_findfriend.adapter!!.itemCount
    /**
     * Finds a view inside the top card, the one at adapter position 0. This fails if that card is
     * not laid out.
     */
    private fun FindFragment_Comp.top(id: Int) = ry_findfriend.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(id)
    private fun FindFragment_Comp.topText(id: Int) = (top(id) as TextView).text.toString()
    /**
     * The dialog under that tag, or null when none is shown.
     */
    private fun FindFragment_Comp.dialog(tag: String) = fragmentManager!!.findFragmentByTag(tag) as DialogFragment?

    /** A finger on the top card's photo dragged most of the list's width to the right. */
    private fun FindFragment_Comp.swipeRight() {
        // Down at the centre, a 10-pixel move, then a move and up at 0.8 of the width, 40 ms
        // apart, at a third of the height. With a width of 480, the finger goes from 240 to 624.
        val rv = ry_findfriend
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 10f, MotionEvent.ACTION_MOVE to .8f * rv.width,
                MotionEvent.ACTION_UP to .8f * rv.width).forEachIndexed { i, (action, dx) ->
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 40L * i, action, rv.width / 2f + dx, rv.height / 3f, 0))
        }
        // Lets the card's swipe-away animation and its callbacks finish.
        idle(1000)
    }

    @Test
    fun matchTab_overlayFirst_cardsAfterGo_thenAtOnce() {
        // This keeps voice matching off, so the match tab shows the card stack.
        ConstantCacha.isSvoice = false
        fun open() = Robolectric.buildActivity(MainActivity::class.java).setup()
        var main = open()
        var tab = main.get().matchFriendFragment
        val overlay = tab.view!!.findViewById<View>(com.talbevia.live.R.id.conslayoutOut)
        val content = tab.view!!.findViewById<View>(com.talbevia.live.R.id.content_fragemnt)
        assertEquals(View.VISIBLE, overlay.visibility)
        assertEquals(View.GONE, content.visibility)
        // The first showing already records state "2", read here against a default of "1".
        assertEquals("2", SpUtil.getSp(SPConstant.MatchState.spName).getString(SPConstant.MatchState.STATE, "1"))
        tab.view!!.findViewById<View>(com.talbevia.live.R.id.img_go).performClick()
        assertEquals(View.GONE, overlay.visibility)
        assertEquals(View.VISIBLE, content.visibility)
        await("cards") { tab.friendFragment.cards() == 3 }
        // a page that the pager detaches and attaches again keeps its one card stack
        main.get().supportFragmentManager.beginTransaction().detach(tab).commitNow()
        main.get().supportFragmentManager.beginTransaction().attach(tab).commitNow()
        assertEquals(1, tab.childFragmentManager.fragments.count { it is FindFragment_Comp })
        // Destroys the first activity before a new one reads the stored state.
        main.pause().stop().destroy()

        main = open()
        tab = main.get().matchFriendFragment
        // With the state stored, a new activity skips the overlay and shows the content at once.
        assertEquals(View.GONE, tab.view!!.findViewById<View>(com.talbevia.live.R.id.conslayoutOut).visibility)
        assertEquals(View.VISIBLE, tab.view!!.findViewById<View>(com.talbevia.live.R.id.content_fragemnt).visibility)
    }

    /** A finger tap at the centre of [v], dispatched through the activity's window. */
    private fun FindFragment_Comp.tap(v: View) {
        // Takes the view's position in window coordinates and taps through the decor view, so the
        // whole hierarchy's hit testing decides which view gets the touch. idle(0) then runs the
        // posted click.
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            activity!!.window.decorView.dispatchTouchEvent(
                    MotionEvent.obtain(t, t, it, at[0] + v.width / 2f, at[1] + v.height / 2f, 0))
        }
        idle(0)
    }

    @Test
    fun matchTab_fingerTapsReachLikeAndMore_cardContentInsideItsBounds() {
        ConstantCacha.isSvoice = false
        val tab = Robolectric.buildActivity(MainActivity::class.java).setup().get().matchFriendFragment
        tab.view!!.findViewById<View>(com.talbevia.live.R.id.img_go).performClick()
        val f = tab.friendFragment
        await("cards and questions") { f.cards() == 3 && f.ry_findfriend.childCount > 0 && f.vm().questionLiveData.value != null }
        val card = f.ry_findfriend.findViewHolderForAdapterPosition(0)!!.itemView as android.view.ViewGroup
        // Every child of the top card has to lie within the card's own bounds.
        for (i in 0 until card.childCount) card.getChildAt(i).let {
            assertTrue(it.left >= 0 && it.top >= 0 && it.right <= card.width && it.bottom <= card.height)
        }
        // A tap on like opens the send dialog. It is closed before tapping more so that nothing
        // covers the card.
        f.tap(f.top(R.id.img_like))
        f.dialog("sendmessage")!!.dismiss()
        f.tap(f.top(R.id.img_more))
        assertTrue(f.dialog("bottomDialog")!!.isAdded)
    }

    @Test
    fun messageButton_opensTheMemberChatWithThePeersAvatar() {
        // The day's pair reply names user 1004, whose name and avatar the chat header shows.
        val f = start() // the day's pair reply names 1004
        f.view!!.findViewById<View>(R.id.message).performClick()
        idle(0)
        val header = f.dialog("sendmessageDialogFramgne")!!.view!!
        assertEquals("夜莺", header.findViewById<TextView>(R.id.anchor_name).text.toString())
        val avatar = header.findViewById<ImageView>(R.id.headimg)
        // The avatar loads asynchronously, so the test waits for a bitmap rather than checking it
        // at once.
        await("avatar") { avatar.drawable is BitmapDrawable }
    }

    @Test
    fun rightSwipe_takesTopCardAndAPair_atZeroRefusedWithDialog() {
        // One pair left, saved an hour ago, so still inside the same day.
        record(1, 1)
        val f = start()
        assertEquals("小美", f.topText(R.id.tv_friendName))
        assertEquals("剩余问答配对次数：1", f.topText(R.id.tv_thedayreamin))
        // A right swipe with a pair left removes the top card: 3 cards become 2, the next card
        // comes up, and the counter falls from 1 to 0.
        f.swipeRight()
        assertEquals(2, f.cards())
        assertEquals("夜莺", f.topText(R.id.tv_friendName))
        assertEquals("剩余问答配对次数：0", f.topText(R.id.tv_thedayreamin))
        // At 0 pairs the swipe is refused: the card count stays at 2 and the first-charge dialog
        // appears.
        f.swipeRight()
        assertEquals(2, f.cards())
        assertTrue(f.dialog("firstChargeDialog")!!.isAdded)
    }

    @Test
    fun sendDialog_emptyOnlyTogglesKeyboard_sentTextAppendedThenClosesWithTrue() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = SendMessageDialogFragment()
        // The dialog reads the avatar and the question from its arguments.
        dialog.arguments = android.os.Bundle().apply { putString("anchorImg", "a.png"); putString("question", "周末一般怎么过？") }
        var result: Boolean? = null
        dialog.callback = { result = it }
        dialog.show(activity.supportFragmentManager, "sendmessage")
        idle(0)
        // The list opens with two entries of kinds 0 and 1, the second carrying the question.
        assertEquals(listOf(0, 1), dialog.messages.map { it.whichItem })
        assertEquals("周末一般怎么过？", dialog.messages[1].content)
        val imm = shadowOf(activity.getSystemService(android.view.inputmethod.InputMethodManager::class.java))
        val send = dialog.view!!.findViewById<View>(R.id.tv_send)
        // With an empty input, send only shows the keyboard and adds no message.
        send.performClick()
        assertTrue(imm.isSoftInputVisible)
        assertEquals(2, dialog.messages.size)
        val input = dialog.view!!.findViewById<EditText>(R.id.ed_content)
        input.setText("你好")
        send.performClick()
        // Sent text is appended as the third entry, and the input is cleared.
        assertEquals("你好", dialog.messages[2].content)
        assertEquals("", input.text.toString())
        // The dialog closes on a delay: still shown with no callback at 400 ms, but gone by 500 ms
        // with callback true.
        idle(400)
        assertTrue(dialog.isAdded && result == null)
        idle(100)
        assertTrue(!dialog.isAdded && result == true)
    }

    @Test
    fun like_sendsAQuestionReply_thenCardLeaves() {
        val f = start()
        // The question list has to be loaded before like can offer one.
        await("questions") { f.vm().questionLiveData.value != null }
        f.top(R.id.img_like).performClick()
        idle(0)
        val dialog = f.dialog("sendmessage") as SendMessageDialogFragment
        // The question shown comes from the server's question list.
        assertTrue(dialog.messages[1].content in BackendServer.db.getAsJsonArray("questions").map { it.asString })
        dialog.view!!.findViewById<EditText>(R.id.ed_content).setText("你好")
        dialog.view!!.findViewById<View>(R.id.tv_send).performClick()
        // Waits for the reply to be sent, the dialog to close and the card to leave.
        idle(1200)
        assertEquals(2, f.cards())
        // With no stored record, the day starts at 5 pairs, and the reply used one, so the counter
        // shows 4.
        assertEquals("剩余问答配对次数：4", f.topText(R.id.tv_thedayreamin))
    }

    @Test
    fun blockThroughBottomSheet_removesCard_backendKeepsBlock() {
        val f = start()
        // Blocking takes two dialogs: the bottom sheet's block entry, then the confirm dialog's
        // sure button.
        f.top(R.id.img_more).performClick()
        idle(0)
        f.dialog("bottomDialog")!!.view!!.findViewById<View>(R.id.tv_block).performClick()
        idle(0)
        f.dialog("blockDialogFragment")!!.view!!.findViewById<View>(R.id.tv_sure).performClick()
        await("card blocked") { f.cards() == 2 }
        assertEquals("夜莺", f.topText(R.id.tv_friendName))
        // The server keeps the blocked uid as its only block entry for this user.
        assertEquals(listOf(1001), blocked().map { it.asInt })
    }

    @Test
    fun pairRecord_keptWithin24Hours_newDayResetsAndSwipesAgain() {
        // No pairs left, saved 23 hours ago, so still counted as today.
        record(0, 23)
        val f = start()
        assertEquals("剩余问答配对次数：0", f.topText(R.id.tv_thedayreamin))
        f.swipeRight()
        // The refused swipe keeps all 3 cards.
        assertEquals(3, f.cards())
        f.dialog("firstChargeDialog")!!.dismiss()
        // The same record, now 25 hours old, counts as a past day. Resuming the host makes the
        // fragment read it again and reset the counter to 5.
        record(0, 25)
        host.pause().resume()
        await("new day") { f.topText(R.id.tv_thedayreamin) == "剩余问答配对次数：5" }
        f.swipeRight()
        assertEquals(2, f.cards())
        // After the reset, a swipe goes through: 3 cards become 2, and 5 pairs become 4.
        assertEquals("剩余问答配对次数：4", f.topText(R.id.tv_thedayreamin))
    }

    @Test
    fun member_swipesWithoutUsingPairs() {
        // User 1002 is a member according to the server's member info.
        signIn(1002)
        record(1, 1)
        val f = start()
        // Swiping before the member info arrives would be charged, so the test waits for
        // isReCharge to turn true.
        await("member info") { ConstantCacha.isReCharge }
        f.swipeRight()
        f.swipeRight()
        // Both swipes remove a card, 3 becoming 1, while the counter stays at 1.
        assertEquals(1, f.cards())
        assertEquals("剩余问答配对次数：1", f.topText(R.id.tv_thedayreamin))
    }

    @Test
    fun emptyPages_retriedThreeTimes_lastCardGoneLoadsNextPage() {
        // With four users blocked, every page the fragment loads comes back empty.
        blocked().apply { listOf(1001, 1002, 1004, 1005).forEach { add(it) } }
        val f = start(0)
        var pages = 0
        // Counts each page reply the view model publishes.
        f.vm().goodPhotoLiveData.observeForever { pages++ }
        await("three empty pages") { pages == 3 }
        // After three empty pages the fragment stops retrying. Half a second more brings no fourth
        // page.
        idle(500)
        assertEquals(3, pages)
        assertEquals(0, f.cards())

        // The first remove takes 1001, leaving 1002, 1004, 1005. The second remove then takes
        // index 1, which is 1004, so page 1 now has two cards.
        blocked().remove(0)
        blocked().remove(1)
        // Resuming reloads from page 1.
        host.pause().resume()
        await("page 1") { f.cards() == 2 && f.ry_findfriend.childCount > 0 }
        f.swipeRight()
        f.swipeRight()
        // page 2 is empty: back to page 1
        await("page 1 again") { f.cards() == 2 }
        // The count is 3 empty pages, then page 1, page 2 and page 1 again, giving 6.
        assertEquals(6, pages)
    }
}
