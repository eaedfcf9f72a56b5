/*
 * A FrameLayout whose measured size is replaced after super.onMeasure: width becomes the smaller
 * spec size, and the isSqare flag, set directly or through isSqareView, picks the height.
 */
package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class SqareFrameLayout @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
	var isSqare = true//默认是正方形

	fun isSqareView(isSqare: Boolean) {
		this.isSqare = isSqare
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)
		// Sizes are read whatever the spec mode, so specs of 1080 and 600 give w = 600.
		val w = Math.min(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec))
		if (isSqare) {
			setMeasuredDimension(w, w);
		} else {
			// The height is w times 1.3, truncated to Int, so w = 600 gives 780.
			setMeasuredDimension(w, (w * 1.3).toInt());
		}
	}
}
