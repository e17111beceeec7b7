/*
 * Fills a RecyclerView in which each row is one group of up to nine feed items, drawn into a fixed
 * set of image slots. onBindViewHolder picks one of two containers by row parity. It loads each
 * slot's picture through GlideUtil only when the URL differs from the one tagged on that view, and
 * wires each filled slot to open a detail screen for its item. Binding the last row fires the
 * onRefush callback. The owner can then hand over a regrouped list through one of the refresh
 * methods, which report the old rows as changed and the extra groups as inserted.
 */
package com.xiao.globteam.app.myapplication.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.activity.ImageDetailsActivity;
import com.xiao.globteam.app.myapplication.activity.VideoDetailsActivity;
import com.xiao.globteam.app.myapplication.info.ListInfo;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;
import com.xiao.globteam.app.myapplication.utils.GlideUtil;
import com.xiao.globteam.app.myapplication.utils.LogUtil;

import java.util.List;
import java.util.Locale;

/**
 * How many items a group has decides which slots appear, and getItemCount counts groups, not
 * items.
 */
public class DisCoverAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate rows, load images, read colors and start activities; the first slot's click
     * casts it to Activity, so it must be one.
     */
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Told when the last row binds; while it is null nothing is reported.
     */
    private OnItemViewOnRefush mOnItemReush;


    /**
     * Each inner list is one row whose indices 0 to 8 fill the slots; items past index 8 are never
     * drawn. Every inner list needs at least one item, because item 0 is read without a size
     * check.
     */
    List<List<ListInfo.ResponseInfoBean>> list;

    /**
     * The caller's list is stored as given, so changes to it reach the screen only after a notify
     * call.
     */
    public DisCoverAdapter(Context context, List<List<ListInfo.ResponseInfoBean>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each inflated row holds both the left and right containers; row parity in
        // onBindViewHolder decides which one shows.
        return new DisCoverAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_discover, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every click listener below keeps the index from this bind. If rows move
        // without being rebound, a tap reports and opens the old index.
        ViewHolder viewHolder = (ViewHolder) holder;

        // A tap on the row reports the row index, not the index of an item inside the group.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        // This fires every time the last row is bound, rebinds after scrolling back included, so
        // the listener can get repeated calls for the same end of list.
        if (position == getItemCount() - 1) {
            LogUtil.i("position=" + position + "itemcount==" + (getItemCount() - 1));
            if (mOnItemReush != null) {
                mOnItemReush.onRefush(true);
            }
        }

        // Even rows (0, 2, 4…) show llRight and odd rows show llLeft. Items 0 to 2 are bound
        // twice, to ivContent1–3 and to ivContent11–33, so both sets are filled whichever
        // container this parity shows.
        if (position % 2 == 0) {
            viewHolder.llRight.setVisibility(View.VISIBLE);
            viewHolder.llLeft.setVisibility(View.GONE);
        } else {
            viewHolder.llRight.setVisibility(View.GONE);
            viewHolder.llLeft.setVisibility(View.VISIBLE);
        }
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();


        // The tag stored under the view's own id records the URL last loaded into it, so a
        // recycled holder already showing this URL skips the Glide call. A null tag never equals a
        // URL, so a fresh view always loads.
        if (!TextUtils.isEmpty(list.get(position).get(0).itemImage)) {
            if (!list.get(position).get(0).itemImage.equals(viewHolder.ivContent1.getTag(R.id.iv_1))) {
                GlideUtil.glideImg(context, list.get(position).get(0).itemImage,viewHolder. ivContent1);
                viewHolder.ivContent1.setTag(R.id.iv_1, list.get(position).get(0).itemImage);
            }
            // The listener reads list and position when tapped, so it uses whatever list the field
            // holds at that moment, not the one present at bind.
            viewHolder.ivContent1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;

                    // Only an itemType of exactly "IMAGE" opens the image screen; null or any
                    // other type opens the video screen. Either way the item id travels in the
                    // "id" extra.
                    if (list.get(position).get(0).itemType != null && list.get(position).get(0).itemType.equals("IMAGE")) {
                        intent = new Intent(context, ImageDetailsActivity.class);
                    } else {
                        intent = new Intent(context, VideoDetailsActivity.class);
                    }
                    intent.putExtra("id", list.get(position).get(0).itemId);
                    ((Activity) context).startActivity(intent);
                }
            });
        }


        // Missing items 1 and 2 leave ivContent2 and ivContent3 INVISIBLE, so they keep their
        // space, while the ivContent22 and ivContent33 copies below become GONE.
        if (list.get(position).size() > 1 && !TextUtils.isEmpty(list.get(position).get(1).itemImage)) {
            if (!list.get(position).get(1).itemImage.equals(viewHolder.ivContent2.getTag(R.id.iv_2))) {

                GlideUtil.glideImg(context, list.get(position).get(1).itemImage, viewHolder.ivContent2);
                viewHolder.ivContent2.setTag(R.id.iv_2, list.get(position).get(1).itemImage);

            }
            viewHolder.ivContent2.setVisibility(View.VISIBLE);
            viewHolder.ivContent2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Slots other than ivContent1 open details through
                    // VideoDetailsActivity.startIntent, passing both the id and the type, with no
                    // Activity cast here.
                    VideoDetailsActivity.startIntent(context, list.get(position).get(1).itemId, list.get(position).get(1).itemType);
                }
            });
        } else {
            viewHolder.ivContent2.setBackgroundColor(context.getResources().getColor(R.color.white));
            viewHolder.ivContent2.setVisibility(View.INVISIBLE);
        }
        if (list.get(position).size() > 2 && !TextUtils.isEmpty(list.get(position).get(2).itemImage)) {
            // Filled slots get the img_bg background and empty ones get white. Both are set on
            // every bind because a recycled view keeps whatever it had before.
            viewHolder.ivContent3.setBackgroundColor(context.getResources().getColor(R.color.img_bg));
            if (!list.get(position).get(2).itemImage.equals(viewHolder.ivContent3.getTag(R.id.iv_3))) {
                GlideUtil.glideImg(context, list.get(position).get(2).itemImage, viewHolder.ivContent3);

                viewHolder.ivContent3.setTag(R.id.iv_3, list.get(position).get(2).itemImage);

            }
            viewHolder.ivContent3.setVisibility(View.VISIBLE);

            viewHolder.ivContent3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoDetailsActivity.startIntent(context, list.get(position).get(2).itemId, list.get(position).get(2).itemType);
                }
            });
        } else {
            viewHolder.ivContent3.setBackgroundColor(context.getResources().getColor(R.color.white));
            viewHolder.ivContent3.setVisibility(View.INVISIBLE);
        }
        // Same item 0 as ivContent1, but this copy is hidden with GONE when the image is empty.
        // Its click goes through VideoDetailsActivity.startIntent with the item's type.
        if (!TextUtils.isEmpty(list.get(position).get(0).itemImage)) {
            viewHolder.ivContent11.setBackgroundColor(context.getResources().getColor(R.color.img_bg));
            if(!list.get(position).get(0).itemImage.equals(viewHolder.ivContent11.getTag(R.id.iv_11))){

                GlideUtil.glideImg(context, list.get(position).get(0).itemImage, viewHolder.ivContent11);

                viewHolder.ivContent11.setTag(R.id.iv_11, list.get(position).get(0).itemImage);
            }
            viewHolder.ivContent11.setVisibility(View.VISIBLE);

            viewHolder.ivContent11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoDetailsActivity.startIntent(context, list.get(position).get(0).itemId, list.get(position).get(0).itemType);
                }
            });
        } else {
            viewHolder.ivContent11.setBackgroundColor(context.getResources().getColor(R.color.white));
            viewHolder.ivContent11.setVisibility(View.GONE);
        }

        if (list.get(position).size() > 1 && !TextUtils.isEmpty(list.get(position).get(1).itemImage)) {

            viewHolder.ivContent22.setBackgroundColor(context.getResources().getColor(R.color.img_bg));

            if (!list.get(position).get(1).itemImage.equals(viewHolder.ivContent22.getTag(R.id.iv_22))) {
                GlideUtil.glideImg(context, list.get(position).get(1).itemImage, viewHolder.ivContent22);
                viewHolder.ivContent22.setTag(R.id.iv_22, list.get(position).get(1).itemImage);
            }
            viewHolder.ivContent22.setVisibility(View.VISIBLE);

            viewHolder.ivContent22.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoDetailsActivity.startIntent(context, list.get(position).get(1).itemId, list.get(position).get(1).itemType);
                }
            });
        } else {
            viewHolder.ivContent22.setBackgroundColor(context.getResources().getColor(R.color.white));
            viewHolder.ivContent22.setVisibility(View.GONE);
        }
        if (list.get(position).size() > 2 && !TextUtils.isEmpty(list.get(position).get(2).itemImage)) {
            viewHolder.ivContent33.setBackgroundColor(context.getResources().getColor(R.color.img_bg));
            if (!list.get(position).get(2).itemImage.equals(viewHolder.ivContent33.getTag(R.id.iv_33))) {
                GlideUtil.glideImg(context, list.get(position).get(2).itemImage, viewHolder.ivContent33);

                viewHolder.ivContent33.setTag(R.id.iv_33, list.get(position).get(2).itemImage);

            }
            viewHolder.ivContent33.setVisibility(View.VISIBLE);

            viewHolder.ivContent33.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoDetailsActivity.startIntent(context, list.get(position).get(2).itemId, list.get(position).get(2).itemType);
                }
            });
        } else {
            viewHolder.ivContent33.setBackgroundColor(context.getResources().getColor(R.color.white));
            viewHolder.ivContent33.setVisibility(View.GONE);
        }
        // Slots 4–6 and 7–9 each behave as a row of three, led by items 3 and 6. A missing leader
        // becomes GONE, and its two followers then also fall back to GONE, so the whole row
        // collapses.
        if (list.get(position).size() > 3 && !TextUtils.isEmpty(list.get(position).get(3).itemImage)) {
            viewHolder.ivContent4.setBackgroundColor(context.getResources().getColor(R.color.img_bg));
            viewHolder.ivContent4.setVisibility(View.VISIBLE);
            if (!list.get(position).get(3).itemImage.equals(viewHolder.ivContent4.getTag(R.id.iv_4))) {
                GlideUtil.glideImg(context, list.get(position).get(3).itemImage, viewHolder.ivContent4);
                viewHolder.ivContent4.setTag(R.id.iv_4, list.get(position).get(3).itemImage);
            }


            viewHolder.ivContent4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoDetailsActivity.startIntent(context, list.get(position).get(3).itemId, list.get(position).get(3).itemType);
                }
            });
        } else {
            viewHolder.ivContent4.setBackgroundColor(context.getResources().getColor(R.color.white));
            viewHolder.ivContent4.setVisibility(View.GONE);
        }

        if (list.get(position).size() > 4 && !TextUtils.isEmpty(list.get(position).get(4).itemImage)) {
            viewHolder.ivContent5.setBackgroundColor(context.getResources().getColor(R.color.img_bg));

            if (!list.get(position).get(4).itemImage.equals(viewHolder.ivContent5.getTag(R.id.iv_5))) {

                GlideUtil.glideImg(context, list.get(position).get(4).itemImage, viewHolder.ivContent5);
                viewHolder.ivContent5.setTag(R.id.iv_5, list.get(position).get(4).itemImage);
            }
            viewHolder.ivContent5.setVisibility(View.VISIBLE);

            viewHolder.ivContent5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoDetailsActivity.startIntent(context, list.get(position).get(4).itemId, list.get(position).get(4).itemType);
                }
            });

        } else {
            // A missing item 4 keeps ivContent5 INVISIBLE when item 3 is shown, holding the
            // three-column spacing, and makes it GONE otherwise.
            viewHolder.ivContent5.setBackgroundColor(context.getResources().getColor(R.color.white));
            if(list.get(position).size() > 3 && !TextUtils.isEmpty(list.get(position).get(3).itemImage)){
                viewHolder.ivContent5.setVisibility(View.INVISIBLE);

            }else{
                viewHolder.ivContent5.setVisibility(View.GONE);
            }
        }

        if (list.get(position).size() > 5 && !TextUtils.isEmpty(list.get(position).get(5).itemImage)) {
            viewHolder.ivContent6.setBackgroundColor(context.getResources().getColor(R.color.img_bg));

            if (!list.get(position).get(5).itemImage.equals(viewHolder.ivContent6.getTag(R.id.iv_6))) {

                GlideUtil.glideImg(context, list.get(position).get(5).itemImage, viewHolder.ivContent6);
                viewHolder.ivContent6.setTag(R.id.iv_6, list.get(position).get(5).itemImage);
            }
            viewHolder.ivContent6.setVisibility(View.VISIBLE);

            viewHolder.ivContent6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoDetailsActivity.startIntent(context, list.get(position).get(5).itemId, list.get(position).get(5).itemType);
                }
            });

        } else {
            // Same rule against item 3. Example: a group of 5 (items 0–4) shows slots 4 and 5,
            // leaves slot 6 INVISIBLE and hides slots 7, 8 and 9 with GONE.
            if(list.get(position).size() > 3 && !TextUtils.isEmpty(list.get(position).get(3).itemImage)){
                viewHolder.ivContent6.setVisibility(View.INVISIBLE);

            }else{
                viewHolder.ivContent6.setBackgroundColor(context.getResources().getColor(R.color.white));
                viewHolder.ivContent6.setVisibility(View.GONE);

            }
        }

        // Item 6 leads the last row of three. When it is missing, slots 7, 8 and 9 all end up
        // GONE, because the fallbacks for 8 and 9 check this same item.
        if (list.get(position).size() > 6 && !TextUtils.isEmpty(list.get(position).get(6).itemImage)) {
            viewHolder.ivContent7.setBackgroundColor(context.getResources().getColor(R.color.img_bg));
            if (!list.get(position).get(6).itemImage.equals(viewHolder.ivContent7.getTag(R.id.iv_7))) {

                GlideUtil.glideImg(context, list.get(position).get(6).itemImage, viewHolder.ivContent7);
                viewHolder.ivContent7.setTag(R.id.iv_7, list.get(position).get(6).itemImage);

            }
            viewHolder.ivContent7.setVisibility(View.VISIBLE);

            viewHolder.ivContent7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoDetailsActivity.startIntent(context, list.get(position).get(6).itemId, list.get(position).get(6).itemType);
                }
            });

        } else {
            viewHolder.ivContent7.setBackgroundColor(context.getResources().getColor(R.color.white));
            viewHolder.ivContent7.setVisibility(View.GONE);
        }

        if (list.get(position).size() > 7 && !TextUtils.isEmpty(list.get(position).get(7).itemImage)) {
            viewHolder.ivContent8.setBackgroundColor(context.getResources().getColor(R.color.img_bg));

            if (!list.get(position).get(7).itemImage.equals(viewHolder.ivContent8.getTag(R.id.iv_8))) {

                GlideUtil.glideImg(context, list.get(position).get(7).itemImage, viewHolder.ivContent8);
                viewHolder.ivContent8.setTag(R.id.iv_8, list.get(position).get(7).itemImage);
            }
            viewHolder.ivContent8.setVisibility(View.VISIBLE);

            viewHolder.ivContent8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoDetailsActivity.startIntent(context, list.get(position).get(7).itemId, list.get(position).get(7).itemType);
                }
            });

        } else {
            // Slots 8 and 9 fall back to INVISIBLE only while item 6 is shown. Example: a group of
            // 8 (items 0–7) shows slots 7 and 8 and leaves slot 9 INVISIBLE.
            if(list.get(position).size() > 6 && !TextUtils.isEmpty(list.get(position).get(6).itemImage)){
                viewHolder.ivContent8.setVisibility(View.INVISIBLE);

            }else{
                viewHolder.ivContent8.setBackgroundColor(context.getResources().getColor(R.color.white));
                viewHolder.ivContent8.setVisibility(View.GONE);

            }
        }

        if (list.get(position).size() > 8 && !TextUtils.isEmpty(list.get(position).get(8).itemImage)) {
            viewHolder.ivContent9.setBackgroundColor(context.getResources().getColor(R.color.img_bg));

            if (!list.get(position).get(8).itemImage.equals(viewHolder.ivContent9.getTag(R.id.iv_9))) {

                GlideUtil.glideImg(context, list.get(position).get(8).itemImage, viewHolder.ivContent9);
                viewHolder.ivContent9.setTag(R.id.iv_9, list.get(position).get(8).itemImage);
            }
            viewHolder.ivContent9.setVisibility(View.VISIBLE);

            viewHolder.ivContent9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoDetailsActivity.startIntent(context, list.get(position).get(8).itemId, list.get(position).get(8).itemType);
                }
            });

        } else {
            if(list.get(position).size() > 6 && !TextUtils.isEmpty(list.get(position).get(6).itemImage)){
                viewHolder.ivContent9.setVisibility(View.INVISIBLE);

            }else{
                viewHolder.ivContent9.setBackgroundColor(context.getResources().getColor(R.color.white));
                viewHolder.ivContent9.setVisibility(View.GONE);

            }
        }

    }

    @Override
    public int getItemCount() {
        // Counts groups, that is rows: four groups of nine items give 4.
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Holds all twelve slot views and both containers, looked up once per inflated row so that
     * rebinding does no view searches.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivContent1;
        private ImageView ivContent3;
        private ImageView ivContent2;
        private ImageView ivContent4;
        private ImageView ivContent5;
        private ImageView ivContent6;
        private ImageView ivContent7;
        private ImageView ivContent8;
        private ImageView ivContent9;
        private ImageView ivContent11;
        private ImageView ivContent22;
        private ImageView ivContent33;
        private LinearLayout llLeft, llRight;

        public ViewHolder(View view) {
            super(view);
            ivContent1 = (ImageView) view.findViewById(R.id.iv_1);
            ivContent2 = (ImageView) view.findViewById(R.id.iv_2);
            ivContent3 = (ImageView) view.findViewById(R.id.iv_3);
            ivContent11 = (ImageView) view.findViewById(R.id.iv_11);
            ivContent22 = (ImageView) view.findViewById(R.id.iv_22);
            ivContent33 = (ImageView) view.findViewById(R.id.iv_33);
            ivContent4 = (ImageView) view.findViewById(R.id.iv_4);
            ivContent5 = (ImageView) view.findViewById(R.id.iv_5);
            ivContent6 = (ImageView) view.findViewById(R.id.iv_6);
            ivContent7 = (ImageView) view.findViewById(R.id.iv_7);
            ivContent8 = (ImageView) view.findViewById(R.id.iv_8);
            ivContent9 = (ImageView) view.findViewById(R.id.iv_9);
            llLeft = (LinearLayout) view.findViewById(R.id.ll_left);
            llRight = (LinearLayout) view.findViewById(R.id.ll_right);
        }
    }


    /**
     * Registers the end-of-list callback; passing null stops the reports.
     */
    public void setmOnItemReush(OnItemViewOnRefush onItemReush) {
        this.mOnItemReush = onItemReush;
    }

    /**
     * onBindViewHolder calls this only with true, when the last row binds.
     */
    public interface OnItemViewOnRefush {
        void onRefush(boolean isReush);
    }

    /**
     * Replaces the reference (a new, regrouped list), rebinds the rows it had as changed and
     * reports the groups past them as inserted.
     */
    public void refresh(List<List<ListInfo.ResponseInfoBean>> list) {
        // The old size has to be read before the field is replaced, since both notify calls are
        // built from it. Example: 10 old groups and 15 new give rows 0–9 changed and 10–14
        // inserted. The new list is expected to be no shorter, because the inserted count is the
        // difference.
        int size = this.list.size();
        this.list = list;

        notifyItemRangeChanged(0, size);
        notifyItemRangeInserted(size, list.size() - size);
    }

    /**
     * Rebinding starts at mpos and rows before it are not rebound; groups past the rows it had
     * are reported as inserted.
     */
    public void refresh(List<List<ListInfo.ResponseInfoBean>> list, int mpos) {
        int size = this.list.size();
        this.list = list;
        // Example: 10 old groups, mpos 6 and 13 new groups give rows 6–9 rebound and 10–12
        // inserted; mpos must lie between 0 and the old size.
        notifyItemRangeChanged(mpos, size - mpos);
        notifyItemRangeInserted(size, list.size() - size);
    }

    /**
     * Applies the saved language choice to this context's resources by changing the Configuration
     * object returned by getConfiguration in place and then passing it to updateConfiguration.
     */
    private void setLanguage() {
        //获取Resource对象
        Resources resources = context.getResources();
        // An id of 0, the default when nothing is saved, or any value other than 1, 2 or 3 matches
        // no case, so the locale stays as it was.
        int lanID = context.getSharedPreferences("language_choice", Context.MODE_PRIVATE)
                .getInt("id", 0);
        //获取Configuration对象
        Configuration config = resources.getConfiguration();
        //获取DisplayMetrics - 屏幕相关的信息
        DisplayMetrics dm = resources.getDisplayMetrics();
        //切换语言
        switch (lanID) {
            case 1:
                config.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 2:
                config.locale = Locale.ENGLISH;
                break;
            case 3:
                config.locale = Locale.KOREAN;
                break;
        }

        //更新配置
        context.getResources().updateConfiguration(config, dm);


    }

}
