/*
 * Routes input-bar actions to the chat view model: a text action sends the content, runs the view
 * callback and reports it handled, while any other action returns false.
 */
package com.galmeto.module.chat.chatfragment.operator

import com.galmeto.chatinput.bean.OperateAction
import com.galmeto.module.chat.PrivateChatViewModel

class MessagePresenter(
    viewModel: PrivateChatViewModel
) {

    var viewModel: PrivateChatViewModel? = viewModel

    fun handleOperateAction(item: OperateAction, content: String, view: () -> Unit): Boolean {
        when (item.intent.action) {
            "action_input_text" -> {
                viewModel?.sendText(content)
                view()
                return true
            }
            else -> return false
        }
    }
}
