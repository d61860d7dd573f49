/*
 * States of SequentialExecutor's cycle, from idle through queuing and queued to running.
 */
package util.concurrent;

public enum RunState {
    IDLE,
    QUEUING,
    QUEUED,
    RUNNING,
}
