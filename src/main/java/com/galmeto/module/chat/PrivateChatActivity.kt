/*
 * Wraps the private chat screen: the activity draws nothing itself and places one
 * PrivateChatFragment over its content area.
 */
package com.galmeto.module.chat

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.module.chat.chatfragment.PrivateChatFragment

/** Hosts the private chat; the extras "conv_type" and "conv_peer" become the fragment's arguments. */
@Route(path = "/message/private_chat")
class PrivateChatActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a first creation, because after recreation the fragment manager restores the
        // fragment itself, and adding again would stack a second chat.
        if (savedInstanceState == null) {
            val fragment = PrivateChatFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commit()
        }
    }
}
