/*
 * Opens a local file in an activity that handles ACTION_VIEW for its MIME type, passing a content
 * URI with read permission, and resolves the promise once that viewer starts. A listener
 * registered in the constructor emits the dismiss event later, when a result with the module's
 * request code comes back.
 */
package com.dalroza;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.io.File;
import java.util.Locale;

/**
 * Opens a file in a viewer activity through this module's FileProvider, and tells JavaScript when
 * that viewer is dismissed.
 */
public class DalroZaModule extends NativeDalroZaSpec {
  /**
   * Tags the viewer launch so the activity-result listener ignores results meant for other
   * modules.
   */
  static final int REQUEST_CODE = 0xD41;

  public DalroZaModule(ReactApplicationContext context) {
    super(context);
    context.addActivityEventListener(new BaseActivityEventListener() {
      @Override
      public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
          // The result code and data are ignored, so any return from the viewer counts as a
          // dismissal.
          emitOnViewerDidDismiss();
        }
      }
    });
  }

  @Override
  @ReactMethod
  public void open(String filePath, ReadableMap options, Promise promise) {
    Activity activity = getReactApplicationContext().getCurrentActivity();
    if (activity == null) {
      promise.reject("NO_ACTIVITY", "No activity to open the viewer from");
      return;
    }
    File file = new File(filePath.startsWith("file://") ? Uri.parse(filePath).getPath() : filePath);
    // Directories and missing paths both fail here.
    if (!file.isFile()) {
      promise.reject("FILE_NOT_FOUND", "File not found: " + filePath);
      return;
    }
    Context context = getReactApplicationContext();
    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".dalroza.provider", file);
    String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
    String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
    Intent intent = new Intent(Intent.ACTION_VIEW)
        .setDataAndType(uri, type != null ? type : "*/*")
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    try {
      activity.startActivityForResult(intent, REQUEST_CODE);
      promise.resolve(null);
    } catch (ActivityNotFoundException e) {
      promise.reject("NO_VIEWER", "No app can open " + file.getName(), e);
    }
  }
}
