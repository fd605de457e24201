/*
 * Covers the QR-code gate of an online exam in one scenario. The creator signs in, taps the
 * pending exam and lands on KaoshiCodeActivity. Its image is decoded with zxing to read the code
 * text, and after 61 seconds of looper time it must decode to a new code. A second user then
 * passes three texts to CaptureActivity through the "scan_text" extra. The stale code and a code
 * seeded for another exam each end in a toast with no details screen, while the fresh code opens
 * OnlineExaminationDetailsActivity with the expected exam and result ids.
 */
package com.pelmenix.exam.enterprise.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pelmenix.exam.enterprise.AppHost;
import com.pelmenix.exam.enterprise.R;
import com.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import stub.Http;
import stub.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The password gate of an online exam: its creator shows a QR code (renewed every minute), a candidate
 * scans it and is let in; a stale or wrong code is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class KaoshiCodeActivityTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    /** The text of the QR code the screen shows, read from its pixels as a scanner would. */
    static String shownCode(final Activity codeScreen, final String not) {
        // A one-element array, because the anonymous Callable can only write into an effectively
        // final local; it carries the decoded text out of the polling loop.
        final String[] code = new String[1];
        AppHost.idleUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                ImageView image = (ImageView) codeScreen.findViewById(R.id.code_image);
                // Until the screen has set a bitmap drawable there is nothing to decode, so the
                // poll keeps waiting.
                if (!(image.getDrawable() instanceof BitmapDrawable)) {
                    return false;
                }
                Bitmap qr = ((BitmapDrawable) image.getDrawable()).getBitmap();
                int[] pixels = new int[qr.getWidth() * qr.getHeight()];
                // getPixels fills the array row by row with a stride equal to the width, which is
                // the layout RGBLuminanceSource reads for the same width and height.
                qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
                try {
                    code[0] = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                            new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
                } catch (Exception e) {
                    // Any decode failure counts as not ready yet, so the poll tries again until
                    // the 5000 ms limit.
                    return false;
                }
                // Passing the previous code as not makes the poll wait for a renewed image; with
                // null, any decoded text ends the wait, since equals(null) is false.
                return !code[0].equals(not);
            }
        }, 5000);
        return code[0];
    }

    /** The signed-in candidate taps the exam at the row and "scans" the text; returns the exam list. */
    static Activity scan(Activity exams, int row, String text) {
        OnlineExaminationActivityTest.tapRow(OnlineExaminationActivityTest.list(exams, "待考", 2), row);
        // A candidate's tap on a pending exam must start the scanner for a result; its intent is
        // reused so the reply is routed back as the real scanner's would be.
        Intent capture = shadowOf(exams).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        // The scan_text extra supplies the text the scanner reports back.
        Activity scanner = AppHost.open(CaptureActivity.class, new Intent(capture).putExtra("scan_text", text));
        // Feeding the scanner's result code and intent back into the exam list drives its result
        // handling, where the scanned code is checked.
        shadowOf(exams).receiveResult(capture, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        return exams;
    }

    @Test
    public void creatorShowsCodeAndCandidateScansItIn() {
        AppHost.connect("1001");
        Activity exams = OnlineExaminationActivityTest.openExams(AppHost.signIn("zhangsan", "zs2024"));
        ListView pending = OnlineExaminationActivityTest.list(exams, "待考", 1);
        assertEquals(1, pending.getAdapter().getCount());
        assertTrue(AppHost.text(exams).contains("考码生成"));
        OnlineExaminationActivityTest.tapRow(pending, 0);
        Activity codeScreen = AppHost.waitFor(KaoshiCodeActivity.class, 2000);
        assertTrue(AppHost.text(codeScreen), AppHost.text(codeScreen).contains("电工安全技能考试"));
        String first = shownCode(codeScreen, null);
        // a minute later the screen shows a new code and only that one lets in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        String code = shownCode(codeScreen, first);
        assertNotEquals(first, code);

        exams = OnlineExaminationActivityTest.openExams(AppHost.signIn("test", "123456"));
        // Cleared so that the toast checked below can only come from this scan.
        ShadowToast.reset();
        scan(exams, 1, first);
        AppHost.idle(1500);
        assertEquals("二维码已失效，请重新扫描", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.waitFor(OnlineExaminationDetailsActivity.class, 100));

        // the code of another exam (安全生产知识考试, shown by its creator) does not open the one chosen
        Seed.list("kaoshiCodes").add(Http.obj("kaoshiCode", "other-exam", "kaoshiID", "1001_1"));
        scan(exams, 1, "other-exam");
        AppHost.idle(1500);
        assertEquals("所扫描考试与选择考试不一致，请重新选择考试", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.waitFor(OnlineExaminationDetailsActivity.class, 100));

        scan(exams, 1, code);
        Activity details = AppHost.waitFor(OnlineExaminationDetailsActivity.class, 3000);
        // Row 1 of the candidate's list is exam 2 with result id 102, and the details screen
        // receives both as intent extras.
        assertEquals(2, details.getIntent().getIntExtra("kaoshiID", 0));
        assertEquals(102, details.getIntent().getIntExtra("RESULT_ID", 0));
        AppHost.idle(1000);
        assertTrue(AppHost.text(details), AppHost.text(details).contains("电工安全技能考试"));
    }
}
