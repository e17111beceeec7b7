/*
 * Declares two callbacks, for the end and the start of an Animator.
 */
package com.xiao.globteam.app.myapplication.listener;

import android.animation.Animator;

public interface BaseAnimatorlistener {
        void onAnimationEnd(Animator animation);

        void onAnimationStart(Animator animation);
}
