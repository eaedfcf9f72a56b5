/*
 * Shows the official notice list in a RecyclerView. Pages load through OfficialViewModel whenever
 * the refresh layout is pulled, and each page is appended to OfficialMessageAdapter. setViewData
 * wires the list, tap handling and the refresh listener, then starts the first refresh.
 * observeLiveData receives each loaded page, sorts it by time and chooses where to scroll. Both
 * paths share the page counter: the refresh listener passes it to the view model, and the observer
 * advances it only after a non-empty page arrives. The other lifecycle overrides wrap their super
 * calls in NBS tracing hooks.
 */
package com.galmeto.module.chat.office

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.OfficialMsgBean
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.module.chat.R
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.chat_official_message_list.*

import web.WebActivity

@Route(path = "/message/official")
@NBSInstrumented
class OfficialNoticeActivity : BaseActivity<OfficialViewModel>() {
    lateinit var nbsTraceUnit: NBSTraceUnit
    /**
     * Created on first use, so setViewData attaches the same adapter instance that observeLiveData
     * later fills.
     */
    private val mOfficialAdapter: OfficialMessageAdapter by lazy() {
        OfficialMessageAdapter()
    }
    /**
     * One-based page number sent with each load. It does not change on an empty or failed load, so
     * the next pull asks for the same page again.
     */
    private var page = 1
    override fun requestLayoutId(): Int = R.layout.chat_official_message_list

    override fun setViewData(savedInstanceState: Bundle?) {
        // The adapter shows this view in place of rows while it holds no data.
        val empty = mInflater.inflate(R.layout.chat_message_emptyview, null) as TextView
        empty.text = "还没有收到过官方公告"
        mOfficialAdapter.emptyView = empty

        officialRv.layoutManager = LinearLayoutManager(this)
        officialRv.adapter = mOfficialAdapter
        officialRv.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Only taps on the contentView child open a notice. A tap is ignored when no item
                // exists at that position or the item's href is empty.
                if (view!!.id == R.id.contentView) {
                    val officialMsgBean = mOfficialAdapter.getItem(position)
                    officialMsgBean?.apply {
                        if (!TextUtils.isEmpty(href)) {
                            val transport = WebTransportModel()
                            transport.title = "公告详情"
                            transport.url = href
                            WebActivity.start(this@OfficialNoticeActivity, transport)
                        }
                    }

                }
            }
        })
        officialRv.addItemDecoration(object : RecyclerView.ItemDecoration() {})

        // Every pull loads the page currently held in page, so pages are fetched one after another
        // as the user keeps pulling.
        refreshLayout.setOnRefreshListener(OnRefreshListener {
            viewModel.markRead(page)
        })
        refreshLayout.autoRefresh()
    }

    override fun observeLiveData() {
        viewModel.OfficialMsgBeanLiveData.observe(this, Observer {
            if (it != null) {
                refreshLayout.finishRefresh(true)
                if (it.isNotEmpty()) {
                    // Sorted ascending by time, so within one page the oldest notice comes first
                    // and the newest last.
                    val temp = it.sortedWith(Comparator<OfficialMsgBean> { o1, o2 ->
                        compareValues(o1.time, o2.time)
                    })
                    mOfficialAdapter.addData(temp)
                    // first page jumps to the newest entry, later pages keep the loaded block in view
                    if (page == 1) {
                        // Posted so the scroll runs after the adapter has taken in the new rows.
                        // For a first page of 20 items, itemCount is 20 and the list lands on
                        // position 19.
                        officialRv.post {
                            officialRv.scrollToPosition(mOfficialAdapter.itemCount - 1)
                        }
                    } else {
                        officialRv.post {
                            // The first row of the new block: a third page of 20 after 40 rows
                            // scrolls to position 40.
                            officialRv.scrollToPosition(mOfficialAdapter.itemCount - temp.size)
                        }
                    }
                    page++
                } else {
                    refreshLayout.setEnableRefresh(false)
                }
            } else {
                // A null value is how the view model reports a failed load.
                refreshLayout.finishRefresh(false)
            }
        })
    }

    override fun onCreate(bundle: Bundle?) {
        // Tracing starts before super.onCreate so the whole creation, including setViewData, falls
        // inside it.
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(bundle)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }
}
