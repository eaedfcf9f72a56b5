package com.talbevia.live.activity.main.homepage

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.event.MessageEvent
import com.pince.imageloader.ImageLoader
import com.talbevia.live.R
import com.talbevia.live.activity.main.MainViewModel
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import kotlinx.android.synthetic.main.fragment_home.*
import org.greenrobot.eventbus.EventBus

/**
 * Live home page: the list of live rooms; a row enters its room through the activity's
 * MainViewModel. The refresh listener hears whether the list has left its top (true) or regained
 * it (false); each finished load posts "stopRotation".
 */
class HomeFragment : BaseFragment<HomeSubPageViewModel>() {

    interface RefreshListener {
        fun onRefreshStateChanged(enableRefresh: Boolean)
    }

    private var refreshListener: RefreshListener? = null
    private var leftTop = false

    private val adapter = object : BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_talbevia_row, null) {
        override fun convert(helper: BaseViewHolder, item: LiveModel) {
            helper.getView<TextView>(R.id.tvRowName).text = item.nickname
            helper.getView<TextView>(R.id.tvRowInfo).text = item.title
            ImageLoader.with(mContext).url(item.avatar).placeholder(R.drawable.default_circle_small)
                    .error(R.drawable.default_circle_small).into(helper.getView(R.id.ivRowAvatar))
            helper.itemView.setOnClickListener {
                ViewModelProviders.of(activity!!).get(MainViewModel::class.java).enterRoom(item)
            }
        }
    }

    fun setRefreshListener(listener: RefreshListener) {
        refreshListener = listener
    }

    // The home tab's refresh and live looks are drawn by MainActivity; the list keeps its place.
    fun enterRefreshMode() {
    }

    fun exitRefreshMode() {
    }

    /** Back from the background: load the rooms again. */
    fun onActivityRestart() {
        viewModel.loadLives()
    }

    override fun requestLayoutId(): Int = R.layout.fragment_home

    override fun initData(argments: Bundle?) {
    }

    override fun initView(rootView: View?) {
        rvHome.layoutManager = LinearLayoutManager(context)
        rvHome.adapter = adapter
        rvHome.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val away = recyclerView.canScrollVertically(-1)
                if (away != leftTop) {
                    leftTop = away
                    refreshListener?.onRefreshStateChanged(away)
                }
            }
        })
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        viewModel.loadLives()
    }

    override fun observeLiveData() {
        viewModel.liveList.observe(this, Observer {
            if (it != null) adapter.setNewData(it)
            EventBus.getDefault().post(MessageEvent("stopRotation"))
        })
    }
}
