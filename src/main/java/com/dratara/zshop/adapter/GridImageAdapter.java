/*
 * Shows a grid of picked LocalMedia, followed by one add tile while fewer than maxSelectNum items
 * are held. The add tile calls OnAddClickListener. Each media tile has a delete button that
 * removes its entry from the images list in place, a duration label, and a Glide thumbnail from
 * the cut, compressed or original path. setImages and setMaxSelectNum do not notify the
 * RecyclerView, so callers must request a refresh themselves. Item clicks go to an optional
 * OnItemClickListener.
 */
package com.dratara.zshop.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dratara.zshop.R;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;
import com.luck.picture.lib.tools.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends RecyclerView.Adapter {
    private Context context;
    private OnAddClickListener addClickListener;
    private LayoutInflater mInflater;
    protected OnItemClickListener itemClickListener;
    /**
     * Held by reference: setImages stores the caller's list and the delete button removes from it,
     * so the caller's list shrinks too.
     */
    private List<LocalMedia> images = new ArrayList<>();
    /**
     * Default limit of 9; once images holds this many or more, getItemCount drops the add tile.
     */
    private int maxSelectNum = 9;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;

    public GridImageAdapter(Context context, OnAddClickListener addClickListener) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.addClickListener = addClickListener;
    }

    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    public void setImages(List<LocalMedia> images) {
        this.images = images;
    }


    @Override
    public int getItemCount() {
        // With the limit of 9, 3 images give 4 rows, the last being the add tile, while 9 images
        // give 9 rows and no add tile.
        if (images.size() < maxSelectNum) {
            return images.size() + 1;
        } else {
            return images.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Below the limit the add tile is the last row, at index images.size().
        if (isAddButtonPosition(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }


    public ViewHolder createItemHolder(ViewGroup parent,  int viewType) {
        View view = mInflater.inflate(R.layout.item_gv_filter_image,
                parent, false);
        return new ViewHolder(view);
    }



    /**
     * 创建ViewHolder
     */

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        LinearLayout llDel;
        TextView tvDuration;


        public ViewHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.fiv);
            llDel = view.findViewById(R.id.ll_del);
            tvDuration = view.findViewById(R.id.tv_duration);
        }
    }

    /**
     * 判断当前位置是否是添加按钮的位置
     */
    private boolean isAddButtonPosition(int position) {
        // For every list size the result is images.size(): with 3 images the add tile is row 3,
        // and with none it is row 0.
        return position == (images.size() == 0 ? 0 : images.size());
    }


    public void bindItem(final ViewHolder holder,  int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_CAMERA) {
            holder.ivImage.setImageResource(R.drawable.addimg_1x);
            holder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addClickListener.onAddClick();
                }
            });
            // INVISIBLE hides the delete area but keeps its space in the layout.
            holder.llDel.setVisibility(View.INVISIBLE);
        } else {
            holder.llDel.setVisibility(View.VISIBLE);
            holder.llDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not captured at bind, because earlier
                    // deletes shift the rows. NO_POSITION means the row is not currently placed,
                    // and the click is ignored.
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        images.remove(position);
                        notifyItemRemoved(position);
                        // Rebinds the rows from the removed index onward so their contents and the
                        // add tile move up. The count is images.size() after the removal.
                        notifyItemRangeChanged(position, images.size());
                    }
                }
            });
            LocalMedia media = images.get(position);
            int mimeType = media.getMimeType();
            String path = "";
            // Compressed media always shows the compressed file, media that was only cut shows the
            // cut file, and anything else shows the original path.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                // 原图
                path = media.getPath();
            }
            if (media.isCompressed()) {
                // Logs the compressed file's size in whole kilobytes by integer division; for
                // example 2500 bytes logs 2k.
                Log.i("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
                Log.i("压缩地址::", media.getCompressPath());
            }

            Log.i("原图地址::", media.getPath());

            int pictureType = PictureMimeType.isPictureType(media.getPictureType());
            if (media.isCut()) {
                Log.i("裁剪地址::", media.getCutPath());
            }
            long duration = media.getDuration();
            // 2 is the video picture type
            holder.tvDuration.setVisibility(pictureType == 2
                    ? View.VISIBLE : View.GONE);
            // Audio shows the duration label whatever pictureType says and uses the audio icon.
            // Every other type gets the video icon, even when the label is hidden.
            if (mimeType == PictureMimeType.ofAudio()) {
                holder.tvDuration.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(context,
                        R.drawable.picture_audio);
                StringUtils.modifyTextViewDrawable(holder.tvDuration, drawable, 0);
            } else {
                Drawable drawable = ContextCompat.getDrawable(context,
                        R.drawable.video_icon);
                StringUtils.modifyTextViewDrawable(holder.tvDuration, drawable, 0);
            }
            holder.tvDuration.setText(DateUtils.timeParse(duration));
            if (mimeType == PictureMimeType.ofAudio()) {
                holder.ivImage.setImageResource(R.drawable.audio_placeholder);
            } else {
                // Centre-cropped into the tile, with a plain color placeholder while loading, and
                // both source and resized images kept in Glide's disk cache.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.color_f6)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(holder.itemView.getContext())
                        .load(path)
                        .apply(options)
                        .into(holder.ivImage);
            }
            // The listener is attached only if one was registered before this bind; registering
            // later affects only rows bound afterwards.
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = holder.getAdapterPosition();
                        itemClickListener.onItemClick(adapterPosition, v);

                    }
                });
            }
        }
    }

    public interface OnAddClickListener {
        void onAddClick();
    }

    public void setOnItemClickListener( OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
}
