/*
 * Runs an endless slow zoom on the wallpaper ImageView. The view can be replaced later with a
 * fresh one from WallpaperProvider, and the zoom restarts on it.
 */
package com.allevia.quranradio;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * Breathes the wallpaper image: it grows by a tenth about its centre and back, slowly and without
 * end, under the sideways slide that MainActivity gives its layout.
 */
public class BackgroundAnimator {
    /**
     * Each direction takes 30 s, so one grow-and-shrink cycle lasts 60 s.
     */
    private static final long HALF_CYCLE_MILLIS = 30000L;

    private ImageView imageView;

    public BackgroundAnimator(ImageView imageView) {
        this.imageView = imageView;
    }

    public void start() {
        // Scale 1 to 1.1 on both axes, with the pivot at half the view's own width and height,
        // which is its centre.
        ScaleAnimation animation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(HALF_CYCLE_MILLIS);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        imageView.startAnimation(animation);
    }

    /**
     * Starts again on the wallpaper image the player page shows now, which is a new view after
     * the page has been made again.
     */
    public void refresh() {
        // Needs WallpaperProvider to have made its view first, since the static it reads is null
        // before that.
        imageView = WallpaperProvider.getImageView();
        start();
    }
}
