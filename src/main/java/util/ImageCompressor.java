/*
 * Meant to be chained: loadBitmap decodes a photo at reduced resolution, scaleBitmap fits it in a
 * box, and toBytes encodes it as JPEG. Each step works on the previous one's result.
 */
package util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Shrinks photos before upload.
 */
public class ImageCompressor {

    private static final int MAX_DECODE_SIZE = 3000;

    /**
     * Decodes the file, sampled down by powers of two while it is larger than needed.
     */
    public static Bitmap loadBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // The sample size doubles while halving again would still leave a side of 3000 or more.
        // For 8000x6000: 8000/2 = 4000 ≥ 3000 gives 2, then 8000/4 = 2000 and 6000/4 = 1500 stop,
        // so the decode is 4000x3000.
        while (options.outWidth / (sampleSize * 2) >= MAX_DECODE_SIZE || options.outHeight / (sampleSize * 2) >= MAX_DECODE_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Scales down to fit inside maxWidth x maxHeight, keeping the aspect ratio; a smaller bitmap
     * is returned unchanged.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float maxWidth, float maxHeight) {
        if (bitmap == null) {
            return null;
        }
        // The smaller ratio fits both sides: 4000x3000 into 1280x1280 gives min(0.32, 0.427) =
        // 0.32, so 1280x960.
        float scale = Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        // At least 1 pixel, so an extreme ratio never asks for a zero-sized bitmap.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static byte[] toBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 80 with no size limit; the bitmap must not be null.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
