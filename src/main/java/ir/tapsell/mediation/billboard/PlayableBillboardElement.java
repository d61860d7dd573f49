package ir.tapsell.mediation.billboard;

import app.callback.CallbackDispatcher;
import advertising.CallbackFunction;
import config.PlayableControllerBuilder;
import app.coroutine.ErrorHandler;
import app.bridge4.TaskInvoker;
import app.callbacks.DispatchLambda;
import logging.ResponseHandler;
import ads.core.ResultObserver;
import playable.PlayableController;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import ir.tapsell.core.internal.TapsellException;

import kotlin.Unit;

/**
 * Webview element that plays playable content inside a FrameLayout, through a PlayableController.
 */
public final class PlayableBillboardElement extends WebviewBase {
    public final String contentUrl;
    public PlayableController player;

    public PlayableBillboardElement(BillboardElementCommonParams billboardElementCommonParams, String str) {
        super(billboardElementCommonParams);
        this.contentUrl = str;
    }

    @Override
    public final View createView(Context context) {
        // Starts empty; appear() attaches the player into this container.
        return new FrameLayout(context);
    }

    @Override
    public final void updateLayout(Context context, androidx.constraintlayout.widget.l l) {
    }

    @Override
    public final void hide() {
    }

    @Override
    public final void onDestroy() {
        // Pause and destroy go through the shared callback holder rather than straight to the
        // player.
        ControllerAction controllerAction = new ControllerAction(this, 2);
        ResultObserver.observeWith(SharedInstances.callbackHolder, new CallbackFunction(1, controllerAction));
    }

    @Override
    public final void onPause() {
        ControllerAction controllerAction = new ControllerAction(this, 3);
        ResultObserver.observeWith(SharedInstances.callbackHolder, new CallbackFunction(1, controllerAction));
    }

    @Override
    public final void reset() {
        // Nulling the field stops later calls from reaching a destroyed controller. Calling reset
        // again is harmless.
        PlayableController player = this.player;
        if (player != null) {
            player.destroy();
        }
        this.player = null;
    }

    @Override
    public final void appear(Context context, CallbackDispatcher callbackDispatcher) {
        View view = this.view;
        Unit unit = null;
        // A null view or a non-FrameLayout view leaves unit null and is reported as an error, not
        // thrown.
        FrameLayout frameLayout = view instanceof FrameLayout ? (FrameLayout) view : null;
        if (frameLayout != null) {
            PlayableControllerBuilder builder = new PlayableControllerBuilder(context);
            builder.bridge = new JsBridge2(new ErrorHandler(this, 13, context), new ControllerAction(this, 0), new TaskInvoker(0, SharedInstances.instance, SharedInstances.class, "setPlayableReady", "setPlayableReady$billboard_reactnativeRelease()V", 0, 5));
            builder.container = frameLayout;
            builder.stateListener = new DispatchLambda(this, 27);
            builder.eventListener = new ResponseHandler(this, 6, callbackDispatcher, frameLayout);
            PlayableController controller = new PlayableController(builder);
            // Assigned before load(), so anything that reads this.player during loading sees the
            // new controller.
            this.player = controller;
            controller.load(this.contentUrl);
            unit = Unit.INSTANCE;
        }
        if (unit == null) {
            reportError(new TapsellException("View not created on `Appear` call."));
        }
    }
}
