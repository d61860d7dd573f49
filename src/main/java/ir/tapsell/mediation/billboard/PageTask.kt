/*
 * Runnable that acts on an ad page according to a task code. Code 0 emits the page's ad id on the
 * repository's dismiss stream, and any other code logs completion and marks the page completed.
 */
package ir.tapsell.mediation.billboard

import logging.Log2 as Log

internal class PageTask(private val page: AdPage, private val taskType: Int) : Runnable {
    override fun run() {
        when (taskType) {
            TASK_DISMISS -> {
                val adRepository = page.adRepository
                val adId = page.adId
                Log.logger.debug("Billboard", "Show", "Triggering page dismiss")
                adRepository.pageDismissEvents.emit(adId)
            }

            else -> {
                Log.logger.info("Billboard", "Draw", "Ad page was completed.", "Tag" to page.tag)
                page.completed = true
            }
        }
    }

    companion object {
        const val TASK_DISMISS = 0
    }
}
