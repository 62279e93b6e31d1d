/*
 * Plays bundled alert sounds one after another from a FIFO list of MediaPlayer instances held by
 * one process-wide instance. Play creates a player for a known sound name and appends it. If
 * nothing is playing, PlaySoundList starts the head of the list. Each completion listener releases
 * its player, removes it and starts the next, until the empty list clears isPlay; the flag and
 * list are shared between callers and these callbacks.
 */
package com.selrevio.opcProject.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.selrevio.opcProject.R;

import java.util.ArrayList;
import java.util.List;

public class VoiceUtils {
    private static volatile VoiceUtils singleton = null;
    private Context mContext;

    /**
     * Lazy creation with a double check; the volatile field makes the built instance visible to
     * other threads. Only the first caller's context is kept, and contexts passed later are
     * ignored.
     */
    public static VoiceUtils with(Context context) {
        if (singleton == null) {
            synchronized (VoiceUtils.class) {
                if (singleton == null) {
                    singleton = new VoiceUtils(context);
                }
            }
        }
        return singleton;
    }

    public VoiceUtils(Context context) {
        // Keeps the application context so the cached instance does not hold on to an Activity.
        this.mContext = context.getApplicationContext();
    }

    MediaPlayer mediaPlayer = null;
    List<MediaPlayer> mediaPlayerList = new ArrayList<>();
    /**
     * Set after a start succeeds and cleared when the list drains or start throws; while it is
     * true, Play only appends and the completion chain reaches the new entry.
     */
    boolean isPlay = false;

    public void Play(String soundName) {
        // A name with no matching sound yields null and is not queued, but PlaySoundList still
        // runs if nothing is playing.
        MediaPlayer mediaPlayer = createSound(soundName);
        if (mediaPlayer != null) {
            mediaPlayerList.add(mediaPlayer);
        }
        if (!isPlay) {
            PlaySoundList();
        }

    }

    public void PlaySoundList() {
        try {
            if (mediaPlayerList != null && mediaPlayerList.size() != 0 && mediaPlayerList.get(0) != null) {
                MediaPlayer mediaPlayer = mediaPlayerList.get(0);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Only the head is ever started, so index 0 is the player that just
                        // finished; it is released before removal to free its resources.
                        mp.release();
                        mediaPlayerList.remove(0);
                        if (mediaPlayerList.size() != 0) {
                            PlaySoundList();
                        } else {
                            isPlay = false;
                        }
                    }
                });
                mediaPlayer.start();
                isPlay = true;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            isPlay = false;
        }
    }

    public MediaPlayer createSound(String soundPath) {
        MediaPlayer mediaPlayer = null;
        // A null name makes this switch throw NullPointerException, and any other unlisted name
        // returns null. MediaPlayer.create returns a prepared player, so PlaySoundList can call
        // start directly.
        switch (soundPath) {
            case "ls_target_delay.m4r":
                mediaPlayer = MediaPlayer.create(mContext, R.raw.ls_target_delay);
                break;
            case "px_target_delay.m4r":
                mediaPlayer = MediaPlayer.create(mContext, R.raw.px_target_delay);
                break;
            case "multi_target_delay.m4r":
                mediaPlayer = MediaPlayer.create(mContext, R.raw.multi_target_delay);
                break;
        }
        return mediaPlayer;
    }
}
