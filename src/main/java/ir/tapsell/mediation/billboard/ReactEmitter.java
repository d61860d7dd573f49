/*
 * Event emitter for a React Native context. It passes each event to EmitterDefaults.sendEvent with
 * itself as the emitter.
 */
package ir.tapsell.mediation.billboard;

import bridge.EventEmitter;
import utils.EmitterDefaults;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;

public final class ReactEmitter implements EventEmitter {
    public ReactApplicationContext context;

    /**
     * Both switch branches in each method act the same, so kind does not change behavior. context
     * stays null until it is assigned from outside.
     */
    public final int kind;

    public ReactEmitter(int i) {
        this.kind = i;
    }

    @Override
    public final void sendEvent(String type, WritableMap map) {
        switch (this.kind) {
            case 0:
                EmitterDefaults.sendEvent(this, type, map);
                return;
            default:
                EmitterDefaults.sendEvent(this, type, map);
                return;
        }
    }

    @Override
    public final ReactApplicationContext getContext() {
        switch (this.kind) {
            case 0:
                return this.context;
            default:
                return this.context;
        }
    }
}
