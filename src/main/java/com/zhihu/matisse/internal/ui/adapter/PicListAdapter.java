/*
 * Backs a RecyclerView of picture thumbnails, one per Item appended through addItems, and keeps a
 * single selected position whose cell shows its select_bg view. Tapping a cell reports its
 * position to the OnItemSelectListener and then makes it the selection, while setSelectedPosition
 * moves the highlight from outside. Both paths rebind all cells with notifyDataSetChanged, so
 * exactly one bound cell matches selectedPosition. Each thumbnail is loaded through a call chain
 * on SelectionSpec with a fixed pixel size taken from resources.
 */
package com.zhihu.matisse.internal.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zhihu.matisse.R;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.util.ArrayList;
import java.util.List;

public class PicListAdapter extends RecyclerView.Adapter {

    private ArrayList<Item> items = new ArrayList<>();
    private Activity activity;
    /**
     * Starts at 0, so the first item is highlighted before any tap or setSelectedPosition call.
     */
    private int selectedPosition = 0;
    public OnItemSelectListener listener;

    private int itemSize;

    public PicListAdapter(Activity activity) {
        this.activity = activity;
        itemSize = this.activity.getResources().getDimensionPixelOffset(R.dimen.preview_pic_item_size);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPicViewHolder((PicViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPicViewHolder(parent, viewType);
    }

    public PicViewHolder createPicViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root layout params in item_preview_pic are not
        // applied against the RecyclerView.
        return new PicViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_preview_pic, null));
    }

    public void bindPicViewHolder(PicViewHolder holder, int position) {
        Item item = items.get(position);
        // Stored on the holder because holders are reused; the click listener reports the position
        // this holder was last bound to.
        holder.position = position;
        if (position == selectedPosition) {
            holder.selectBg.setVisibility(View.VISIBLE);
        } else {
            holder.selectBg.setVisibility(View.INVISIBLE);
        }
        // Passes the activity, the pixel size read in the constructor, the target ImageView and a
        // value taken from the item.
        SelectionSpec.a().p.a(this.activity, itemSize, null, holder.picView, item.a());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItems(List<Item> itemList) {
        // No change notification is sent here, so the caller must notify the adapter before the
        // new items are shown.
        items.addAll(itemList);
    }

    class PicViewHolder extends RecyclerView.ViewHolder {

        ImageView picView;
        View selectBg;
        int position;

        public PicViewHolder(final View itemView) {
            super(itemView);
            picView = (ImageView) itemView.findViewById(R.id.pic_view);
            selectBg = itemView.findViewById(R.id.select_bg);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemSelect(position);
                    }
                    // The listener above runs while selectedPosition still holds the previous
                    // selection.
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            });
        }
    }

    public void setSelectedPosition(int position) {
        // Skips the full rebind when the requested position is already selected.
        if (this.selectedPosition != position) {
            this.selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectListener {
        void onItemSelect(int postion);
    }

}
