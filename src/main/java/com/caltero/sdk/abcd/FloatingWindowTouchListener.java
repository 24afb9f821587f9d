/*
 * Touch handler for the floating window that turns raw screen coordinates into drag, tap and
 * edge-snap behaviour by reading and writing fields on the shared FloatingWindow. A press records
 * the start point, and a move shifts layoutParams once the finger has passed the window touch
 * slop. On release, a finger still under the slop in both axes counts as a tap; otherwise the
 * window snaps to its nearest screen edge. A tap expands a collapsed window, or collapses an open
 * one and then opens either login or the user-center page, depending on whether a complete user
 * token exists.
 */
package com.caltero.sdk.abcd;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.TranslateAnimation;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.activity.CommonActivity;
import com.caltero.sdk.plugin.BZUser;

public class FloatingWindowTouchListener implements View.OnTouchListener {
    public final FloatingWindow floatingWindow;

    public FloatingWindowTouchListener(FloatingWindow floatingWindow) {
        this.floatingWindow = floatingWindow;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Any running animator is cancelled at the start of each gesture and is only
                // started again on expand or after a drag. The web page is told about the press
                // through callBack(0).
                floatingWindow.animator.cancel();
                floatingWindow.webView.loadUrl("javascript:callBack(" + 0 + ")");
                //记录手指按下的位置
                floatingWindow.downX = event.getRawX();
                floatingWindow.downY = event.getRawY();
                // lastX and lastY follow the previous event for per-step deltas, while downX and
                // downY stay fixed for the slop checks.
                floatingWindow.lastX = floatingWindow.downX;
                floatingWindow.lastY = floatingWindow.downY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging a collapsed window first expands it, the same way a tap does, but with
                // a 100 ms animation instead of 1000 ms.
                if (floatingWindow.collapsed) {
                    TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 0);
                    translateAnimation.setDuration(100);
                    translateAnimation.setFillAfter(true);
                    floatingWindow.webView.startAnimation(translateAnimation);
                    FloatingWindow.windowManager.updateViewLayout(floatingWindow.windowView, floatingWindow.layoutParams);
                    floatingWindow.animator.start();
                    floatingWindow.collapsed = false;
                }
                floatingWindow.deltaX = event.getRawX() - floatingWindow.lastX;
                floatingWindow.deltaY = event.getRawY() - floatingWindow.lastY;
                floatingWindow.lastX = event.getRawX();
                floatingWindow.lastY = event.getRawY();
                int touchSlop = ViewConfiguration.get(floatingWindow.context).getScaledWindowTouchSlop();
                // Slop is measured from the press point, but only the step since the last event is
                // added to the position, so motion made before crossing the threshold never moves
                // the window.
                if (Math.abs(floatingWindow.lastX - floatingWindow.downX) >= touchSlop || Math.abs(floatingWindow.lastY - floatingWindow.downY) >= touchSlop) {
                    floatingWindow.layoutParams.x += floatingWindow.deltaX;
                    floatingWindow.layoutParams.y += floatingWindow.deltaY;
                    FloatingWindow.windowManager.updateViewLayout(floatingWindow.windowView, floatingWindow.layoutParams);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Unlike the move case, release measures total displacement from the press point
                // to tell a tap from a drag.
                floatingWindow.deltaX = event.getRawX() - floatingWindow.downX;
                floatingWindow.deltaY = event.getRawY() - floatingWindow.downY;
                touchSlop = ViewConfiguration.get(floatingWindow.context).getScaledWindowTouchSlop();
                if (Math.abs(floatingWindow.deltaX) < touchSlop && Math.abs(floatingWindow.deltaY) < touchSlop) {
                    if (floatingWindow.collapsed) {
                        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 0);
                        translateAnimation.setDuration(1000);
                        translateAnimation.setFillAfter(true);
                        floatingWindow.webView.startAnimation(translateAnimation);
                        FloatingWindow.windowManager.updateViewLayout(floatingWindow.windowView, floatingWindow.layoutParams);
                        floatingWindow.animator.start();
                        floatingWindow.collapsed = false;
                    } else {
                        //折叠
                        floatingWindow.collapse();
                        // Login starts when there is no token object, or when it lacks a token
                        // string or a user ID; otherwise the gift page opens in CommonActivity.
                        if (BZSDK.getInstance().getUToken() == null || BZSDK.getInstance().getUToken().getToken() == null || BZSDK.getInstance().getUToken().getUserID() == null) {
                            BZUser.getInstance().login(BZSDK.getInstance().getContext());
                        } else {
                            Intent intent = new Intent(floatingWindow.context, CommonActivity.class);
                            intent.putExtra("intent_key_web_view_url", "https://sdk.platform.example/api/" + "app/view/userCenter/gift");
                            floatingWindow.context.startActivity(intent);
                        }
                    }
                } else {
                    floatingWindow.animator.start();
                    int xPosition = (int) event.getRawX();
                    int yPosition = (int) event.getRawY();
                    int fromLeft = xPosition;
                    int fromRight = floatingWindow.screenWidth - xPosition;
                    int fromTop = yPosition;
                    int fromBottom = floatingWindow.screenHeight - yPosition;
                    // The nearest edge wins, and ties go in the order left, right, top, bottom.
                    // For example, on a 1080x1920 screen a release at (1000, 900) gives distances
                    // 1000, 80, 900 and 1020, so the window snaps right with x = 1081 and edge 2.
                    int min = Math.min(Math.min(fromLeft, fromRight), Math.min(fromTop, fromBottom));
                    if (min == fromLeft) {
                        //吸附左侧
                        floatingWindow.layoutParams.x = 0;
                        floatingWindow.edge = 1;
                    } else if (min == fromRight) {
                        //吸附右侧
                        floatingWindow.layoutParams.x = floatingWindow.screenWidth + 1;
                        floatingWindow.edge = 2;
                    } else if (min == fromTop) {
                        //吸附头部
                        floatingWindow.layoutParams.y = 0;
                        floatingWindow.edge = 3;
                    } else {
                        //吸附尾部
                        floatingWindow.layoutParams.y = floatingWindow.screenHeight + 1;
                        floatingWindow.edge = 4;
                    }
                    FloatingWindow.windowManager.updateViewLayout(floatingWindow.windowView, floatingWindow.layoutParams);
                }
                break;
        }
        // Returning true consumes every event, which Android requires on ACTION_DOWN for the
        // gesture's MOVE and UP events to reach this listener.
        return true;
    }
}
