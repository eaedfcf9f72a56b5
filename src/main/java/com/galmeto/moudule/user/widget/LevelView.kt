package com.galmeto.moudule.user.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

// The user-level badge of the home page: "Lv.N" on the badge background the layout gives it.
class LevelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    fun setLevel(level: String) {
        text = "Lv.$level"
    }
}
