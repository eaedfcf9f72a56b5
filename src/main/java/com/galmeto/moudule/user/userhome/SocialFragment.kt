/*
 * Shows a user's photos and videos in two horizontal lists on the profile page and opens the
 * matching viewer or album screen on taps. initView builds the adapters, click handlers and layout
 * managers. setUserInfo stores the model in info and, once the view exists, chooses which sections
 * are visible and fills the adapters; a model that came earlier is applied at the end of initView.
 * The handlers read info when a tap happens, so item taps do nothing and header taps only toast
 * until setUserInfo has run.
 */
package com.galmeto.moudule.user.userhome

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.pince.prouter.PRouter
import com.pince.toast.ToastUtil
import com.pince.ut.AppCache
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.PhotoOrVideoBeen
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.moudule.user.MeViewModel
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.PhotoAdapter
import com.galmeto.moudule.user.adapter.VideoAdapter
import kotlinx.android.synthetic.main.fragment_social.*

class SocialFragment : BaseFragment<MeViewModel>() {

    private lateinit var photoAdapter: PhotoAdapter
    private lateinit var videoAdapter: VideoAdapter

    // Null until setUserInfo runs; every click handler checks it before use.
    var info: UserHomePageModel? = null

    override fun initData(argments: Bundle?) {
    }

    override fun observeLiveData() {
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_social
    }

    override fun initView(rootView: View?) {

        photoAdapter = PhotoAdapter()
        videoAdapter = VideoAdapter()

        // position indexes the adapter's data, which is the same it.photo list that setUserInfo
        // passed to setNewData, so it.photo[position] is the tapped item.
        photoAdapter.setOnItemClickListener { adapter, view, position ->

            info?.let {
                val photoOrVideoBeen: PhotoOrVideoBeen = it.photo[position]
                // Items with status "1" only toast and never open the viewer.
                if (photoOrVideoBeen.status == "1") {
                    ToastUtil.showToast(AppCache.getContext(), "相片审核中")
                    return@setOnItemClickListener
                }
                // The viewer receives only the items whose status is not "1", so the tapped item's
                // index has to be recomputed inside this filtered list.
                val img_lists: ArrayList<PhotoOrVideoBeen> = ArrayList<PhotoOrVideoBeen>()
                for (photoOrVideoBeen1 in it.photo) {
                    if (photoOrVideoBeen1.status != "1") {
                        img_lists.add(photoOrVideoBeen1)
                    }
                }

                // Example: statuses ["0","1","0"] with a tap at position 2 give img_lists [p0,
                // p2], so indexOf returns 1 and the viewer opens on that same photo.
                PRouter.start(context, ARouter.getInstance().build("/ImgList/albumPhotoList").withParcelableArrayList("img_lists", img_lists).withInt("position", img_lists.indexOf(it.photo[position])))
            }

        }

        // Follows the same steps as the photo handler, applied to it.video and the small video
        // list screen.
        videoAdapter.setOnItemClickListener { adapter, view, position ->

            info?.let {
                val photoOrVideoBeen: PhotoOrVideoBeen = it.video[position]
                if (photoOrVideoBeen.status == "1") {
                    ToastUtil.showToast(AppCache.getContext(), "视频审核中")
                    return@setOnItemClickListener
                }
                val video_lists: ArrayList<PhotoOrVideoBeen> = ArrayList<PhotoOrVideoBeen>()
                for (photoOrVideoBeen1 in it.video) {
                    if (photoOrVideoBeen1.status != "1") {
                        video_lists.add(photoOrVideoBeen1)
                    }
                }

                PRouter.start(context, ARouter.getInstance().build("/VideoWatch/SmallVideoList").withParcelableArrayList("video_lists", video_lists).withInt("position", video_lists.indexOf(it.video[position])))
            }
        }

        rcvPhoto.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rcvPhoto.adapter = photoAdapter
        icvVideo.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        icvVideo.adapter = videoAdapter
        info?.let { setUserInfo(it) }

        // Opens the album screen in photo mode for info.uid as a string; before setUserInfo it
        // only toasts.
        rlPhoto.setOnClickListener {

            if (info != null) {
                PRouter.start(context, ARouter.getInstance().build("/ImgList/albumActivity").withString("albumType", "photo").withString("uid", info!!.uid.toString()))
            } else {
                ToastUtil.showToast(context, "正在获取数据")
            }
        }
        // Opens the same album screen in video mode.
        rlVideo.setOnClickListener {
            if (info != null) {
                PRouter.start(context, ARouter.getInstance().build("/ImgList/albumActivity").withString("albumType", "video").withString("uid", info!!.uid.toString()))
            } else {
                ToastUtil.showToast(context, "正在获取数据")
            }
        }

    }

    fun setUserInfo(uInfo: UserHomePageModel) {
        info = uInfo
        if (view == null) return
        // A null list and an empty list both count as empty. With neither photos nor videos,
        // llBack is shown and llContent is made INVISIBLE, so it still takes up layout space.
        if ((uInfo.photo == null || uInfo.photo.size == 0) && (uInfo.video == null || uInfo.video.size == 0)) {
            llBack.visibility = View.VISIBLE
            llContent.visibility = View.INVISIBLE
        } else {
            llBack.visibility = View.GONE
            llContent.visibility = View.VISIBLE
            // Only videos are present, so the photo header and list are hidden.
            if (uInfo.photo == null || uInfo.photo.size == 0) {
                // 只展示视频
                rlPhoto.visibility = View.GONE
                rcvPhoto.visibility = View.GONE

                rlVideo.visibility = View.VISIBLE
                icvVideo.visibility = View.VISIBLE
            } else {
                // Only photos are present, so the video header and list are hidden.
                if (uInfo.video == null || uInfo.video.size == 0) {
                    // 只展示相册
                    rlPhoto.visibility = View.VISIBLE
                    rcvPhoto.visibility = View.VISIBLE

                    rlVideo.visibility = View.GONE
                    icvVideo.visibility = View.GONE
                } else {
                    // 都展示
                    rlPhoto.visibility = View.VISIBLE
                    rcvPhoto.visibility = View.VISIBLE
                    rlVideo.visibility = View.VISIBLE
                    icvVideo.visibility = View.VISIBLE
                }
            }
        }
        // The adapters are filled in every branch, but only with non-null lists, so a null list
        // leaves that adapter's previous data in place.
        uInfo.photo?.let {
            photoAdapter.setNewData(it)
        }
        uInfo.video?.let {
            videoAdapter.setNewData(it)
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
