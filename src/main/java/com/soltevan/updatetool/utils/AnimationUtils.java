/*
 * Loads an animation resource by id and starts it on the given view right away.
 */
package com.soltevan.updatetool.utils;

import android.content.Context;
import android.view.View;

/**
 * Starts animation resources on views.
 */
public class AnimationUtils {

    public static void startAnimation(Context context, View view, int animationId) {
        view.startAnimation(android.view.animation.AnimationUtils.loadAnimation(context, animationId));
    }
}
