/*
 * RecyclerView adapter that shows one card per sound pack. Each card shows name, detail, size, a
 * state label, a cover chosen by free or paid, and a progress bar while the pack downloads. The
 * list passed to the constructor is used directly: setSoundPack writes into it and redraws only
 * the changed row. Card taps go to a single listener along with the pack and position captured
 * when the row was bound.
 */
package com.ixronia.hhe.ui.soundpack.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixronia.hhe.R;
import com.ixronia.hhe.data.model.SoundPack;

import java.util.List;

public class SoundPackAdapter extends RecyclerView.Adapter<SoundPackAdapter.SampleItemHolder> {

    /**
     * May be null. Each holder captures the value current at bind time, so rows bound before a
     * change keep the earlier listener.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * The same list object given to the constructor; setSoundPack replaces entries in it in place.
     */
    private final List<SoundPack> soundPacks;

    public SoundPackAdapter(List<SoundPack> soundPacks) {
        this.soundPacks = soundPacks;
    }

    @Override
    public int getItemCount() {
        return soundPacks.size();
    }

    /**
     * Delegates to List.get, so an index outside 0 to size-1 throws.
     */
    public SoundPack getSoundPackByPosition(int position)
            throws ArrayIndexOutOfBoundsException{
        return soundPacks.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull SampleItemHolder holder, int position) {
        SoundPack sample = soundPacks.get(position);
        holder.bind(sample);
        // The click listener is rebuilt on every bind so the captured pack and position match what
        // the row now shows.
        holder.setOnClickListener(sample, onItemClickListener, position);
    }

    @NonNull
    @Override
    public SampleItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rootView = inflater.inflate(R.layout.item_sample, parent, false);
        return new SampleItemHolder(rootView);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The position must lie within the list. notifyItemChanged rebinds just that row, for example
     * to show a pack's new downloading flag.
     */
    public void setSoundPack(@NonNull SoundPack soundPack, int position){
        soundPacks.set(position, soundPack);
        notifyItemChanged(position);
    }

    class SampleItemHolder extends RecyclerView.ViewHolder{

        final CardView cardView;
        final ImageView sampleCover;
        final ProgressBar progressBar;
        final TextView name;
        final TextView detail;
        final TextView size;
        final TextView condition;

        private SoundPack soundPack;

        SampleItemHolder(View rootView) {
            super(rootView);
            cardView = rootView.findViewById(R.id.card_view);
            sampleCover = rootView.findViewById(R.id.sample_cover);
            progressBar = rootView.findViewById(R.id.progress_bar);
            name = rootView.findViewById(R.id.name);
            detail = rootView.findViewById(R.id.detail);
            size = rootView.findViewById(R.id.size);
            condition = rootView.findViewById(R.id.condition);
        }

        private String getString(@StringRes int id){
            return itemView.getContext().getString(id);
        }

        /**
         * OWNED and REWARDED get fixed labels in bold. NO_ADS gets a fixed free label in the
         * condensed face. Any other state shows the pack's own condition text in the condensed
         * face.
         */
        private void setCondition(){
            switch (soundPack.getState()){
                case OWNED:
                    condition.setText(R.string.sample_owned);
                    condition.setTypeface(Typeface.DEFAULT_BOLD);
                    break;
                case REWARDED:
                    condition.setText(R.string.sample_rewarded);
                    condition.setTypeface(Typeface.DEFAULT_BOLD);
                    break;
                case NO_ADS:
                    condition.setText(getString(R.string.sample_free));
                    condition.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
                    break;
                default:
                    condition.setText(soundPack.getCondition());
                    condition.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
            }
        }

        /**
         * A downloading pack shows the progress bar and disables the card, so taps on it do
         * nothing until the row is rebound with downloading false.
         */
        private void setLoading(){
            if (soundPack.isDownloading()){
                progressBar.setVisibility(View.VISIBLE);
                cardView.setEnabled(false);
            }else {
                progressBar.setVisibility(View.GONE);
                cardView.setEnabled(true);
            }
        }

        /**
         * Stores the pack first because setCondition and setLoading read it from this field.
         */
        void bind(@NonNull SoundPack soundPack){
            this.soundPack = soundPack;
            name.setText(soundPack.getName());
            detail.setText(soundPack.getDetail());
            size.setText(soundPack.getSize());
            setCondition();
            setLoading();
            if (soundPack.isFree()){
                sampleCover.setImageResource(R.drawable.sampl_pack2);
            }else {
                sampleCover.setImageResource(R.drawable.sampl_pack);
            }
        }

        /**
         * The pack and position are fixed when the lambda is created. With a null listener, taps
         * are ignored.
         */
        void setOnClickListener(@NonNull SoundPack soundPack, @Nullable OnItemClickListener
                onItemClickListener, int position){
            cardView.setOnClickListener(v -> {
                if (onItemClickListener!=null){
                    onItemClickListener.onClick(soundPack, position);
                }
            });
        }
    }

    /**
     * Callback that receives the tapped card's pack and its bound position.
     */
    public interface OnItemClickListener{
        void onClick(@NonNull SoundPack soundPack, int position);
    }
}
