/*
 * Loads images into ImageViews through one static Volley ImageLoader, which uses the request queue
 * from VolleyRequestQueueManager and the cache from ImageCacheUtil. Each loadImage call builds a
 * listener that shows a default bitmap until the image arrives and an error bitmap on failure.
 */
package com.rallerel.base;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.rallerel.netutils.VolleyRequestQueueManager;

/*获取volley的imageCache,*/
    public class ImageCacheManager {
        private static String Tag = ImageCacheManager.class.getSimpleName();
        private static ImageLoader.ImageCache imageCacheUtil = ImageCacheUtil.getInstance();
        /**
         * Static fields initialize in textual order, so imageCacheUtil is already set here. The
         * queue is read once, at this point, so it must exist when this class is first used.
         */
        public static ImageLoader imageLoader = new ImageLoader(VolleyRequestQueueManager.requestQueue, imageCacheUtil);
        
        public static ImageLoader.ImageListener getImageListener(final ImageView view, final Bitmap defaultImage, final Bitmap errorImage) {

            return new ImageLoader.ImageListener() {

                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {

                    // When the image is not cached, Volley calls this at once with a null bitmap,
                    // so the default shows until a second call brings the real one.
                    if (imageContainer.getBitmap() != null) {
                        view.setImageBitmap(imageContainer.getBitmap());
                    } else {
                        view.setImageBitmap(defaultImage);
                    }

                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (errorImage != null) {
                        view.setImageBitmap(errorImage);
                    }


                }
            };
        }

        public static void loadImage(String requestUrl, ImageView imageView, Bitmap defaultImage, Bitmap errorImage, int maxWidth, int maxHeight) {
            imageLoader.get(requestUrl, getImageListener(imageView, defaultImage, errorImage), maxWidth, maxHeight);
        }

        public static void loadImage(String requestUrl, ImageView imageView, Bitmap defaultImage, Bitmap errorImage) {
            imageLoader.get(requestUrl, getImageListener(imageView, defaultImage, errorImage));
        }
    }
