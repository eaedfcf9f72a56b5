/*
 * Hosts a FindFragment_Comp child fragment inside the content_fragemnt container and, on the first
 * visit only, covers it with an animated intro overlay. initView runs initFragment before
 * setupMatchState, so the child fragment is attached first and setupMatchState then decides
 * whether its container is visible. The first-visit flag lives in shared preferences: it reads as
 * "1" when unset and is switched to "2" once the overlay has been shown. Tapping the go button
 * hides the overlay and reveals the container.
 */
package com.talbevia.live.activity.main.match

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.view.View
import com.example.qiyu.comp_cardswipe.FindFragment_Comp
import com.pince.ut.SpUtil
import com.potato.live.R
import com.galmeto.base.BaseFragment
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.helper.UserInfoManager
import kotlinx.android.synthetic.main.layout_matchfriend.*

class MathchFriendFragment : BaseFragment<MatchFriendViewModel>() {
    lateinit var fragManager: FragmentManager
    lateinit var transaction: FragmentTransaction
    lateinit var friendFragment: FindFragment_Comp
    @SuppressLint("CommitTransaction")
    private fun initFragment() {
        // A recreated view keeps the child fragment that the manager already holds; else one is
        // created with the current user's id converted to text.
        fragManager = childFragmentManager
        friendFragment = fragManager.findFragmentById(R.id.content_fragemnt) as FindFragment_Comp?
                ?: FindFragment_Comp.newInstance(UserInfoManager.getUserId().toString())
        transaction = fragManager.beginTransaction()
        if (!friendFragment.isAdded()) {
            // Adding through childFragmentManager ties the child's lifecycle to this fragment and
            // places it in the content_fragemnt container.
            transaction.add(R.id.content_fragemnt, friendFragment)
            transaction.commit()
        }
    }

    // On first entry, show the intro overlay once and remember that it was shown
    private fun setupMatchState() {
        if (SpUtil.getSp(SPConstant.MatchState.spName).getString(SPConstant.MatchState.STATE, "1").equals("1")) {
            simpleWebpView.loadRes(com.talbevia.live.R.drawable.headgou)
            simpleWebpView.setAutoPlay(true)
            conslayoutOut.setVisibility(View.VISIBLE)
            content_fragemnt.setVisibility(View.GONE)
            // The flag is written as soon as the overlay appears, so later entries take the else
            // branch even if the user never tapped go.
            SpUtil.getSp(SPConstant.MatchState.spName).putString(SPConstant.MatchState.STATE, "2")
        } else {
            conslayoutOut.setVisibility(View.GONE)
            content_fragemnt.setVisibility(View.VISIBLE)
        }
        // The go button only swaps visibility and leaves the stored flag alone, because it was
        // already set above.
        img_go.setOnClickListener {
            conslayoutOut.visibility = View.GONE
            content_fragemnt.visibility = View.VISIBLE
        }
    }

    override fun observeLiveData() {
    }

    override fun requestLayoutId(): Int {
        return com.talbevia.live.R.layout.layout_matchfriend
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun initView(rootView: View?) {
        // The child fragment is added first, then setupMatchState shows or hides its container
        // according to the stored flag.
        initFragment()
        setupMatchState()
    }

    override fun initData(argments: Bundle?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
