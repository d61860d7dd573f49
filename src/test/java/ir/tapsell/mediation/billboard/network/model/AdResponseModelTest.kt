package ir.tapsell.mediation.billboard.network.model

import android.app.Application
import app.support3.Duration
import com.squareup.moshi.FromJson
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import ir.tapsell.mediation.billboard.ImageScaleType
import ir.tapsell.mediation.billboard.ad.callback.Callback
import ir.tapsell.mediation.billboard.ad.draw.Placeholder
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.shape.Shape
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.element.OnClick
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/** An ad response read through the adapters that Moshi finds by name. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdResponseModelTest {
    // The "type" labels as JsonConfigLambda.REGISTER_BILLBOARD_TYPES registers them; delays in ms.
    private fun <T> poly(base: Class<T>, vararg subs: Pair<Class<out T>, String>) =
        subs.fold(PolymorphicJsonAdapterFactory.of(base, "type")) { f, (c, l) -> f.withSubtype(c, l) }

    private val moshi = Moshi.Builder()
        .add(object {
            @FromJson fun read(ms: Long) = Duration(ms, TimeUnit.MILLISECONDS)
            @ToJson fun write(d: Duration) = d.toMillis()
        })
        .add(poly(ElementModel::class.java, ElementModel.Button::class.java to "Button",
            ElementModel.Icon::class.java to "Icon", ElementModel.Image::class.java to "Image",
            ElementModel.Video::class.java to "Video", ElementModel.Webview::class.java to "Webview",
            ElementModel.Progress::class.java to "Progress", ElementModel.Rectangle::class.java to "Rectangle",
            ElementModel.DeviceBackButton::class.java to "DeviceBackButton"))
        .add(poly(TriggerTime::class.java, TriggerTime.Exact::class.java to "EXACT",
            TriggerTime.ElementRelative::class.java to "ELEMENT_RELATIVE",
            TriggerTime.VideoRelative::class.java to "VIDEO_PLAYBACK_RELATIVE"))
        .add(poly(TriggerTime.VideoRelative.PlaybackPosition::class.java,
            TriggerTime.VideoRelative.PlaybackPosition.Start::class.java to "START",
            TriggerTime.VideoRelative.PlaybackPosition.Complete::class.java to "COMPLETE"))
        .add(poly(OnClick::class.java, OnClick.Internal::class.java to "INTERNAL", OnClick.External::class.java to "EXTERNAL"))
        .add(poly(DimensionSize::class.java, DimensionSize.Exact::class.java to "EXACT",
            DimensionSize.Percentage::class.java to "PERCENTAGE"))
        .add(poly(Shape::class.java, Shape.Rounded::class.java to "Rounded", Shape.AllRounded::class.java to "AllRounded"))
        .add(poly(Placeholder::class.java, Placeholder.Circular::class.java to "CIRCULAR",
            Placeholder.Dots::class.java to "DOTS", Placeholder.Icon::class.java to "ICON"))
        .add(poly(Animation::class.java, Animation.Fade::class.java to "FADE", Animation.Rotation::class.java to "ROTATION",
            Animation.Scale::class.java to "SCALE", Animation.Translation::class.java to "TRANSLATION"))
        .add(poly(Callback::class.java, Callback.Impression::class.java to "IMPRESSION", Callback.Click::class.java to "CLICK",
            Callback.Closure::class.java to "CLOSURE", Callback.Failure::class.java to "FAILURE", Callback.Custom::class.java to "CUSTOM"))
        .build()

    private val common = """"size":{},"position":{},"visibility":{"portrait":true,"landscape":true},
        "appearTime":{"type":"EXACT","delay":500,"id":"t1"},"mandatory":false"""

    @Test
    fun readsPagesAndElementsUnderTheirJsonKeys() {
        val json = """{"suggestionId":"ad-1","rewardPages":[],"pages":[{"tag":"p1","backgroundColor":"#FF000000",
          "dismissTime":null,"elements":[
          {"type":"Button","tag":"b",$common,"onClick":{"type":"EXTERNAL","url":"https://a.example"},"text":"Go"},
          {"type":"Icon","tag":"i",$common,"onClick":{"type":"INTERNAL","action":"DISMISS"},"name":"ic_dismiss",
           "secondaryName":"ic_star","color":"#FFFFFF","backgroundColor":"#80112233"},
          {"type":"Video","tag":"v","position":{},"visibility":{"portrait":true,"landscape":false},
           "appearTime":{"type":"EXACT"},"mandatory":true,"onClick":{"type":"INTERNAL","action":"MUTE"},
           "size":{"portrait":{},"landscape":{"resizeMode":"FILL"}},"shutterBackgroundColor":null,
           "keepShutterOnVideoRender":true,"url":"https://a.example/v.mp4"}]}]}"""
        val ad = moshi.adapter(AdResponseModel::class.java).fromJson(json)!!

        assertEquals("ad-1", ad.id)
        val page = ad.pages.single()
        assertEquals(0xFF000000.toInt(), page.backgroundColor.value)
        assertEquals(TriggerTime.Exact::class.java, page.completeTime::class.java)
        val (button, icon, video) = page.elements
        button as ElementModel.Button
        assertEquals("Go" to "vazir_regular", button.text to button.textFontName)
        assertEquals("https://a.example", (button.onClick as OnClick.External).url)
        assertEquals("t1", button.appearTime.id)
        assertEquals(500L, (button.appearTime as TriggerTime.Exact).delay.toMillis())
        icon as ElementModel.Icon
        assertEquals("ic_star", icon.secondaryName)
        assertEquals(0x80112233.toInt(), icon.backgroundColor!!.value)
        assertEquals(OnClick.Internal.Action.DISMISS, (icon.onClick as OnClick.Internal).action)
        video as ElementModel.Video
        assertEquals(ImageScaleType.FIT to ImageScaleType.FILL,
            video.size.portrait.resizeMode to video.size.landscape.resizeMode)
        assertEquals(true to false, video.keepShutterOnVideoRender to video.keepContentOnPlayerReset)
        assertEquals(0L, (video.appearTime as TriggerTime.Exact).delay.toMillis())
    }
}
