/*
 * createQRCode encodes text with ZXing and turns the module matrix into a bitmap.
 * saveImageToGallery inserts a MediaStore row first and then writes the JPEG bytes through the
 * returned uri. It shows a toast only when both the insert and the write succeed.
 */
package com.xiao.globteam.app.myapplication.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.xiao.globteam.app.myapplication.MyApplication;
import com.xiao.globteam.app.myapplication.R;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {
    private static final int SIZE = 500;

    /**
     * A 500 x 500 px black-on-white QR code of content, null if it cannot be encoded.
     */
    public static Bitmap createQRCode(String content) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // MARGIN is the quiet zone in modules around the code; 1 keeps the border thin.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        // The size is read from the matrix rather than assumed to be SIZE.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are stored row by row: the pixel at (x, y) goes to index y * width + x.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Saves the bitmap as a JPEG in the Pictures collection of the gallery and says so in a
     * toast.
     */
    public static void saveImageToGallery(Bitmap bitmap) {
        ContentResolver resolver = MyApplication.applicationContext.getContentResolver();
        ContentValues values = new ContentValues();
        // The current time in milliseconds makes each saved file name different from the last.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // RELATIVE_PATH exists only from Android Q, so older systems keep MediaStore's default
        // location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // A failed insert returns without a toast.
        if (uri == null) {
            return;
        }
        try (OutputStream os = resolver.openOutputStream(uri)) {
            // Quality 100 keeps the sharp module edges of the code.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Toast.makeText(MyApplication.applicationContext, R.string.share_image_saved, Toast.LENGTH_SHORT).show();
    }
}
