/*
 * Reads the last live room, stored as JSON in the lastliveRoome preferences, and if there is one
 * asks whether to go back to it. Confirming routes to the viewer live room with the parsed
 * LiveModel as a Serializable extra; cancelling only closes the dialog.
 */
package com.galmeto.base.helper

import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.google.gson.Gson
import com.pince.prouter.PRouter
import com.pince.ut.SpUtil

/** Offers to go back into the live room the app was left in ("lastliveRoome"/"room", a LiveModel as JSON). */
class RoomStartCheckHelper(private val activity: FragmentActivity) {

    fun check() {
        val room = SpUtil.getSp("lastliveRoome").getString("room", "")
        // A missing or empty entry means there is no room to return to, so no dialog appears.
        if (room.isNullOrEmpty()) return
        val liveModel = Gson().fromJson(room, LiveModel::class.java)
        val dialog = CommonTipDialog.TipBuild()
                .setTittle("提示")
                .setContent("是否回到「${liveModel.nickname}」的直播间？")
                .build()
        // This listener wins over any activity listener, since onAttach only falls back when none
        // is set.
        dialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                PRouter.start(activity, ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                        .withSerializable("liveModel", liveModel))
            }
        })
        // Shown under the class's simple name as its tag, through BaseDialogFragment.show.
        dialog.show(activity.supportFragmentManager)
    }
}
