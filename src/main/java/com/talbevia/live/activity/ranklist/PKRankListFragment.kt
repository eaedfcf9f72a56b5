/*
 * Shows a PK ranking list whose header holds today and yesterday tabs and a highlighted viewer and
 * anchor pair. Each tab click sets selectedType and asks the view model for that period. Results
 * arrive through pkRankLiveData: castellanList fills the header and list replaces the adapter
 * rows. Scrolling converts how far the top of the list has moved into a 0 to 1 progress value and
 * passes it to scrollProgressListener. The header views are looked up once in createHeaderView and
 * must exist before any data is rendered or a tab is clicked.
 */
package com.talbevia.live.activity.ranklist

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.talbevia.live.R
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.pince.imageloader.ImageLoader
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.PKRankModel
import kotlinx.android.synthetic.main.fragment_pk_rank_lsit.*

class PKRankListFragment : BaseFragment<RankingListViewModel>(), View.OnClickListener {

    // Created in initData and used in initView, so initData must have run before initView.
    lateinit var rankListAdapter: PKRankListAdapter

    private lateinit var tvToday: TextView
    private lateinit var tvYesterday: TextView
    private lateinit var tvViewerName: TextView
    private lateinit var tvViewerNum: TextView
    private lateinit var tvAnchorName: TextView
    private lateinit var tvAnchorNum: TextView
    private lateinit var ivViewerAvatar: ImageView
    private lateinit var ivAnchorAvatar: ImageView
    private lateinit var rlHeaderRoot: RelativeLayout

    // These are the period keys sent to the view model; selectedType holds the key for the active
    // tab and starts on today.
    val todayType = "daily"
    val yesterdayType = "yesterday"

    var selectedType = todayType
    // A host may set this callback; it receives a value on every scroll event, and nothing is sent
    // while it is null.
    var scrollProgressListener: ((Float) -> Unit)? = null

    override fun initData(argments: Bundle?) {
        rankListAdapter = PKRankListAdapter()
        rankListAdapter.setEnableLoadMore(false)
    }

    override fun initView(rootView: View?) {
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = rankListAdapter
        // The header is set before the first load, so the lateinit header fields are assigned
        // before renderCastellanList can touch them.
        rankListAdapter.setHeaderView(createHeaderView())
        loadRankData()

        recycler_view.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateScrollProgress()
            }
        })
    }

    // Reports scroll progress over a 440px range; anything above 0.8 counts as fully scrolled
    fun updateScrollProgress() {
        // For example, an offset of 220 gives 0.5, which is passed on unchanged, while 380 gives
        // about 0.86 and is raised to 1.0; the cap at 440 in getScrollOffset keeps the raw value
        // at or below 1.
        var progressResult = (getScrollOffset() / 440f).toDouble()

        if (progressResult > 0.8) {
            progressResult = 1.0
        }
        scrollProgressListener?.invoke(progressResult.toFloat())
    }

    val dataList = arrayListOf<PKRankModel.ListBean>()
    override fun observeLiveData() {
        // Observed with this fragment as owner. A null value is ignored, so the previous header
        // and rows stay on screen.
        viewModel.pkRankLiveData.observe(this, Observer {
            if (it != null) {
                renderCastellanList(it.data.castellanList)
                rankListAdapter.setNewData(it.data.list)
            }
        })
    }

    private fun loadRankData() {
        // Always requests the period stored in selectedType, so callers must set it before
        // calling.
        viewModel.getPkRankList(selectedType)
    }

    private fun createHeaderView(): View {
        // Inflated against flContent only for its layout parameters and not attached, because the
        // adapter adds it as its header.
        val header = LayoutInflater.from(context)
            .inflate(R.layout.header_pk_rank_list, flContent, false)

        tvToday = header.findViewById(R.id.tvToday)
        tvYesterday = header.findViewById(R.id.tvYesterday)
        tvViewerName = header.findViewById(R.id.tvViewerName)
        tvViewerNum = header.findViewById(R.id.tvViewerNum)
        tvAnchorName = header.findViewById(R.id.tvAnchorName)
        tvAnchorNum = header.findViewById(R.id.tvAnchorNum)
        ivViewerAvatar = header.findViewById(R.id.ivViewerAvatar)
        ivAnchorAvatar = header.findViewById(R.id.ivAnchorAvatar)
        rlHeaderRoot = header.findViewById(R.id.rlHeaderRoot)

        tvToday.setOnClickListener(this)
        tvYesterday.setOnClickListener(this)

        return header
    }

    companion object {
        fun newInstance(): PKRankListFragment {
            return PKRankListFragment()
        }
    }

    override fun requestLayoutId(): Int  = R.layout.fragment_pk_rank_lsit

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    // Views are matched by identity against the two tab fields. A click restyles the tabs, stores
    // the period and reloads, even if that tab was already selected.
    override fun onClick(v: View?) {
        when (v) {
            tvToday -> {
                switchTabStyle(tvToday, tvYesterday)
                selectedType = todayType
                loadRankData()
            }
            tvYesterday -> {
                switchTabStyle(tvYesterday, tvToday)
                selectedType = yesterdayType
                loadRankData()
            }
        }
    }

    private fun renderCastellanList(head: PKRankModel.CastellanListBean) {
        // An empty auid hides the whole header block and returns before any loading, so the hidden
        // views keep whatever was last shown in them.
        if (TextUtils.isEmpty(head.auid)) {
            rlHeaderRoot.visibility = View.GONE
            return
        } else {
            rlHeaderRoot.visibility = View.VISIBLE
        }
        // Both avatars use the same small default as placeholder and error image and are cropped
        // to circles. The viewer image comes from uid_avatar and the anchor image from
        // auid_avatar.
        ImageLoader.with(context).url(head.uid_avatar)
            .placeholder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small)
            .transform(CircleCrop())
            .into(ivViewerAvatar)


        ImageLoader.with(context).url(head.auid_avatar)
            .placeholder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small)
            .transform(CircleCrop())
            .into(ivAnchorAvatar)



        tvViewerName.text = head.uid_nickname
        tvAnchorName.text = head.auid_nickname
        tvViewerNum.text = head.uid_num.toString()
        tvAnchorNum.text = head.auid_num.toString()
    }

    fun getScrollOffset(): Int {
        // Returns 0 when there is no list view, no linear layout manager or no item laid out, which
        // updateScrollProgress turns into zero progress.
        if (null == recycler_view) {
            return 0
        }
        if (null == recycler_view.layoutManager || recycler_view.layoutManager !is LinearLayoutManager) {
            return 0
        } else {
            val llm = recycler_view.layoutManager as LinearLayoutManager
            val firstVisibleItemPosition = llm.findFirstVisibleItemPosition()
            val firstVisibleItemView =
                llm.findViewByPosition(firstVisibleItemPosition) ?: return 0
            val itemHeight = firstVisibleItemView.height
            // Once the first item has scrolled fully out of view, the offset is pinned at 440, the
            // full range that updateScrollProgress divides by.
            if (firstVisibleItemPosition > 0) {
                return 440
            }
            // With the first item at the top, the product is zero, so the result is the negated
            // top of that item. For example, a top of -120 gives an offset of 120.
            return firstVisibleItemPosition * itemHeight - firstVisibleItemView.top
        }
    }

    // The clicked tab gets the rounded white background and color_414D92 text. The other tab gets
    // a transparent background and color_99FFFFFF text, so the two tabs always show opposite
    // states.
    fun switchTabStyle(clickView: TextView, view: TextView) {
        clickView.setBackgroundResource(R.drawable.bg_btn_white_6radius)
        clickView.setTextColor(resources.getColor(R.color.color_414D92))
        view.setTextColor(resources.getColor(R.color.color_99FFFFFF))
        view.setBackgroundColor(resources.getColor(R.color.transparent))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
