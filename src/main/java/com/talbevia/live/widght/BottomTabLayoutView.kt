package com.talbevia.live.widght

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.talbevia.live.R

/**
 * Bottom tab bar: one vertical LinearLayout per tab holding the icon (child 0) and the label
 * (child 1); the selected tab shows its selected icon and label colour.
 */
class BottomTabLayoutView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface OnItemClickListener {
        fun onItemClick(position: Int, view: LinearLayout?)
    }

    private var listener: OnItemClickListener? = null
    private var selectedIcons: List<Int> = emptyList()
    private var normalIcons: List<Int> = emptyList()

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /** Builds one tab per title, each screenWidth / titles.size wide, all in the normal state. */
    fun setupTabs(titles: ArrayList<String>, selectedIcons: ArrayList<Int>, normalIcons: ArrayList<Int>,
                  screenWidth: Int, context: Context) {
        this.selectedIcons = selectedIcons
        this.normalIcons = normalIcons
        removeAllViews()
        val iconSize = (24 * resources.displayMetrics.density).toInt()
        titles.forEachIndexed { i, title ->
            val tab = LinearLayout(context)
            tab.orientation = VERTICAL
            tab.gravity = Gravity.CENTER
            tab.addView(ImageView(context).apply { setImageResource(normalIcons[i]) }, LayoutParams(iconSize, iconSize))
            tab.addView(TextView(context).apply {
                text = title
                textSize = 11f
                setTextColor(ContextCompat.getColor(context, R.color.tab_normal_talbevia))
            })
            tab.setOnClickListener { listener?.onItemClick(i, tab) }
            addView(tab, LayoutParams(screenWidth / titles.size, LayoutParams.MATCH_PARENT))
        }
    }

    /** Marks the tab at position selected and the others normal; returns the tab's LinearLayout. */
    fun selectTab(position: Int): View {
        for (i in 0 until childCount) {
            val tab = getChildAt(i) as LinearLayout
            val selected = i == position
            (tab.getChildAt(0) as ImageView).setImageResource(if (selected) selectedIcons[i] else normalIcons[i])
            (tab.getChildAt(1) as TextView).setTextColor(ContextCompat.getColor(context,
                    if (selected) R.color.tab_selected_talbevia else R.color.tab_normal_talbevia))
        }
        return getChildAt(position)
    }
}
