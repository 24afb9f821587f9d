/*
 * Floating button: a round orange WebView inside a frame, added to the activity's WindowManager as
 * a 48 dp non-focusable application window at the left edge, a third of the way down. show adds it
 * once and starts a three-second timer whose finish calls collapse. collapse slides the WebView
 * half its size past the side named by edge and keeps it there. Touches go to
 * FloatingWindowTouchListener, which gets this instance. hide only changes visibility; remove
 * cancels the timer, takes the view out of the window manager and hands this holder to
 * WebViewCleaner.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.FrameLayout;

/** The floating button over the game; it tucks itself half out at its edge after a few idle seconds. */
public class FloatingWindow extends WebViewHolder {
    /**
     * Static and set by every constructor, so it holds the most recently built instance's window
     * manager.
     */
    public static WindowManager windowManager;
    public final Context context;
    public final View windowView;
    public final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    public final int screenWidth;
    public final int screenHeight;
    public final int size;
    /**
     * Not read or written anywhere in this class.
     */
    public float downX, downY, lastX, lastY, deltaX, deltaY;
    public boolean collapsed;
    /** 1 left, 2 right, 3 top, 4 bottom */
    public int edge = 1;
    /**
     * Guards addView and removeView so each happens at most once per time the view is added.
     */
    public boolean added;
    /**
     * Tick interval equals the total, so only onFinish matters. show starts it only on the first
     * add.
     */
    public final CountDownTimer animator = new CountDownTimer(3000, 3000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            collapse();
        }
    };

    public FloatingWindow(Activity activity) {
        context = activity;
        windowManager = activity.getWindowManager();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // 48 dp in pixels, e.g. 144 at density 3.
        size = DensityUtils.dp2px(activity, 48);
        webView = new WebView(activity);
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(Color.rgb(255, 140, 0));
        webView.setBackground(round);
        webView.setOnTouchListener(new FloatingWindowTouchListener(this));
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(webView, size, size);
        windowView = frame;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With LEFT|TOP gravity, x and y are offsets from the top-left. x stays 0, so the button
        // starts at the left edge, matching edge 1.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = size;
        layoutParams.height = size;
        layoutParams.y = screenHeight / 3;
    }

    public void show() {
        if (!added) {
            windowManager.addView(windowView, layoutParams);
            added = true;
            animator.start();
        }
        windowView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        windowView.setVisibility(View.GONE);
    }

    /** Tucks the button half out at its edge. */
    public void collapse() {
        animator.cancel();
        float half = size / 2f;
        // With size 96, half is 48: edge 1 shifts x by -48, edge 2 by +48, edge 3 shifts y by -48,
        // edge 4 by +48.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, edge == 1 ? -half : edge == 2 ? half : 0,
                0, edge == 3 ? -half : edge == 4 ? half : 0);
        translateAnimation.setDuration(300);
        // fillAfter keeps the shifted drawing after the animation ends; the window's layout
        // position itself never changes.
        translateAnimation.setFillAfter(true);
        webView.startAnimation(translateAnimation);
        collapsed = true;
    }

    public void remove() {
        animator.cancel();
        if (added) {
            windowManager.removeView(windowView);
            added = false;
        }
        // Runs even when the view was never added.
        new WebViewCleaner(this).run();
    }
}
