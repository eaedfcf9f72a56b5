/*
 * Keyboard helpers. One compares the real display height with the usable height, one compares the
 * window's visible frame with the decor view height, and one toggles the input method.
 */
package com.example.qiyu.comp_cardswipe.util

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.View
import android.view.inputmethod.InputMethodManager

    class SoftKeyboardUtils {

        companion object {
            fun getKeyboardHeight(activity: Activity): Int {
                var  displayMetrics = DisplayMetrics();
                //获取可见区域高度
                activity.windowManager.defaultDisplay.getMetrics(displayMetrics);
                // First holds the usable height, then is reused for the difference.
                var heightDifference = displayMetrics.heightPixels;
                //获取全屏高度
                activity.windowManager.defaultDisplay.getRealMetrics(displayMetrics);
                // For example, a real height of 2340 and a usable height of 2200 give 140; a
                // result of zero or less returns 0.
                heightDifference = displayMetrics.heightPixels - heightDifference;
                return if (heightDifference > 0) {
                    heightDifference;
                } else 0;
            }
            fun isKeyboardShowing(activity: Activity): Boolean {
                val  contentRootView: View = activity.window.decorView;
                // The bottom of the visible frame is subtracted from the decor height, so a
                // 2340-tall decor whose visible area ends at 1500 gives 840.
                val  softKeyboardHeight = contentRootView.height - Rect().also { activity.window.decorView.getWindowVisibleDisplayFrame(it) }.run { bottom };
                // A gap no taller than the navigation bar (getKeyboardHeight) counts as hidden.
                return softKeyboardHeight > getKeyboardHeight(activity);
            }
            fun toggleSoftInput2(activity: Activity) {
                val inputMethodManager:InputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager;
                // The keyboard is shown if hidden and hidden if shown; with HIDE_NOT_ALWAYS it is
                // not hidden when it was opened with SHOW_FORCED.
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
