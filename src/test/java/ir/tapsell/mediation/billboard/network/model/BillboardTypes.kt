/*
 * Adds one PolymorphicJsonAdapterFactory per sealed billboard model to a Moshi.Builder, each keyed
 * on the JSON field "type", so that decoding picks the subclass whose label matches that field and
 * encoding writes the label back. The function returns the same builder, and tests hand it to
 * MoshiFactory.configure. Labels are matched case-sensitively. Element and shape labels are
 * PascalCase, while the others are upper snake case.
 */
package ir.tapsell.mediation.billboard.network.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import ir.tapsell.mediation.billboard.ad.callback.Callback
import ir.tapsell.mediation.billboard.ad.draw.Placeholder
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.shape.Shape
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.element.OnClick
import ir.tapsell.mediation.billboard.ad.event.Event
import ir.tapsell.mediation.billboard.ad.load.AdRequest

/** The "type" labels of the billboard's sealed models, as JsonConfigLambda.REGISTER_BILLBOARD_TYPES names them. */
internal fun Moshi.Builder.billboardTypes(): Moshi.Builder {
    // Starts from a factory for `base`, folds each (class, label) pair in with withSubtype, and
    // adds the result to this builder. A label repeated within one base makes withSubtype throw
    // IllegalArgumentException. No default subtype is set, so an unknown label fails decoding with
    // JsonDataException.
    fun <T> poly(base: Class<T>, vararg subs: Pair<Class<out T>, String>) =
        add(subs.fold(PolymorphicJsonAdapterFactory.of(base, "type")) { f, (c, l) -> f.withSubtype(c, l) })
    poly(AdRequest::class.java, AdRequest.Rewarded::class.java to "REWARDED", AdRequest.Interstitial::class.java to "INTERSTITIAL",
        AdRequest.Native::class.java to "NATIVE", AdRequest.PreRoll::class.java to "PRE_ROLL")
    poly(ElementModel::class.java, ElementModel.Button::class.java to "Button",
        ElementModel.Icon::class.java to "Icon", ElementModel.Image::class.java to "Image",
        ElementModel.Video::class.java to "Video", ElementModel.Webview::class.java to "Webview",
        ElementModel.Progress::class.java to "Progress", ElementModel.Rectangle::class.java to "Rectangle",
        ElementModel.DeviceBackButton::class.java to "DeviceBackButton")
    // "EXACT" is also a DimensionSize label below; the labels are scoped per base class, so they
    // don't clash.
    poly(TriggerTime::class.java, TriggerTime.Exact::class.java to "EXACT",
        TriggerTime.ElementRelative::class.java to "ELEMENT_RELATIVE",
        TriggerTime.VideoRelative::class.java to "VIDEO_PLAYBACK_RELATIVE")
    // PlaybackPosition has its own factory, so the position object inside a video-relative trigger
    // carries its own "type" field.
    poly(TriggerTime.VideoRelative.PlaybackPosition::class.java,
        TriggerTime.VideoRelative.PlaybackPosition.Start::class.java to "START",
        TriggerTime.VideoRelative.PlaybackPosition.Complete::class.java to "COMPLETE")
    poly(OnClick::class.java, OnClick.Internal::class.java to "INTERNAL", OnClick.External::class.java to "EXTERNAL")
    poly(DimensionSize::class.java, DimensionSize.Exact::class.java to "EXACT",
        DimensionSize.Percentage::class.java to "PERCENTAGE")
    poly(Shape::class.java, Shape.Rounded::class.java to "Rounded", Shape.AllRounded::class.java to "AllRounded")
    poly(Placeholder::class.java, Placeholder.Circular::class.java to "CIRCULAR",
        Placeholder.Dots::class.java to "DOTS", Placeholder.Icon::class.java to "ICON")
    poly(Animation::class.java, Animation.Fade::class.java to "FADE", Animation.Rotation::class.java to "ROTATION",
        Animation.Scale::class.java to "SCALE", Animation.Translation::class.java to "TRANSLATION")
    // Callback and Event share four labels under separate bases; only Callback has "CUSTOM".
    poly(Callback::class.java, Callback.Impression::class.java to "IMPRESSION", Callback.Click::class.java to "CLICK",
        Callback.Closure::class.java to "CLOSURE", Callback.Failure::class.java to "FAILURE", Callback.Custom::class.java to "CUSTOM")
    poly(Event::class.java, Event.Impression::class.java to "IMPRESSION", Event.Failure::class.java to "FAILURE",
        Event.Closure::class.java to "CLOSURE", Event.Click::class.java to "CLICK")
    // Each `add` in poly acts on this receiver, so returning `this` hands back the builder that
    // now holds every factory.
    return this
}
