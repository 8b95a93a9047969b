/*
 * Gives contacts an avatar: a remote image when a URL is given, otherwise a locally generated PNG.
 * The PNG is a colored circle with the last two characters of the username drawn on it. It is
 * cached under the app files directory, in a folder keyed by the MD5 of the current host and named
 * by the MD5 of the user id. attachHost should be called before avatars are generated so that
 * files land in the right host folder.
 */
package com.ralbelio.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ralbelio.base.R;
import com.ralbelio.base.widget.AvatarView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.util.DensityUtil;
import org.xutils.common.util.MD5;

public class ContactAvatarUtil {

    private static String     HEADER_PATH     = "defAvatar";
    /**
     * Changing this only affects avatar files generated afterwards; an empty value stores avatars
     * directly under the default folder without a host level.
     */
    private static String     HOST = "host";

    public static void attachHost(String host) {
        ContactAvatarUtil.HOST = host;
    }

    /**
     * With a non-empty URL the generated avatar is still created, or read from cache, and decoded,
     * then passed as the third argument to the remote loader.
     */
    public static void setAvatar(@NonNull AvatarView img, String userId, String username, String url, Drawable onErroDrawable) {
        if (TextUtils.isEmpty(url)) {
            setAvatarBackground(img.getContext(), img, userId, username);
        } else
            img.setRemoteImgUrl(url
               , onErroDrawable
               , getDrawable(getAvatarFile(img.getContext(), userId, username))
            );
    }

    public static void setAvatar(@NonNull AvatarView img, String url, Drawable onLoadingDrawable, Drawable onErrorDrawable) {
        img.setRemoteImgUrl(url, onLoadingDrawable, onErrorDrawable);
    }

    private static void setAvatarBackground(Context context, AvatarView img, String userId, String username) {
        File file    = getAvatarFile(context, userId, username);
        img.setLocalImg(file);
    }

    /**
     * An all-digit id picks its color by value mod 4, e.g. "17" gives index 1; any other id uses
     * index 2. The avatar_bg array therefore needs at least four entries, and a null userId throws
     * from matcher.
     */
    private static int getAvatarBg(Context context, String userId) {
        Pattern p = Pattern.compile("[0-9]+");
        Matcher m = p.matcher(userId);
        BigInteger big;

        int colorIndex;
        if(!m.matches()) {
            colorIndex = 2;
        }else {
            big = new BigInteger(userId);
            colorIndex = big.mod(BigInteger.valueOf(4)).intValue();
        }
        return context.getResources().getIntArray(R.array.avatar_bg)[colorIndex];
    }

    @NonNull
    public static File getAvatarFile(Context context, String userId, String username) {
        String path;
        if(TextUtils.isEmpty(HOST)) {
            path = context.getFilesDir() + File.separator + HEADER_PATH;
        } else {
            path = context.getFilesDir() + File.separator + MD5.md5(HOST) + File.separator + HEADER_PATH;
        }
        File dir = new File(path);
        String fileName = MD5.md5(userId) + ".png";
        File file = new File(path, fileName);

        if (file.exists()) {
            return file;
        } else {
            // A 60dp square bitmap holds the circle.
            int px = DensityUtil.dip2px(60);

            ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
            drawable.getPaint().setColor(getAvatarBg(context, userId));
            drawable.setBounds(0, 0, px, px);

            String displayName = TextUtils.isEmpty(username) ? "" : username;
            Bitmap bitmap = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Rect bounds = new Rect(0, 0, px, px);
            drawable.draw(canvas);
            // Longer names keep only their last two characters, e.g. "Zhang San" becomes "an".
            if (displayName.length() > 2) {
                displayName = displayName.substring(displayName.length() - 2);
            }

            paint.setStrokeWidth(5);
            paint.setTextSize(DensityUtil.dip2px(18));
            paint.setColor(Color.WHITE);

            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            // Subtracting the font's top and bottom metrics from the bounds centers the glyph box
            // vertically rather than the baseline.
            int baseline = (bounds.bottom + bounds.top - fontMetrics.bottom - fontMetrics.top) / 2;
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(displayName, bounds.centerX(), baseline, paint);
            canvas.save();
            canvas.restore();

            if (!dir.exists()) {
                dir.mkdirs();
            }
            FileOutputStream out = null;
            // If opening the stream fails, the file is still returned even though nothing was
            // written.
            try {
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                IOUtils.close(out);
            }
            return file;
        }
    }

    private static Drawable getDrawable(@NonNull File file) {
        return ImgUtils.bitmap2Drawable(BitmapFactory.decodeFile(file.getAbsolutePath()));
    }

    /**
     * Joins with exactly one slash: "a/" and "/b" give "a/b", and "a" and "b" give "a/b". Returns
     * null if either part is empty.
     */
    public static String getImgUrl(@NonNull String base, @NonNull String url) {
        if (TextUtils.isEmpty(base) || TextUtils.isEmpty(url))
            return null;

        if (base.endsWith("/") && url.startsWith("/")) {
            return base + url.substring(1);
        } else if (!base.endsWith("/") && !url.startsWith("/")) {
            return base + "/" + url;
        } else {
            return base + url;
        }
    }
}
