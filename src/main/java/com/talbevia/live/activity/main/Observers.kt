package com.talbevia.live.activity.main

import android.app.Activity
import android.app.Application
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import com.galmeto.base.bean.ActiveModel
import com.galmeto.base.bean.ConfigModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.env.ConstantCacha
import com.pince.toast.ToastUtil
import com.pince.ut.AppCache
import com.talbevia.live.dialog.ActiveDialog
import com.talbevia.live.dialog.FirstPushDialog
import java.lang.ref.WeakReference

/** The last started activity: the observers below are objects, so they show their dialogs there. */
internal object TopActivity : Application.ActivityLifecycleCallbacks {
    private var current: WeakReference<FragmentActivity>? = null

    fun fragmentManager() = current?.get()?.supportFragmentManager

    override fun onActivityStarted(activity: Activity) {
        if (activity is FragmentActivity) current = WeakReference(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}

/** A notice text, toasted. */
object NoticeObserver : Observer<String?> {
    override fun onChanged(notice: String?) {
        if (notice != null) ToastUtil.showToast(AppCache.getContext(), notice)
    }
}

/** Applies the pair-charging switch of the config reply. */
object ConfigObserver : Observer<ConfigModel?> {
    override fun onChanged(config: ConfigModel?) {
        if (config != null) ConstantCacha.isXBCharge = config.isXbCharge
    }
}

/** Offers the pushed room; the dialog's positive click reaches MainActivity.onDialogPositiveClick. */
object FirstPushObserver : Observer<LiveModel?> {
    override fun onChanged(liveModel: LiveModel?) {
        val manager = TopActivity.fragmentManager()
        if (liveModel != null && manager != null) FirstPushDialog.newInstance(liveModel).show(manager)
    }
}

/** A banner is an image with a link, shown like the activity popup. */
object BannerObserver : Observer<ActiveModel?> {
    override fun onChanged(banner: ActiveModel?) {
        val manager = TopActivity.fragmentManager()
        if (banner != null && manager != null) ActiveDialog.newInstance(banner).show(manager)
    }
}
