/*
 * Turns the library's single state-change callback into this listener's three methods.
 * onPanelSlide is passed straight through. A change to expanded calls onPanelOpened and a change
 * to collapsed calls onPanelClosed. Every other new state calls nothing.
 */
package com.alvedex.wwrc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The app's sliding panel: the served com.sothree panel (its PanelState and get/setPanelState)
 * with a listener told when the panel opens (expanded) and closes (collapsed).
 */
public class SlidingUpPanelLayout extends com.sothree.slidinguppanel.SlidingUpPanelLayout {

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelOpened(View panel);

        void onPanelClosed(View panel);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call adds another listener instead of replacing the last one, so calling it twice makes
     * both listeners hear every event.
     */
    public void setPanelSlideListener(final PanelSlideListener listener) {
        addPanelSlideListener(new com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                listener.onPanelSlide(panel, slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
                // Only the new state is checked, so moving between any two states reports an open
                // or close whenever the new state is EXPANDED or COLLAPSED.
                if (newState == PanelState.EXPANDED) {
                    listener.onPanelOpened(panel);
                } else if (newState == PanelState.COLLAPSED) {
                    listener.onPanelClosed(panel);
                }
            }
        });
    }
}
