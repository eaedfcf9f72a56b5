/*
 * Shows a bottom-anchored, cancelable dialog that hosts a one-to-one chat. It fills the header
 * with the `uid` user's avatar and the `username` argument. It then embeds `PrivateChatFragment` in
 * `content_frame` as a child fragment, set up for a C2C conversation whose peer is the `uid`
 * argument. The close icon dismisses it.
 */
package com.example.qiyu.comp_cardswipe.dialog

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.example.qiyu.comp_cardswipe.R
import com.pince.frame.FinalFragment
import com.pince.frame.mvvm.architecture.ReposityManager
import com.pince.imageloader.ImageLoader
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.module.chat.chatfragment.PrivateChatFragment
import com.tencent.imsdk.TIMConversationType
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.disposables.Disposable

class SendMessageVipDialogFragment() : BaseDialogFragment() {

    private var uinfo: Disposable? = null

    override fun getViewLayoutId(): Int {
        return R.layout.layout_sendvipmessage
    }

    init {
        applyGravityStyle(GravityEnum.Bottom)
        applyCancelable(true)
    }
    override fun init() {
        // Pan mode shifts the window when the keyboard opens instead of resizing it; the `!!`
        // requires that the dialog already exists when init runs.
        dialog!!.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        // The placeholder shows until the peer's profile brings the avatar.
        val headimg = requireView().findViewById<CircleImageView>(R.id.headimg)
        headimg.setImageResource(R.drawable.default_circle_small)
        uinfo = ReposityManager.getInstance().obtainRepository(UserReposity::class.java)
                .getUinfo(arguments?.getString("uid"), UserInfoManager.userId)
                .subscribe({ uinfoModel ->
                    ImageLoader.with(context)
                            .url(uinfoModel.avatar)
                            .placeholder(R.drawable.default_circle_small)
                            .error(R.drawable.default_circle_small)
                            .into(headimg)
                }, { })

        // Using the child manager ties the chat fragment's lifecycle to this dialog.
        val fragmentManager: FragmentManager = childFragmentManager
        val ft: FragmentTransaction = fragmentManager.beginTransaction()
        val fragment: FinalFragment = PrivateChatFragment()
        val args = Bundle()
        args.putSerializable("conv_type", TIMConversationType.C2C)
        // If `uid` is missing, the peer is null.
        args.putString("conv_peer", arguments?.getString("uid"))
        requireView().findViewById<TextView>(R.id.anchor_name).setText(arguments?.getString("username"))
        fragment.setArguments(args)
        ft.add(R.id.content_frame, fragment)
        ft.show(fragment)
        // `commit` is asynchronous, so the chat fragment attaches after init returns.
        ft.commit()


        requireView().findViewById<ImageView>(R.id.img_close).setOnClickListener {
            this@SendMessageVipDialogFragment.dismiss()
        }

    }

    override fun onDestroyView() {
        uinfo?.dispose()
        super.onDestroyView()
    }
}
