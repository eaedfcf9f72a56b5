/*
 * Provides the shared chat screen: history pages from the view model are prepended to a
 * ChatAdapter on pull-to-refresh, and single new messages are appended through a forever-observer.
 * setViewData wires the list, registers for EventBus, and starts the view model's message listener
 * before the first load; onDestroy undoes these. Voice-record callbacks toggle an overlay and hand
 * the recorded file to the view model. Long-pressing a message offers copy for text and delete.
 * Subclasses supply the operate actions and react to invite events.
 */
package com.galmeto.module.chat.chatfragment

import android.Manifest
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PopupMenu
import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import com.pince.imagepicker.PicPickHelper
import com.pince.logger.LogUtil
import com.pince.permission.PermissionCallback
import com.pince.permission.PermissionHelper
import com.pince.toast.ToastUtil
import com.pince.ut.ClipboardUtil
import com.pince.widget.PopMenuSupport
import com.galmeto.base.BaseFragment
import com.galmeto.chatinput.bean.OperateAction
import com.galmeto.chatinput.voice.IVoiceRecord
import com.galmeto.chatinput.voice.PlayEngine
import com.galmeto.chatinput.voice.RecorderHelper
import com.galmeto.im.msg.IMMessage
import com.galmeto.im.msg.TextMessage
import com.galmeto.module.chat.BaseMessageViewModel
import com.galmeto.module.chat.ChatAdapter
import com.galmeto.module.chat.R
import com.galmeto.module.chat.event.EventInvite
import com.galmeto.module.chat.vh.MsgViewHolderBase
import com.tencent.imsdk.TIMElemType
import kotlinx.android.synthetic.main.base_chat_detail.*
import java.util.Collections
import java.util.regex.Pattern
import kotlin.math.max
import org.greenrobot.eventbus.Subscribe

abstract class BaseChatFragment<M : BaseMessageViewModel> : BaseFragment<M>(), IVoiceRecord,
    ChatAdapter.ViewHolderEventListener {

    /**
     * Created on first access and registers this fragment as the holder event listener, so
     * onLongClick and onResendClick receive events from message rows.
     */
    private val adapterLazy: Lazy<ChatAdapter> =
        lazy {
            ChatAdapter(R.layout.chat_message_item_two)
                .apply {
                setViewHolderEventListener(this@BaseChatFragment)
            }
        }
    /**
     * Yields null if the fragment has no activity at first access, and lazy caches that null for
     * the fragment's lifetime.
     */
    private val picPickHelperLazy: Lazy<PicPickHelper?> =
        lazy {
            activity?.let {
                PicPickHelper(it)
            }
        }
    private val recorderLazy: Lazy<RecorderHelper> = lazy { RecorderHelper() }

    /**
     * Null values are ignored. A new message goes to the end of the list, the adapter is told not
     * to scroll, and this observer scrolls instead.
     */
    private val messageObserver: Observer<IMMessage<*>> = Observer {
        it ?: return@Observer
        adapter.addData(it)

        adapter.onMessagesAdded(Collections.singletonList(it), false, true)

        scrollToBottom()
    }

    private val patternLazy: Lazy<Pattern> = lazy { Pattern.compile("(@[^\\s]{1,}\\s)$") }

    /**
     * Like the picture helper, this stays null for good if first read while detached, and
     * startRecord then silently requests nothing.
     */
    private val permissionHelperLazy: Lazy<PermissionHelper?> = lazy {
        activity?.let {
            PermissionHelper(it)
        }
    }

    open fun onInviteAccepted() {

    }

    open fun onInviteRejected() {

    }

    protected abstract fun getOperateActions(): List<OperateAction>

    override fun requestLayoutId(): Int {
        return R.layout.base_chat_detail
    }

    override fun initView(rootView: View?) {

    }

    override fun setViewData(savedInstanceState: Bundle?) {
        refreshLayout.setOnRefreshListener { viewModel.loadMoreMessages() }
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        messageRv.layoutManager = linearLayoutManager
        messageRv.adapter = adapter

        // Returning false leaves the touch unconsumed, so the RecyclerView still scrolls; the
        // listener only logs finger lifts.
        messageRv.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                LogUtil.d("messageRv ACTION_UP")
            }
            false
        }

        registEventBus(this)

        viewModel.addMessageListener()
        viewModel.loadMessages()
    }

    override fun initData(argments: Bundle?) {

    }

    override fun observeLiveData() {
        viewModel.getHistoryMessages().observe(this, Observer<List<IMMessage<*>>> {
            refreshLayout.finishRefresh(true)
            // Only the first page, when the adapter is empty, jumps to the bottom. Older pages
            // from pull-to-refresh are inserted at index 0 without moving the view.
            val needScrollToBottom = (adapter.getMessageCount() == 0)
            it?.apply {
                adapter.addData(0, this)
                adapter.onMessagesAdded(this, needScrollToBottom, true)
            }
            if (needScrollToBottom) {
                scrollToBottom()
            }

        })
        // observeForever is not bound to the lifecycle, so onDestroy must remove this observer or
        // it keeps the fragment referenced.
        viewModel.getNewMessage().observeForever(messageObserver)
    }

    private fun scrollToBottom() {
        messageRv?.post {
            // post waits until the new items are laid out, and max covers an empty list: itemCount
            // 0 gives -1, clamped to 0.
            messageRv.smoothScrollToPosition(max(0, adapter.itemCount - 1))
        }
    }

    override fun onDestroy() {
        viewModel.getNewMessage().removeObserver(messageObserver)
        viewModel.removeMessageListener()

        unregisterEventBus(this)

        PlayEngine.release()
        super.onDestroy()
    }

    override fun showRecordingTip() {

        voiceRecordView.setVisibility(View.VISIBLE)
        voiceRecordView.showRecording()
    }

    override fun startRecord() {
        val set = mutableSetOf<String>(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
        )
        permissionHelper?.requestPermissions(set, object : PermissionCallback {
            override fun onGranted() {
                recorder.start()
            }
        })
    }

    override fun showCancelTip() {

        voiceRecordView.setVisibility(View.VISIBLE)
        voiceRecordView.showCancel()
    }

    override fun stopRecord(needSend: Boolean) {
        // Stopping when nothing is recording is a no-op, so a repeated stop neither resets the
        // overlay nor stops the recorder twice.
        if (!recorder.isRecording) {
            return
        }
        voiceRecordView.reset()
        voiceRecordView.setVisibility(View.GONE)

        recorder.stop()
        //取消发送
        if (!needSend) {
            return
        }
        //发送录音
        if (recorder.duration < 1) {
            ToastUtil.showToast(context, getString(R.string.chat_audio_too_short))
            return
        }

        viewModel.sendVoice(recorder.filePath, recorder.duration)
    }

    private fun handleView(rootView: View) {
    }

    override fun onLongClick(clickView: View, viewHolder: MsgViewHolderBase<*>, item: IMMessage<*>): Boolean {
        val popMenu= context?.let { PopMenuSupport(it, clickView) }

        popMenu?.inflate(R.menu.chat_menu_message)
        // Copy is shown only for text elements, which matches the TextMessage cast in the copy
        // handler.
        popMenu?.setItemVisible(R.id.copyMenu, TIMElemType.Text==item.msgType)
        popMenu?.apply {
            setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                override fun onMenuItemClick(menuItem: MenuItem?): Boolean {
                    when (menuItem?.itemId) {
                        R.id.copyMenu -> {
                            (item as? TextMessage)?.apply {
                                ClipboardUtil.copyText(context, getText())
                            }
                        }
                        R.id.deleteMenu -> {
                            // The row is removed from the adapter only if the message itself was
                            // removed, keeping the list in step with the store.
                            if(item.remove()){
                                adapter.removeMessage(item, true)
                            }
                        }
                    }
                    return true
                }

            })
        }

        popMenu?.show(0,0)
        // Returning true consumes the long press so no click follows it.
        return true
    }

    override fun onResendClick(resendMessage: IMMessage<*>) {
        viewModel.resendMessage(resendMessage)
    }
    @Subscribe
    fun onEvent(event: EventInvite) {
        // Type 0 means accepted; every other value is treated as rejected.
        if (event.type == 0) {
            onInviteAccepted()
        } else {
            onInviteRejected()
        }
    }

    /**
     * These delegates read the lazies declared above, so each helper is built on first use rather
     * than at construction.
     */
    private val adapter: ChatAdapter by adapterLazy

    private val pattern: Pattern by patternLazy

    private val recorder: RecorderHelper by recorderLazy

    private val permissionHelper: PermissionHelper? by permissionHelperLazy

    private val picPickHelper: PicPickHelper? by picPickHelperLazy

    override fun onPause() {
        // Playback stops whenever the screen leaves the foreground; onDestroy releases the engine
        // fully.
        PlayEngine.stop()
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
