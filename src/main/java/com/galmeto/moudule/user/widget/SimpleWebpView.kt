/*
 * loadRes and setAutoPlay both end in play, so the animation follows whichever of the two changed
 * last.
 */
package com.galmeto.moudule.user.widget

import android.content.Context
import android.graphics.drawable.Animatable
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.widget.ImageView

// Shows a drawable resource; an animated one runs while auto-play is on.
class SimpleWebpView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    /**
     * Off by default: an animated drawable that is loaded stays stopped until setAutoPlay(true).
     */
    private var auto = false

    fun loadRes(@DrawableRes resId: Int) {
        setImageResource(resId)
        play()
    }

    fun setAutoPlay(autoPlay: Boolean) {
        auto = autoPlay
        play()
    }

    /**
     * Drawables that are not Animatable are left untouched.
     */
    private fun play() {
        (drawable as? Animatable)?.apply { if (auto) start() else stop() }
    }
}
