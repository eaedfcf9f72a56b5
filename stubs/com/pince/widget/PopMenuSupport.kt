/* Stand-in for pince widget PopMenuSupport: a menu resource shown as a popup at an anchor view. */
package com.pince.widget

import android.annotation.SuppressLint
import android.content.Context
import android.support.annotation.MenuRes
import android.support.v7.view.SupportMenuInflater
import android.support.v7.view.menu.MenuBuilder
import android.support.v7.view.menu.MenuPopupHelper
import android.support.v7.widget.PopupMenu
import android.view.MenuItem
import android.view.View

@SuppressLint("RestrictedApi")
class PopMenuSupport(private val context: Context, private val anchor: View) {
    private val menu = MenuBuilder(context)

    fun inflate(@MenuRes menuRes: Int) {
        SupportMenuInflater(context).inflate(menuRes, menu)
    }

    fun setItemVisible(itemId: Int, visible: Boolean) {
        menu.findItem(itemId)?.isVisible = visible
    }

    fun setOnMenuItemClickListener(listener: PopupMenu.OnMenuItemClickListener) {
        menu.setCallback(object : MenuBuilder.Callback {
            override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem) = listener.onMenuItemClick(item)

            override fun onMenuModeChange(menu: MenuBuilder) {}
        })
    }

    /** Shown below the anchor, moved by [x], [y] pixels. */
    fun show(x: Int, y: Int) {
        MenuPopupHelper(context, menu, anchor).show(x, y)
    }
}
