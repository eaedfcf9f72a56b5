/*
 * Binds a list of GoodPhotoBean.PhotoBean entries to rows inflated from item_findfriend, each
 * showing an avatar, a nickname, a remaining-pair counter and like, unlike, message and more
 * buttons. onCreateViewHolder builds a MyViewHolder that looks up the row's views once.
 * onBindViewHolder fills those views from the entry at the bound position and forwards button taps
 * to the CliCkItem given to setClickListener. The counter reads the static pair counts in
 * ConstantCacha, and moreMode decides whether the message button appears. Every tap calls
 * clickListener directly, so setClickListener should be called before rows can be tapped.
 */
package com.example.qiyu.comp_cardswipe.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.qiyu.comp_cardswipe.R;
import com.example.qiyu.comp_cardswipe.util.GlideHelper;
import com.galmeto.base.bean.GoodPhotoBean;
import com.galmeto.base.env.ConstantCacha;

import java.util.List;

public class FriendAdapter extends RecyclerView.Adapter {
    /**
     * Zero hides the message button in each row bound afterwards. Any other value shows the button
     * and wires it to onMessageClick.
     */
    public int moreMode;
    /**
     * Kept as the caller's own list object, so items the caller adds or removes show up in
     * getItemCount and later binds.
     */
    private List<GoodPhotoBean.PhotoBean> photos;
    private Context context;
    public CliCkItem clickListener;

    @Override
    public int getItemCount() {
        return photos.size();
    }

    /**
     * Row button callbacks. Each one receives the entry that was looked up at tap time and the
     * position the row was bound at.
     */
    public interface CliCkItem{
        void onLikeClick(GoodPhotoBean.PhotoBean photo, int position);
        void onUnlikeClick(GoodPhotoBean.PhotoBean photo, int position);
        void onMessageClick(View view, GoodPhotoBean.PhotoBean photo, int position);
        void onMoreClick(GoodPhotoBean.PhotoBean photo, int position);
    }

    public void setClickListener(CliCkItem clickListener) {
        this.clickListener = clickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout container;
        public SeekBar progressBar;
        public TextView remainCountText;
        public ImageView moreImage;
        public ImageView avatarImage;
        public TextView nameText;
        public ImageView likeImage;
        public ImageView unlikeImage;
        public ImageView messageImage;

        MyViewHolder(View view) {
            super(view);
            container= view.findViewById(R.id.cons);
            progressBar = view.findViewById(R.id.seekbar);
            remainCountText = view.findViewById(R.id.tv_thedayreamin);
            moreImage = view.findViewById(R.id.img_more);
            avatarImage = view.findViewById(R.id.img_friendImage);
            nameText = view.findViewById(R.id.tv_friendName);
            likeImage = view.findViewById(R.id.img_like);
            unlikeImage = view.findViewById(R.id.img_unlike);
            messageImage = view.findViewById(R.id.img_message);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder viewHolder=(MyViewHolder)holder;
        GlideHelper.a(viewHolder.avatarImage,photos.get(position).getPath(),8);
        viewHolder.nameText.setText(photos.get(position).getNickname());
        TextView textView= viewHolder.remainCountText;
        SeekBar seekBar= viewHolder.progressBar;
        // A maximum of -1 hides both counter views. Otherwise each row shows the remaining count
        // minus its own position, floored at zero, so cards further down the list show fewer pairs
        // left.
        if(ConstantCacha.theMaxPair_Count==-1){
            textView.setVisibility(View.GONE);
            seekBar.setVisibility(View.GONE);
        }else{
            textView.setVisibility(View.VISIBLE);
            seekBar.setVisibility(View.VISIBLE);
            textView.setText("剩余问答配对次数："+Math.max(ConstantCacha.theRemainPairCount-position,0));
            // Progress is the shown count times 100, divided by max. For example, max
            // 10 and remaining 5 give row 2 a count of 3 and a progress of 30, while row 7 gets 0.
            seekBar.setProgress(Math.max(ConstantCacha.theRemainPairCount-position,0)*100/ConstantCacha.theMaxPair_Count);
        }

        // The listener keeps the position from this bind and reads the entry from the list when
        // the tap happens.
        viewHolder.likeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onLikeClick(photos.get(position),position);
            }
        });
        viewHolder.unlikeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onUnlikeClick(photos.get(position),position);
            }
        });
        final ImageView imageView= viewHolder.messageImage;
        // The message listener is only set in the visible branch, so a row bound with moreMode 0
        // keeps any listener an earlier bind attached to the now hidden view.
        if(moreMode==0){
            imageView.setVisibility(View.GONE);
        }else{
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onMessageClick(imageView, photos.get(position),position);
                }
            });
        }
        viewHolder.moreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onMoreClick(photos.get(position),position);
            }
        });

    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the row gets layout params, but the row is not attached, because
        // RecyclerView attaches rows itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_findfriend,parent,false);
        return new MyViewHolder(view);
    }

    public FriendAdapter(List<GoodPhotoBean.PhotoBean> photos) {
        this.photos=photos;
    }

}
