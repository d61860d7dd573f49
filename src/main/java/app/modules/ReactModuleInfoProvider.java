/*
 * Supplies React Native module metadata for one of several packages, picked by an integer fixed at
 * construction. getReactModuleInfos switches on that integer. Most cases build a new HashMap of
 * ReactModuleInfo entries keyed by module name, three delegate to static methods on other classes,
 * and case 1 returns an empty map. Every value outside 0 to 15, negatives included, falls through
 * to the default case. No state changes after construction, so repeated calls with the same index
 * give equal maps.
 */
package app.modules;

import com.facebook.react.module.model.ReactModuleInfo;
import com.jalderix.nitro.sound.SoundPackage;
import com.rt2zz.reactnativecontacts.ReactNativeContacts;
import com.swmansion.gesturehandler.RNGestureHandlerPackage;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ReactModuleInfoProvider implements com.facebook.react.module.model.ReactModuleInfoProvider {
    /**
     * Selects the switch case; it is set once and never changed.
     */
    public final int index;

    public ReactModuleInfoProvider(int i) {
        this.index = i;
    }

    @Override
    public final Map getReactModuleInfos() {
        switch (this.index) {
            case 0:
                HashMap newHashMap6 = new HashMap();
                // The map key must match the name given to ReactModuleInfo. Every entry here uses
                // the same flags: false, false, false, true.
                newHashMap6.put("RNViewShot", new ReactModuleInfo("RNViewShot", "RNViewShot", false, false, false, true));
                return newHashMap6;
            case 1:
                // Collections.emptyMap is immutable, so unlike the HashMap cases a caller can't
                // add entries to this result.
                return Collections.emptyMap();
            case 2:
                HashMap newHashMap11 = new HashMap();
                newHashMap11.put("SketchCanvasModule", new ReactModuleInfo("SketchCanvasModule", "SketchCanvasModule", false, false, false, true));
                return newHashMap11;
            case 3:
                HashMap newHashMap2 = new HashMap();
                newHashMap2.put("RNShare", new ReactModuleInfo("RNShare", "RNShare", false, false, false, true));
                return newHashMap2;
            case 4:
                // Returns whatever map the static method builds; its contents are decided there,
                // not in this class.
                return RNGestureHandlerPackage.d();
            case 5:
                HashMap newHashMap10 = new HashMap();
                newHashMap10.put("RNSModule", new ReactModuleInfo("RNSModule", "RNSModule", false, false, false, true));
                return newHashMap10;
            case 6:
                // Same delegation pattern as case 4; no entries are built here.
                return SoundPackage.a();
            case 7:
                HashMap newHashMap9 = new HashMap();
                newHashMap9.put("RNCGeolocation", new ReactModuleInfo("RNCGeolocation", "RNCGeolocation", false, false, false, true));
                return newHashMap9;
            case 8:
                return ReactNativeContacts.a();
            case 9:
                HashMap newHashMap3 = new HashMap();
                newHashMap3.put("TrackPlayer", new ReactModuleInfo("TrackPlayer", "TrackPlayer", false, false, false, true));
                return newHashMap3;
            // Unlike the other maps built here, this one gets three entries, so for index 10 the
            // returned map has size 3.
            case 10:
                HashMap newHashMap7 = new HashMap();
                newHashMap7.put("RNSentry", new ReactModuleInfo("RNSentry", "RNSentry", false, false, false, true));
                newHashMap7.put("RNSentryReplayMask", new ReactModuleInfo("RNSentryReplayMask", "RNSentryReplayMask", false, false, false, true));
                newHashMap7.put("RNSentryReplayUnmask", new ReactModuleInfo("RNSentryReplayUnmask", "RNSentryReplayUnmask", false, false, false, true));
                return newHashMap7;
            case 11:
                HashMap newHashMap12 = new HashMap();
                newHashMap12.put("DalroZa", new ReactModuleInfo("DalroZa", "DalroZa", false, false, false, true));
                return newHashMap12;
            case 12:
                HashMap newHashMap4 = new HashMap();
                newHashMap4.put("NitroModules", new ReactModuleInfo("NitroModules", "NitroModules", false, false, false, true));
                return newHashMap4;
            case 13:
                HashMap newHashMap8 = new HashMap();
                newHashMap8.put("RNCImageCropPicker", new ReactModuleInfo("RNCImageCropPicker", "RNCImageCropPicker", false, false, false, true));
                return newHashMap8;
            case 14:
                HashMap newHashMap5 = new HashMap();
                newHashMap5.put("RNCNetInfo", new ReactModuleInfo("RNCNetInfo", "RNCNetInfo", false, false, false, true));
                return newHashMap5;
            case 15:
                HashMap newHashMap13 = new HashMap();
                newHashMap13.put("RNCWebViewModule", new ReactModuleInfo("RNCWebViewModule", "RNCWebViewModule", false, false, false, true));
                return newHashMap13;
            // Reached for any index not listed, for example 16 or -1; both yield the single
            // Compressor entry.
            default:
                HashMap newHashMap = new HashMap();
                newHashMap.put("Compressor", new ReactModuleInfo("Compressor", "Compressor", false, false, false, true));
                return newHashMap;
        }
    }
}
