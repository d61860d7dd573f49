package app.dispatch4

import scheduler.TaskScheduler

/**
 * The mediator's task dispatcher: it schedules the mediation tasks (waterfall updates, reports)
 * on the core's [taskScheduler].
 */
class DispatchHolder(val taskScheduler: TaskScheduler)
