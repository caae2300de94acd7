/*
 * Shows an array of drawable resources as square image tiles, with the selected position drawn on
 * a white background. Each tile's holder handles its own click: it marks that position selected,
 * rebinds every row so only that tile stays highlighted, then calls the required listener and, if
 * one is set, the second listener with the same index.
 */
package com.draladex.photoframes.mirror;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal list of drawables; a tap marks the item and tells both listeners its index.
 */
public final class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.ItemHolder> {
    /**
     * Drawable resource ids, one per tile; its length is the item count.
     */
    public final int[] items;
    public final SelectionListener listener;
    /**
     * Optional and may stay null; it is called after the main listener.
     */
    public SelectionListener secondaryListener;
    /**
     * Starts at 0, so the first tile is highlighted until a tap or setSelectedIndex changes it.
     */
    public int selectedIndex;

    public interface SelectionListener {
        void onImageSelected(int index);
    }

    public OptionAdapter(int[] items, SelectionListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * Rebinding all rows clears the old highlight as well as drawing the new one; no listener is
     * called from here.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 64 dp in pixels, for example 128 px per side at density 2.0.
        int size = Math.round(64 * parent.getResources().getDisplayMetrics().density);
        ImageView image = new ImageView(parent.getContext());
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        image.setPadding(6, 6, 6, 6);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        return new ItemHolder(image);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.image.setImageResource(items[position]);
        holder.image.setBackgroundColor(position == selectedIndex ? Color.WHITE : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    public final class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView image;

        public ItemHolder(ImageView image) {
            super(image);
            this.image = image;
            image.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is NO_POSITION while the holder is unbound or a layout is pending, so
            // such a click is ignored.
            int index = getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) {
                return;
            }
            // The selection is updated before the listeners run, so they already see the new
            // selected index.
            setSelectedIndex(index);
            listener.onImageSelected(index);
            if (secondaryListener != null) {
                secondaryListener.onImageSelected(index);
            }
        }
    }
}
