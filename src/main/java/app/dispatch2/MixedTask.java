/*
 * Bundles an object, an integer and two more objects into a Runnable whose run() picks one of
 * eight jobs by kind. Several kinds forward straight to another method. Kind 1 drops a request
 * whose generation is stale, kind 2 inserts media items into a session's player, and the default
 * kind uploads only while a network is connected. Kind 6 carries the main logic: it takes one
 * encoded output buffer from a MediaCodec, moves its timestamp onto one timebase, removes paused
 * time and waits for key frames, then either passes the buffer on or releases it to the codec, and
 * finally checks for end of stream.
 */
package app.dispatch2;

import bridge.BridgeRequest;
import bridge.BridgeRouter;
import app.bridge5.ControllerInfo;
import app.bridge5.MediaSessionImpl;
import bridge.SessionHolder;
import bridge.SwitchTask;
import app.collections.AppLogger;
import app.collections.Checks;
import collections.Durations;
import mediation.UploadWorker;
import quirks.QuirkRegistry;
import recording.EncodedFrame;
import recording.FrameHandler;
import recording.FrameOutput;
import recording.InputControl;
import recording.RecorderState;
import recording.RecordingSession;
import recording.StateListener;
import recording.StateNotifier;
import render.TimebaseConverter;
import app.session.SessionBridge;
import sync.TaskSink;
import sync.UploadException;
import tasks.TaskFactory;
import tasks.TaskQueue;
import upload.UploadItem;

import android.content.Context;
import android.media.MediaCodec;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Range;

import androidx.camera.core.impl.Timebase;
import androidx.camera.video.internal.compat.quirk.AudioEncoderIgnoresInputTimestampQuirk;
import androidx.camera.video.internal.compat.quirk.CameraUseInconsistentTimebaseQuirk;
import androidx.camera.video.internal.compat.quirk.PrematureEndOfStreamVideoQuirk;
import androidx.camera.video.internal.compat.quirk.VideoEncoderSuspendDoesNotIncludeSuspendTimeQuirk;
import androidx.media3.common.Player;

import com.applovin.impl.sdk.m_2;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.oney.WebRTCModule.WebRTCModule;
import com.reactnativesystemnavigationbar.SystemNavigationBarModule;

import io.sentry.android.replay.capture.f_2;
import io.sentry.hints.j_2;

import ir.tapsell.mediation.billboard.w1_2;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

public final class MixedTask implements Runnable {
  // Selects which work run() does with the arguments.
  public final int kind;
  public final Object first;
  /**
   * Its meaning depends on kind: a request generation for kind 1, an insertion index for kind 2,
   * the codec output buffer index for kind 6 and the attempt count for the default kind.
   */
  public final int number;
  public final Object second;
  public final Object third;

  /**
   * The three constructors fill the same fields and differ only in where the integer sits among
   * the arguments; kind is always the last argument.
   */
  public MixedTask(Object first, int number, Object second, Object third, int kind) {
    this.kind = kind;
    this.first = first;
    this.number = number;
    this.second = second;
    this.third = third;
  }

  @Override // java.lang.Runnable
  public final void run() {
    // Only kind 6 has a nested switch, and its inner default throws while its other cases return,
    // so control never falls from kind 6 into the upload branch.
    switch (this.kind) {
      case 0:
        SystemNavigationBarModule.f((SystemNavigationBarModule) this.first, (Promise) this.second, (Integer) this.third, this.number);
        return;
      case 1:
        BridgeRouter bridgeRouter = (BridgeRouter) this.first;
        int requestGeneration = this.number;
        BridgeRequest bridgeRequest = (BridgeRequest) this.second;
        SessionBridge sessionBridge = (SessionBridge) this.third;
        // The router's current generation is compared with the value captured when the task was
        // built; if it has changed in between, the request is dropped silently, so only requests
        // built for the current generation are dispatched.
        if (requestGeneration == bridgeRouter.generation) {
          bridgeRouter.dispatch(bridgeRequest, sessionBridge, bridgeRouter.buildArgs(false));
          return;
        }
        return;
      case 2:
        SessionHolder sessionHolder = (SessionHolder) this.first;
        int insertIndex = this.number;
        List list = (List) this.second;
        ControllerInfo controllerInfo = (ControllerInfo) this.third;
        MediaSessionImpl mediaSessionImpl = sessionHolder.controller.session;
        // -1 appends the items after the existing ones; any other value is passed as the insertion
        // position.
        if (insertIndex == -1) {
          mediaSessionImpl.player.addMediaItems(list);
        } else {
          mediaSessionImpl.player.addMediaItems(insertIndex, list);
        }
        new Player.Commands.Builder().add(20).build();
        mediaSessionImpl.applyItem(controllerInfo);
        return;
      case 3:
        m_2.a((m_2) this.first, (String) this.second, this.number, (String) this.third);
        return;
      case 4:
        WebRTCModule.p((WebRTCModule) this.first, this.number, (String) this.second, (ReadableArray) this.third);
        return;
      case 5:
        ((RecordingSession) this.first).onError((String) this.second, this.number, (Throwable) this.third);
        return;
      case 6:
        FrameHandler frameHandler = (FrameHandler) this.first;
        MediaCodec.BufferInfo bufferInfo = (MediaCodec.BufferInfo) this.second;
        MediaCodec mediaCodec = (MediaCodec) this.third;
        int outputIndex = this.number;
        // A frame that arrives after the codec reset returns at once, before the buffer release
        // and the end-of-stream checks.
        if (frameHandler.codecReset) {
          AppLogger.info(frameHandler.session.tag, "Receives frame after codec is reset.");
          return;
        }
        // Ordinals 0, 7 and 8 return without touching the buffer, 1 to 6 process it, and any other
        // ordinal throws IllegalStateException.
        switch (frameHandler.session.state.ordinal()) {
          case 0:
          case 7:
          case 8:
            return;
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
            Executor executor;
            StateListener stateListener;
            // Listener and executor are read together under the session lock; the same pair is
            // passed to sendEncodedData further down.
            synchronized (frameHandler.session.lock) {
              stateListener = frameHandler.session.callback;
              executor = frameHandler.session.executor;
            }
            // startNotified makes this notification fire once per handler, on the first frame in a
            // processing state; a rejected execution is only logged and the frame is still
            // processed.
            if (!frameHandler.startNotified) {
              frameHandler.startNotified = true;
              try {
                executor.execute(new StateNotifier(stateListener, 0));
              } catch (RejectedExecutionException e) {
                AppLogger.errorWithCause(frameHandler.session.tag, "Unable to post to the supplied executor.", e);
              }
            }
            // Leaving frameSent skips releasing the buffer; leaving dropFrame releases it.
            frameSent: {
              // The three checks below drop a buffer after end of stream, one of size zero or
              // less, and one flagged as codec config (flag bit 2); each of these falls through to
              // the release below.
              dropFrame: {
                if (frameHandler.endOfStream) {
                  AppLogger.debug(frameHandler.session.tag, "Drop buffer by already reach end of stream.");
                } else if (bufferInfo.size <= 0) {
                  AppLogger.debug(frameHandler.session.tag, "Drop buffer by invalid buffer size.");
                } else if ((bufferInfo.flags & 2) != 0) {
                  AppLogger.debug(frameHandler.session.tag, "Drop buffer by codec config.");
                } else {
                  TimebaseConverter timebaseConverter = frameHandler.timebase;
                  // Without a converter the codec's timestamp is used unchanged.
                  if (timebaseConverter != null) {
                    long timestampUs = bufferInfo.presentationTimeUs;
                    // Detection runs only once: after the first frame detectedTimebase is set, and
                    // later frames go straight to the conversion.
                    if ((Timebase) timebaseConverter.detectedTimebase == null) {
                      Timebase timebase = (Timebase) timebaseConverter.inputTimebase;
                      // Keeps the camera's reported timebase unless the frame clearly uses the other one.
                      detect: {
                        boolean checkInconsistency;
                        // With CameraUseInconsistentTimebaseQuirk present, detection runs but logs
                        // no mismatch error. Without it, detection runs only when the
                        // elapsed-realtime clock is more than 3,000,000 µs ahead of the j_2.n()
                        // reading; otherwise break detect keeps inputTimebase.
                        if ((CameraUseInconsistentTimebaseQuirk) timebaseConverter.inconsistentTimebaseQuirk != null) {
                          AppLogger.info("VideoTimebaseConverter", "CameraUseInconsistentTimebaseQuirk is enabled");
                          checkInconsistency = false;
                        } else {
                          long uptimeNowUs = j_2.n();
                          if (TimeUnit.NANOSECONDS.toMicros(SystemClock.elapsedRealtimeNanos()) - uptimeNowUs <= 3000000L) {
                            break detect;
                          }
                          checkInconsistency = true;
                        }
                        long uptimeUs = j_2.n();
                        Timebase detected;
                        // The frame is assigned to whichever clock it is closer to: a time of
                        // 10,000,000 with elapsed realtime at 10,050,000 and a j_2.n() reading of
                        // 4,000,000 is 50,000 from the first and 6,000,000 from the second, so
                        // REALTIME is chosen.
                        if (Math.abs(timestampUs - TimeUnit.NANOSECONDS.toMicros(SystemClock.elapsedRealtimeNanos())) < Math.abs(timestampUs - uptimeUs)) {
                          detected = Timebase.REALTIME;
                        } else {
                          detected = Timebase.UPTIME;
                        }
                        // Both branches adopt the detected timebase; the flag only chooses between
                        // an error log with device details and a debug log.
                        if (checkInconsistency && detected != timebase) {
                          int sdkInt = Build.VERSION.SDK_INT;
                          String socInfo = sdkInt >= 31 ? ", SOC: " + Build.SOC_MODEL : "";
                          Timebase reportedTimebase = (Timebase) timebaseConverter.inputTimebase;
                          timebase = detected;
                          AppLogger.error("VideoTimebaseConverter", String.format("Detected camera timebase inconsistent. Please file an issue at https://issuetracker.google.com/issues/new?component=618491&template=1257717 with this error message [Manufacturer: %s, Model: %s, Hardware: %s, API Level: %d%s].\nCamera timebase is inconsistent. The timebase reported by the camera is %s, but the actual timebase contained in the frame is detected as %s.", Build.MANUFACTURER, Build.MODEL, Build.HARDWARE, sdkInt, socInfo, reportedTimebase, detected));
                        } else {
                          timebase = detected;
                          AppLogger.debug("VideoTimebaseConverter", "Detect input timebase = " + timebase);
                        }
                      }
                      timebaseConverter.detectedTimebase = timebase;
                    }
                    switch ((Timebase) timebaseConverter.detectedTimebase) {
                      case REALTIME:
                        // -1 marks the offset as not yet measured, so it is measured on the first
                        // REALTIME frame and then reused.
                        if (timebaseConverter.uptimeToRealtimeOffsetUs == -1L) {
                          // Takes the offset from the tightest of three uptime/realtime samples.
                          long bestGap = Long.MAX_VALUE;
                          long offset = 0L;
                          // Each sample brackets one elapsed-realtime read between two j_2.n()
                          // reads, and the offset is the realtime read minus the bracket midpoint.
                          // For example, reads of 100, 5102 and 104 give a gap of 4 and an offset
                          // of 5102 - 102 = 5000.
                          for (int sample = 0; sample < 3; sample++) {
                            long before = j_2.n();
                            long realtimeUs = TimeUnit.NANOSECONDS.toMicros(SystemClock.elapsedRealtimeNanos());
                            long after = j_2.n();
                            long gap = after - before;
                            if (sample == 0 || gap < bestGap) {
                              offset = realtimeUs - ((before + after) >> 1);
                              bestGap = gap;
                            }
                          }
                          // A negative offset is clamped to 0, so the subtraction below never
                          // moves a frame later.
                          timebaseConverter.uptimeToRealtimeOffsetUs = Math.max(0L, offset);
                          AppLogger.debug("VideoTimebaseConverter", "mUptimeToRealtimeOffsetUs = " + timebaseConverter.uptimeToRealtimeOffsetUs);
                        }
                        // REALTIME frames are shifted back by the offset and UPTIME frames are
                        // left as they are, so both end up on the same scale as the j_2.n()
                        // reading.
                        timestampUs -= timebaseConverter.uptimeToRealtimeOffsetUs;
                        break;
                      case UPTIME:
                        break;
                      default:
                        throw new AssertionError("Unknown timebase: " + (Timebase) timebaseConverter.detectedTimebase);
                    }
                    bufferInfo.presentationTimeUs = timestampUs;
                  }
                  long presentationTimeUs = bufferInfo.presentationTimeUs;
                  // Input timestamps must strictly increase: a frame at or before the last
                  // accepted time is dropped and leaves lastInputTimeUs unchanged.
                  if (presentationTimeUs <= frameHandler.lastInputTimeUs) {
                    AppLogger.debug(frameHandler.session.tag, "Drop buffer by out of order buffer from MediaCodec.");
                  } else {
                    frameHandler.lastInputTimeUs = presentationTimeUs;
                    // Frames outside activeRange go to the else branch below, which drops them and
                    // may fire the armed resume.
                    if (frameHandler.session.activeRange.contains(Long.valueOf(presentationTimeUs))) {
                      RecordingSession recordingSession = frameHandler.session;
                      long currentTimeUs = bufferInfo.presentationTimeUs;
                      // Each pause range that ends before this frame is removed and its length
                      // added to pausedOffsetUs. For example, a range of [1,000,000, 3,000,000]
                      // and a frame at 5,000,000 add 2,000,000, so the frame is later sent as
                      // 3,000,000.
                      while (!recordingSession.pauseRanges.isEmpty() && currentTimeUs > ((Long) ((Range) recordingSession.pauseRanges.getFirst()).getUpper()).longValue()) {
                        Range<Long> range = (Range) recordingSession.pauseRanges.removeFirst();
                        recordingSession.pausedOffsetUs += range.getUpper().longValue() - range.getLower().longValue();
                        AppLogger.debug(recordingSession.tag, "Total paused duration = " + Durations.format(recordingSession.pausedOffsetUs));
                      }
                      RecordingSession recordingSession2 = frameHandler.session;
                      long pauseTimeUs = bufferInfo.presentationTimeUs;
                      Iterator<Range<Long>> it = recordingSession2.pauseRanges.iterator();
                      boolean inPause = false;
                      // The scan relies on the remaining ranges being in ascending order: it stops
                      // at the first range that contains the time (paused) or starts after it (not
                      // paused).
                      while (true) {
                        if (it.hasNext()) {
                          Range<Long> next = it.next();
                          if (next.contains(Long.valueOf(pauseTimeUs))) {
                            inPause = true;
                            break;
                          } else if (pauseTimeUs < next.getLower().longValue()) {
                            break;
                          }
                        } else {
                          break;
                        }
                      }
                      // Entering a pause notifies the listener and, when the session is already
                      // PAUSED, may suspend encoder input. It then stores this frame's time as
                      // resumeTimestampUs and, if a resume is armed, cancels the pending task,
                      // calls scheduleResume and disarms.
                      if (!frameHandler.paused && inPause) {
                        AppLogger.debug(frameHandler.session.tag, "Switch to pause state");
                        frameHandler.paused = true;
                        Executor pauseExecutor;
                        StateListener pauseListener;
                        synchronized (frameHandler.session.lock) {
                          pauseExecutor = frameHandler.session.executor;
                          pauseListener = frameHandler.session.callback;
                        }
                        pauseExecutor.execute(new StateNotifier(pauseListener, 0));
                        if (frameHandler.session.state == RecorderState.PAUSED) {
                          boolean hasAudio = frameHandler.session.hasAudio;
                          // With audio, input is suspended only when
                          // VideoEncoderSuspendDoesNotIncludeSuspendTimeQuirk is absent; without
                          // audio, only when AudioEncoderIgnoresInputTimestampQuirk is absent.
                          // "drop-input-frames" set to 1 is MediaCodec's suspend parameter.
                          if ((hasAudio || QuirkRegistry.bridge.findFeature(AudioEncoderIgnoresInputTimestampQuirk.class) == null) && (!frameHandler.session.hasAudio || QuirkRegistry.bridge.findFeature(VideoEncoderSuspendDoesNotIncludeSuspendTimeQuirk.class) == null)) {
                            FrameOutput frameOutput2 = frameHandler.session.frameOutput;
                            if (frameOutput2 instanceof InputControl) {
                              ((InputControl) frameOutput2).setEnabled(false);
                            }
                            RecordingSession recordingSession3 = frameHandler.session;
                            Bundle bundle = new Bundle();
                            bundle.putInt("drop-input-frames", 1);
                            recordingSession3.encoder.setParameters(bundle);
                          }
                        }
                        frameHandler.session.resumeTimestampUs = bufferInfo.presentationTimeUs;
                        RecordingSession recordingSession4 = frameHandler.session;
                        if (recordingSession4.resumeArmed) {
                          Future<?> future = recordingSession4.resumeTask;
                          if (future != null) {
                            future.cancel(true);
                          }
                          frameHandler.session.scheduleResume();
                          frameHandler.session.resumeArmed = false;
                        }
                      } else if (frameHandler.paused && !inPause) {
                        AppLogger.debug(frameHandler.session.tag, "Switch to resume state");
                        frameHandler.paused = false;
                        // Resuming with audio on a frame that is not a key frame forces a wait for
                        // the next key frame.
                        if (frameHandler.session.hasAudio && (bufferInfo.flags & 1) == 0) {
                          frameHandler.awaitingKeyFrame = true;
                        }
                      }
                      // While paused every frame is dropped, including the one that started the
                      // pause.
                      if (frameHandler.paused) {
                        AppLogger.debug(frameHandler.session.tag, "Drop buffer by pause.");
                      } else {
                        RecordingSession recordingSession5 = frameHandler.session;
                        long pausedOffsetUs = recordingSession5.pausedOffsetUs;
                        // The time with paused duration removed must exceed the last sent time;
                        // otherwise the frame falls to the drop message after this block.
                        if ((pausedOffsetUs > 0L ? bufferInfo.presentationTimeUs - pausedOffsetUs : bufferInfo.presentationTimeUs) > frameHandler.lastSentTimeUs) {
                          boolean dataLogged = frameHandler.dataLogged;
                          // With audio present, the first frame sent must be a key frame, so the
                          // wait is set before any data has been logged.
                          if (!dataLogged && !frameHandler.awaitingKeyFrame && recordingSession5.hasAudio) {
                            frameHandler.awaitingKeyFrame = true;
                          }
                          if (frameHandler.awaitingKeyFrame) {
                            // Flag bit 1 marks a key frame; a non-key frame that arrives while
                            // waiting requests one from the session and is then released.
                            if ((bufferInfo.flags & 1) == 0) {
                              AppLogger.debug(recordingSession5.tag, "Drop buffer by not a key frame.");
                              frameHandler.session.requestKeyFrame();
                              break dropFrame;
                            }
                            frameHandler.awaitingKeyFrame = false;
                          }
                          if (!dataLogged) {
                            frameHandler.dataLogged = true;
                            String str = recordingSession5.tag;
                            StringBuilder sb = new StringBuilder();
                            sb.append("data timestampUs = ");
                            sb.append(bufferInfo.presentationTimeUs);
                            sb.append(", data timebase = ");
                            sb.append(frameHandler.session.timebase);
                            sb.append(", current system uptimeMs = ");
                            sb.append(SystemClock.uptimeMillis());
                            sb.append(", current system realtimeMs = ");
                            sb.append(SystemClock.elapsedRealtime());
                            AppLogger.debug(str, sb.toString());
                          }
                          long currentOffsetUs = frameHandler.session.pausedOffsetUs;
                          long adjustedTimeUs = currentOffsetUs > 0L ? bufferInfo.presentationTimeUs - currentOffsetUs : bufferInfo.presentationTimeUs;
                          MediaCodec.BufferInfo info;
                          // The original BufferInfo is reused when no paused time applies;
                          // otherwise a copy with the same offset, size and flags carries the
                          // shifted time.
                          if (bufferInfo.presentationTimeUs == adjustedTimeUs) {
                            info = bufferInfo;
                          } else {
                            Checks.check(null, adjustedTimeUs > frameHandler.lastSentTimeUs);
                            info = new MediaCodec.BufferInfo();
                            info.set(bufferInfo.offset, bufferInfo.size, adjustedTimeUs, bufferInfo.flags);
                          }
                          // lastSentTimeUs advances before the send, so after a failed send a
                          // frame at an equal or earlier time is still refused.
                          frameHandler.lastSentTimeUs = info.presentationTimeUs;
                          try {
                            frameHandler.sendEncodedData(new EncodedFrame(mediaCodec, outputIndex, info), stateListener, executor);
                            break frameSent;
                          } catch (MediaCodec.CodecException e) {
                            // A CodecException from sending is reported with code 1 and returns
                            // before the end-of-stream checks.
                            frameHandler.session.reportError(e.getMessage(), 1, e);
                            return;
                          }
                        }
                        AppLogger.debug(recordingSession5.tag, "Drop buffer by adjusted time is less than the last sent time.");
                        // When a key frame is dropped this way with audio present, the handler
                        // waits for the next key frame.
                        if (frameHandler.session.hasAudio && (bufferInfo.flags & 1) != 0) {
                          frameHandler.awaitingKeyFrame = true;
                        }
                      }
                    } else {
                      AppLogger.debug(frameHandler.session.tag, "Drop buffer by not in start-stop range.");
                      RecordingSession recordingSession6 = frameHandler.session;
                      // A frame at or past the end of activeRange fires an armed resume now: the
                      // pending task is cancelled, scheduleResume runs with this frame's time, and
                      // the arm is cleared so this happens only once.
                      if (recordingSession6.resumeArmed && bufferInfo.presentationTimeUs >= ((Long) recordingSession6.activeRange.getUpper()).longValue()) {
                        Future<?> future2 = frameHandler.session.resumeTask;
                        if (future2 != null) {
                          future2.cancel(true);
                        }
                        frameHandler.session.resumeTimestampUs = bufferInfo.presentationTimeUs;
                        frameHandler.session.scheduleResume();
                        frameHandler.session.resumeArmed = false;
                      }
                    }
                  }
                }
              }
              try {
                // Every drop path reaches this release; a CodecException here is reported like a
                // send failure and skips the end-of-stream checks.
                frameHandler.session.encoder.releaseOutputBuffer(outputIndex, false);
              } catch (MediaCodec.CodecException e) {
                frameHandler.session.reportError(e.getMessage(), 1, e);
                return;
              }
            }
            if (!frameHandler.endOfStream) {
              // Flag bit 4 marks end of stream, but it is ignored while a restart is pending and
              // PrematureEndOfStreamVideoQuirk is present. Otherwise, during a stop with
              // endPending set, the first frame past activeRange's end signals end of stream
              // instead.
              if ((bufferInfo.flags & 4) != 0 && (!frameHandler.restartPending || QuirkRegistry.bridge.findFeature(PrematureEndOfStreamVideoQuirk.class) == null)) {
                frameHandler.signalEndOfStream();
              } else if (frameHandler.stopping) {
                RecordingSession recordingSession7 = frameHandler.session;
                if (recordingSession7.endPending && bufferInfo.presentationTimeUs > ((Long) recordingSession7.activeRange.getUpper()).longValue()) {
                  frameHandler.signalEndOfStream();
                }
              }
            }
            // restartPending lasts for one frame: it is cleared after the end-of-stream check that
            // read it.
            if (frameHandler.restartPending) {
              frameHandler.restartPending = false;
              return;
            }
            return;
          default:
            throw new IllegalStateException("Unknown state: " + frameHandler.session.state);
        }
      default:
        UploadWorker uploadWorker = (UploadWorker) this.first;
        UploadItem uploadItem = (UploadItem) this.second;
        int attempt = this.number;
        Runnable runnable = (Runnable) this.third;
        TaskSink taskSink = (TaskSink) uploadWorker.sink;
        // Because runnable runs in finally, it runs exactly once on every path: after the upload,
        // after requeueing when offline, after an UploadException, and when any other exception
        // propagates.
        try {
          TaskFactory taskFactory = (TaskFactory) uploadWorker.factory;
          ((TaskQueue) taskSink).enqueue(new f_2(taskFactory, 28));
          NetworkInfo activeNetworkInfo = ((ConnectivityManager) ((Context) uploadWorker.context).getSystemService("connectivity")).getActiveNetworkInfo();
          // A null active network, or one that is not connected, puts the item back on the queue
          // as a SwitchTask with the same attempt instead of uploading it.
          if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            uploadWorker.upload(uploadItem, attempt);
            return;
          }
          ((TaskQueue) taskSink).enqueue(new SwitchTask(uploadWorker, uploadItem, attempt, 8));
          return;
        } catch (UploadException unused) {
          ((w1_2) uploadWorker.resources).j(uploadItem, attempt + 1, false);
          return;
        } finally {
          runnable.run();
        }
    }
  }

  public MixedTask(Object first, Object second, int number, Object third, int kind) {
    this.kind = kind;
    this.first = first;
    this.second = second;
    this.number = number;
    this.third = third;
  }

  public MixedTask(Object first, Object second, Object third, int number, int kind) {
    this.kind = kind;
    this.first = first;
    this.second = second;
    this.third = third;
    this.number = number;
  }
}
