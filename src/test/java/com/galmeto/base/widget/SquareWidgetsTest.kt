/*
 * Checks how SqareFrameLayout and SquareRoundImageView measure under exact specs, with their
 * square flag on and off.
 */
package com.galmeto.base.widget

import android.view.View.MeasureSpec
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SquareWidgetsTest {
    @Test
    fun widthIsTheSmallerSpec_heightTheWidthOrWidthTimes1_3() {
        val app = RuntimeEnvironment.getApplication()
        fun exactly(px: Int) = MeasureSpec.makeMeasureSpec(px, MeasureSpec.EXACTLY)
        // Width becomes the smaller spec, 600 of 1080 by 600. Height equals the width when square,
        // else 600 × 1.3 = 780, and 720 × 1.3 = 936 for the image.
        for ((square, height) in listOf(true to 600, false to 780)) {
            val frame = SqareFrameLayout(app).apply { isSqareView(square) }
            frame.measure(exactly(1080), exactly(600))
            assertEquals(600 to height, frame.measuredWidth to frame.measuredHeight)
        }
        for ((square, height) in listOf(true to 720, false to 936)) {
            val image = SquareRoundImageView(app).apply { isSquareView(square) }
            image.measure(exactly(720), exactly(1280))
            assertEquals(720 to height, image.measuredWidth to image.measuredHeight)
        }
    }
}
