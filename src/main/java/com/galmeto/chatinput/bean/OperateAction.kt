package com.galmeto.chatinput.bean

import android.content.Intent

/** One action of the chat input bar; its intent's action tells what it does. */
class OperateAction(val title: String, val iconRes: Int, val intent: Intent)
