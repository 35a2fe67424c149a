package com.alvedex.wwrc.Dashboard;

import android.animation.ValueAnimator;
import android.widget.ProgressBar;

/**
 * Two stacked bars that count a percentage up from 0: the first fills up to the target (100%),
 * the second holds the whole figure, so what lies beyond the target shows in the second bar.
 */
public class TwoLevelProgressBar {
    private static final int TARGET = 100;
    private ProgressBar firstLevel, secondLevel;
    private int percentage;

    public TwoLevelProgressBar(ProgressBar firstLevel, ProgressBar secondLevel, int percentage) {
        this.firstLevel = firstLevel;
        this.secondLevel = secondLevel;
        this.percentage = percentage;
    }

    public void startCountAnimation() {
        ValueAnimator animator = ValueAnimator.ofInt(0, percentage);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int count = (int) animation.getAnimatedValue();
                firstLevel.setProgress(Math.min(count, TARGET));
                secondLevel.setProgress(count);
            }
        });
        animator.start();
    }
}
