/*
 * Starts the core module in two phases, and postInitialize must follow preInitialize because it
 * reads the component field set there. preInitialize builds the module from the context, stores it
 * in a static holder, creates the component, runs the bootstrap and registers the component.
 * postInitialize adds error logging and starts the event manager and the core lifecycle. It then
 * records the app version for error reports and schedules the user-id and config fetch tasks,
 * keeping each periodic task in step with the config.
 */
package ir.tapsell;

import android.content.Context;

import com.microsoft.clarity.common.ComponentRegistry;
import com.microsoft.clarity.common.ThreadUtils;
import com.microsoft.clarity.component.CoreComponent;
import com.microsoft.clarity.initializer.ComponentInitializer;
import com.microsoft.clarity.logging.TapsellLogger;
import com.microsoft.clarity.reporting.ErrorReporter;
import com.microsoft.clarity.task.TaskSchedulerExtensions;
import com.microsoft.clarity.util.AppInfoUtils;
import com.microsoft.clarity.xt.l;

import ir.tapsell.tasks.ConfigFetchTask;
import ir.tapsell.tasks.UserIdRequestTask;

public final class CoreInitializer extends ComponentInitializer {
    public CoreComponentImpl coreComponent;

    @Override
    public void preInitialize(Context context) {
        l.h(context, "context");
        CoreModule coreModule = new CoreModule(context);
        l.h(coreModule, "coreModule");
        // The holder is filled before the component and the bootstrap are created, because the
        // component constructor takes no arguments and is not handed the module directly.
        CoreModuleHolder.coreModule = coreModule;
        coreComponent = new CoreComponentImpl();
        CoreBootstrap.initialize();
        ComponentRegistry registry = ComponentRegistry.INSTANCE;
        CoreComponentImpl component = coreComponent;
        if (component == null) {
            l.y("coreComponent");
            component = null;
        }
        // The component is registered under the key "Core" together with its interface type, so it
        // can later be looked up through the registry.
        registry.register("Core", CoreComponent.class, component);
    }

    @Override
    public void postInitialize(Context context) {
        com.microsoft.clarity.ht.d0 userIdResult;
        l.h(context, "context");
        CoreComponentImpl logComponent = coreComponent;
        CoreComponentImpl configComponent = null;
        if (logComponent == null) {
            l.y("coreComponent");
            logComponent = null;
        }
        ErrorLogSink errorLogSink = logComponent.errorLogSink();
        TapsellLogger logger = TapsellLogger.INSTANCE;
        // The sink is added as a logger handler before the later steps run, so messages they log
        // can reach it.
        logger.addHandler(errorLogSink);
        CoreComponentImpl eventComponent = coreComponent;
        if (eventComponent == null) {
            l.y("coreComponent");
            eventComponent = null;
        }
        EventManager eventManager = eventComponent.eventManager();
        // The event manager is started on its own executor rather than on the calling thread.
        ThreadUtils.runOn(EventManager.executor, new EventManagerStarter(eventManager));
        CoreComponentImpl lifecycleComponent = coreComponent;
        if (lifecycleComponent == null) {
            l.y("coreComponent");
            lifecycleComponent = null;
        }
        lifecycleComponent.coreLifecycle().start();
        ErrorReporter errorReporter = ErrorReporter.INSTANCE;
        CoreComponentImpl versionComponent = coreComponent;
        if (versionComponent == null) {
            l.y("coreComponent");
            versionComponent = null;
        }
        String versionName = AppInfoUtils.getVersionName(versionComponent.applicationInfoHelper(), null, 1, null);
        // A null version name becomes an empty string, so the reporter always receives a non-null
        // value.
        if (versionName == null) {
            versionName = "";
        }
        errorReporter.setAppVersion(versionName);
        // Fails early when the core component has not been created
        CoreComponentImpl userIdComponent = coreComponent;
        if (userIdComponent == null) {
            l.y("coreComponent");
            userIdComponent = null;
        }
        // The user-id manager comes from its module's static accessor.
        UserIdManager userIdManager = UserIdModule.userIdManager();
        // If an id is already stored, listeners are told it is ready and userIdResult is set. It
        // stays null only when no id is stored, and that null triggers the one-time fetch below.
        if (userIdManager.storedUserId.get() != null) {
            userIdManager.userIdNotifier.notifyReady();
            userIdResult = com.microsoft.clarity.ht.d0.a;
        } else {
            userIdResult = null;
        }
        if (userIdResult == null) {
            TaskSchedulerExtensions.scheduleOneTime(userIdManager.taskScheduler, UserIdRequestTask.UserIdRequestOneTimeSpec.INSTANCE, null, null, null, 14, null);
        }
        // When the config marks user-id fetching as periodic, a periodic task is scheduled with
        // the configured interval. Otherwise the task under the user-id fetch name is cancelled.
        if (ConfigExtensions.isUserIdFetchPeriodic(userIdManager.config)) {
            TaskSchedulerExtensions.schedulePeriodic(userIdManager.taskScheduler, new UserIdRequestTask.UserIdRequestPeriodicSpec(ConfigExtensions.userIdFetchInterval(userIdManager.config)), null, 2, null);
        } else {
            userIdManager.taskScheduler.cancelTask("tapsell_user_id_fetch_task");
        }
        // The check above reflects only the config at startup, so a listener is registered for
        // later changes.
        userIdManager.config.addChangeListener(new UserIdConfigListener(userIdManager));
        CoreComponentImpl current = coreComponent;
        if (current == null) {
            l.y("coreComponent");
        } else {
            configComponent = current;
        }
        ConfigFetchManager configFetchManager = configComponent.configFetchManager();
        // Config fetches get the same choice between scheduling a periodic task and cancelling it
        // by name.
        if (ConfigExtensions.isConfigFetchPeriodic(configFetchManager.config)) {
            TaskSchedulerExtensions.schedulePeriodic(configFetchManager.taskScheduler, new ConfigFetchTask.ConfigFetchPeriodicSpec(ConfigExtensions.configFetchInterval(configFetchManager.config)), null, 2, null);
        } else {
            configFetchManager.taskScheduler.cancelTask("tapsell_config_fetch_task");
        }
        // A trigger is subscribed to the manager's events and a listener to its config, so fetches
        // can follow events and config changes after startup.
        configFetchManager.events.subscribe(new ConfigFetchTrigger(configFetchManager));
        configFetchManager.config.addChangeListener(new ConfigFetchConfigListener(configFetchManager));
        // A one-time config fetch is scheduled on every start, whatever the periodic setting.
        TaskSchedulerExtensions.scheduleOneTime(configFetchManager.taskScheduler, ConfigFetchTask.ConfigFetchOneTimeSpec.INSTANCE, null, null, null, 14, null);
    }
}
