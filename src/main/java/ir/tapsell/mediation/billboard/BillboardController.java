/*
 * Base controller that shows an ad placement's pages one at a time in a layout. The constructor
 * resolves the billboard component from the service locator and takes its state notifier. draw is
 * allowed only while the state is INITIATED: it takes the next page, attaches it to the layout,
 * starts viewability tracking and registers its start and completion triggers before marking the
 * ad ACTIVE. Subclasses supply initialize, attach and dismiss, and draw calls dismiss when no page
 * is left.
 */
package ir.tapsell.mediation.billboard;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.internal.ads.Y7_2;

import ir.tapsell.core.internal.TapsellException;
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerRegistrar;
import ir.tapsell.mediation.billboard.ad.state.IllegalAdStateException;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import logging.Log2;
import app.storage.ServiceLocator;
import vd.Trigger;

public abstract class BillboardController {
    public final FrameLayout container;
    public final Y7_2 stateNotifier;
    public final AdPlacement host;
    public final BillboardComponent component;
    public ConstraintLayout layout;
    /**
     * Count of pages drawn so far, one past the index of the current page; 0 means none has been
     * drawn.
     */
    public int pageIndex;
    public BillboardState state;

    public BillboardController(AdPlacement host, FrameLayout container) {
        try {
            this.host = host;
            this.container = container;
            BillboardComponent found = (BillboardComponent) ServiceLocator.find(BillboardComponent.class);
            if (found == null) {
                throw new TapsellException("Unable to find billboard component in onboard ad", null);
            } else {
                this.component = found;
                this.stateNotifier = this.component.getStateNotifier();
                this.state = BillboardState.INITIATED;
            }
        } catch (Throwable error) {
            // Any failure, including the checked TapsellException above, leaves the constructor
            // unchecked through sneakyThrow.
            throw sneakyThrow(error);
        }
    }

    public final AdPage getCurrentPage() {
        // Example: pageIndex 2 yields pages.get(1); pageIndex 0 yields null without touching the
        // list.
        Integer index = this.pageIndex > 0 ? this.pageIndex : null;
        return index != null ? (AdPage) this.host.getPages().get(index - 1) : null;
    }

    /**
     * Logs at info level with the current state's name attached; it neither throws nor changes the
     * state.
     */
    public final void reportInvalidCall(String fromFunction) {
        Log2 logger = Log2.getLogger();
        String message = "Ad `" + fromFunction + "` was called with an invalid state";
        Pair[] data = new Pair[1];
        String stateName = this.state.name();
        data[0] = new Pair("State", stateName);
        logger.info("Billboard", "Draw", message, data);
    }

    public abstract void initialize(Context context) throws TapsellException;

    public abstract void attach(Context context);

    public abstract void dismiss();

    public final void draw() throws IllegalAdStateException {
        List<AdPage> pages = this.host.getPages();
        // A successful draw sets ACTIVE, so a second call throws unless state has been set back to
        // INITIATED.
        if (this.state != BillboardState.INITIATED) {
            throw new IllegalAdStateException("Received draw call for a " + this.state + " ad");
        } else {
            int index = this.pageIndex;
            Integer nextIndex = index < pages.size() ? index : null;
            Unit drawn = null;
            AdPage page;
            if (nextIndex != null) {
                int it = nextIndex;
                // The index advances before the page is drawn, so getCurrentPage returns this page
                // afterwards. Example: three pages with pageIndex 0 draw pages.get(0) and leave
                // pageIndex at 1.
                this.pageIndex++;
                page = (AdPage) pages.get(it);
            } else {
                page = null;
            }

            if (page != null) {
                TriggerRegistrar timer = page.getTimer();
                ConstraintLayout root = this.layout;
                if (root != null) {
                    root.setBackgroundColor(page.getPosition());
                }

                // Tracking runs even when layout is null; only the background and attach steps are
                // skipped.
                page.getSharedTracker().track(root, page.getViewables());
                if (root != null) {
                    page.attachToLayout(root);
                }

                // The completion trigger is always registered, with PageTask argument 1; the start
                // trigger, with argument 0, only when the page has a start time.
                timer.registerTrigger(page.getCompleteTime(), page.getAdId(), Trigger.PAGE, new PageTask(page, 1));
                if (page.getStartTime() != null) {
                    timer.registerTrigger(page.getStartTime(), page.getAdId(), Trigger.PAGE, new PageTask(page, 0));
                }

                this.state = BillboardState.ACTIVE;
                drawn = Unit.INSTANCE;
            }

            // An empty page list, or every page already drawn, ends here: the state stays
            // INITIATED and the subclass dismisses the ad.
            if (drawn == null) {
                Log2.getLogger().info("Billboard", "Draw", "Received draw call but no page was found");
                this.dismiss();
            }

        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast is unchecked and the original Throwable propagates as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
