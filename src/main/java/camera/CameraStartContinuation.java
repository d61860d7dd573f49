package camera;

/**
 * Holds the suspended state of owner.start between resumptions; L$0 to L$2 keep its locals across
 * suspension points.
 */
public final class CameraStartContinuation extends ae.c_2 {

    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object result;
    public int flags;

    public final CameraOwner owner;

    public CameraStartContinuation(CameraOwner owner, ae.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the call as resumed so the suspend function continues its state machine
        this.flags |= Integer.MIN_VALUE;
        return owner.start(null, this);
    }
}
