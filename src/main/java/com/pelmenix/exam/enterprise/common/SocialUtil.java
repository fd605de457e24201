package com.pelmenix.exam.enterprise.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.umeng.socialize.media.UMImage;

/**
 * 分享
 *
 * Opens the system share panel with the title, the text and the link, and the image when there
 * is one.
 */
public class SocialUtil {

    /**
     * The three unnamed arguments and the app name are unused (callers pass null for the three).
     */
    public void openShare(Activity activity, String targetUrl, String title, String text, UMImage image,
                          Object unused1, Object unused2, Object unused3, String appName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.contains(targetUrl) ? text : text + " " + targetUrl);
        if (image != null && image.asBitmap() != null) {
            String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), image.asBitmap(),
                    image.getTitle(), null);
            if (uri != null) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
            }
        }
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }
}
