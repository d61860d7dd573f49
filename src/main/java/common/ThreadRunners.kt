package common

import ir.tapsell.core.ThreadPools

/** Runs [action] on the SDK's computation thread. */
fun runOnCpuThread(action: () -> Any?) = ThreadPools.computationPool.execute { action() }

/** Runs [action] on the main thread. */
fun runOnUiThread(action: () -> Any?) = ThreadPools.uiPool.execute { action() }
