/*
 * Turns emoticon codes such as [微笑] into image spans, in place.
 */
package com.galmeto.emoji

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import com.galmeto.module.chat.R
import java.util.regex.Pattern

object EmotionHelper {
    private val emotions = mapOf("[微笑]" to R.drawable.chat_emoji_smile, "[爱心]" to R.drawable.chat_emoji_heart)
    private val pattern = Pattern.compile("\\[[^\\[\\]]+]")

    fun replaceEmotion(context: Context, text: SpannableStringBuilder): SpannableStringBuilder {
        val size = (context.resources.displayMetrics.density * 20).toInt()
        val m = pattern.matcher(text)
        while (m.find()) {
            val res = emotions[m.group()] ?: continue
            val d = ContextCompat.getDrawable(context, res) ?: continue
            d.setBounds(0, 0, size, size)
            text.setSpan(ImageSpan(d), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return text
    }
}
