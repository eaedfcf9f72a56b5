/*
 * The typed text, trimmed, goes to the user repository as a uid lookup. The one user it returns
 * replaces the whole list, and an error is toasted. At most one lookup is live at a time: its
 * subscription is kept in search and disposed before the next lookup and when the view is
 * destroyed.
 */
package com.galmeto.module.search

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.UinfoModelWrap
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.pince.frame.mvvm.architecture.ReposityManager
import com.pince.imageloader.ImageLoader
import com.pince.prouter.PRouter
import com.pince.toast.ToastUtil
import com.talbevia.live.R
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_search.*

/** Search tab: looks a user up by ID; the row opens that user's home page. */
class SearchFragment : Fragment() {

    // The subscription of the latest lookup; null until the first search.
    private var search: Disposable? = null

    // Built with null data, so the list starts empty until setNewData gives it the user found.
    private val adapter = object : BaseQuickAdapter<UinfoModelWrap, BaseViewHolder>(R.layout.item_talbevia_row, null) {
        override fun convert(helper: BaseViewHolder, item: UinfoModelWrap) {
            helper.getView<TextView>(R.id.tvRowName).text = item.nickname
            helper.getView<TextView>(R.id.tvRowInfo).text = "ID ${item.uid}"
            // The default circle shows while the avatar loads and stays if it fails.
            ImageLoader.with(mContext).url(item.avatar).placeholder(R.drawable.default_circle_small)
                    .error(R.drawable.default_circle_small).into(helper.getView(R.id.ivRowAvatar))
            // The listener is set again on every bind, so a recycled row opens the uid of the item
            // it now shows.
            helper.itemView.setOnClickListener {
                PRouter.start(mContext, ARouter.getInstance().build("/userCenter/userHome").withInt("uid", item.uid))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvSearch.layoutManager = LinearLayoutManager(context)
        rvSearch.adapter = adapter
        tvSearch.setOnClickListener { search(etSearch.text.toString().trim()) }
        // Any editor action, such as the keyboard's search or done key, starts the lookup;
        // returning true consumes the action.
        etSearch.setOnEditorActionListener { _, _, _ ->
            search(etSearch.text.toString().trim())
            true
        }
    }

    private fun search(uid: String) {
        // Disposing the previous lookup first keeps a slower old reply from replacing the newer
        // result.
        search?.dispose()
        search = ReposityManager.getInstance().obtainRepository(UserReposity::class.java)
                .getUinfo(uid, UserInfoManager.userId)
                .subscribe({ adapter.setNewData(listOf(it)) }, { ToastUtil.showToast(requireContext(), it.message) })
    }

    override fun onDestroyView() {
        // After this no reply reaches the list or calls requireContext for a toast once the view
        // is gone.
        search?.dispose()
        super.onDestroyView()
    }
}
