// Stand-in for SVGAPlayer's parser (not served): downloads an .svga file off the main thread, or
// reads one bundled in the assets, and keeps its first embedded image as a still (SVGA 1.x is a
// zip of PNGs, 2.x a deflated protobuf that holds them); the animation itself is not played.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.io.ByteArrayInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public static final class Companion {
        private static final SVGAParser shared = new SVGAParser();

        public SVGAParser shareParser() {
            return shared;
        }
    }

    public static final Companion Companion = new Companion();

    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void decodeFromURL(final URL url, final ParseCompletion callback) {
        new Thread(() -> {
            Bitmap still = null;
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    still = firstImage(response.body().bytes());
                }
            } catch (Exception ignored) {
                still = null;
            }
            final Bitmap image = still;
            main.post(() -> {
                if (image == null) {
                    callback.onError();
                } else {
                    callback.onComplete(new SVGAVideoEntity(image));
                }
            });
        }, "svga-decode").start();
    }

    /** The same from a file the app bundles in its assets. */
    public void decodeFromAssets(final String name, final ParseCompletion callback) {
        // Reads, decodes and calls back on the caller's thread before returning, unlike
        // SVGAPlayer's parser, which does this work on a background thread.
        Bitmap still;
        try (java.io.InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            still = firstImage(bytes.toByteArray());
        } catch (Exception e) {
            still = null;
        }
        if (still == null) {
            callback.onError();
        } else {
            callback.onComplete(new SVGAVideoEntity(still));
        }
    }

    private static Bitmap firstImage(byte[] data) throws Exception {
        if (data.length > 4 && data[0] == 'P' && data[1] == 'K') {
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                    if (entry.getName().endsWith(".png")) {
                        return BitmapFactory.decodeStream(zip);
                    }
                }
            }
            return null;
        }
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!inflater.finished()) {
            int n = inflater.inflate(buffer);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
            out.write(buffer, 0, n);
        }
        inflater.end();
        byte[] movie = out.toByteArray();
        for (int i = 0; i + 8 < movie.length; i++) {
            if ((movie[i] & 0xff) == 0x89 && movie[i + 1] == 'P' && movie[i + 2] == 'N' && movie[i + 3] == 'G') {
                return BitmapFactory.decodeByteArray(movie, i, movie.length - i);
            }
        }
        return null;
    }
}
