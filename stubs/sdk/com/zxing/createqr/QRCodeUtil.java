// Stand-in for the QR module's QRCodeUtil (com.zxing.createqr), missing from the tree: a real QR code made
// with zxing core.
package com.zxing.createqr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.WindowManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {

    /**
     * Makes a square QR code of content, two thirds of the screen's narrower side, with logo
     * (may be null) in its centre at a fifth of its size. Returns null when content cannot be encoded.
     */
    public static Bitmap addCreateLogoQR(Context context, String content, Bitmap logo, WindowManager wm) {
        int size = Math.min(wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight()) * 2 / 3;
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap qr = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            qr.setPixels(pixels, 0, size, 0, 0, size, size);
            if (logo != null) {
                int l = size / 5;
                new Canvas(qr).drawBitmap(logo, null, new Rect((size - l) / 2, (size - l) / 2, (size + l) / 2, (size + l) / 2), null);
            }
            return qr;
        } catch (Exception e) {
            return null;
        }
    }
}
