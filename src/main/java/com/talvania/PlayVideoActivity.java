/*
 * Streams one fixed video from the server: onCreate wires a MediaController to the VideoView, then
 * sets the URI and starts playback.
 */
package com.talvania;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.talvania.utility.Constant;

/**
 * Plays the app's demo video from the server, with the standard media controls.
 */
public class PlayVideoActivity extends AppCompatActivity {

    public static final String DEMO_VIDEO_LINK = Constant.BASE_URL + "/public/demo.mp4";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        // Anchoring makes the controls appear over the video view.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse(DEMO_VIDEO_LINK));
        // Called after setVideoURI so there is a source to play; VideoView begins once the stream
        // is prepared.
        videoView.start();
    }
}
