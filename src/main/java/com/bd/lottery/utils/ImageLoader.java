/*
 * Lazily created singleton that shares one OkHttpClient for all image requests, so connections and
 * threads are pooled. load builds the request on the caller's thread and enqueues it. The body is
 * decoded on the callback thread, and the bitmap is handed to the main thread through mainHandler.
 * There the view is set only if the activity is not finishing.
 */
package com.bd.lottery.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loads images from the network into ImageViews. The download and decoding run on OkHttp's
 * threads; only setImageBitmap runs on the main thread. A failure is logged and leaves the view
 * unchanged.
 */
public class ImageLoader {

    private static final String TAG = "ImageLoader";

    private static ImageLoader instance;

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Posts to the main looper because an ImageView may only be touched on the main thread, and
     * OkHttp callbacks run on other threads.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader() {
    }

    /**
     * synchronized so that two threads calling at once cannot create two instances, each with its
     * own client.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Fetches the image at url and shows it in imageView. Nothing is shown if context is an
     * activity that is finishing by then.
     */
    public void load(final Context context, final String url, final ImageView imageView) {
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a string that is not an http
            // or https URL; that case is logged and nothing is loaded.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "bad image url: " + url, e);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors and cancellation end here; the view keeps whatever image it had.
                Log.e(TAG, "image load failed: " + url, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, the early returns included,
                // which releases the connection.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        Log.e(TAG, "image load failed: " + url + " HTTP " + response.code());
                        return;
                    }
                    // Decodes at full size on the callback thread; decodeStream returns null for
                    // bytes that are not an image.
                    final Bitmap bitmap = BitmapFactory.decodeStream(body.byteStream());
                    if (bitmap == null) {
                        Log.e(TAG, "image not decodable: " + url);
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A context that is not an activity is never checked, so the bitmap is
                            // always set for it. The context and ImageView stay referenced until
                            // this runs.
                            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                                return;
                            }
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }
}
