/*
 * Shows a swipeable stack of user photo cards and limits how many cards a user can act on each
 * day. A RecyclerView is driven by FriendAdapter, CardLayoutManager and an ItemTouchHelper. They
 * all share photoList, and currentPosition tracks the card being handled. Each swipe or
 * like/unlike consumes one pair from a static remaining count, which is saved as JSON under the
 * user's uid in shared preferences. When the count is zero, swiping is turned off and a recharge
 * or member dialog is shown. onResume starts a chain of view-model loads: max pair count and user
 * info, then recharge status from the user-info observer. That last result may reset the count
 * and, after openCharge, open the member message dialog.
 */
package com.example.qiyu.comp_cardswipe;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.example.a11699.comp_social_fragment.dialog.BottomDialogFragment;
import com.example.qiyu.comp_cardswipe.adapter.FriendAdapter;
import com.example.qiyu.comp_cardswipe.dao.DataPresenterListener;
import com.example.qiyu.comp_cardswipe.dao.OnSwipeListener;
import com.example.qiyu.comp_cardswipe.daoimp.CardItemTouchHelperCallback;
import com.example.qiyu.comp_cardswipe.dialog.AlarmVipCountDialogFragment;
import com.example.qiyu.comp_cardswipe.dialog.AlarmVipDialogFragment;
import com.example.qiyu.comp_cardswipe.dialog.SendMessageDialogFragment;
import com.example.qiyu.comp_cardswipe.dialog.SendMessageVipDialogFragment;
import com.example.qiyu.comp_cardswipe.manager.CardLayoutManager;
import com.example.qiyu.comp_cardswipe.util.DataUtilKotlin;
import com.example.qiyu.comp_cardswipe.viewmodel.FindFragmentViewModel;
import com.google.gson.Gson;
import com.networkbench.agent.impl.NBSAppAgent;
import com.pince.frame.mvvm.architecture.ReposityManager;
import com.pince.json.JsonUtil;
import com.pince.toast.ToastUtil;
import com.pince.ut.SpUtil;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.bean.DateInformationBean;
import com.galmeto.base.bean.GoodPhotoBean;
import com.galmeto.base.bean.IsRechargeModel;
import com.galmeto.base.bean.MaxPairModle;
import com.galmeto.base.bean.QuestionBean;
import com.galmeto.base.bean.UserInfo;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.constants.SPConstant;
import com.galmeto.base.dialog.FirstChargeDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.env.ConstantCacha;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import web.WebActivity;

/**
 * The type argument is the view model class, so observeLiveData reaches its LiveData getters
 * through viewModel.
 */
public class FindFragment_Comp extends BaseFragment<FindFragmentViewModel> {

    /**
     * Holds the card stack; the animations look up its holders by currentPosition and
     * currentPosition + 1.
     */
    public RecyclerView ry_findfriend;
    //适配器
    FriendAdapter friendAdapter;
    /**
     * Lays out the cards and asks SwipeItem.canSwipe before each swipe.
     */
    CardLayoutManager cardLayoutManager;
    /**
     * Gets the same adapter and photoList as the view and reports swipe progress and results to
     * the listener set in initView.
     */
    CardItemTouchHelperCallback cardItemTouchHelperCallback;
    /**
     * Returned by canSwipe and set false whenever showRechargeDialogIfNeeded runs at zero pairs;
     * only resetPairCount sets it back to true. It also decides whether consumePairCount saves the
     * count.
     */
    public boolean swipeEnabled = true;
    //重复请求三次
    int retryCount = 3, currentPosition = 0, pageIndex = 1;
    //需要充值的dialog
    FirstChargeDialog firstChargeDialog;
    //会员 购买dialog对话框
    AlarmVipCountDialogFragment alarmVipCountDialogFragment;
    /**
     * Set to the view whose message button was tapped in onMessageClick.
     */
    View clickedView;
    ImageView message;
    //判断是否充值后回来
    boolean isReCharge = false;
    /**
     * Gets the liked user's uid after a qualifying swipe, but only when it is non-null.
     */
    DataPresenterListener dataPresenterListener;
    //是否需要发消息
    boolean issend;

    /**
     * Builds the dialogs and then wires the list. The adapter must be set before the touch
     * callback is made, because the callback takes ry_findfriend.getAdapter(). The layout manager
     * must be set before the helper is attached.
     */
    @Override
    protected void initView(View view) {
        firstChargeDialog = new FirstChargeDialog();
        firstChargeDialog.setClickItem(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Marks that the user went to recharge, so the next recharge-status result resets
                // the pair count once.
                isReCharge = true;
                return null;
            }
        });
        alarmVipCountDialogFragment = new AlarmVipCountDialogFragment();
        alarmVipCountDialogFragment.setDefaultListener(new BaseDialogFragment.BaseDialogListener() {
            @Override
            public void onDialogPositiveClick(@NotNull DialogFragment dialogFragment, @NotNull Object o) {
                // A positive answer on the member-count dialog opens the member purchase page,
                // which also arms issend.
                openCharge();
            }

            @Override
            public void onDialogNegativeClick(@NotNull DialogFragment dialogFragment, @NotNull Object o) {

            }

            @Override
            public void onDismiss(@NotNull DialogFragment dialogFragment, @NotNull Object o) {
            }
        });
        ry_findfriend = view.findViewById(R.id.ry_findfriend);
        message = view.findViewById(R.id.message);

        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the member message dialog for the user saved in
                // ConstantCacha.buyVipPeopleId and buyVipPeopleName.
                SendMessageVipDialogFragment fragment = new SendMessageVipDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("username", ConstantCacha.buyVipPeopleName);
                bundle.putString("uid", ConstantCacha.buyVipPeopleId);
                fragment.setArguments(bundle);
                // The tag lookup keeps a second copy of the dialog from stacking up on repeated
                // taps.
                if (!fragment.isAdded() && getFragmentManager().findFragmentByTag("sendmessageDialogFramgne") == null) {
                    fragment.show(getFragmentManager(), "sendmessageDialogFramgne");
                }
            }
        });

        //使用动画需要设置adapter
        ry_findfriend.setItemAnimator(new DefaultItemAnimator());
        // The adapter keeps the photoList reference, so later edits to photoList followed by a
        // notify update the cards.
        friendAdapter = new FriendAdapter(photoList);
        ry_findfriend.setAdapter(friendAdapter);
        ((SimpleItemAnimator) ry_findfriend.getItemAnimator()).setSupportsChangeAnimations(false);

        cardItemTouchHelperCallback = new CardItemTouchHelperCallback(ry_findfriend.getAdapter(), photoList);
        cardItemTouchHelperCallback.setOnSwipeListener(new OnSwipeListener<GoodPhotoBean.PhotoBean>() {
            @Override
            public void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction) {
                // Fades the dragged card to 1 - |ratio| * 0.2. For example, ratio 0.5 gives 0.9,
                // and a full drag (ratio 1) gives 0.8. The avatar fades by the same amount in both
                // side directions.
                currentPosition = viewHolder.getLayoutPosition();
                FriendAdapter.MyViewHolder myHolder = (FriendAdapter.MyViewHolder) viewHolder;
                myHolder.itemView.setAlpha(1 - Math.abs(ratio) * 0.2f);
                //向左滑时
                if (direction == ItemTouchHelper.LEFT) {
                    myHolder.avatarImage.setAlpha(1 - Math.abs(ratio) * 0.2f);
                    //向右滑时
                } else if (direction == ItemTouchHelper.RIGHT) {
                    myHolder.avatarImage.setAlpha(1 - Math.abs(ratio) * 0.2f);
                } else {
                    // Any other direction restores the avatar to full opacity.
                    myHolder.avatarImage.setAlpha(1.0f);
                    myHolder.avatarImage.setAlpha(1.0f);
                }
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, GoodPhotoBean.PhotoBean photoBean, int direction) {
                // Every finished swipe consumes a pair, whatever its direction.
                consumePairCount();
                currentPosition = viewHolder.getLayoutPosition();
                FriendAdapter.MyViewHolder myHolder = (FriendAdapter.MyViewHolder) viewHolder;
                myHolder.itemView.setAlpha(1f);
                myHolder.avatarImage.setAlpha(1f);

                //行为的滑动放开对象只能是点赞、其他情况如：取消的呃时候不需要解析
                if (photoList.size() != 0 && direction == 1) {
                    if (dataPresenterListener != null) {
                        // The uid is read by currentPosition before the bean is removed below, so
                        // it belongs to the card just swiped.
                        dataPresenterListener.onLikeUser(photoList.get(currentPosition).getUid());
                    }
                }
                // Removes by object rather than index, so the right bean goes even if positions
                // have shifted.
                photoList.remove(photoBean);
            }

            @Override
            public void onAllSwiped() {
                // Pre-increments the page, so after page 1 is used up, page 2 is requested.
                viewModel.loadGoodPhotos(++pageIndex);
            }
        });
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(cardItemTouchHelperCallback);
        cardLayoutManager = new CardLayoutManager(ry_findfriend, itemTouchHelper);
        cardLayoutManager.setSwipeItem(new CardLayoutManager.SwipeItem() {
            @Override
            public boolean canSwipe() {
                // In charge mode, this may show a dialog and set swipeEnabled to false before the
                // value is returned. A swipe at zero pairs is therefore refused on the first
                // check.
                if (ConstantCacha.isXBCharge) {
                    showRechargeDialogIfNeeded();
                }
                return swipeEnabled;
            }
        });
        // The layout manager is set before the helper is attached, so the touch helper works on
        // the card layout.
        ry_findfriend.setLayoutManager(cardLayoutManager);
        itemTouchHelper.attachToRecyclerView(ry_findfriend);

        friendAdapter.setClickListener(new FriendAdapter.CliCkItem() {
            @Override
            public void onMoreClick(GoodPhotoBean.PhotoBean photoBean, int position) {
                BottomDialogFragment bottomDialogFragment = new BottomDialogFragment();
                // The dialog gets the uid of the card at the tapped position.
                bottomDialogFragment.setRoomId(photoList.get(position).getUid());
                bottomDialogFragment.setDefaultListener(new BaseDialogFragment.BaseDialogListener() {
                    @Override
                    public void onDialogPositiveClick(@NotNull DialogFragment dialogFragment, @NotNull Object o) {
                        // A remaining count of exactly 0 shows the recharge dialog instead of
                        // blocking. The -1 used outside charge mode never equals 0, so blocking
                        // always goes ahead there.
                        if (ConstantCacha.theRemainPairCount == 0) {
                            showRechargeDialogIfNeeded();
                        } else {
                            //加入黑名单
                            viewModel.blockUser(UserInfoManager.INSTANCE.getUserId(), Integer.parseInt(photoList.get(position).getUid()), position);
                        }
                    }

                    @Override
                    public void onDialogNegativeClick(@NotNull DialogFragment dialogFragment, @NotNull Object o) {

                    }

                    @Override
                    public void onDismiss(@NotNull DialogFragment dialogFragment, @NotNull Object o) {

                    }
                });
                bottomDialogFragment.show(getFragmentManager(), "bottomDialog");
            }

            @Override
            public void onLikeClick(GoodPhotoBean.PhotoBean photoBean, int position) {
                // Liking is gated the same way: zero pairs shows the recharge dialog.
                if (ConstantCacha.theRemainPairCount == 0) {
                    showRechargeDialogIfNeeded();
                } else {
                    // Math.random is in [0, 1), so the cast gives an index from 0 to size - 1. For
                    // example, with 5 questions and rate 0.73, it gives 3.
                    double rate = Math.random();
                    int questionIndex = (int) (questionList.size() * rate);
                    //点赞操作
                    if (questionList.size() > 0 && questionIndex <= questionList.size()) {
                        SendMessageDialogFragment sendMessageDialogFragment = new SendMessageDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("anchorImg", photoBean.getPath());
                        // The dialog is shown with the card's photo path and the randomly picked
                        // question.
                        bundle.putString("question", questionList.get(questionIndex));
                        //判断点击的是发送还是取消如果是发送成功才显示、不然方法
                        sendMessageDialogFragment.setCallback(new Function1<Boolean, Unit>() {
                            @Override
                            public Unit invoke(Boolean aBoolean) {
                                //模拟点击喜欢效果
                                if (aBoolean) {
                                    // The card is animated out to the right only when the dialog
                                    // reports true. The next holder is passed in so its transform
                                    // can be reset.
                                    animateSwipeOut(ry_findfriend.findViewHolderForAdapterPosition(currentPosition).itemView, 1.0f, ry_findfriend.findViewHolderForAdapterPosition(currentPosition + 1));
                                }
                                return null;
                            }
                        });
                        sendMessageDialogFragment.setArguments(bundle);
                        sendMessageDialogFragment.show(getFragmentManager(), "sendmessage");
                    }
                }
            }

            @Override
            public void onUnlikeClick(GoodPhotoBean.PhotoBean photoBean, int position) {
                // Unliking is gated like liking.
                if (ConstantCacha.theRemainPairCount == 0) {
                    showRechargeDialogIfNeeded();
                } else {
                    // Passing -1 rotates the card out to the left instead of the right.
                    animateSwipeOut(ry_findfriend.findViewHolderForAdapterPosition(currentPosition).itemView, -1.0f, ry_findfriend.findViewHolderForAdapterPosition(currentPosition + 1));
                }
            }

            @Override
            public void onMessageClick(View v, GoodPhotoBean.PhotoBean photoBean, int position) {
                clickedView = v;
                //发消息
                ConstantCacha.buyVipPeopleId = photoBean.getUid();
                ConstantCacha.buyVipPeopleName = photoBean.getNickname();
                AlarmVipDialogFragment alarmVipDialogFragment = new AlarmVipDialogFragment();
                alarmVipDialogFragment.setClickItem(new AlarmVipDialogFragment.ClickItem() {
                    @Override
                    public void onOptionSelected(int optionID) {
                        //跳转到充值界面以及标记
                        openCharge();
                    }
                });
                // Every option in this dialog leads to openCharge.
                alarmVipDialogFragment.show(getFragmentManager(), "alarmvip");
            }
        });
    }

    /**
     * 模拟喜欢效果
     */

    private void animateSwipeOut(View view, float xScale, RecyclerView.ViewHolder viewHolder) {
        // Consumes a pair before animating, like a real swipe does through onSwiped. It rotates by
        // 90 * xScale degrees around a pivot at half the width and twice the height, so the card
        // swings off to the right for 1 and to the left for -1. It also fades from 1 to 0 over 600
        // ms. fillAfter keeps the card hidden until the data change rebinds it.
        consumePairCount();

        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation outAlpha = new AlphaAnimation(1.0f, 0.0f);
        RotateAnimation outRotate = new RotateAnimation(0.0f, 90.0f * xScale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 2f);
        animationSet.addAnimation(outAlpha);
        animationSet.addAnimation(outRotate);

        animationSet.setFillAfter(true);
        animationSet.setDuration(600);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removes the card at currentPosition when the animation ends, then refreshes the
                // whole list.
                if (photoList.size() > 0) {
                    photoList.remove(photoList.get(currentPosition));
                    friendAdapter.notifyDataSetChanged();
                    if (photoList.size() == 0) {
                        // An emptied list loads the next page, the same way onAllSwiped does.
                        viewModel.loadGoodPhotos(++pageIndex);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // A null view means no animation runs. Since the removal is done only in the listener, the
        // card then stays in the list.
        if (view != null) {
            view.startAnimation(animationSet);
        }
        if (viewHolder != null) {
            // Resets the next card to unit scale and zero translation so it shows flat at the
            // front.
            setAnimationProperties(viewHolder.itemView);
        }
    }

    private void setAnimationProperties(View shownView) {
        shownView.setScaleX(1.0f);
        shownView.setScaleY(1.0f);
        shownView.setTranslationX(0.0f);
        shownView.setTranslationY(0.0f);
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    /**
     * Shared with the adapter and the swipe callback; a new page with items replaces its contents.
     */
    private ArrayList<GoodPhotoBean.PhotoBean> photoList = new ArrayList<GoodPhotoBean.PhotoBean>();
    /**
     * Filled from the question LiveData; onLikeClick picks a random entry from it.
     */
    private List<String> questionList = new ArrayList<>();

    /**
     * Registers the observers that link view-model results to the pair count, card list and
     * dialogs.
     */
    @Override
    protected void observeLiveData() {
        //获取最大的配对数并且刷新
        viewModel.getMaxPairLiveData().observe(this, new Observer<MaxPairModle>() {
            @Override
            public void onChanged(@Nullable MaxPairModle maxPairModle) {
                //判断是否需要使用配对数
                if (ConstantCacha.isXBCharge) {
                    // Integer.parseInt throws NumberFormatException if max_times is not numeric.
                    ConstantCacha.theMaxPair_Count = Integer.parseInt(maxPairModle.getMax_times());
                    ConstantCacha.buyVipPeopleId = maxPairModle.getAuid();
                    ConstantCacha.buyVipPeopleName = maxPairModle.getNickname();

                    //获取缓存中是否有具体参数
                    String datajson = SpUtil.getSp(SPConstant.MaxpairNum.INSTANCE.getSpName())
                            .getString(UserInfoManager.INSTANCE.getUserInfo().getUid(), "");
                    //直接保存
                    if (datajson == "") {
                        //存在两个个列表一个记录具体的配对数、以及最后一次获取的时间。在用户消费一次之后减一
                        String dayJson = JsonUtil.toJson(new DateInformationBean(Integer.valueOf(maxPairModle.getMax_times()),
                                DataUtilKotlin.Companion.currentDate()));
                        // The first record for this uid stores the full max count with the current
                        // date.
                        SpUtil.getSp(SPConstant.MaxpairNum.INSTANCE.getSpName()).putString(UserInfoManager.INSTANCE.getUserInfo().getUid(), dayJson);
                    } else {
                        //判断是否同一天，不是同一天需要重写数据
                        DateInformationBean dateInformationBean = new Gson().fromJson(datajson, DateInformationBean.class);
                        Date currentTime = DataUtilKotlin.Companion.currentDate();
                        Date savedTime = dateInformationBean.getTime();

                        int isOneDay = DataUtilKotlin.Companion.compareDate(currentTime, savedTime, new Function2<Date, Date, Integer>() {
                            @Override
                            public Integer invoke(Date date, Date date2) {
                                // The gap is current minus stored time. It returns 0 only when the
                                // gap is more than 86,400,000 ms. For example, a record saved 25
                                // hours ago gives 90,000,000 and so 0, while one saved 23 hours
                                // ago gives 1 and is kept.
                                long distance = date.getTime() - date2.getTime();
                                //相差超过一天
                                if (distance > 24 * 60 * 60 * 1000L){
                                    return 0;
                                }else {
                                    return 1;
                                }
                            }
                        });
                        // A result of 0 replaces the record with a fresh full count and today's
                        // date, and lets a stack stopped at zero swipe again.
                        if (isOneDay == 0) {
                            //不是一天重写
                            resetPairCount();
                        }
                    }
                    //获取剩余的配对数
                    String sp = SpUtil.getSp(SPConstant.MaxpairNum.INSTANCE.getSpName()).getString(UserInfoManager.INSTANCE.getUserInfo().getUid(), "");
                    if (sp != "") {
                        DateInformationBean dateInformationBean = new Gson().fromJson(sp, DateInformationBean.class);
                        // The remaining count always comes from the saved record, whether it was
                        // just written or kept.
                        ConstantCacha.theRemainPairCount = dateInformationBean.getRemnentNum();
                    }
                } else {
                    // -1 marks the count as unused. Every gate compares with 0, and
                    // consumePairCount only decrements in charge mode, so -1 never triggers a
                    // dialog.
                    ConstantCacha.theRemainPairCount = -1;
                    ConstantCacha.theMaxPair_Count = -1;
                }

                // Starting from 3, an empty list gives up to three reloads (at 2, 1 and 0), then
                // stops at -1. Data arriving, or onResume, sets the budget back to 3.
                if (photoList.size() == 0) {
                    retryCount--;
                    if (retryCount >= 0) {
                        //重新加载一次数据
                        viewModel.loadGoodPhotos( pageIndex);
                    }
                } else {
                    retryCount = 3;
                }
            }
        });

        //监听问题列表&&判断是否显示
        viewModel.getQuestionLiveData().observe(this, new Observer<QuestionBean>() {
            @Override
            public void onChanged(@Nullable QuestionBean questionBean) {
                // Replaces the questions with the latest list.
                if (questionList.size() > 0) {
                    questionList.clear();
                }
                questionList.addAll(questionBean.getList());
            }
        });

        //获取黑名单返回结果
        viewModel.getBlockLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                // A block result animates the current card out to the left; this also consumes a
                // pair and removes the card.
                animateSwipeOut(ry_findfriend.findViewHolderForAdapterPosition(currentPosition).itemView, -1.0f, ry_findfriend.findViewHolderForAdapterPosition(currentPosition + 1));
            }
        });

        //获取到类型之后显示在首页
        viewModel.getGoodPhotoLiveData().observe(this, new Observer<GoodPhotoBean>() {
            @Override
            public void onChanged(@Nullable GoodPhotoBean goodPhotoBean) {
                // The server's chance value goes into the adapter's moreMode; 0 also shows the
                // message button.
                friendAdapter.moreMode = goodPhotoBean.getChance();
                if (goodPhotoBean.getChance() == 0) {
                    message.setVisibility(View.VISIBLE);
                }
                //加载数据
                if (goodPhotoBean.getList().size() == 0) {
                    // An empty page goes back to page 1 and retries, using the same retryCount as
                    // the max-pair observer.
                    pageIndex = 1;
                    retryCount--;
                    if (retryCount >= 0) {
                        //重新加载一次数据
                        viewModel.loadGoodPhotos(pageIndex);
                    }
                } else {
                    retryCount = 3;
                    // A page with items replaces the whole card list rather than adding to it.
                    photoList.clear();
                    photoList.addAll(goodPhotoBean.getList());
                    if (friendAdapter != null) {
                        friendAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        viewModel.getUserInfoLiveData().observe(this, new Observer<UserInfo>() {
            // User info arriving starts the recharge-status load, so the recharge observer runs
            // after every onResume.
            @Override
            public void onChanged(@Nullable UserInfo userInfo) {
                //统计用户id
                NBSAppAgent.setUserIdentifier(userInfo.getUid().toString());
                viewModel.loadRechargeStatus();
            }
        });

        viewModel.isRechargeLiveData().observe(this, new Observer<IsRechargeModel>() {
            @Override
            public void onChanged(@Nullable IsRechargeModel isRechargeModel) {
                // The saved flag decides which dialog showRechargeDialogIfNeeded shows.
                ConstantCacha.isReCharge = isRechargeModel.isRecharge();
                //刷新
                if (ConstantCacha.isXBCharge) {
                    if (isReCharge) {
                        // Cleared first, so returning from recharge resets the count only once.
                        isReCharge = false;
                        if (ConstantCacha.isReCharge) {
                            //重置最大次数
                            resetPairCount();
                        }
                    } else if (issend) {
                        // After a member purchase started by openCharge, the count is reset only
                        // if the user is now a member.
                        if (UserInfoManager.INSTANCE.getUserInfo().isMember()) {
                            resetPairCount();
                        }
                    }
                }

                if (issend) {
                    // Cleared before sending, so one return from the purchase page triggers
                    // sendMsg only once.
                    issend = false;
                    sendMsg();
                }
            }
        });

    }

    /**
     * Does nothing for non-members. For members, it calls the repository with the current user id,
     * the parsed target uid and 1. On success it sets moreMode to 0, refreshes the cards, shows
     * the message button and opens the member message dialog. Errors are toasted. Integer.parseInt
     * throws if buyVipPeopleId is null or not numeric.
     */
    @SuppressLint("CheckResult")
    private void sendMsg() {
        if (UserInfoManager.INSTANCE.getUserInfo().isMember()) {
            //判断是否建立连接不是直接发送消息
            ReposityManager.getInstance().obtainRepository(RoomReposity.class)
                    .isPrivateMsgAndLinkMac(UserInfoManager.INSTANCE.getUserId(), Integer.parseInt(ConstantCacha.buyVipPeopleId), 1)
                    .subscribe(model -> {
                        //直接显示重置
                        friendAdapter.moreMode = 0;
                        friendAdapter.notifyDataSetChanged();
                        message.setVisibility(View.VISIBLE);
                        SendMessageVipDialogFragment fragment = new SendMessageVipDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("username", ConstantCacha.buyVipPeopleName);
                        bundle.putString("uid", ConstantCacha.buyVipPeopleId);
                        fragment.setArguments(bundle);
                        if (!fragment.isAdded() && getFragmentManager().findFragmentByTag("sendmessageDialogFramgne") == null) {
                            fragment.show(getFragmentManager(), "sendmessageDialogFramgne");
                        }
                    }, throwable -> ToastUtil.showToast(getContext(), throwable.getMessage()));

        }
    }

    /**
     * Sets issend so that on return, the recharge observer calls sendMsg. It then opens the member
     * purchase web page for the saved target uid.
     */
    private void openCharge() {
        issend = true;
        //跳转到会员购买页面
        WebTransportModel model = new WebTransportModel();
        model.setUrl(WebUrlConfig.INSTANCE.getCHARGE_MEMBER());
        model.setTitle("会员购买");
        model.setAuid(ConstantCacha.buyVipPeopleId);
        WebActivity.start(getActivity(), model);
    }

    /**
     * Only decrements in charge mode for non-members, and clamps at 0: 1 becomes 0, and 0 becomes
     * -1, then 0 again. The count is saved only while swipeEnabled is true. Each save stamps the
     * current date, so the 24-hour window in the max-pair observer counts from the last saved
     * swipe.
     */
    private void consumePairCount() {
        //判断是否需要扣除
        if (ConstantCacha.isXBCharge && !UserInfoManager.INSTANCE.getUserInfo().isMember()) {
            ConstantCacha.theRemainPairCount--;
            ConstantCacha.theRemainPairCount = Math.max(ConstantCacha.theRemainPairCount, 0);
            //需要重新保存
            if (swipeEnabled) {
                String dayJson = JsonUtil.toJson(new DateInformationBean(ConstantCacha.theRemainPairCount, DataUtilKotlin.Companion.currentDate()));
                SpUtil.getSp(SPConstant.MaxpairNum.INSTANCE.getSpName()).putString(UserInfoManager.INSTANCE.getUserInfo().getUid(), dayJson);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the retry budget before the reloads that may retry.
        retryCount = 3;
        // Both loads feed observers: max pair count sets up the counts, and user info leads on to
        // the recharge status.
        viewModel.loadMaxPairCount();
        viewModel.loadUserInfo();
    }

    /**
     * Sets the remaining count back to the max and saves it with today's date. It then turns
     * swiping back on and rebinds the cards.
     */
    private void resetPairCount() {
        ConstantCacha.theRemainPairCount = ConstantCacha.theMaxPair_Count;
        String dayJson = JsonUtil.toJson(new DateInformationBean(ConstantCacha.theRemainPairCount, DataUtilKotlin.Companion.currentDate()));
        SpUtil.getSp(SPConstant.MaxpairNum.INSTANCE.getSpName()).putString(UserInfoManager.INSTANCE.getUserInfo().getUid(), dayJson);
        swipeEnabled = true;
        friendAdapter.notifyDataSetChanged();
    }

    /**
     * Acts only at exactly 0 pairs. A user who has not recharged gets the first-charge dialog;
     * otherwise the member-count dialog is shown, aimed at the current card's uid. Either way
     * swiping is turned off, even when the dialog is already showing.
     */
    public void showRechargeDialogIfNeeded() {
        if (ConstantCacha.theRemainPairCount == 0) {
            if (!ConstantCacha.isReCharge) {
                if (!firstChargeDialog.isAdded() && getFragmentManager().findFragmentByTag("firstChargeDialog") == null) {
                    firstChargeDialog.show(getFragmentManager(), "firstChargeDialog");
                }
                swipeEnabled = false;
            } else {
                if (!alarmVipCountDialogFragment.isAdded() && getFragmentManager().findFragmentByTag("alarmVipCountDialogFragment") == null) {
                    ConstantCacha.buyVipPeopleId = photoList.get(currentPosition).getUid();
                    ConstantCacha.buyVipPeopleName = photoList.get(currentPosition).getNickname();
                    alarmVipCountDialogFragment.show(getFragmentManager(), "alarmVipCountDialogFragment");
                }
                swipeEnabled = false;
            }
        }
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_find_fragment__comp;
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        // Requests the question list once the view is set up.
        viewModel.loadQuestionList();
    }

    /**
     * Puts the given string in the fragment's arguments under "userID".
     */
    public static FindFragment_Comp newInstance(String userId) {
        FindFragment_Comp findFragment = new FindFragment_Comp();
        Bundle args = new Bundle();
        args.putString("userID", userId);
        findFragment.setArguments(args);
        return findFragment;
    }

}
