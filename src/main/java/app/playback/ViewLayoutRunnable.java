/*
 * Runs a layout step on a MeasurementStore chosen by mode. Mode 0 re-measures and lays out the
 * view at its current size and position. Other modes request layout of the content layout and
 * reapply a stored resize mode if one is set.
 */
package app.playback;

import android.view.View;

public final class ViewLayoutRunnable implements Runnable {
    public final int mode;
    public final MeasurementStore view;

    public ViewLayoutRunnable(MeasurementStore player, int i) {
        this.mode = i;
        this.view = player;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                View view = this.view;
                // EXACTLY specs at the current size keep the bounds unchanged but force a measure
                // and layout pass right away.
                view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
                view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                return;
            default:
                MeasurementStore store = this.view;
                store.contentLayout.requestLayout();
                Number resizeMode = store.resizeMode;
                if (resizeMode != null) {
                    store.contentLayout.setResizeMode(resizeMode.intValue());
                }
                return;
        }
    }
}
