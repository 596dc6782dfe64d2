/*
 * RecyclerView adapter for beat items, where each row shows name, details, price, cover, a play
 * toggle and a duration label. Binding copies the item's flags into the views, but the duration
 * label is driven separately. Each row subscribes to the player's position stream when attached to
 * the window and disposes that subscription when detached. A row shows time left only if the
 * position's beat id matches its beat; every other row falls back to its own duration. Clicks go
 * to the shared OnBeatClickListener, and setBeat swaps in an updated item and redraws only that
 * row.
 */
package com.ixronia.hhe.ui.beats;

import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixronia.hhe.R;
import com.ixronia.hhe.data.BeatPlayerManager;
import com.ixronia.hhe.data.model.BeatItem;
import com.ixronia.hhe.ui.callback.OnBeatClickListener;
import com.ixronia.hhe.ui.view.BlinkingTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BeatsAdapter extends RecyclerView.Adapter<BeatsAdapter.BeatsViewHolder> {

    class BeatsViewHolder extends RecyclerView.ViewHolder {

        /**
         * Beat last bound to this row; handlePosition compares the player's beat id against it.
         */
        private BeatItem beat;

        private final View downloading;
        private final View buffering;
        private final View item;
        private final ImageView cover;
        private final TextView name;
        private final TextView length;
        private final TextView details;
        private final BlinkingTextView price;
        private final ToggleButton playing;
        /**
         * Fallback text, replaced on each bind by the item's getDuration text.
         */
        private String emptyDuration = "--:--";
        private Disposable disposable = null;
        /**
         * Full length in milliseconds from the item; 0 or less means unknown.
         */
        private int realDuration = 0;

        BeatsViewHolder(View view) {
            super(view);

            item = itemView.findViewById(R.id.card_view);
            cover = itemView.findViewById(R.id.sample_cover);
            name = itemView.findViewById(R.id.name);
            length = itemView.findViewById(R.id.length);
            details = itemView.findViewById(R.id.detail);
            price = itemView.findViewById(R.id.price);
            downloading = itemView.findViewById(R.id.downloading);
            buffering = itemView.findViewById(R.id.buffering);

            playing = itemView.findViewById(R.id.playing);
        }

        private String getDefaultDuration() {
            // Example: realDuration 95000 gives 01:35; with 0, the item's duration text is shown
            // instead.
            return realDuration > 0 ? millisToString(realDuration) : emptyDuration;
        }

        private String handlePosition(Pair<String, Integer> pair) {
            String beatId = pair.first;
            int position = pair.second;

            Log.d("adapter", beatId + " " + position);

            // A position for another beat, or one arriving before any beat is bound, resets this
            // row to its default text.
            if (beatId == null ||
                    beat == null ||
                    !beatId.equals(beat.getId())) {
                return getDefaultDuration();
            }

            // Shows time left: realDuration 95000 and position 30000 leave 65000, shown as 01:05.
            // A position of 0 or less shows the default text, and a negative remainder shows the
            // fallback through millisToString.
            return position > 0 ? millisToString(realDuration - position) : getDefaultDuration();
        }

        private String millisToString(int millis) {
            if (millis < 0) return emptyDuration;
            // Integer division drops partial seconds, so 59999 ms shows as 00:59. Minutes are not
            // capped, so 3600000 ms shows as 60:00.
            int totalSeconds = millis / 1000;
            int minutes = (totalSeconds) / 60;
            int seconds = (totalSeconds) % 60;
            return String.format(Locale.US, "%02d:%02d", minutes, seconds);
        }

        private void setBuffering(BeatItem beat) {
            if (beat.isBuffering()) {
                playing.setVisibility(View.GONE);
                buffering.setVisibility(View.VISIBLE);
            } else {
                playing.setVisibility(View.VISIBLE);
                buffering.setVisibility(View.GONE);
            }
        }

        private void setClicks(BeatItem beat) {
            item.setOnClickListener(view -> {
                // Row taps are ignored while the beat is downloading; the play toggle has no such
                // check.
                if (!beat.isDownloading()) {
                    callback.onItemClick(beat);
                }
            });
            playing.setOnClickListener(view -> callback.onPlayClick(beat));
        }

        /**
         * The cover depends on the adapter's mode, not on the beat: 0 is green, 1 is purple, and
         * any other value gives the default pack image.
         */
        private void setCover(int mode) {
            switch (mode) {
                case 0:
                    cover.setImageResource(R.drawable.hhe_green);
                    break;
                case 1:
                    cover.setImageResource(R.drawable.hhe_purple);
                    break;
                default:
                    cover.setImageResource(R.drawable.sampl_pack);
            }
        }

        private void setDetails(BeatItem beat) {
            details.setText(beat.getDetails());
        }

        private void setDownloading(BeatItem beat) {
            if (beat.isDownloading()) {
                downloading.setVisibility(View.VISIBLE);
            } else {
                downloading.setVisibility(View.GONE);
            }
        }

        private void setName(BeatItem beat) {
            name.setText(beat.getName());
        }

        private void setOwned(BeatItem beat) {
            // For owned beats, a missing file gives normal price text and a present file gives
            // bold; unowned beats keep what setPrice set.
            if (beat.isOwned()) {
                if (beat.getFile() == null) {
                    price.setNormal();
                } else {
                    price.setBold();
                }
            }
        }

        private void setPlaying(BeatItem beat) {
            if (beat.isPlaying()) {
                playing.setChecked(true);
            } else {
                playing.setChecked(false);
            }

            // The price blinks to the buy text only for a beat that is playing, not owned and not
            // buffering; every other case stops blinking.
            if (!beat.isOwned() && !beat.isBuffering()) {
                if (beat.isPlaying()) {
                    price.startBlinking();
                } else {
                    price.stopBlinking();
                }
            } else {
                price.stopBlinking();
            }
        }

        private void setPrice(BeatItem beat) {
            if (beat.isOwned()) {
                price.setMainText(R.string.sample_owned);
                price.setBold();
            } else {
                price.setMainText(beat.getPrice());
                price.setNormal();
            }

            price.setBlinkingText(R.string.buy);
        }

        /**
         * Order matters here: setOwned runs after setPrice and can change the bold state it set,
         * and setBuffering runs after setPlaying to decide whether the toggle or the spinner is
         * visible.
         */
        void bind(BeatItem beat, int mode) {
            this.beat = beat;
            // Duration fields are reset on every bind because rows are reused for other beats.
            emptyDuration = beat.getDuration();
            realDuration = beat.getRealDuration();
            setClicks(beat);
            setName(beat);
            setDetails(beat);
            setPrice(beat);
            setCover(mode);
            setPlaying(beat);
            setOwned(beat);
            setBuffering(beat);
            setDownloading(beat);
        }

        void subscribeOnPlayer(BeatPlayerManager beatPlayer) {
            // distinctUntilChanged drops repeated positions before formatting. An error is only
            // logged and ends this row's updates until it is attached again.
            disposable = beatPlayer.getPosition()
                    .distinctUntilChanged()
                    .map(this::handlePosition)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            length::setText,
                            e -> Log.w("adapter", e)
                    );
        }

        void unsubscribeFromPlayer() {
            // The field keeps the disposed reference until the next attach replaces it.
            if (disposable != null) {
                disposable.dispose();
            }
        }
    }

    /**
     * The adapter's own list; setBeats copies items into it rather than keeping the caller's list.
     */
    private final List<BeatItem> beats = new ArrayList<>();
    private final int mode;
    private final OnBeatClickListener callback;
    private final BeatPlayerManager beatPlayerManager;

    BeatsAdapter(BeatPlayerManager beatPlayerManager, OnBeatClickListener callback, int mode) {
        this.beatPlayerManager = beatPlayerManager;
        this.callback = callback;
        this.mode = mode;
    }

    @Nullable
    public BeatItem getBeatBy(String id) {
        // Linear scan: the first item with an equal id wins, and null is returned when none
        // matches.
        for (BeatItem beat : beats) {
            if (beat.getId().equals(id)) {
                return beat;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return beats.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BeatsViewHolder holder, int position) {
        holder.bind(beats.get(position), mode);
    }

    @NonNull
    @Override
    public BeatsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_beat, parent, false);
        return new BeatsViewHolder(view);
    }

    /**
     * Subscribing on attach and disposing on detach means only rows on screen listen to the
     * player.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull BeatsViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.subscribeOnPlayer(beatPlayerManager);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BeatsViewHolder holder) {
        holder.unsubscribeFromPlayer();
        super.onViewDetachedFromWindow(holder);
    }

    public void setBeat(BeatItem beat) {
        // indexOf depends on BeatItem.equals; an item not found in the list is ignored.
        int index = beats.indexOf(beat);
        if (index >= 0 && index < beats.size()) {
            beats.set(index, beat);
            notifyItemChanged(index);
        }
    }

    public void setBeats(List<BeatItem> beats) {
        this.beats.clear();
        this.beats.addAll(beats);
        notifyDataSetChanged();
    }
}
