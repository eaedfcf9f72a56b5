/*
 * A RoundImageView whose measured size is overridden after its own onMeasure: width becomes the
 * smaller spec size, and isSquare, set directly or through isSquareView, decides the height.
 */
package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.pince.widget.RoundImageView

class SquareRoundImageView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : RoundImageView(context, attrs, defStyleAttr) {
	var isSquare = true//默认是正方形

	fun isSquareView(isSquare: Boolean) {
		this.isSquare = isSquare;
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)
		// Spec sizes are taken regardless of mode, so a width of 720 and a height of 1280 give w =
		// 720.
		val w = Math.min(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec))
		if (isSquare) {
			setMeasuredDimension(w, w);
		} else {
			// Otherwise the height is w times 1.3, cut to Int, so 720 gives 936.
			setMeasuredDimension(w, (w * 1.3).toInt());
		}
	}
}
