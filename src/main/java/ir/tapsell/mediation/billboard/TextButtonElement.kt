/*
 * A billboard element drawn as an Android Button styled from constructor values: text, colours,
 * font, gravity, line count, text size and outline shape. Construction takes a progress notifier
 * from a shared holder and creates it when absent. createView styles the button and subscribes an
 * action to a per-adId ValueSubject kept in the notifier's map, so elements of the same ad share
 * one subject. appear runs the callback first and then animates the view. reset, hide,
 * updateLayout, onPause and onResume do nothing.
 */
package ir.tapsell.mediation.billboard

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.Button

import androidx.constraintlayout.widget.ConstraintSet
import ir.tapsell.mediation.billboard.ad.element.OnClick
import com.google.android.gms.internal.ads.Y7_2
import utils.DispatcherHolder as CoreHolder
import utils.ProgressNotifierHolder
import app.collections.animateViews
import app.callbacks.DispatchLambda
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import app.events.ValueSubject
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import logging.Log2
import ir.tapsell.mediation.billboard.ad.draw.shape.Shape
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime

internal class TextButtonElement(
    adId: String,
    size: Size,
    position: Position,
    visibility: Visibility,
    tag: String,
    appearTime: TriggerTime,
    hideTime: TriggerTime?,
    mandatory: Boolean,
    onClick: OnClick,
    appearAnimations: List<Animation>,
    val text: String?,
    val textColor: Int,
    val fontName: String?,
    val size2: DimensionSize?,
    val gravity: Alignment,
    val maxLines: Int,
    val backgroundColor: Int,
    val compactMode: Boolean,
    val ellipsize: TextEllipsize?,
    val outline: Shape?,
) : BillboardElement(
    ElementType2.Button,
    tag,
    adId,
    size,
    position,
    visibility,
    appearTime,
    hideTime,
    mandatory,
    onClick,
    appearAnimations
) {
    val progressNotifier: io.sentry.internal.debugmeta.c_2

    init {
        if (ProgressNotifierHolder.instance == null) {
            if (CoreHolder.instance == null) {
                CoreHolder.instance = Y7_2()
            }
            ProgressNotifierHolder.instance = io.sentry.internal.debugmeta.c_2(CoreHolder.instance!!)
        }
        // The element keeps the holder's instance, so it shares one notifier with other elements
        // built while the holder keeps it.
        progressNotifier = ProgressNotifierHolder.instance!!
    }

    override fun reset() {
    }

    override fun appear(context: Context, callback: () -> Unit) {
        callback.invoke()
        // With no view yet, the safe call skips the animation, but the callback has already run.
        view?.animateViews(animation)
    }


    override fun updateLayout(
        context: Context, constraints: ConstraintSet
    ) {
    }

    override fun createView(context: Context): View = (Button(context)).apply {
        setTextColor(textColor)
        setBackgroundColor(backgroundColor)
        // "roboto" resolves to fonts/roboto.ttf, and a null fontName goes straight to
        // vazir_regular; if the asset cannot be loaded, the error is logged and vazir_regular is
        // used.
        typeface = try {
            Typeface.createFromAsset(
                context.assets, "fonts/${fontName ?: "vazir_regular"}.ttf"
            )
        } catch (e: Exception) {
            Log2.error(
                "Billboard", "Utils",
                "Could not find a font asset with the provided name", null, "Name" to fontName
            )
            Typeface.createFromAsset(
                context.assets, "fonts/vazir_regular.ttf"
            )
        }
        gravity = this@TextButtonElement.gravity.toGravity
        this.maxLines = this@TextButtonElement.maxLines
        // Extra spacing is 1 px and the multiplier 0.75, so each line takes three quarters of its
        // normal height plus one pixel.
        setLineSpacing(1f, 0.75f)
        this@TextButtonElement.ellipsize?.let { ellipsize = it.truncateAt }
        // Compact mode drops font padding, minimum sizes and padding so the button shrinks to its
        // text.
        if (compactMode) {
            setIncludeFontPadding(false)
            this.minWidth = 0
            this.minHeight = 0
            this.minimumWidth = 0
            this.minimumHeight = 0
            this.setPadding(0, 0, 0, 0)
        }
        (size2 as? DimensionSize.Exact)?.let { textSize = it.amount.toFloat() }
        this@TextButtonElement.outline?.let {
            // The view is clipped to the given shape's outline as well as taking it as its
            // outline.
            outlineProvider = ShapeOutlineProvider(this, it)
            clipToOutline = true
        }
        // Texts holding a %s placeholder are left unset here.
        val label = this@TextButtonElement.text
        // For example, "Buy now" is shown as is, while "Pay %s" leaves the button text unset.
        if (label == null || !label.contains("%s")) {
            this.text = label
        }
        val progressAction = DispatchLambda(this@TextButtonElement, 15)
        val id = adId
        // The map is keyed by ad id; a subject is created and stored only when the id has none, so
        // later elements with that ad id observe the same subject.
        val subjects = progressNotifier.c as LinkedHashMap<Any?, Any?>
        var subject = subjects[id]
        if (subject == null) {
            subject = ValueSubject<Any?>()
            subjects[id] = subject
        }
        (subject as ValueSubject<Any?>).observe { progressAction(it) }
    }

    override fun hide() {
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

}
