/*
 * Plays a local video file, whose absolute path comes in EXTRA_VIDEO_PATH, in a VideoView that
 * fills the activity and has standard playback controls. If the extra is missing, the activity
 * closes at once.
 */
package com.pelvavex;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

public class VideoPlayerActivity extends AppCompatActivity {
    public static final String EXTRA_VIDEO_PATH = "video_path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);

        // Set custom status bar color
        getWindow().setStatusBarColor(Color.parseColor("#201E1E"));

        String path = getIntent().getStringExtra(EXTRA_VIDEO_PATH);
        if (path != null) {
            videoView.setVideoURI(Uri.fromFile(new File(path)));
            MediaController mc = new MediaController(this);
            videoView.setMediaController(mc);
            // Anchoring places the controls over the video; playback then starts without waiting
            // for a tap.
            mc.setAnchorView(videoView);
            videoView.start();
        } else {
            finish();
        }
    }
}
