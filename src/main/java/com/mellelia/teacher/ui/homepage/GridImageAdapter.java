/*
 * Positions 0 to list.size() - 1 are pictures and position list.size() is the add tile;
 * getItemCount includes that extra position only while the list is below selectMax, and
 * getItemViewType depends on this. setList keeps the caller's reference, so changes made elsewhere
 * need a notify call before the grid shows them.
 */
package com.mellelia.teacher.ui.homepage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.mellelia.teacher.R;
import com.zennoza.zhuoxiao.basics.utils.glide.GlideOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Picked pictures as a grid of tiles, each with a delete button, followed by a "+" tile while
 * fewer than selectMax are picked. Deleting removes the picture from the list the screen holds.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;

    private final LayoutInflater mInflater;
    private final onAddPicClickListener mOnAddPicClickListener;
    /**
     * Starts empty, so before setList the grid shows only the add tile.
     */
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * setSelectMax does not refresh the grid, so call it before binding or notify afterwards.
     */
    private int selectMax = 9;
    private OnItemClickListener mItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9: 3 pictures give 4 items, while 9 pictures give 9 items and the add
        // tile disappears.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Holds because the add tile is always last; with a full list no position equals
        // list.size(), so every item is a picture.
        return position == list.size() ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // One layout serves both view types; onBindViewHolder switches the delete and add views on
        // and off.
        return new ViewHolder(mInflater.inflate(R.layout.item_grid_image, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.image.setImageResource(R.drawable.home_add_picture);
            // INVISIBLE keeps the delete button's space, so the add tile lines up with the picture
            // tiles.
            holder.delete.setVisibility(View.INVISIBLE);
            holder.add.setVisibility(View.VISIBLE);
            // The image's click listener is set on every bind because a holder can be recycled
            // between the two types.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        // Both visibilities are set explicitly because a recycled holder may last have been the
        // add tile.
        holder.delete.setVisibility(View.VISIBLE);
        holder.add.setVisibility(View.GONE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the position at click time rather than the bound position, since earlier
                // deletions shift the items; the range check skips a holder that is being removed.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && index < list.size()) {
                    list.remove(index);
                    // notifyDataSetChanged rebinds everything, which also brings back the add tile
                    // when the list drops below selectMax: going from 9 pictures to 8 shows 9
                    // items again.
                    notifyDataSetChanged();
                }
            }
        });
        Glide.with(holder.itemView.getContext())
                .load(list.get(position).getPath())
                .apply(GlideOptions.getGlideRequestOptions().centerCrop())
                .into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // The position is read at click time and may be NO_POSITION (-1) while the
                    // holder is being removed.
                    mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View delete;
        final View add;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.fiv);
            delete = view.findViewById(R.id.iv_del);
            add = view.findViewById(R.id.tv_add);
        }
    }
}
