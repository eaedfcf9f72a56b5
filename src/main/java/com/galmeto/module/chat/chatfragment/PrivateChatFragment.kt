/*
 * Specializes the chat screen for one-to-one chat. It adds a custom input view to the bottom
 * container and routes its operations to a MessagePresenter bound to the view model. On each
 * resume it marks the shared holder factory for private chat. It offers picture and camera
 * actions, plus invite for users above the normal type.
 */
package com.galmeto.module.chat.chatfragment

import android.os.Bundle
import android.view.View
import com.galmeto.base.constants.UserType
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.chatinput.bean.OperateAction
import com.galmeto.module.chat.OperateActionFactory
import com.galmeto.module.chat.PrivateChatViewModel
import com.galmeto.module.chat.chatfragment.customview.CustomInputView
import com.galmeto.module.chat.chatfragment.operator.MessagePresenter
import com.galmeto.module.chat.vh.MsgViewHolderFactory
import kotlinx.android.synthetic.main.base_chat_detail.*

class PrivateChatFragment : BaseChatFragment<PrivateChatViewModel>() {
    override fun initView(rootView: View?) {
        val messagePresenter = MessagePresenter(viewModel)
        val inputView = CustomInputView(mContext)
        chat_bottom_fra.addView(inputView)
        // The method reference sends every input operation straight to the presenter.
        inputView.sendListener = messagePresenter::handleOperateAction
    }

    override fun initData(argments: Bundle?) {

    }

    override fun onInviteRejected() {
        super.onInviteRejected()
        // After a rejected invite, the user's organize type is requested again from the view
        // model.
        viewModel.requestOrganizeUserType()
    }

    override fun onResume() {
        super.onResume()
        // private chat
        MsgViewHolderFactory.chatType = 1
    }
    override fun getOperateActions(): List<OperateAction> {
        val list = mutableListOf<OperateAction>()
        list.add(OperateActionFactory.PICTURE)
        list.add(OperateActionFactory.CAMERA)
        // Type codes are compared numerically, so invite appears only for codes strictly above
        // Normal.
        if (GuildInfoManager.userType > UserType.Normal.type) {
            list.add(OperateActionFactory.INVITE)
        }
        return list
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
