/*
 * Stand-in for the MKPlayer video library (com.khizar1556.mkvideoplayer), which no registry here
 * serves. It hands playback on to Android's VideoView in the activity's layout and joins the
 * layout's controls, found by their names: app_video_view, app_video_title, app_video_play,
 * app_video_next, app_video_previous and app_video_finish. It holds only what the app calls.
 */
package com.khizar1556.mkvideoplayer;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

public class MKPlayer {
    private Activity activity;
    private VideoView videoView;
    private TextView title;
    private playerCallbacks callbacks;

    public MKPlayer(final Activity activity) {
        this.activity = activity;
        videoView = find("app_video_view");
        title = find("app_video_title");
        find("app_video_next").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callbacks != null) {
                    callbacks.onNextClick();
                }
            }
        });
        find("app_video_previous").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callbacks != null) {
                    callbacks.onPreviousClick();
                }
            }
        });
        find("app_video_play").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
        find("app_video_finish").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    private <T extends View> T find(String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    public MKPlayer onComplete(final Runnable runnable) {
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                runnable.run();
            }
        });
        return this;
    }

    public MKPlayer onInfo(final OnInfoListener listener) {
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                listener.onInfo(what, extra);
                return true;
            }
        });
        return this;
    }

    public MKPlayer onError(final OnErrorListener listener) {
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                listener.onError(what, extra);
                return true;
            }
        });
        return this;
    }

    public void setPlayerCallbacks(playerCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void play(String path) {
        videoView.setVideoPath(path);
        videoView.start();
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void onPause() {
        videoView.pause();
    }

    public void onResume() {
        videoView.start();
    }

    public void onDestroy() {
        videoView.stopPlayback();
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * False: the player holds nothing that back should close first.
     */
    public boolean onBackPressed() {
        return false;
    }

    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    public interface playerCallbacks {
        void onNextClick();

        void onPreviousClick();
    }
}
