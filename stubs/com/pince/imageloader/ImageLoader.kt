/* Stand-in for pince imageloader ImageLoader: a builder that loads an image URL into a view with Glide. */
package com.pince.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.support.annotation.DrawableRes
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions

object ImageLoader {
    @JvmStatic
    fun with(context: Context?) = Builder(context)

    class Builder(private val context: Context?) {
        private var url: String? = null
        private var options = RequestOptions()

        fun url(url: String?) = apply { this.url = url }

        fun placeholder(@DrawableRes resId: Int) = apply { options = options.placeholder(resId) }

        fun error(@DrawableRes resId: Int) = apply { options = options.error(resId) }

        fun transform(transformation: Transformation<Bitmap>) = apply { options = options.transform(transformation) }

        /** The load follows the given context's lifecycle, or the view's when none was given. */
        fun into(view: ImageView) {
            Glide.with(context ?: view.context).load(url).apply(options).into(view)
        }
    }
}
