package com.galmeto.moudule.user.vip

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet

/** The main screen's pager: a plain ViewPager, swiping included. */
class ViewPagerSlide(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs)
