/*
 * Shows playable web content in a FrameLayout. It builds a WebController on appear, loads
 * contentUrl, and keeps the controller in player until reset destroys it. Pause and resume are not
 * sent to the controller directly. They are handed as actions to SharedInstances.callbackHolder,
 * the subject that setPlayableReady emits on once the page's JS bridge reports ready.
 */
package ir.tapsell.mediation.billboard;

import advertising.CallbackFunction;
import webconfig.WebControllerConfig;
import app.coroutine.ErrorHandler;
import functions.Producer;
import app.callbacks.DispatchLambda;
import logging.ResponseHandler;
import ads.core.ResultObserver;
import webview.WebController;

import android.content.Context;
import android.view.View;
import androidx.constraintlayout.widget.ConstraintSet;
import android.widget.FrameLayout;

import ir.tapsell.core.internal.TapsellException;

import kotlin.Unit;

/**
 * Webview element that plays playable content inside a FrameLayout, through a WebController.
 */
public final class PlayableBillboardElement extends WebviewBase {
    public final String contentUrl;
    /**
     * Null before appear and after reset. It is set only when appear finds a FrameLayout view.
     */
    public WebController player;

    public PlayableBillboardElement(WebViewElementCommonParams billboardElementCommonParams, String str) {
        super(billboardElementCommonParams);
        this.contentUrl = str;
    }

    @Override
    public final View createView(Context context) {
        return new FrameLayout(context);
    }

    @Override
    public final void updateLayout(Context context, ConstraintSet l) {
    }

    @Override
    public final void hide() {
    }

    @Override
    public final void onPause() {
        // Action code 2 goes to the shared ready subject instead of calling player directly.
        // onResume does the same with code 3.
        ControllerAction controllerAction = new ControllerAction(this, 2);
        ResultObserver.observeWith(SharedInstances.callbackHolder, new CallbackFunction(1, controllerAction));
    }

    @Override
    public final void onResume() {
        ControllerAction controllerAction = new ControllerAction(this, 3);
        ResultObserver.observeWith(SharedInstances.callbackHolder, new CallbackFunction(1, controllerAction));
    }

    @Override
    public final void reset() {
        WebController player = this.player;
        if (player != null) {
            // Destroying and clearing the controller lets a later appear build a fresh one instead
            // of reusing a destroyed one.
            player.destroy();
        }
        this.player = null;
    }

    @Override
    public final void appear(Context context, kotlin.jvm.functions.Function0<Unit> callbackDispatcher) {
        View view = getView();
        Unit unit = null;
        // unit stays null only when the view is missing or is not a FrameLayout. That case is
        // reported through onShowFailure and nothing is loaded.
        FrameLayout frameLayout = view instanceof FrameLayout ? (FrameLayout) view : null;
        if (frameLayout != null) {
            WebControllerConfig builder = new WebControllerConfig(context);
            // The bridge's ready callback calls setPlayableReady, which releases the pause and
            // resume actions held on the shared subject.
            builder.setJsInterface(new JsBridge2(new ErrorHandler(this, 13, context), new ControllerAction(this, 0), (Producer<Unit>) () -> { SharedInstances.instance.setPlayableReady(); return Unit.INSTANCE; }));
            builder.setContainer(frameLayout);
            builder.setOnJsLoadFailure(new DispatchLambda(this, 27));
            builder.setOnPageLoaded(new ResponseHandler(this, 6, callbackDispatcher, frameLayout));
            WebController controller = new WebController(builder);
            this.player = controller;
            controller.load(this.contentUrl);
            unit = Unit.INSTANCE;
        }
        if (unit == null) {
            onShowFailure(new TapsellException("View not created on `Appear` call."));
        }
    }
}
