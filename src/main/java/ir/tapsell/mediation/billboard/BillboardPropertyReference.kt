/*
 * A bound mutable property reference that reads and writes one of thirteen drawable properties,
 * chosen by propertyIndex, on the receiver it casts. Indices 0–1 target CircularProgressDrawable,
 * 2–3 ShimmerDrawable, 4–8 CircularProgressDrawable2, and 9 and above ProgressDrawable. Any index
 * beyond 11 falls through to its progress property. Colour setters invalidate the drawable so the
 * change is redrawn. Flag setters also pass the flag to the matching animator's setForward, and
 * progress setters copy the value into the matching animator. invoke delegates to get.
 */
package ir.tapsell.mediation.billboard

import kotlin.jvm.internal.MutablePropertyReference0Impl
import kotlin.reflect.KCallable

// Bound mutable property reference; propertyIndex selects the drawable property that is read or written.
internal class BillboardPropertyReference(
    flags: Int,
    val propertyIndex: Int,
    owner: Class<*>,
    receiver: Any?,
    name: String,
    signature: String,
) : MutablePropertyReference0Impl(receiver, owner, name, signature, flags) {

    /**
     * value must fit the property: a Number for colours and progress (converted with toInt or
     * toFloat), a Boolean for flags. Otherwise a ClassCastException is thrown, as it is when the
     * receiver is not the drawable the index expects.
     */
    override fun set(value: Any?) {
        when (this.propertyIndex) {
            0 -> {
                val obj = this.receiver as CircularProgressDrawable
                obj.strokeColor = (value as Number).toInt()
                // value is already known to be a Number here, so the stroke colour and the paint
                // get the same int; for example, 0xFF00FF00 lands in both.
                obj.paint.color = value.toInt()
                obj.invalidateSelf()
            }
            1 -> {
                val obj2 = this.receiver as CircularProgressDrawable
                val boolValue = value as Boolean
                obj2.enabled = boolValue
                // The same flag goes to the progress animator, so the enabled state and the
                // animation direction change together.
                obj2.progress.setForward(boolValue)
            }
            2 -> {
                val obj3 = this.receiver as ShimmerDrawable
                obj3.color = (value as Number).toInt()
                obj3.invalidateSelf()
            }
            3 -> {
                val obj4 = this.receiver as ShimmerDrawable
                val boolValue2 = value as Boolean
                obj4.animating = boolValue2
                // As with index 1, the flag is stored and also handed to scaleState.
                obj4.scaleState.setForward(boolValue2)
            }
            4 -> {
                val obj5 = this.receiver as CircularProgressDrawable2
                obj5.primaryColor = (value as Number).toInt()
                obj5.invalidateSelf()
            }
            5 -> {
                val obj6 = this.receiver as CircularProgressDrawable2
                obj6.secondaryColor = (value as Number).toInt()
                obj6.invalidateSelf()
            }
            6 -> {
                val obj7 = this.receiver as CircularProgressDrawable2
                val boolValue3 = value as Boolean
                obj7.running = boolValue3
                obj7.fadeAnimator.setForward(boolValue3)
            }
            7 -> {
                val obj8 = this.receiver as CircularProgressDrawable2
                obj8.filled = value as Boolean
                obj8.invalidateSelf()
            }
            8 -> {
                val obj9 = this.receiver as CircularProgressDrawable2
                val floatValue = (value as Number).toFloat()
                obj9.progress = floatValue
                // The value is kept in two places: after set(0.5f), both progress and
                // progressAnimator hold 0.5f.
                obj9.progressAnimator.setValue(floatValue)
            }
            9 -> {
                val obj10 = this.receiver as ProgressDrawable
                obj10.progressColor = (value as Number).toInt()
                obj10.invalidateSelf()
            }
            10 -> {
                val obj11 = this.receiver as ProgressDrawable
                obj11.backgroundColor = (value as Number).toInt()
                obj11.invalidateSelf()
            }
            11 -> {
                val obj12 = this.receiver as ProgressDrawable
                val boolValue4 = value as Boolean
                obj12.running = boolValue4
                obj12.animator.setForward(boolValue4)
            }
            else -> {
                // Every index not matched above, including negative ones, lands here.
                val obj13 = this.receiver as ProgressDrawable
                val floatValue2 = (value as Number).toFloat()
                obj13.progress = floatValue2
                obj13.sweepAnimation.setValue(floatValue2)
            }
        }
    }

    /**
     * The reference serves as its own reflected callable.
     */
    override fun computeReflected(): KCallable<*> = this

    override fun get(): Any? = when (propertyIndex) {
        0 -> (receiver as CircularProgressDrawable).strokeColor
        1 -> (receiver as CircularProgressDrawable).enabled
        2 -> (receiver as ShimmerDrawable).color
        3 -> (receiver as ShimmerDrawable).animating
        4 -> (receiver as CircularProgressDrawable2).primaryColor
        5 -> (receiver as CircularProgressDrawable2).secondaryColor
        6 -> (receiver as CircularProgressDrawable2).running
        7 -> (receiver as CircularProgressDrawable2).filled
        8 -> (receiver as CircularProgressDrawable2).progress
        9 -> (receiver as ProgressDrawable).progressColor
        10 -> (receiver as ProgressDrawable).backgroundColor
        11 -> (receiver as ProgressDrawable).running
        else -> (receiver as ProgressDrawable).progress
    }

    override fun invoke(): Any? = get()
}
