/*
 * Runs the app's main screen: a pager of fragments tied to a bottom tab bar, plus the start-up
 * work and dialogs shown after login. setViewData fires the view model's requests, and
 * observeLiveData turns each reply into a dialog, an update prompt, a room navigation or a socket
 * connection. initView uses addTab to build parallel title and icon lists, pairs them with the
 * fragments list, and keeps pager and tab bar in step in both directions through a click listener
 * and a page-change listener. HomeFragment's refresh callback switches the home tab's icon and
 * label, captured by bindHomeTab, between a refresh look and a live look, and an EventBus event
 * cancels the rotation animator. Lifecycle overrides add timing hooks and refresh user data on
 * each resume.
 */
package com.talbevia.live.activity.main

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.jpush.android.api.JPushInterface

import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.HomeFragment
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import com.talbevia.live.activity.main.match.MathchFriendFragment
import com.talbevia.live.dialog.ActiveDialog
import com.talbevia.live.dialog.AnchorProposeDialog
import com.talbevia.live.dialog.FirstPushDialog
import com.talbevia.live.dialog.SignDialog
import com.talbevia.live.dialog.YouthModeDialog
import com.talbevia.live.widght.BottomTabLayoutView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.pince.frame.mvvm.architecture.ReposityManager
import com.pince.game.GameImManager
import com.pince.logger.LogUtil
import com.pince.permission.PermissionCallback
import com.pince.prouter.PRouter
import com.pince.ut.AppCache
import com.pince.ut.SpUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.BaseApplication
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.SignList
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.WebViewDailog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.RoomStartCheckHelper
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.RandomMemu
import com.galmeto.base.utils.Utility
import com.galmeto.base.widget.SocketIOUtils
import com.galmeto.base.widget.SocketIOUtilsNew
import com.galmeto.bzupdate.UpdateHelper
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.galmeto.im.IMManager
import com.galmeto.module.chat.vh.MsgViewHolderFactory
import com.galmeto.module.search.SearchFragment
import com.galmeto.moudule.user.MeFragment
import com.galmeto.moudule.user.vip.ViewPagerSlide

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import web.WebDialogFragment

/**
 * Registered under the router path "/main/main", so other screens open it by that path; the class
 * is also the dialog listener that receives FirstPushDialog's positive click.
 */
@Route(path = "/main/main")
@NBSInstrumented
class MainActivity :
        BaseActivity<MainViewModel>(), BaseDialogFragment.BaseDialogListener {

    /**
     * Trace unit field for the instrumentation library; this class does not read or write it.
     */
    var nbsTraceUnit: NBSTraceUnit? = null
    /**
     * Layout inflated by BaseActivity; it must contain the mainPager and bottomTabLayout views
     * that are looked up by id below.
     */
    override fun requestLayoutId(): Int {
        return R.layout.activity_main
    }


    /**
     * Returning false tells BaseActivity not to set up a toolbar above the pager.
     */
    override fun isToolBarEnable(): Boolean {
        return false
    }

    /**
     * Starts the six view model requests whose results arrive through the observers set in
     * observeLiveData, registers for EventBus events, and sets several shared-preference flags
     * back to true each time this screen is created.
     */
    override fun setViewData(savedInstanceState: Bundle?) {
        viewModel.requestUpdate()
        viewModel.requestFirstPush()
        viewModel.requestSignList()
        viewModel.requestSocketType()
        viewModel.requestConfig()
        viewModel.requestActive()
        // The matching unregister is in onDestroy; without it the bus would keep this destroyed
        // activity and go on calling stopRotaon on it.
        EventBus.getDefault().register(this)
        RoomStartCheckHelper(this)
                .check()
        //打开需求关闭标志位
        SpUtil.getSp("lastliveRoome").putBoolean("isShow",true)
        SpUtil.getSp("fortifiedDialog").putBoolean("isShow",true)
        SpUtil.getSp("flowerNoticeDialog").putBoolean("isShow",true)
        SpUtil.getSp("sendMsgFloat").putBoolean("isShow",true)
        SpUtil.getSp(SPConstant.User.spName).putBoolean("yiyuanbixin", true)
        // Only a non-empty value changes the gift-shell switch: "1" turns it on and any other
        // string turns it off, while an empty one leaves the earlier setting in place.
        if (!TextUtils.isEmpty(UserInfoManager.loginModel!!.room_show_newshell)){
            EnvironmentConfig.isUseGiftShell = UserInfoManager.loginModel!!.room_show_newshell.equals("1")
        }
    }


    /**
     * True while the home tab shows its refresh look; the refresh callback compares against it, so
     * repeated notifications with the same state do nothing.
     */
    var refreshing = false
    /**
     * Animator for the home tab icon; it is cancelled through ?. on leaving refresh mode and on a
     * stopRotation event, so nothing happens while it is null.
     */
    var rotationAnimator: ObjectAnimator? = null
    /**
     * Icon and label of the tab bound by bindHomeTab; they are lateinit, so the refresh callback
     * must not run before initView has called bindHomeTab(0).
     */
    lateinit var homeImageView:ImageView
    lateinit var homeTextView:TextView

    /**
     * Selects the tab at position, takes the LinearLayout's first child as the icon and its second
     * child as the label, and returns position unchanged so the call can be nested inside
     * setCurrentItem.
     */
    private fun bindHomeTab(position: Int):Int {
        var tabView:BottomTabLayoutView = findViewById(R.id.bottomTabLayout)
        val linearLayout = tabView.selectTab(position) as LinearLayout
        homeImageView = linearLayout.getChildAt(0) as ImageView
        homeTextView = linearLayout.getChildAt(1) as TextView
        return position
    }

    /**
     * Runs the setup only when user info is present; the device field joins brand and build
     * version, and the last field embeds BaseApplication.appId and chanic in a fixed text.
     */
    private fun initCustomerService(){
        if(UserInfoManager.getUserInfo() != null)
        CustomerserviceManager.getInstance()
                .init(AppCache.getApplication(),UserInfoManager.userId.toString(),
                        UserInfoManager.userName,UserInfoManager.getUserInfo()?.getAvatar(), "","官方客服",
                        Utility.getPhoneBrand() + Utility.getBuildVersion(),"平台 ${BaseApplication.appId}渠道 ${BaseApplication.chanic}")
    }

    /**
     * Customer service starts once the storage and phone-state permissions are granted.
     */
    private fun initViewCallback() = object : PermissionCallback {
        override fun onGranted() {
            initCustomerService()
        }
    }


    /**
     * Order matters here: tabs must be added before the lists are trimmed, and the adapter must be
     * set before setCurrentItem and bindHomeTab run.
     */
    override fun initView(contentView: View?) {
        super.initView(contentView)
        //初始化小游戏配置
        GameImManager.instance.init()
        // Removes the window's background drawable, so only the layout's own backgrounds are
        // drawn.
        window.setBackgroundDrawable(null)
        // The !! means this screen requires a login model; a null loginModel throws here.
        var loginModel = UserInfoManager.loginModel!!
        // The alias is the user's uid; the first argument is the sequence number JPush reports
        // back in its callback, here a random int.
        JPushInterface.setAlias(this, Random().nextInt(),
                loginModel.uid.toString());

        // Asks for storage and phone-state permissions, each paired with the text shown to the
        // user; initViewCallback() supplies what runs after the result.
        permissionHelper.requestPermissions(
                mapOf("android.permission.WRITE_EXTERNAL_STORAGE" to "文件读写权限",
                        "android.permission.READ_PHONE_STATE" to "读取手机状态"),
                initViewCallback())
        // Each addTab call appends to three parallel lists, so index i in titles, normal icons and
        // selected icons describes the same tab as fragments[i].
        addTab("直播", R.drawable.botmenu_btn_heart_n, R.drawable.botmenu_btn_heart_s)
        addTab("问答", R.drawable.botmenu_btn_message_n, R.drawable.botmenu_btn_message_s)
        addTab("搜索", R.drawable.botmenu_btn_search_n, R.drawable.botmenu_btn_search_s)
        addTab("我的", R.drawable.botmenu_btn_me_n, R.drawable.botmenu_btn_me_s)

        val homeFragment = HomeFragment()
        // HomeFragment calls this when its refresh state may change; it acts only while the pager
        // is on item 0 and the new state differs from refreshing.
        homeFragment.setRefreshListener(object : HomeFragment.RefreshListener {
            override fun onRefreshStateChanged(enableRefresh: Boolean) {
                val mainPage: ViewPager = findViewById(R.id.mainPager)
                // For example, while the user is on item 2, a notification is ignored and the home
                // tab keeps its current look.
                if (mainPage.currentItem != 0) {
                    return
                }
                if (refreshing == enableRefresh) {
                    return
                }
                refreshing = enableRefresh
                // Entering refresh mode shows the refresh icon and label; leaving it restores the
                // live icon with a label from RandomMemu.getLive() and stops any running rotation.
                if (enableRefresh) {
                    homeImageView.setImageResource(R.drawable.botmenu_btn_refresh_s)
                    homeTextView.text = "刷新"
                    homeFragment.enterRefreshMode()
                } else {
                    homeImageView.setImageResource(R.drawable.botmenu_btn_live_s)
                    homeTextView.text = RandomMemu.getLive()
                    homeFragment.exitRefreshMode()
                    rotationAnimator?.cancel()
                }

            }
        })
        // Fragments are added in the same order as the tabs, so list index, tab index and pager
        // item match.
        fragments.add(homeFragment)
        fragments.add(matchFriendFragment)
        fragments.add(SearchFragment())
        fragments.add(MeFragment())
        // When isSvoice is false, the first entry is removed from all four lists together so they
        // stay aligned; four tabs become three, and index 0 then means the former second tab.
        if(!ConstantCacha.isSvoice){
            fragments.removeAt(0)
            tabTitles.removeAt(0)
            selectedIcons.removeAt(0)
            normalIcons.removeAt(0)
        }
        // The display width in pixels is passed to setupTabs together with the title and icon
        // lists.
        val display = windowManager.defaultDisplay
        val screenWidth = display.width
        findViewById<BottomTabLayoutView>(R.id.bottomTabLayout).setupTabs(tabTitles, selectedIcons, normalIcons, screenWidth, this@MainActivity)
        // A tab click plays the scale animation on the clicked view and then moves the pager; the
        // page-change listener below then selects the same tab.
        findViewById<BottomTabLayoutView>(R.id.bottomTabLayout).setOnItemClickListener(object :BottomTabLayoutView.OnItemClickListener{
            override fun onItemClick(position: Int, view: LinearLayout?) {
                animateTabSelect(view!!)
                val homePager:ViewPagerSlide = findViewById(R.id.mainPager)
                homePager.setCurrentItem(position)
            }
        })

        // The off-screen limit equals the fragment count, so every page stays alive once it is
        // built and switching tabs does not recreate fragments.
        val homePage: ViewPagerSlide = findViewById(R.id.mainPager)
        homePage.setOffscreenPageLimit(fragments.size)
        pageAdapter = CommonPagerAdapter(fragments, supportFM)
        findViewById<ViewPagerSlide>(R.id.mainPager).setAdapter(pageAdapter)
        // bindHomeTab(0) selects tab 0, captures its views and returns 0, which becomes the
        // pager's starting item.
        findViewById<ViewPagerSlide>(R.id.mainPager).setCurrentItem(bindHomeTab(0))
        findViewById<ViewPagerSlide>(R.id.mainPager).addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Swipes update the tab bar; the selection is wrapped in the instrumentation enter and
            // exit calls.
            override fun onPageSelected(position: Int) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this)
                findViewById<BottomTabLayoutView>(R.id.bottomTabLayout).selectTab(position)
                NBSActionInstrumentation.onPageSelectedExit()
            }

        })
        // The lucky-draw web dialog appears only when a login model exists and its isIsluckydraw
        // flag is set; the page address goes in the fragmentData argument.
        var lucky = UserInfoManager.loginModel
        if(lucky != null && lucky.isIsluckydraw){
            val dailog:WebViewDailog = WebViewDailog()
            var bundle = Bundle()
            bundle.putString("fragmentData", WebUrlConfig.LUCKY_TOAST)
            dailog.arguments = bundle
            dailog.show(supportFM, "WebViewDailog")
        }
        // Dates are compared as yyyy-MM-dd strings, and the stored value is replaced with today
        // before the comparison. The youth dialog therefore appears on the first opening of each
        // calendar day: a stored value from an earlier day shows it, and a second launch on the
        // same day does not.
        val youth = SpUtil.getSp("youth");
        var lastOpen = youth.getString("openTime", "2019-11-28");
        var simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        var todayTime = simpleDateFormat.format(Date())
        LogUtil.d("lastOpen " + lastOpen + "  todayTime " + todayTime)
        SpUtil.getSp("youth").putString("openTime", todayTime)
        var loginInfo = UserInfoManager.loginModel!!
        // isNew decides the follow-up: new users get the flower-draw web dialog, and others get
        // the anchor proposal dialog unless isNewAnchorTJ is set. The choice runs once the youth
        // dialog is dismissed, or right away when that dialog is not shown.
        var isNew = loginInfo.isNewX
        if (!lastOpen.equals(todayTime)) {
            YouthModeDialog.getInstance().show(supportFM)
            YouthModeDialog.getInstance().setClickDismiss(object : YouthModeDialog.ClickDismiss {
                override fun onClickDismiss() {
                    if (isNew) {
                        showFlowerDrawDialog()
                    } else {
                        //如果没有签约并且没有弹过提示弹签约
                        var model = UserInfoManager.loginModel!!
                        if (!model.isNewAnchorTJ) {
                            AnchorProposeDialog.getInstance().show(supportFM)
                        }
                    }
                }

            })
        } else {
            if (isNew) {
                showFlowerDrawDialog()
            } else {
                //如果没有签约并且没有弹过提示弹签约
                var model = UserInfoManager.loginModel!!
                if (!model.isNewAnchorTJ) {
                    AnchorProposeDialog.getInstance().show(supportFM)
                }
            }
        }
        // Sets the stored room in lastliveRoome to an empty string as the last step of setup.
        SpUtil.getSp("lastliveRoome").putString("room", "")
    }




    /**
     * Shows the flower-draw page in a web dialog whose dismissal may open the anchor proposal
     * dialog, and sends a statistics call with fixed arguments whose result is ignored by the bare
     * subscribe().
     */
    private fun showFlowerDrawDialog() {
        var webTransportModel = WebTransportModel()
        webTransportModel.url = WebUrlConfig.FLOWER_DRAW
        var webDialogFragment = WebDialogFragment.newInstance()
        webDialogFragment.setTransportModel(webTransportModel)
        webDialogFragment.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
            override fun onDismiss(dialog: DialogFragment, any: Any) {
                //如果没有签约并且没有弹过提示弹签约
                var model = UserInfoManager.loginModel!!
                if (!model.isNewAnchorTJ) {
                    AnchorProposeDialog.getInstance().show(supportFM)
                }
            }

        })
        ReposityManager.getInstance().obtainRepository(UserReposity::class.java)
                .liveListStatistics(UserInfoManager.userId, "2", "mrhl")
                .subscribe()
        webDialogFragment.show(supportFM)
    }


    /**
     * Pager adapter created in initView from fragments and supportFM; it is lateinit, so it must
     * not be read before initView runs.
     */
    private lateinit var pageAdapter: CommonPagerAdapter
    private var fragments: ArrayList<Fragment> = ArrayList()
    private var tabTitles: ArrayList<String> = ArrayList()
    private val normalIcons = ArrayList<Int>()
    private val selectedIcons = ArrayList<Int>()
    /**
     * Created together with the activity rather than in initView, and used as the second entry of
     * fragments.
     */
    var matchFriendFragment:MathchFriendFragment = MathchFriendFragment()
    /**
     * Appends one tab's title and both icons, so all three lists gain an entry at the same index.
     */
    private fun addTab(tab: String, normalIcon: Int, selectedIcon: Int) {
        tabTitles.add(tab)
        normalIcons.add(normalIcon)
        selectedIcons.add(selectedIcon)
    }
    /**
     * Connects each view model LiveData to the reaction for its result; most observers skip null,
     * so an empty reply shows nothing.
     */
    override fun observeLiveData() {
        viewModel.updateData.observe(this, Observer<UpDataModel?> {
            if (it != null)
                // The file provider authority is the package name plus ".fileProvider" and must
                // match the provider declared for the app.
                UpdateHelper(this, this.getPackageName() + ".fileProvider")
                        .showUpdate(it, false)
        })
        viewModel.noticeData.observe(this, NoticeObserver)
        viewModel.configData.observe(this, ConfigObserver)
        viewModel.signData.observe(this, Observer<SignList?> {
            if (it != null) {
                SignDialog.newInstance(it).show(supportFM)
            }

        })
        // A room to enter, set after enterRoom, opens the viewer live room through the router with
        // the live model, the enter model and an empty room list.
        viewModel.enterRoomData.observe(this, Observer<HomeSubPageViewModel.EnterRoomWrap?> {
            if (it != null) {
                var parmList: ArrayList<UserInfo> = ArrayList()
                PRouter.start(this, ARouter.getInstance()
                        .build("/liveroom/ViewerLiveRoomActivity")
                        .withSerializable("liveModel", it.liveModel)
                        .withSerializable("entenModel", it.enterModel)
                        .withSerializable("ROOM_LIST", parmList), null)
            }
        })
        viewModel.activeData.observe(this, Observer {
            if (it != null) {
                ActiveDialog.newInstance(it).show(supportFM)
            }
        })
        viewModel.firstPushData.observe(this, FirstPushObserver)
        viewModel.bannerData.observe(this, BannerObserver)
        // The value is stored in ConstantCacha.GIFT_TYPE (the !! requires non-null) and picks the
        // socket: 1 uses SocketIOUtils, 2 uses SocketIOUtilsNew, any other value opens none. Each
        // one connects only if it is not already authed.
        viewModel.socketTypeData.observe(this, Observer<Int?> {
            LogUtil.d("ws socket是否需要使用："+it)
            ConstantCacha.GIFT_TYPE = it!!
            if(it == 1){
                if (!SocketIOUtils.getInstance().getAuthed()) {
                        SocketIOUtils.getInstance().onCreateSocket(UserInfoManager.userId.toString(), UserInfoManager.userToken)
                }
            }else if(it == 2){
                if (!SocketIOUtilsNew.getInstance().getAuthed()) {
                        SocketIOUtilsNew.getInstance().onCreateSocket(UserInfoManager.userId.toString(), UserInfoManager.userToken)
                }
            }
        })
    }


    /**
     * Both IM listeners are added before IMManager's init is called with the application context.
     */
    override fun onActivityCreateStart() {
        super.onActivityCreateStart()
        LogUtil.d("MainActivity --- onActivityCreateStart")
        IMManager.addListener(ImStateListener())
        IMManager.addListener(ImMessageListener())
        IMManager.getInstance().init(applicationContext);
    }

    /**
     * Back moves the whole task to the background instead of finishing, so the main screen and its
     * state are kept.
     */
    override fun onBackPressed() {
        moveTaskToBack(true)
    }

    /**
     * Unregisters from EventBus before the base class teardown, then releases the mini-game setup
     * started in initView.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        //释放小游戏
        GameImManager.instance.release()
        LogUtil.d("生命周期 onDestroy")
    }

    /**
     * Only a positive click from FirstPushDialog that carries a LiveModel starts room entry; the
     * result comes back through enterRoomData.
     */
    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
        if (dialog is FirstPushDialog && any is LiveModel) {
            viewModel.enterRoom(any)
        }
    }

    override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
        super.onDialogNegativeClick(dialog, any)
    }

    override fun onDismiss(dialog: DialogFragment, any: Any) {
        super.onDismiss(dialog, any)
    }

    /**
     * Tells the view model the screen is paused, after the base class has handled the pause.
     */
    override fun onPause() {
        super.onPause()
        viewModel.pause()
        LogUtil.d("生命周期 onPause")
    }

    /**
     * On return from the background, the first page is told about the restart only if it is a
     * HomeFragment, which it is not after isSvoice removed it.
     */
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns("com.talbevia.live.activity.main.MainActivity")
        super.onRestart()
        var fragment = fragments.get(0)
        if (fragment is HomeFragment) {
            fragment.onActivityRestart()
        }
        NBSAppInstrumentation.activityRestartEndIns()
    }

    /**
     * Each resume resets MsgViewHolderFactory.count and refreshes user info and messages. It
     * requests recharge only when isXBCharge is set and isReCharge is not, and opens the youth
     * mode screen whenever isOpenAdolescent is set.
     */
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns("com.talbevia.live.activity.main.MainActivity")
        super.onResume()
        MsgViewHolderFactory.count = 0;
        viewModel.refreshUserInfo()
        viewModel.refreshMessages()
        if(ConstantCacha.isXBCharge && !ConstantCacha.isReCharge)
        viewModel.requestRecharge()
        //开启青少年
        var loginModel = UserInfoManager.loginModel!!
        if (loginModel.isOpenAdolescent) {
            PRouter.start(this, "/Youth/YouthModeActivity")
        }
        LogUtil.d("生命周期 onResume")
        LogUtil.d("生命周期 onResume")
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted("com.talbevia.live.activity.main.MainActivity")
        super.onStart()
        LogUtil.d("生命周期 onStart")
        NBSAppInstrumentation.activityStartEndIns()
    }

    /**
     * Tracing starts before super.onCreate, so the base class's setup falls inside the measured
     * span.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing("com.talbevia.live.activity.main.MainActivity")
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }
    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped("com.talbevia.live.activity.main.MainActivity")
        super.onStop()
        LogUtil.d("生命周期 onStop")
    }


    //订阅事件收效
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun stopRotaon (messageEvent: MessageEvent) {
        // Runs on the main thread for every MessageEvent; only the message "stopRotation" cancels
        // the home icon rotation.
        if(messageEvent.getMessage().equals("stopRotation")){
            LogUtil.d("停止旋转")
            rotationAnimator?.cancel()
        }
    }


    //tab变大变小的效果
    @SuppressLint("ObjectAnimatorBinding")
    private fun animateTabSelect(view: View) {
        // Both axes grow from 0.8 to full size together over 500 ms, which gives the clicked tab a
        // short pop.
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1f)
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1f)
        AnimatorSet().apply {
            play(scaleX).with(scaleY)
            duration = 500
            start()
        }
    }

	
	    /**
	     * Reports the key to the instrumentation hook and then returns the default handling's
	     * result unchanged.
	     */
	    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(
                keyCode, "com.talbevia.live.activity.main.MainActivity")
        return super.onKeyDown(keyCode, event)
    }

}
