/*
 * Activity base: onCreate runs onActivityCreateStart, sets the content of requestLayoutId (under a
 * toolbar showing the title, unless isToolBarEnable says no), then initView and setViewData.
 */
package com.galmeto.base

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.pince.permission.PermissionHelper

abstract class SimpleBaseActivity : AppCompatActivity() {

    protected lateinit var mInflater: LayoutInflater

    val supportFM: FragmentManager
        get() = supportFragmentManager

    val permissionHelper: PermissionHelper by lazy { PermissionHelper(this) }

    abstract fun requestLayoutId(): Int

    abstract fun setViewData(savedInstanceState: Bundle?)

    open fun isToolBarEnable(): Boolean = true

    open fun onActivityCreateStart() {}

    open fun initView(contentView: View?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before inflating and setting content, so subclasses can prepare the window first.
        onActivityCreateStart()
        mInflater = layoutInflater
        // Inflated with no parent, so the root's layout attributes are dropped; the LinearLayout
        // or setContentView supplies new ones.
        val contentView = mInflater.inflate(requestLayoutId(), null)
        if (isToolBarEnable()) {
            val toolbar = Toolbar(this)
            setContentView(LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                addView(toolbar)
                addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            })
            // The theme must have no window action bar, or setSupportActionBar throws
            // IllegalStateException; supportActionBar below comes from this call.
            setSupportActionBar(toolbar)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            // The up arrow finishes the activity rather than going to a parent activity.
            toolbar.setNavigationOnClickListener { finish() }
        } else {
            setContentView(contentView)
        }
        // initView gets the inflated layout, not the toolbar wrapper, in both branches.
        initView(contentView)
        setViewData(savedInstanceState)
    }
}
