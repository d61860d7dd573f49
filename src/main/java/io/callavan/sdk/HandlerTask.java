/*
 * Runs one step of the attribution flow for an AttributionHandler, chosen by the action code set
 * at construction. Action 0 defers the work by resubmitting this type with action 2 to the
 * handler's executor; action 1 marks the request as SDK-initiated and asks the handler to schedule
 * a check; any other code reads the shared ActivityState, assembles the attribution parameter map
 * and hands the package to the handler's transport queue. The handler's initiatedBy field is state
 * shared between these steps: it is read into the request and then cleared.
 */
package io.callavan.sdk;

import app.collections.TaskRunnable;
import compat.TaskQueue;
import transport.Transport;

import java.util.HashMap;
import java.util.Map;

public final class HandlerTask implements Runnable {
    /**
     * Selects the branch in run(); every value other than 0 and 1 builds and sends.
     */
    public final int action;
    public final AttributionHandler target;

    public HandlerTask(AttributionHandler handler, int action) {
        this.action = action;
        target = handler;
    }

    // 0: queue an attribution request, 1: check triggered by the SDK, otherwise: build and send the request
    @Override
    public final void run() {
        switch (action) {
            case 0: {
                AttributionHandler handler = target;
                // Resubmitting with action 2 moves the parameter building off the caller's thread
                // onto the handler's executor.
                handler.executor.execute(new HandlerTask(handler, 2));
                break;
            }
            case 1: {
                AttributionHandler handler = target;
                // Stored on the handler, not sent here; a later build reads it into initiated_by.
                handler.initiatedBy = "sdk";
                handler.scheduleCheck(0L);
                break;
            }
            default: {
                AttributionHandler handler = target;
                // The request is built only while the stored session is not active; otherwise the
                // branch ends with nothing sent.
                if (!((ActivityState) handler.activityStateRef.get()).session.active) {
                    if (handler.paused) {
                        handler.logger.info("Attribution handler is paused");
                        break;
                    }
                    // One timestamp feeds both the PackageBuilder and created_at, so the two
                    // agree.
                    long now = System.currentTimeMillis();
                    ActivityState state = (ActivityState) handler.activityStateRef.get();
                    PackageBuilder packageBuilder = new PackageBuilder(state.appConfig, state.activityPackage, state.session, state.uuid, now);
                    String initiatedBy = (String) handler.initiatedBy;
                    DeviceInfo device = packageBuilder.deviceInfo;
                    AppConfig config = state.appConfig;
                    ActivityPackage activity = state.activityPackage;
                    HashMap<String, String> params = new HashMap<>();
                    activity.fillDeviceInfo(config, PackageBuilder.logger);
                    // Callback parameters go in before partner parameters, so on a duplicate key
                    // the partner value wins in the map.
                    if (activity.callbackParameters != null) {
                        params.putAll(activity.callbackParameters);
                    }

                    if (activity.partnerParameters != null) {
                        params.putAll(activity.partnerParameters);
                    }

                    // Advertising fields are filled on the package before the ID keys below read
                    // them.
                    activity.fillAdvertising(config);
                    PackageBuilder.addString("android_uuid", device.androidUuid, params);
                    PackageBuilder.addString("gps_adid", activity.gpsAdid, params);
                    PackageBuilder.addInt(activity.gpsAdidAttempt, "gps_adid_attempt", params);
                    PackageBuilder.addString("gps_adid_src", activity.gpsAdidSrc, params);
                    PackageBuilder.addBoolean(params, "tracking_enabled", activity.trackingEnabled);
                    PackageBuilder.addString("fire_adid", activity.fireAdid, params);
                    PackageBuilder.addBoolean(params, "fire_tracking_enabled", activity.fireTrackingEnabled);
                    PackageBuilder.addString("google_app_set_id", activity.googleAppSetId, params);
                    // The Android ID fallback is filled and added only when neither advertising ID
                    // key ended up in the map.
                    if (!params.containsKey("gps_adid") && !params.containsKey("fire_adid")) {
                        PackageBuilder.logger.warn("Google Advertising ID or Fire Advertising ID not detected, fallback to non Google Play and Fire identifiers will take place");
                        activity.fillAndroidIds(config);
                        PackageBuilder.addString("android_id", activity.androidId, params);
                    }

                    PackageBuilder.addString("api_level", activity.apiLevel, params);
                    PackageBuilder.addString("app_secret", config.appSecret, params);
                    PackageBuilder.addString("app_token", config.appToken, params);
                    PackageBuilder.addString("app_version", activity.appVersion, params);
                    PackageBuilder.addBoolean(params, "attribution_deeplink", Boolean.TRUE);
                    PackageBuilder.addDate(now, "created_at", params);
                    PackageBuilder.addBoolean(params, "device_known", config.deviceKnown);
                    PackageBuilder.addBoolean(params, "needs_cost", config.needsCost);
                    PackageBuilder.addString("device_name", activity.deviceName, params);
                    PackageBuilder.addString("device_type", activity.deviceType, params);
                    PackageBuilder.addInt(activity.uiMode, "ui_mode", params);
                    PackageBuilder.addString("environment", config.environment, params);
                    PackageBuilder.addBoolean(params, "event_buffering_enabled", config.eventBufferingEnabled);
                    PackageBuilder.addString("external_device_id", config.externalDeviceId, params);
                    PackageBuilder.addString("initiated_by", initiatedBy, params);
                    PackageBuilder.addBoolean(params, "needs_response_details", Boolean.TRUE);
                    PackageBuilder.addString("os_name", activity.osName, params);
                    PackageBuilder.addString("os_version", activity.osVersion, params);
                    PackageBuilder.addString("package_name", activity.packageName, params);
                    PackageBuilder.addString("push_token", device.pushToken, params);
                    PackageBuilder.addString("secret_id", config.secretId, params);
                    // When gpgPcEnabled is false this passes null rather than FALSE.
                    PackageBuilder.addBoolean(params, "gpg_pc_enabled", !activity.gpgPcEnabled ? null : Boolean.TRUE);

                    packageBuilder.addAdditionalParams(params);
                    packageBuilder.addSessionParams(params);

                    // The package params are tied to the attribution kind and given the path
                    // "attribution" with an empty suffix before the shared activity params are
                    // added.
                    PackageParams pkgParams = packageBuilder.getPackageParams(ActivityKind.ATTRIBUTION);
                    pkgParams.path = "attribution";
                    pkgParams.suffix = "";
                    Util2.addActivityParams(params, ActivityKind.ATTRIBUTION.toString(), pkgParams.sdkPrefix, config.userAgent, config.clientSdk);
                    pkgParams.parameters = params;
                    // Cleared once copied into params, so a value such as "sdk" from action 1 goes
                    // out with one request only.
                    handler.initiatedBy = null;
                    handler.logger.debug("%s", pkgParams.build());
                    // sent_at sits in its own map, stamped just before queueing, so it can differ
                    // from created_at by the time spent building.
                    HashMap<String, String> sentParams = new HashMap<>();
                    long sentAt = System.currentTimeMillis();
                    PackageBuilder.addString("sent_at", Constants.dateFormat.format(Long.valueOf(sentAt)), sentParams);
                    // Sending runs on the transport's queue, not this thread; the queued task
                    // carries the handler, the built package and the sent_at map.
                    Transport transport = handler.transport;
                    ((TaskQueue) transport.queue).execute(new TaskRunnable(3, transport, handler, pkgParams, sentParams, false));
                }
                break;
            }
        }
    }
}
