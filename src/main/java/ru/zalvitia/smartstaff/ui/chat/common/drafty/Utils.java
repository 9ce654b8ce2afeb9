/*
 * Image and URL helpers for chat content: a placeholder drawable with the image centred on it, a
 * bitmap shrunk and centre-cropped to a square, and paths resolved against the configured
 * large-files host.
 */
package ru.zalvitia.smartstaff.ui.chat.common.drafty;

import androidx.core.content.res.ResourcesCompat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;

import java.net.MalformedURLException;
import java.net.URL;

import ru.zalvitia.smartstaff.R;
import ru.zalvitia.smartstaff.repositories.chat.ChatConfigRepository;

public class Utils {
    public static final int IMAGE_THUMBNAIL_DIM = 32;
    /**
     * Caps the target side in scaleSquareBitmap, whatever dim the caller passes.
     */
    static final int MAX_BITMAP_SIZE = 1024;

    private static URL getBaseUrl() throws MalformedURLException {
        StringBuilder sb = new StringBuilder();
        sb.append(ChatConfigRepository.INSTANCE.getLargeFilesHost());
        sb.append("/v0/");
        return new URL(sb.toString());
    }

    /**
     * With no placeholder given, the bg_chat_placeholder resource and a different colour layer are
     * used. img keeps its intrinsic size and is centred: width 100 and a 40-wide image give bounds
     * 30..70, while a wider image starts at 0.
     */
    public static Drawable getPlaceholder(Context context, Drawable img, Drawable placeholder, int width, int height) {
        Drawable bmp;
        if (placeholder == null) {
            Resources resources = context.getResources();
            placeholder = ResourcesCompat.getDrawable(resources, R.drawable.bg_chat_placeholder, null);
            bmp = new ColorDrawable(0);
        } else {
            bmp = new ColorDrawable(-858993460);
        }
        int imgWidth = img.getIntrinsicWidth();
        int imgHeight = img.getIntrinsicHeight();
        Drawable[] avatarLayers = {placeholder, bmp, img};
        LayerDrawable ld = new LayerDrawable(avatarLayers);
        ld.setBounds(0, 0, width, height);
        int offsetX = Math.max((width - imgWidth) / 2, 0);
        int offsetY = Math.max((height - imgHeight) / 2, 0);
        img.setBounds(offsetX, offsetY, imgWidth + offsetX, imgHeight + offsetY);
        return ld;
    }

    /**
     * Scales so the shorter side equals min(dim, 1024), but only when that side is larger, then
     * centre-crops. Example: 2000x1000 with dim 32 becomes 64x32 and is cropped from x 16 to
     * 32x32; a 50x30 image is not scaled and crops to 30x30.
     */
    public static Bitmap scaleSquareBitmap(Bitmap img, int dim) {
        boolean scaled = false;
        int side = Math.min(dim, MAX_BITMAP_SIZE);
        int width = img.getWidth();
        int height = img.getHeight();
        if (width > height) {
            if (height > side) {
                width = (width * side) / height;
                height = side;
                scaled = true;
            }
        } else if (width > side) {
            height = (height * side) / width;
            width = side;
            scaled = true;
        }
        if (scaled) {
            img = Bitmap.createScaledBitmap(img, width, height, true);
        }
        // Crop to a centered square of the shorter side
        side = Math.min(width, height);
        if (width != height) {
            return Bitmap.createBitmap(img, (width - side) / 2, (height - side) / 2, side, side);
        }
        return img;
    }

    /**
     * Resolves relative against the host plus /v0/ by java.net.URL rules, so a path starting with
     * / replaces the /v0/ prefix; returns null if either URL is malformed.
     */
    public static URL toAbsoluteURL(String relative) {
        try {
            return new URL(getBaseUrl(), relative);
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
