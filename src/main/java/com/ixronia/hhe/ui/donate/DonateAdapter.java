/*
 * RecyclerView adapter that shows donation items as cards with name, detail and either a price or
 * an owned label. The adapter keeps the list object it is given. setItemPurchased changes that
 * list in place and refreshes only the changed row. Clicks on a card go to the listener set
 * through setListener.
 */
package com.ixronia.hhe.ui.donate;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixronia.hhe.R;
import com.ixronia.hhe.data.model.DonateItem;
import com.ixronia.hhe.ui.callback.OnDonateClickListener;

import java.util.List;

public final class DonateAdapter extends RecyclerView.Adapter<DonateAdapter.DonateViewHolder> {

    @NonNull
    private final List<DonateItem> donateItems;
    /**
     * Read at bind time, so it must be set before rows are bound for the cards to get click
     * handlers.
     */
    private OnDonateClickListener listener = null;

    /**
     * Initializes the donate list
     *
     * @param donateItems donate items
     */
    DonateAdapter(@NonNull List<DonateItem> donateItems) {
        this.donateItems = donateItems;
    }

    @Nullable
    private DonateItem findItemById(@NonNull String itemId) {
        // Linear scan that returns the first item whose id equals itemId, or null when none
        // matches.
        for (DonateItem item : donateItems) {
            if (item.getId().equals(itemId))
                return item;
        }
        return null;
    }

    //========================================= Override =========================================//
    @Override
    public int getItemCount() {
        return donateItems.size();
    }

    @Override
    public void onBindViewHolder(DonateViewHolder holder, int position) {
        holder.bind(donateItems.get(position), listener);
    }

    @Override
    public DonateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_donate, parent, false);
        return new DonateViewHolder(v);
    }

    /**
     * Marks the item with the given id as purchased.
     *
     * @param itemId item SKU
     */
    void setItemPurchased(@NonNull String itemId) {
        final DonateItem item = findItemById(itemId);
        // Unknown SKUs, including any call on an empty list, return here without touching the
        // list.
        if (item == null) return;

        // indexOf uses equals to locate the item found above; set writes it back at that position,
        // and notifyItemChanged rebinds only that row so it shows the owned label.
        int index = donateItems.indexOf(item);
        if (index > -1) {
            item.setPurchased(true);
            donateItems.set(index, item);
            notifyItemChanged(index);
        }
    }

    /**
     * Sets the listener
     *
     * @param l donate click listener
     */
    void setListener(OnDonateClickListener l) {
        this.listener = l;
    }

//========================================= Static ===========================================//

    static class DonateViewHolder extends RecyclerView.ViewHolder {
        /**
         * The card view inside the row, used as the click target.
         */
        private final View item;
        private final TextView nameView;
        private final TextView detailView;
        private final TextView priceView;

        DonateViewHolder(View itemView) {
            super(itemView);

            item = itemView.findViewById(R.id.card_view);
            nameView = itemView.findViewById(R.id.name);
            detailView = itemView.findViewById(R.id.detail);
            priceView = itemView.findViewById(R.id.price);
        }

        void bind(@NonNull final DonateItem model, final OnDonateClickListener l) {
            nameView.setText(model.getName());
            detailView.setText(model.getDetail());

            // Purchased items show the owned string in bold in place of the price.
            if (model.isPurchased()) {
                priceView.setText(R.string.sample_owned);
                priceView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                priceView.setText(model.getPrice());
                priceView.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
            }
            // With no listener, the card gets no click handler from this bind.
            if (l != null) item.setOnClickListener(v -> l.onDonateClick(model));
        }
    }
}
