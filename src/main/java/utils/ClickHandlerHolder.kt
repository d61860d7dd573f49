package utils

import ir.tapsell.mediation.billboard.ad.element.ElementClickHandler

/** The process-wide element click handler, made by the first element that needs it. */
object ClickHandlerHolder {
    var instance: ElementClickHandler? = null
}
