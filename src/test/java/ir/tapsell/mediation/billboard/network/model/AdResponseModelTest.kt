/*
 * Checks that JSON ad responses decode through the program's Moshi once the billboard's
 * polymorphic "type" labels are registered on it. The first test decodes a page with a Button, an
 * Icon and a Video. It checks that fields land under their JSON keys and that defaults fill the
 * keys the JSON leaves out. The second test checks the defaults of a rotation animation, and
 * checks that a missing required key raises JsonDataException naming that key. Both tests share
 * one Moshi instance and the `common` fragment spliced into element objects.
 */
package ir.tapsell.mediation.billboard.network.model

import android.app.Application
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.core.moshi.MoshiFactory
import ir.tapsell.mediation.billboard.ImageScaleType
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.element.OnClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** An ad response read through the adapters that Moshi finds by name. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdResponseModelTest {
    // The program's Moshi (the core's MoshiFactory, which reads delays in ms) with the billboard's types.
    private val moshi = MoshiFactory().apply { configure { b: Moshi.Builder -> b.billboardTypes() } }.moshi

    /**
     * Keys every Button and Icon here share, spliced in by string template so each element lists
     * only its own keys; its appearTime (delay 500, id "t1") is what the button assertions read
     * back.
     */
    private val common = """"size":{},"position":{},"visibility":{"portrait":true,"landscape":true},
        "appearTime":{"type":"EXACT","delay":500,"id":"t1"},"mandatory":false"""

    @Test
    fun readsPagesAndElementsUnderTheirJsonKeys() {
        // The Video element spells out its keys instead of using `common`: landscape visibility
        // false, an appearTime with no delay and an empty portrait size, so that the defaults show
        // up in its assertions.
        val json = """{"suggestionId":"ad-1","rewardPages":[],"pages":[{"tag":"p1","backgroundColor":"#FF000000",
          "dismissTime":null,"elements":[
          {"type":"Button","tag":"b",$common,"onClick":{"type":"EXTERNAL","url":"https://a.example"},"text":"Go"},
          {"type":"Icon","tag":"i",$common,"onClick":{"type":"INTERNAL","action":"DISMISS"},"name":"ic_dismiss",
           "secondaryName":"ic_star","color":"#FFFFFF","backgroundColor":"#80112233"},
          {"type":"Video","tag":"v","position":{},"visibility":{"portrait":true,"landscape":false},
           "appearTime":{"type":"EXACT"},"mandatory":true,"onClick":{"type":"INTERNAL","action":"MUTE"},
           "size":{"portrait":{},"landscape":{"resizeMode":"FILL"}},"shutterBackgroundColor":null,
           "keepShutterOnVideoRender":true,"url":"https://a.example/v.mp4"}]}]}"""
        // fromJson returns a nullable value, hence `!!`; a literal JSON null would fail here with
        // a NullPointerException.
        val ad = moshi.adapter(AdResponseModel::class.java).fromJson(json)!!

        // The "suggestionId" key is read into the `id` property.
        assertEquals("ad-1", ad.id)
        val page = ad.pages.single()
        // 0xFF000000 is above Int.MAX_VALUE, so Kotlin types it as a Long, and toInt() wraps it to
        // the negative Int that the ARGB string "#FF000000" decodes to.
        assertEquals(0xFF000000.toInt(), page.backgroundColor.value)
        // "dismissTime" is null in the JSON, yet completeTime still comes out as an Exact trigger,
        // so a default fills it.
        assertEquals(TriggerTime.Exact::class.java, page.completeTime::class.java)
        // Destructuring relies on elements keeping JSON order; with fewer than three elements,
        // component3 throws IndexOutOfBoundsException.
        val (button, icon, video) = page.elements
        // The cast smart-casts the val for the lines below; a different subtype fails here with
        // ClassCastException.
        button as ElementModel.Button
        // The JSON gives no font name, so "vazir_regular" is the default.
        assertEquals("Go" to "vazir_regular", button.text to button.textFontName)
        assertEquals("https://a.example", (button.onClick as OnClick.External).url)
        assertEquals("t1", button.appearTime.id)
        // The JSON delay 500 is read as milliseconds, so toMillis() gives 500.
        assertEquals(500L, (button.appearTime as TriggerTime.Exact).delay.toMillis())
        icon as ElementModel.Icon
        assertEquals("ic_star", icon.secondaryName)
        // Like the color above, this Long literal wraps to the Int that "#80112233" decodes to.
        assertEquals(0x80112233.toInt(), icon.backgroundColor!!.value)
        assertEquals(OnClick.Internal.Action.DISMISS, (icon.onClick as OnClick.Internal).action)
        video as ElementModel.Video
        // An empty portrait size object gets FIT by default, while landscape takes the FILL given
        // in the JSON.
        assertEquals(ImageScaleType.FIT to ImageScaleType.FILL,
            video.size.portrait.resizeMode to video.size.landscape.resizeMode)
        // keepShutterOnVideoRender comes from the JSON; keepContentOnPlayerReset is absent and
        // defaults to false.
        assertEquals(true to false, video.keepShutterOnVideoRender to video.keepContentOnPlayerReset)
        // An Exact trigger without a "delay" key gets 0 ms.
        assertEquals(0L, (video.appearTime as TriggerTime.Exact).delay.toMillis())
    }

    @Test
    fun fillsOmittedDefaultsAndRejectsAMissingRequiredKey() {
        val rotation = moshi.adapter(Animation::class.java).fromJson("""{"type":"ROTATION","values":[0,90],
            "config":{"duration":300,"repeatCount":1,"repeatMode":"RESTART","interpolator":"LINEAR"}}""")
        // pivotX and pivotY are absent from the JSON and each default to 0.5f.
        assertEquals(0.5f to 0.5f, (rotation as Animation.Rotation).pivotX to rotation.pivotY)
        assertEquals(300L, rotation.config.duration.toMillis())

        val noName = """{"type":"Icon","tag":"i",$common,"onClick":{"type":"INTERNAL","action":"MUTE"}}"""
        // The Icon JSON has no "name" key, so decoding throws instead of filling a value.
        val error = assertThrows(JsonDataException::class.java) { moshi.adapter(ElementModel::class.java).fromJson(noName) }
        // Moshi's message goes on to give the JSON path, so only its start is compared.
        assertTrue(error.message!!.startsWith("Required value 'name' missing"))

        // Classes with no defaults report the missing key too, not a reflection error.
        val noInterpolator = """{"type":"ROTATION","values":[0,90],
            "config":{"duration":300,"repeatCount":1,"repeatMode":"RESTART"}}"""
        assertTrue(assertThrows(JsonDataException::class.java) { moshi.adapter(Animation::class.java).fromJson(noInterpolator) }
            .message!!.startsWith("Required value 'interpolator' missing"))
        // Unlike Exact, whose missing delay became 0, an ELEMENT_RELATIVE trigger requires
        // "delay".
        val noDelay = """{"type":"ELEMENT_RELATIVE","elementTag":"b","state":"APPEAR"}"""
        assertTrue(assertThrows(JsonDataException::class.java) { moshi.adapter(TriggerTime::class.java).fromJson(noDelay) }
            .message!!.startsWith("Required value 'delay' missing"))
    }
}
