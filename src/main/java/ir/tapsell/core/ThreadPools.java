/*
 * Static shared pools named by purpose, with size arguments of 1 for computation, twice the
 * processor count capped at 8 for io, and 1 for the UI dispatcher.
 */
package ir.tapsell.core;

import app.storage.NamedThreadFactory;

public abstract class ThreadPools {

    public static final NamedThreadFactory computationPool = new NamedThreadFactory("computation thread", 1);

    public static final NamedThreadFactory ioPool = new NamedThreadFactory("io thread", Math.min(Runtime.getRuntime().availableProcessors() * 2, 8));
    public static final MainThreadDispatcher uiPool = new MainThreadDispatcher("ui thread", 1);
}
