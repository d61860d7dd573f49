package util.concurrent;

import ir.tapsell.mediation.adapter.admob.q_2;

/**
 * Holds two process-wide static references, one of them volatile, with no logic.
 */
public abstract class ExecutorHolder {
    public static volatile CameraScope file;
    public static q_2 instance;
}
