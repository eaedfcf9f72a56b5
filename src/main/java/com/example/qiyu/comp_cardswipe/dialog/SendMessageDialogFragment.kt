/*
 * Shows a bottom-anchored, cancelable dialog with a small message thread: a time row, then the
 * question with the anchor image taken from the arguments, then whatever the user sends. The list
 * `messages` backs the adapter, so rows are added to it before the adapter is attached and each
 * later send appends to it and notifies the insert. A send clears the input, scrolls to the last
 * row and toggles the keyboard. Half a second later it dismisses the dialog and invokes `callback`
 * with true. An empty input only toggles the keyboard.
 */
package com.example.qiyu.comp_cardswipe.dialog

import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.example.qiyu.comp_cardswipe.R
import com.example.qiyu.comp_cardswipe.adapter.SendMessageAdapter
import com.example.qiyu.comp_cardswipe.bean.SendMessageBean
import com.example.qiyu.comp_cardswipe.util.SoftKeyboardUtils
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager
import java.text.SimpleDateFormat
import java.util.Calendar

class SendMessageDialogFragment() : BaseDialogFragment() {
    /**
     * Built in init with a leading TYPE_TOP time row, a TYPE_LEFT question row and a TYPE_RIGHT row
     * for each sent message.
     */
    var messages = arrayListOf<SendMessageBean>()
    var anchorImg = ""
    var question = ""
    var callback: ((Boolean) -> Unit)? = null
    override fun getViewLayoutId(): Int {
        return R.layout.send_message_dialog
    }

    init {
        applyGravityStyle(GravityEnum.Bottom)
        applyCancelable(true)
    }
    override fun init() {
        arguments?.let {
            // A missing key gives the text "null" here, because `toString` on a null String?
            // returns "null".
            anchorImg = it.getString("anchorImg").toString()
            question = it.getString("question").toString()
        }

        // Stays null when there is no context, and the send handler's `!!` depends on it being
        // set.
        var adapter = context?.let { SendMessageAdapter(messages, it ) }
        val sdf = SimpleDateFormat("HH:mm")
        val calendar = Calendar.getInstance()
        // HH is 24-hour, so at 2:05 pm the label reads "今天 14:05".
        var nowTime = "今天 ${sdf.format(calendar.time)}"
        val sendmessageBean = SendMessageBean(SendMessageAdapter.TYPE_TOP, "", "")
        sendmessageBean.sendTime = nowTime
        // The time row holds no text or image; only `sendTime` is set on it.
        messages.add(sendmessageBean)
        val systemBean = SendMessageBean(SendMessageAdapter.TYPE_LEFT, question, anchorImg)
        messages.add(systemBean)
        // The two starting rows are already in the list, so they show without any notify call.
        requireView().findViewById<RecyclerView>(R.id.askrecycleview).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.askrecycleview).layoutManager =
                LinearLayoutManager(context)
        requireView().findViewById<ImageView>(R.id.img_close).setOnClickListener {
            this@SendMessageDialogFragment.dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_send).setOnClickListener {
            var str = requireView().findViewById<EditText>(R.id.ed_content).text.toString()
            // Only the exact empty string is rejected, so input made of spaces is still sent.
            if (str != "") {
                val sendMessageAddBean = SendMessageBean(SendMessageAdapter.TYPE_RIGHT, str, UserInfoManager.getUserInfo()?.avatar)
                messages.add(sendMessageAddBean)
                // With the two starting rows, the first sent message lands at index 2.
                adapter!!.notifyItemInserted(messages.size - 1)
                requireView().findViewById<EditText>(R.id.ed_content).setText("")
                requireView().findViewById<RecyclerView>(R.id.askrecycleview).scrollToPosition(adapter!!.itemCount - 1)
                activity?.let {
                    // The 500 ms delay leaves the new row visible before closing, and the dialog
                    // is dismissed before the callback runs.
                    Handler().postDelayed(Runnable {
                        this@SendMessageDialogFragment.dismiss()
                        callback?.invoke(true)}, 500)
                    SoftKeyboardUtils.toggleSoftInput2(it)
                }
            }else{
                activity?.let {
                    SoftKeyboardUtils.toggleSoftInput2(it)
                }
            }


        }


    }











}
