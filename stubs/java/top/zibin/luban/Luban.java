// Stand-in for Luban 1.1.x (top.zibin.luban), which no registry serves: image compression.
// Luban.with(context).ignoreBy(kb).load(file).setTargetDir(dir).setCompressListener(l).launch() hands back the
// original file when it is no larger than the ignore size; otherwise it decodes the image scaled down
// (BitmapFactory inSampleSize, longest side at most 1280 px) and writes it as a JPEG into the target folder.
// The work runs on a background thread; onStart, onSuccess and onError are called on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "luban");
        t.setDaemon(true);
        return t;
    });

    private Luban() {
    }

    /**
     * The context is ignored in this stub. Luban uses it to fall back to the app's cache folder
     * when no target dir is set; here a missing target dir makes compress fail and reach onError
     * instead.
     */
    public static Builder with(Context context) {
        return new Builder();
    }

    public static class Builder {
        private int ignoreKb = 100;
        private File file;
        private String targetDir;
        private OnCompressListener listener;

        /** Files of at most this many kilobytes are handed back as they are. */
        public Builder ignoreBy(int kb) {
            ignoreKb = kb;
            return this;
        }

        public Builder load(File file) {
            this.file = file;
            return this;
        }

        public Builder setTargetDir(String dir) {
            targetDir = dir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final OnCompressListener l = listener;
            main.post(() -> {
                if (l != null) {
                    l.onStart();
                }
            });
            WORKER.execute(() -> {
                try {
                    final File out = compress();
                    main.post(() -> {
                        if (l != null) {
                            l.onSuccess(out);
                        }
                    });
                } catch (final Throwable e) {
                    main.post(() -> {
                        if (l != null) {
                            l.onError(e);
                        }
                    });
                }
            });
        }

        private File compress() throws IOException {
            if (file == null || !file.isFile()) {
                throw new FileNotFoundException("图片不存在: " + file);
            }
            if (file.length() <= ignoreKb * 1024L) {
                return file;
            }
            String path = file.getAbsolutePath();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw new IOException("不是图片: " + path);
            }
            // Luban picks the sample from the image's aspect ratio and long side, so a 3000×2000
            // photo gets 2 (1500 px). This loop instead doubles until the long side is at most
            // 1280: 3000 → 1500 → 750, which gives sample 4.
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IOException("图片无法解码: " + path);
            }
            File dir = new File(targetDir);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("无法创建目录: " + dir);
            }
            File out = new File(dir, System.currentTimeMillis() + "_" + System.nanoTime() % 1000000 + ".jpg");
            boolean written;
            try (OutputStream os = new FileOutputStream(out)) {
                written = bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
            } finally {
                bitmap.recycle();
            }
            if (!written) {
                out.delete();
                throw new IOException("压缩失败: " + path);
            }
            return out;
        }
    }
}
