/*
 * Plays one video, chosen by the "videoId" extra, and resumes from a saved point. It shows the
 * "imageUrl" thumbnail at once, then posts the user id and video id to the record endpoint. On
 * result code 0 it passes the returned data through a Handler created on the main thread, which
 * sets up and starts the player and sets its resume position. The destroyed flag and the message
 * cleanup in onDestroy keep a late response from reaching a released player. A back press goes to
 * the player first and closes the activity only if the player does not consume it.
 */
package com.pelmenix.exam.enterprise.activity;

import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.UrlUtil.DataResult;
import com.pelmenix.exam.enterprise.UrlUtil.Resource;
import com.pelmenix.exam.enterprise.account.UserInfo;
import com.pelmenix.exam.enterprise.bean.VideoNewsRecord;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.util.RequestCallBack;
import com.pelmenix.exam.enterprise.util.RequestManager;

import java.util.HashMap;

public class VideoDetailActivity extends AppCompatActivity {

    JzvdStd jzvdStd;
    String videoId;
    /**
     * The message `what` value for a loaded record, and the only case that handleMessage acts on.
     */
    final int INIT_VIDEO_URL = 1;

    /**
     * Created in onCreate with the no-argument constructor, so it is bound to the main thread's
     * looper and handleMessage runs there.
     */
    Handler handler;

    /**
     * Set in onDestroy. handleMessage checks it so a message that arrives after teardown does not
     * touch the player.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_detail_layout);
        jzvdStd = findViewById(R.id.videoplayer);
        // The handler must exist before requestVideoRecord, because the response callback sends
        // its message through it.
        initHandler();
        SensorManager mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Jzvd.JZAutoFullscreenListener autoFullscreenListener = new Jzvd.JZAutoFullscreenListener();
        String nailImageUrl = getIntent().getStringExtra("imageUrl");
        // The thumbnail is loaded right away, so the player shows an image while the record
        // request is pending.
        Glide.with(this).load(nailImageUrl).into(jzvdStd.thumbImageView);
        videoId = getIntent().getStringExtra("videoId");
        requestVideoRecord(videoId);
    }


    public void requestVideoRecord(String videoId) {
        UserInfo userInfo = ShareInstance.cache().getUserInfo();
        final String url = Resource.baseUrl + "videoViewRecord/findVideoNewsAndRecord";
        HashMap<String, Object> param = new HashMap<>();
        // The user id is sent as a string, taken from the cached user info.
        param.put("userId", String.valueOf(userInfo.getUid()));
        param.put("videoNewsId", videoId);
        RequestManager.getInstance().requestPostByAsyn(url, param, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object obj) {
                // Parsed with fastjson. Only code 0 goes on, and any other code or a failure
                // leaves the player showing just the thumbnail.
                DataResult dataResult = JSON.parseObject(obj.toString(), DataResult.class);
                if (dataResult.getCode().equals(0)) {
                    // Handing the data to the handler moves the player setup onto the main thread,
                    // whichever thread this callback runs on.
                    Message message = new Message();
                    message.what = INIT_VIDEO_URL;
                    message.obj = dataResult.getData();
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onRequestFailed(String errorMsg) {

            }
        });
    }

    public void initHandler() {
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (destroyed) {
                    return;
                }
                switch (msg.what) {
                    case INIT_VIDEO_URL:
                        // The data object is turned back into a string and parsed again as a
                        // VideoNewsRecord.
                        String record = msg.obj.toString();
                        VideoNewsRecord videoNewsRecord = JSON.parseObject(record, VideoNewsRecord.class);
                        jzvdStd.setUp(videoNewsRecord.getVideoNewsUrl(), videoNewsRecord.getVideoNewsTitle(), 0);
                        jzvdStd.startVideo();
                        // The resume point comes from the record's endTime, cut to an int by
                        // intValue.
                        jzvdStd.seekToInAdvance = videoNewsRecord.getEndTime().intValue();
                        break;
                }
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player handled the press, and then the activity
        // stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the current video when the activity leaves the foreground.
        JzvdStd.goOnPlayOnPause();
        getSharedPreferences("videoRecord", MODE_PRIVATE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Passing null removes every pending message, so an INIT_VIDEO_URL message still queued is
        // dropped.
        handler.removeCallbacksAndMessages(null);
        // Releases the player after the handler can no longer start it.
        Jzvd.releaseAllVideos();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes the screen the same way as back, without going through
        // the player.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
