/*
 * Shows a user's home page, opened by route with a required uid, and lets the viewer follow them,
 * message them, report them or enter their live room. The viewer's own profile is edited instead.
 * Each resume asks the view model for that user's page info. observeLiveData routes the result
 * into renderUserInfo, which picks a layout from the agent and anchor flags. It then fills a
 * ViewPager with one or two data fragments, with a tab indicator when there are two. Click
 * handlers read the last rendered homePageModel and call back into the view model, whose LiveData
 * results come back through the observers to start screens or show dialogs.
 */
package com.galmeto.moudule.user.userhome

import android.arch.lifecycle.Observer
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.pince.frame.mvvm.architecture.ReposityManager
import com.pince.imageloader.ImageLoader
import com.pince.prouter.PRouter
import com.pince.toast.ToastUtil
import com.pince.ut.ScreenUtil
import com.pince.ut.ViewUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.bean.ImgWatchWrap
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.CommonTipDialogHelper
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.base.widget.ScaleTransitionPagerTitleView
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.FamilyLiverAdapter
import com.galmeto.moudule.user.dialog.BlackReporDialog
import com.tencent.imsdk.TIMConversationType

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.activity_user_home_actvity.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

@Route(path = "/userCenter/userHome")
@NBSInstrumented
class UserHomeActivity : BaseActivity<UserHomeViewModel>() {
    /**
     * The route parameter below is injected by ARouter under the name "uid" and is required. It
     * stays 0 until setViewData runs the injection.
     */
    override fun requestLayoutId(): Int = R.layout.activity_user_home_actvity
    @JvmField
    @Autowired(name = "uid", required = true)
    var targetUserId: Int = 0

    /**
     * Assigned in setViewData before any click listener or the familyLive observer can use it.
     */
    private lateinit var familyLiverAdapter: FamilyLiverAdapter
    /**
     * Null until the first page info for targetUserId is rendered. The avatar, follow and live
     * handlers do nothing while it is null.
     */
    private var homePageModel: UserHomePageModel? = null
    /**
     * Shared by showPersonData and showSocialAndPersonData. Each pager adapter they create is
     * built over this same list.
     */
    private val fragments by lazy { ArrayList<Fragment>() }
    var socialFragment: SocialFragment? = null
    var personDataFragment: PersonDataFragment? = null
    /**
     * The navigator adapter sizes its tab count from this array, so it must hold exactly the two
     * titles for the social and person pages, in that order.
     */
    private var tabTitles = arrayOf("Ta的动态", "个人资料")

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Injection must come before the targetUserId checks below; otherwise they compare against
        // 0.
        ARouter.getInstance().inject(this)
        val mLayoutManager = LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false
        )
        rcyLiver.layoutManager = mLayoutManager
        familyLiverAdapter = FamilyLiverAdapter()
        rcyLiver.adapter = familyLiverAdapter
        ivBack.setOnClickListener {
            onBackPressed()
        }
        simpleWebpView.loadRes(R.drawable.profile_icon_liveing)
        simpleWebpView.setAutoPlay(true)

        // On the viewer's own profile the bottom action bar is hidden and the title turns into an
        // entry to the edit screen. The click handler below repeats the same comparison.
        if (targetUserId == UserInfoManager.userId) {
            ffBottomBar.visibility = View.GONE
            tvTitle.text = "编辑资料"
        }
        tvTitle.setOnClickListener {
            if (targetUserId == UserInfoManager.userId) {
                PRouter.start(this, "/userCenter/UserInfoEditActivity")
            } else {
                // Another user's title opens the BlackReporDialog. It gets an empty nickname and a
                // false flag if no page info has arrived yet.
                BlackReporDialog.newInstance(targetUserId, homePageModel?.nickname
                        ?: "", homePageModel?.isIs_organize_auth ?: false).show(supportFM)
            }
        }

        llInLiving.setOnClickListener {
            homePageModel?.let { model ->
                viewModel.starLive(model.onLiving)
            }
        }

        // The request asks for the opposite of the current follow state, taken from tvFollow's
        // selection. renderUserInfo and the follow observer keep that selection equal to
        // isMyconcern. Example: selected true sends follow(false, uid).
        llFollow.setOnClickListener {
            homePageModel?.let { model ->
                tvFollow.let { followState ->
                    viewModel.follow(!followState.isSelected, model.uid)
                }
            }
        }

        llPrivate.setOnClickListener {
            // Opens the C2C chat with targetUserId only when the repository call succeeds. A
            // failure prints the stack trace and toasts the error message instead.
            ReposityManager.getInstance().obtainRepository(RoomReposity::class.java).isPrivateMsgAndLinkMac(UserInfoManager.userId, targetUserId, 1)
                    .subscribe({

                        PRouter.start(this, ARouter.getInstance().build("/message/private_chat")
                                .withSerializable("conv_type", TIMConversationType.C2C)
                                .withString("conv_peer", targetUserId.toString())
                        )
                    }, {
                        it.printStackTrace()
                        ToastUtil.showToast(this, it.message)
                    })
        }
        // A live family member is resolved through getUserInfo. The page-info observer then sees a
        // uid other than targetUserId and either enters the room or opens that user's home. A
        // member who is not live opens their home page directly.
        familyLiverAdapter.setOnItemClickListener { _, _, position ->
            familyLiverAdapter.data[position].let {
                if (it.isIs_live) {
                    viewModel.getUserInfo(it.uid)
                } else {
                    PRouter.start(this, ARouter.getInstance().build("/userCenter/userHome")
                            .withInt("uid", it.uid)
                    )
                }
            }
        }
        ivAvatar.setOnClickListener {
            // Opens the photo list with a single entry whose thumbnail is the current avatar.
            homePageModel?.apply {
                val imgWatchWrap = ImgWatchWrap()
                imgWatchWrap.thumbnail = avatar
                PRouter.start(this@UserHomeActivity, ARouter.getInstance().build("/ImgList/photoList").withObject("img_lists", arrayListOf(imgWatchWrap)))
            }
        }
        tvFollows.setOnClickListener {
            // The FansFollow screen gets type 1 from the follows label and 0 from the fans label,
            // together with targetUserId.
            startFansFollow(1)
        }
        tvFans.setOnClickListener {
            startFansFollow(0)
        }
    }


    /**
     * Supplies the two tab titles and the line indicator to the CommonNavigator built in
     * setupIndicator.
     */
    private val navigatorAdapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int = tabTitles.size

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val titleView = ScaleTransitionPagerTitleView(context)
            // Each title takes half the screen width, so the two tabs together span the screen.
            titleView.setWidth(ScreenUtil.getScreenWidth() / 2)
            titleView.text = tabTitles[index]
            titleView.textSize = 20.0f
            ViewUtil.dp2px(3f)
            titleView.normalColor = Color.parseColor("#FF9B9B9B")
            titleView.selectedColor = Color.parseColor("#FF5B5B5B")
            // Tapping a title moves the pager to that index. Scrolling the pager updates the
            // indicator through ViewPagerHelper.bind in showSocialAndPersonData.
            titleView.setOnClickListener {
                vpDataPages.currentItem = index
            }
            return titleView
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = LinePagerIndicator(context)
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY)
            indicator.setLineWidth(ScreenUtils.dip2px(context, 33f).toFloat())
            indicator.setColors(Color.parseColor("#FFFF4444"))
            indicator.setLineHeight(8f)
            return indicator
        }

    }

    /**
     * Only called once, when the two-page pager is first built, and only then does miData get a
     * navigator.
     */
    fun setupIndicator() {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.scrollPivotX = 0.7f
        commonNavigator.adapter = navigatorAdapter
        miData.navigator = commonNavigator

    }


    /**
     * Stores the model for the click handlers, then picks a layout. An agent gets the family list,
     * which is fetched via getFamilyLive, and no fans rank. A non-agent anchor gets the fans rank
     * and its top contributors. Any anchor also gets the family name row and both tabs. Everyone
     * else gets only the person data page, with the tab strip hidden.
     */
    private fun renderUserInfo(info: UserHomePageModel) {
        homePageModel = info
        ImageLoader.with(this).url(info.avatar).placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small).into(ivAvatar)
        if (info.isIs_agent) {
            rlFamilyName.visibility = View.GONE
            llFamily.visibility = View.VISIBLE
            llFansRank.visibility = View.GONE
            viewModel.getFamilyLive(info.uid)
            if (info.isIsAnchor) {
                llFamilyName.visibility = View.VISIBLE
                // An empty family name shows the no-family label instead of the name row. The
                // non-agent branch below does the same.
                if (TextUtils.isEmpty(info.familyname)) {
                    tvNoFamily.visibility = View.VISIBLE
                    rlFamilyName.visibility = View.GONE
                } else {
                    tvNoFamily.visibility = View.GONE
                    rlFamilyName.visibility = View.VISIBLE
                    tvFamilyName.text = info.familyname
                }
                miData.visibility = View.VISIBLE
                showSocialAndPersonData(info)
            } else {
                miData.visibility = View.GONE
                showPersonData(info)
            }
        } else {
            if (info.isIsAnchor) {
                llFamilyName.visibility = View.VISIBLE
                if (TextUtils.isEmpty(info.familyname)) {
                    tvNoFamily.visibility = View.VISIBLE
                    rlFamilyName.visibility = View.GONE
                } else {
                    tvNoFamily.visibility = View.GONE
                    rlFamilyName.visibility = View.VISIBLE
                    tvFamilyName.text = info.familyname
                }
                llFamily.visibility = View.GONE
                llFansRank.visibility = View.VISIBLE
                // The listener is set on every render, so it always captures the latest info's
                // uid.
                llFansRank.setOnClickListener {

                    PRouter.start(this, ARouter.getInstance().build("/userCenter/MyFansRankActivity")
                            .withString("uid",info.uid.toString())
                    )

                }
                // Shows up to three contributor avatars in order. With two entries, only ivFans1
                // and ivFans2 are loaded, and ivFans3 keeps whatever it had.
                info.invester?.let {
                    if (it.size > 0) {
                        ImageLoader.with(this).url(it[0].avatar).into(ivFans1)
                    }
                    if (it.size > 1) {
                        ImageLoader.with(this).url(it[1].avatar).into(ivFans2)
                    }
                    if (it.size > 2) {
                        ImageLoader.with(this).url(it[2].avatar).into(ivFans3)
                    }
                }
                miData.visibility = View.VISIBLE
                showSocialAndPersonData(info)
            } else {
                miData.visibility = View.GONE
                llFamilyName.visibility = View.GONE
                llFamily.visibility = View.GONE
                llFansRank.visibility = View.GONE
                showPersonData(info)
            }
        }

        tvName.text = info.nickname
        tvFans.text = "粉丝 ${info.fans}"
        tvFollows.text = "关注 ${info.concern}"

        // The negative top margin pulls clInfo up over the view above it. It is -55dp when the
        // in-living strip shows and -90dp otherwise. The strip shows only for another user who is
        // live and has a room model.
        var clInfoLp = clInfo.layoutParams as LinearLayout.LayoutParams
        if (info.isIsLive && UserInfoManager.userId != targetUserId && info.onLiving != null) {
            clInfoLp.topMargin = ScreenUtils.dip2px(this, -55f)
            llInLiving.visibility = View.VISIBLE
        } else {
            clInfoLp.topMargin = ScreenUtils.dip2px(this, -90f)
            llInLiving.visibility = View.GONE
        }
        clInfo.layoutParams = clInfoLp
        // The auditing label is shown only on the viewer's own page while is_check is set.
        if (info.uid == UserInfoManager.userId && info.isIs_check) {
            tvAuditing.visibility = View.VISIBLE
        } else {
            tvAuditing.visibility = View.GONE
        }
        tvFollow.text = if (info.isMyconcern) "已关注" else "关注"
        tvFollow.isSelected = info.isMyconcern
        ivFollow.visibility = if (info.isMyconcern) View.GONE else View.VISIBLE
        // A level of 0 or below hides the level badge rather than showing "0".
        if (info.level > 0) {
            ivLevel.setLevel(info.level.toString())
            ivLevel.visibility = View.VISIBLE
        } else {
            ivLevel.visibility = View.GONE
        }
        ivVipLevel.visibility = View.VISIBLE
        // Maps vip_level strings to badge images: "1" gives image 1, and "3" through "8" give
        // images 2 through 7. Any other value, such as "2" or null, hides the badge.
        when (info.vip_level) {
            "1" -> ivVipLevel.setImageResource(R.drawable.flag_icon_noble_small_1)
            "3" -> ivVipLevel.setImageResource(R.drawable.flag_icon_noble_small_2)
            "4" -> ivVipLevel.setImageResource(R.drawable.flag_icon_noble_small_3)
            "5" -> ivVipLevel.setImageResource(R.drawable.flag_icon_noble_small_4)
            "6" -> ivVipLevel.setImageResource(R.drawable.flag_icon_noble_small_5)
            "7" -> ivVipLevel.setImageResource(R.drawable.flag_icon_noble_small_6)
            "8" -> ivVipLevel.setImageResource(R.drawable.flag_icon_noble_small_7)
            else -> ivVipLevel.visibility = View.GONE
        }
    }

    /**
     * Builds the single-page pager the first time only. Because this runs from renderUserInfo on
     * every resume, later calls just push the new info into the existing fragment.
     */
    fun showPersonData(uInfo: UserHomePageModel) {
        if (personDataFragment == null) {
            personDataFragment = PersonDataFragment()
            fragments.add(personDataFragment!!)
            // Setting the limit to the fragment count keeps every page alive; a fragment whose
            // view is not made yet keeps the info from setUserInfo until it is.
            vpDataPages.offscreenPageLimit = fragments.size
            val pagerAdapter = CommonPagerAdapter(fragments, supportFM)
            vpDataPages.adapter = pagerAdapter
            vpDataPages.currentItem = 0
        }
        personDataFragment!!.setUserInfo(uInfo)
    }

    /**
     * Builds the two-page pager and its indicator once, when either fragment is missing. Every
     * call then pushes the info into both fragments.
     */
    fun showSocialAndPersonData(uInfo: UserHomePageModel) {
        if (socialFragment == null || personDataFragment == null) {
            socialFragment = SocialFragment()
            personDataFragment = PersonDataFragment()
            fragments.add(socialFragment!!)
            fragments.add(personDataFragment!!)
            vpDataPages.offscreenPageLimit = fragments.size
            val pagerAdapter = CommonPagerAdapter(fragments, supportFM)
            vpDataPages.adapter = pagerAdapter
            setupIndicator()
            ViewPagerHelper.bind(miData, vpDataPages)
            vpDataPages.currentItem = 0
        }
        socialFragment!!.setUserInfo(uInfo)
        personDataFragment!!.setUserInfo(uInfo)
    }

    override fun observeLiveData() {
        // Page info for targetUserId is rendered here. Info for any other uid comes from a family
        // member tap: that user's room is entered if they are still live, or otherwise their home
        // page opens.
        viewModel.getPageInfo().observe(this, Observer {
            it?.let {
                if (it.uid == targetUserId) {
                    renderUserInfo(it)
                } else {
                    if (it.isIsLive) {
                        viewModel.starLive(it.onLiving)
                    } else {
                        PRouter.start(this, ARouter.getInstance().build("/userCenter/userHome")
                                .withInt("uid", it.uid))
                    }
                }
            }
        })
        // Opens the viewer room with the live and enter models and an empty room list.
        viewModel.getEnterRoom().observe(this, Observer {
            it?.let {
                val roomList = arrayListOf<Any>()
                PRouter.start(this, ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                        .withSerializable("liveModel", it.liveModel)
                        .withSerializable("entenModel", it.enterModel)
                        .withSerializable("ROOM_LIST", roomList), null)
            }
        })

        viewModel.getProhibitAction().observe(this, Observer {
            showProhibitDialog()
        })
        // Shows the password dialog for the room model it is given. The entered text is then
        // checked by the view model.
        viewModel.getShowSecret().observe(this, Observer {
            it?.let {
                showSecretDialog(it)
            }
        })
        // Mirrors a finished follow or unfollow into the cached model, the label, the follow icon
        // and tvFollow's selection. The next tap on llFollow reads that selection.
        viewModel.followSuccessLiveData.observe(this, Observer {
            homePageModel?.isMyconcern = it!!
            tvFollow.text = if (it) "已关注" else "关注"
            if (it) {
                ivFollow.visibility = View.GONE
            } else {
                ivFollow.visibility = View.VISIBLE
            }
            tvFollow.isSelected = it
        })
        // Any non-null value shows the medal dialog, whatever the value is.
        viewModel.showMedalLiveData.observe(this, Observer {
            it?.let {
                CommonTipDialogHelper.showYaMedalsDialog(this, supportFM, "花心")
            }
        })
        // Replaces the family list wholesale with each result from getFamilyLive.
        viewModel.familyLive.observe(this, Observer {
            familyLiverAdapter.setNewData(it)
        })
    }

    private fun showSecretDialog(liveModel: LiveModel) {
        supportFM?.apply {
            val secretDialog = SecretDialog()
            // Only a String result is passed on to checkSecret with the captured room model.
            // Positive clicks carrying anything else are ignored.
            secretDialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {

                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    if (any is String) {
                        viewModel.checkSecret(liveModel, any)
                    }
                }
            })
            secretDialog.show(this@apply)
        }
    }

    /**
     * The prohibit dialog has no cancel button.
     */
    private fun showProhibitDialog() {
        val tipDialog = CommonTipDialog.TipBuild()
                .setTittle(getString(R.string.dailog_prohibit_goin))
                .setContent(getString(R.string.dialog_content_prohibit_goin))
                .isNeedCancelBtn(false)
                .build()
        tipDialog.show(supportFM)
    }

    /**
     * The FansFollow screen receives the list type and the profile owner's uid, not the viewer's.
     */
    private fun startFansFollow(type: Int) {
        PRouter.start(this@UserHomeActivity,
                ARouter.getInstance().build("/userCenter/FansFollow")
                        .withInt("type", type)
                        .withInt("uid", targetUserId)
        )
    }


    @JvmField
    var traceUnit: NBSTraceUnit? = null


    /**
     * Tracing starts before super.onCreate, so the create time measured includes the base
     * activity's setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this::class.java.name)
        super.onCreate(savedInstanceState)

        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this::class.java.name)
        super.onResume()
        // Page info is requested on every resume rather than once. A return from the edit, follow
        // or chat screens therefore re-renders with fresh data.
        viewModel.getUserInfo(targetUserId)
        NBSAppInstrumentation.activityResumeEndIns()

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this::class.java.name)
        return super.onKeyDown(keyCode, event)
    }


    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this::class.java.name)
        super.onRestart()

        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        // The activity-started notice is sent before super.onStart and the end marker after it.
        // onStop reports the stop the same way, before its super call.
        NBSApplicationStateMonitor.getInstance().activityStarted(this::class.java.name)
        super.onStart()

        NBSAppInstrumentation.activityStartEndIns()

    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this::class.java.name)
        super.onStop()
    }

}
