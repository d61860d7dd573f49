/*
 * Provides reusable functions from Any to Any: small casts and conversions, plus two that register
 * polymorphic JSON adapters on a Moshi builder. Each constant casts its argument to the type it
 * needs, so an argument of another type fails with ClassCastException. The two registration
 * functions add one PolymorphicAdapterFactory per base type, each reading a named label field from
 * the JSON and mapping its value to a subtype class or to a single instance. They change the
 * builder passed in and return Unit, so the builder must be built afterwards for the adapters to
 * take effect.
 */
package app.events

import app.support3.PolymorphicAdapterFactory
import adtypes.AdEventListener2
import ir.tapsell.mediation.adnetwork.AdNetworkAdConfig
import ir.tapsell.mediation.billboard.ad.callback.Callback
import ir.tapsell.mediation.billboard.ad.draw.Placeholder
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.shape.Shape
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.element.OnClick
import ir.tapsell.mediation.billboard.ad.event.Event
import ir.tapsell.mediation.billboard.ad.load.AdRequest
import ir.tapsell.mediation.billboard.network.model.ElementModel
import ir.tapsell.mediation.network.model.RawAdNetworkAdConfig
import ir.tapsell.mediation.network.model.WaterfallResponse
import ir.tapsell.mediation.report.Report
import com.squareup.moshi.Moshi.Builder
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import logging.Tag
import ir.tapsell.mediation.adnetwork.AdOptions

/**
 * As a fun interface over Function1, each constant below can be passed wherever a plain (Any) ->
 * Any function is expected.
 */
fun interface JsonConfigLambda : Function1<Any, Any> {

    companion object {
        /**
         * Ignores its argument and always returns Unit.
         */
        val UNIT_ZERO = JsonConfigLambda { Unit }
        /**
         * Requires a Tag argument and returns its value.
         */
        val EXTRACT_VALUE = JsonConfigLambda { (it as Tag).value }
        /**
         * Expects a Moshi.Builder; every adapter factory below is added to that builder, in the
         * order written.
         */
        val REGISTER_BILLBOARD_TYPES =
            JsonConfigLambda {
                it as Builder
                // AdRequest labels come from the AdEventListener2 constant names, so renaming one
                // of those constants changes the label expected in the JSON.
                it.add(PolymorphicAdapterFactory(AdRequest::class.java, "type").apply {
                    registerSubtype(AdRequest.Rewarded::class.java, AdEventListener2.REWARDED.name)
                    registerSubtype(AdRequest.Interstitial::class.java, AdEventListener2.INTERSTITIAL.name)
                    registerSubtype(AdRequest.Banner::class.java, AdEventListener2.BANNER.name)
                    registerSubtype(AdRequest.Native::class.java, AdEventListener2.NATIVE.name)
                    registerSubtype(AdRequest.PreRoll::class.java, AdEventListener2.PRE_ROLL.name)
                })
                // Percentage and Exact are registered as classes, while WrapContent and
                // MatchConstraint are passed as instances, so each of those two labels maps to
                // that one value.
                it.add(PolymorphicAdapterFactory(DimensionSize::class.java, "type").apply {
                    registerSubtype(DimensionSize.Percentage::class.java, "PERCENTAGE")
                    registerSubtype(DimensionSize.Exact::class.java, "EXACT")
                    registerSubtypeInstance(DimensionSize.WrapContent, "WRAP_CONTENT")
                    registerSubtypeInstance(
                        DimensionSize.MatchConstraint,
                        "MATCH_CONSTRAINT"
                    )
                })
                // Start and Complete are registered as classes, the Quarter, Half and ThreeQuarter
                // positions as fixed instances.
                it.add(PolymorphicAdapterFactory(TriggerTime.VideoRelative.PlaybackPosition::class.java, "type").apply {
                    registerSubtype(
                        TriggerTime.VideoRelative.PlaybackPosition.Start::class.java,
                        "START"
                    )
                    registerSubtypeInstance(TriggerTime.VideoRelative.PlaybackPosition.Quarter, "QUARTER")
                    registerSubtypeInstance(TriggerTime.VideoRelative.PlaybackPosition.Half, "HALF")
                    registerSubtypeInstance(TriggerTime.VideoRelative.PlaybackPosition.ThreeQuarter, "THREE_QUARTER")
                    registerSubtype(
                        TriggerTime.VideoRelative.PlaybackPosition.Complete::class.java,
                        "COMPLETE"
                    )
                })

                // TriggerTime reuses the EXACT label of DimensionSize without conflict, since each
                // factory is keyed to its own base type.
                it.add(PolymorphicAdapterFactory(TriggerTime::class.java, "type").apply {
                    registerSubtype(TriggerTime.Exact::class.java, "EXACT")
                    registerSubtype(TriggerTime.VideoRelative::class.java, "VIDEO_PLAYBACK_RELATIVE")
                    registerSubtype(TriggerTime.ElementRelative::class.java, "ELEMENT_RELATIVE")
                })

                // Shape labels keep the class names' own casing, e.g. Rounded rather than ROUNDED;
                // Circle is registered as an instance.
                it.add(PolymorphicAdapterFactory(Shape::class.java, "type").apply {
                    registerSubtype(Shape.Rounded::class.java, "Rounded")
                    registerSubtypeInstance(Shape.Circle, "Circle")
                    registerSubtype(Shape.AllRounded::class.java, "AllRounded")
                })

                // Placeholder, Animation and OnClick register classes only, with no single
                // instances.
                it.add(PolymorphicAdapterFactory(Placeholder::class.java, "type").apply {
                    registerSubtype(Placeholder.Circular::class.java, "CIRCULAR")
                    registerSubtype(Placeholder.Dots::class.java, "DOTS")
                    registerSubtype(Placeholder.Icon::class.java, "ICON")
                })
                it.add(PolymorphicAdapterFactory(Animation::class.java, "type").apply {
                    registerSubtype(Animation.Rotation::class.java, "ROTATION")
                    registerSubtype(Animation.Scale::class.java, "SCALE")
                    registerSubtype(Animation.Translation::class.java, "TRANSLATION")
                    registerSubtype(Animation.Fade::class.java, "FADE")
                })
                it.add(PolymorphicAdapterFactory(OnClick::class.java, "type").apply {
                    registerSubtype(OnClick.Internal::class.java, "INTERNAL")
                    registerSubtype(OnClick.External::class.java, "EXTERNAL")
                })
                // ElementModel covers eight element kinds, and no fallback is set here, so any
                // other type label is handled however PolymorphicAdapterFactory treats unknown
                // labels.
                it.add(PolymorphicAdapterFactory(ElementModel::class.java, "type").apply {
                    registerSubtype(ElementModel.Webview::class.java, "Webview")
                    registerSubtype(ElementModel.Image::class.java, "Image")
                    registerSubtype(ElementModel.Button::class.java, "Button")
                    registerSubtype(ElementModel.DeviceBackButton::class.java, "DeviceBackButton")
                    registerSubtype(ElementModel.Video::class.java, "Video")
                    registerSubtype(ElementModel.Icon::class.java, "Icon")
                    registerSubtype(ElementModel.Rectangle::class.java, "Rectangle")
                    registerSubtype(ElementModel.Progress::class.java, "Progress")
                })
                // Event and Callback share IMPRESSION, FAILURE, CLOSURE and CLICK; only Callback
                // also accepts CUSTOM.
                it.add(PolymorphicAdapterFactory(Event::class.java, "type").apply {
                    registerSubtype(Event.Impression::class.java, "IMPRESSION")
                    registerSubtype(Event.Failure::class.java, "FAILURE")
                    registerSubtype(Event.Closure::class.java, "CLOSURE")
                    registerSubtype(Event.Click::class.java, "CLICK")
                })
                it.add(PolymorphicAdapterFactory(Callback::class.java, "type").apply {
                    registerSubtype(Callback.Impression::class.java, "IMPRESSION")
                    registerSubtype(Callback.Failure::class.java, "FAILURE")
                    registerSubtype(Callback.Closure::class.java, "CLOSURE")
                    registerSubtype(Callback.Click::class.java, "CLICK")
                    registerSubtype(Callback.Custom::class.java, "CUSTOM")
                })
                // Added last, so the polymorphic factories above are consulted first for their
                // base types and Kotlin reflection serves the remaining classes.
                it.add(KotlinJsonAdapterFactory())
                // The result is Unit; the work is the change to the builder.
                Unit
            }

        /**
         * Expects a Moshi.Builder; each add returns the builder, so the factories are chained and
         * added in the order written.
         */
        val REGISTER_CONFIG_TYPES = JsonConfigLambda {
            it as Builder
            // AdOptions and both ad network config hierarchies read their label from jsonType
            // rather than type.
            it.add(
                PolymorphicAdapterFactory(AdOptions::class.java, "jsonType").apply {
                    // Options registered as instances map a label to one fixed value; Native is
                    // registered as a class.
                    registerSubtypeInstance(AdOptions.Rewarded, "REWARDED")
                    registerSubtypeInstance(AdOptions.Interstitial, "INTERSTITIAL")
                    registerSubtypeInstance(AdOptions.AppOpen, "APP_OPEN")
                    registerSubtypeInstance(AdOptions.Banner, "BANNER")
                    registerSubtype(
                        ir.tapsell.mediation.adnetwork.AdOptions.Native::class.java,
                        "NATIVE"
                    )
                    registerSubtypeInstance(AdOptions.PreRoll, "PRE_ROLL")
                    // Value used for labels that match no registered subtype
                    val fallback = AdOptions.Default
                    // The exception propagates out of this lambda before fallbackAdapter is
                    // assigned and before add runs, so neither this factory nor any later one
                    // reaches the builder.
                    if (subtypeToLabel.containsValue(fallback)) {
                        throw IllegalArgumentException("Subtypes and labels must be unique.")
                    }
                    fallbackAdapter = fallback
                }).add(
                PolymorphicAdapterFactory(AdNetworkAdConfig::class.java, "jsonType").apply {
                    registerSubtype(
                        AdNetworkAdConfig.Rewarded::class.java,
                        "REWARDED"
                    )
                    registerSubtype(
                        AdNetworkAdConfig.Interstitial::class.java,
                        "INTERSTITIAL"
                    )
                    registerSubtype(
                        AdNetworkAdConfig.AppOpen::class.java,
                        "APP_OPEN"
                    )
                    registerSubtype(
                        AdNetworkAdConfig.Banner::class.java,
                        "BANNER"
                    )
                    registerSubtype(
                        AdNetworkAdConfig.Native::class.java,
                        "NATIVE"
                    )
                    registerSubtype(
                        AdNetworkAdConfig.PreRoll::class.java,
                        "PRE_ROLL"
                    )
                }).add(

                PolymorphicAdapterFactory(RawAdNetworkAdConfig::class.java, "jsonType").apply {
                    registerSubtype(
                        RawAdNetworkAdConfig.Rewarded::class.java,
                        "REWARDED"
                    )
                    registerSubtype(
                        RawAdNetworkAdConfig.Interstitial::class.java,
                        "INTERSTITIAL"
                    )
                    registerSubtype(
                        RawAdNetworkAdConfig.AppOpen::class.java,
                        "APP_OPEN"
                    )
                    registerSubtype(
                        RawAdNetworkAdConfig.Banner::class.java,
                        "BANNER"
                    )
                    registerSubtype(
                        RawAdNetworkAdConfig.Native::class.java,
                        "NATIVE"
                    )
                    registerSubtype(
                        RawAdNetworkAdConfig.PreRoll::class.java,
                        "PRE_ROLL"
                    )
                }).add(
                PolymorphicAdapterFactory(WaterfallResponse::class.java, "adType").apply {
                    // WaterfallResponse reads its label from adType and registers five labels;
                    // APP_OPEN is not among them.
                    registerSubtype(
                        WaterfallResponse.Rewarded::class.java,
                        "REWARDED"
                    )
                    registerSubtype(
                        WaterfallResponse.Interstitial::class.java,
                        "INTERSTITIAL"
                    )
                    registerSubtype(
                        WaterfallResponse.Banner::class.java,
                        "BANNER"
                    )
                    registerSubtype(
                        WaterfallResponse.Native::class.java,
                        "NATIVE"
                    )
                    registerSubtype(
                        WaterfallResponse.PreRoll::class.java,
                        "PRE_ROLL"
                    )
                }).add(
                PolymorphicAdapterFactory(Report.Impression::class.java, "state").apply {
                    // The state value picks the class, e.g. state INITIAL decodes to
                    // Report.Impression.Initial.
                    registerSubtype(
                        Report.Impression.Initial::class.java,
                        "INITIAL"
                    )
                    registerSubtype(
                        Report.Impression.Verified::class.java,
                        "VERIFIED"
                    )
                    registerSubtype(
                        Report.Impression.Failed::class.java,
                        "FAILED"
                    )
                    registerSubtype(
                        Report.Impression.Closed::class.java,
                        "CLOSED"
                    )
                    registerSubtype(
                        Report.Impression.Clicked::class.java,
                        "CLICKED"
                    )
                    registerSubtype(
                        Report.Impression.Rewarded::class.java,
                        "REWARDED"
                    )
                }).add(
                PolymorphicAdapterFactory(Report::class.java, "type").apply {
                    // Report reads type; FILL, REFILL and REVENUE map directly to their classes.
                    registerSubtype(Report.Fill::class.java, "FILL")
                    registerSubtype(
                        Report.Refill::class.java,
                        "REFILL"
                    )
                    // IMPRESSION resolves to Report.Impression, whose concrete class is then picked
                    // by its state field through the adapter registered just before.
                    registerSubtype(Report.Impression::class.java, "IMPRESSION")
                    registerSubtype(
                        Report.Revenue::class.java,
                        "REVENUE"
                    )
                })
            // Returns Unit, like the other registration function.
            Unit
        }

        /**
         * Ignores its argument; the empty body returns Unit.
         */
        val IGNORE_VALUE = JsonConfigLambda {}
        val IGNORE_ERROR = JsonConfigLambda {
            // The cast makes any argument that is not a Throwable fail with ClassCastException; a
            // Throwable itself is ignored.
            it as Throwable
            Unit
        }
        /**
         * Requires a Boolean; true gives false and false gives true.
         */
        val NEGATE = JsonConfigLambda { !(it as Boolean) }
        /**
         * Returns its Boolean argument unchanged and fails on any other type.
         */
        val IDENTITY_BOOLEAN = JsonConfigLambda { it as Boolean }
            /**
             * Wraps a String in backticks, e.g. abc becomes `abc`.
             */
            val WRAP_BACKTICKS = JsonConfigLambda { "`${it as String}`" }

    }
}
