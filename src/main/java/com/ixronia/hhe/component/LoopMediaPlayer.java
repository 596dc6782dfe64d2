/*
 * Loops one audio source without a gap by holding two MediaPlayer instances built from the same
 * resource id or path. On API 16 and later the current player is chained to the next through
 * setNextMediaPlayer, and on older devices the completion listener starts the next one by hand. At
 * each completion the finished player is released, the next one becomes current, and a fresh next
 * player is created and linked, so the chain runs until release.
 */
package com.ixronia.hhe.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

public class LoopMediaPlayer {

    private static final String TAG = "LoopMediaPlayer";

    private Context mContext = null;

    /**
     * Integer.MIN_VALUE marks that no resource id was given. createNextMediaPlayer picks its
     * source by whether mPath is null, not by this value.
     */
    private int mResId = Integer.MIN_VALUE;
    private String mPath;
    private int mCounter = 1;

    private MediaPlayer mCurrentPlayer = null;
    private MediaPlayer mNextPlayer = null;

    /**
     * True below API 16, where setNextMediaPlayer is unavailable and onCompletion starts the next
     * player itself.
     */
    private final boolean mCompatMode;

    private LoopMediaPlayer(Context context, int resId) {
        mContext = context;
        mResId = resId;
        mCompatMode = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;

        // Set current MediaPlayer
        mCurrentPlayer = MediaPlayer.create(mContext, mResId);
        mCurrentPlayer.setOnPreparedListener(mp -> {
            mCurrentPlayer.start();
        });

        // Set Next MediaPlayer
        createNextMediaPlayer();
    }

    private LoopMediaPlayer(Context context, String path) {
        mContext = context;
        mPath = path;
        mCompatMode = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;

        // Set current MediaPlayer
        mCurrentPlayer = MediaPlayer.create(mContext, Uri.parse(path));
        mCurrentPlayer.setOnPreparedListener(mp -> {
            mCurrentPlayer.start();
        });

        // Set Next MediaPlayer
        createNextMediaPlayer();
    }

    public static LoopMediaPlayer create(Context context, int resId) {
        return new LoopMediaPlayer(context, resId);
    }

    public static LoopMediaPlayer create(Context context, String path) {
        return new LoopMediaPlayer(context, path);
    }

    /**
     * Needs mCurrentPlayer already set, because it links the new next player to it and attaches
     * the completion listener to it.
     */
    @SuppressLint("NewApi")
    private void createNextMediaPlayer() {
        if (mPath == null) {
            mNextPlayer = MediaPlayer.create(mContext, mResId);
        } else {
            mNextPlayer = MediaPlayer.create(mContext, Uri.parse(mPath));
        }
        setNextMediaPlayer(mNextPlayer);

        mCurrentPlayer.setOnCompletionListener(onCompletionListener);
    }

    /**
     * In compat mode the next player is started first. Then the finished player is released, and
     * the next one is promoted before createNextMediaPlayer chains a new one from it. mCounter
     * starts at 1, so the first completion logs Loop #2.
     */
    private final MediaPlayer.OnCompletionListener onCompletionListener = mp -> {
        onCompletion();
        mp.release();

        mCurrentPlayer = mNextPlayer;
        createNextMediaPlayer();

        Log.d(TAG, String.format("Loop #%d", ++mCounter));
    };

    private void onCompletion() {
        if (mCompatMode && mNextPlayer != null) {
            mNextPlayer.start();
        }
    }

    @SuppressLint("NewApi")
    private void setNextMediaPlayer(MediaPlayer next) {
        if (mCompatMode) {
            mNextPlayer = next;
        } else {
            mCurrentPlayer.setNextMediaPlayer(next);
        }
    }

    public void release() {
        if (mCurrentPlayer != null) {
            mCurrentPlayer.release();
        }
        if (mNextPlayer != null) {
            mNextPlayer.release();
        }
    }

}
