/*
 * Runs one of two store queries with three string arguments, meant for an executor. Every branch
 * first makes sure the client has started and the store is initialised. It then returns the
 * store's result directly.
 */
package app.render;

import java.util.concurrent.Callable;

public final class QueryCallable implements Callable {
   /**
    * Selects the query: 0 and 1 call queryProperties, while 2 and every other value call
    * queryConditions.
    */
   public final int kind;
   public final String param1;
   public final String param2;
   public final String param3;
   public final ServiceHolder owner;

   public QueryCallable(ServiceHolder owner, String param1, String param2, String param3, int kind) {
      this.kind = kind;
      this.param1 = param1;
      this.param2 = param2;
      this.param3 = param3;
      this.owner = owner;
   }

   @Override
   public final Object call() {
      // Kinds 0 and 1 behave the same, as do kind 2 and the default, so changing one branch of a
      // pair without the other makes those kinds differ.
      switch (this.kind) {
      case 0: {
         ServiceHolder owner = this.owner;
         // ensureStarted runs before the store is read, so the store field is looked up only after
         // start-up; requireInitialized then rejects a store that is not ready.
         owner.client.ensureStarted();
         MeasurementStore store = owner.client.store;
         AnalyticsClient.requireInitialized(store);
         return store.queryProperties(this.param1, this.param2, this.param3);
      }
      case 1: {
         ServiceHolder owner = this.owner;
         owner.client.ensureStarted();
         MeasurementStore store = owner.client.store;
         AnalyticsClient.requireInitialized(store);
         return store.queryProperties(this.param1, this.param2, this.param3);
      }
      case 2: {
         ServiceHolder owner = this.owner;
         owner.client.ensureStarted();
         MeasurementStore store = owner.client.store;
         AnalyticsClient.requireInitialized(store);
         return store.queryConditions(this.param1, this.param2, this.param3);
      }
      // The default catches any kind other than 0, 1 and 2, including negative values.
      default: {
         ServiceHolder owner = this.owner;
         owner.client.ensureStarted();
         MeasurementStore store = owner.client.store;
         AnalyticsClient.requireInitialized(store);
         return store.queryConditions(this.param1, this.param2, this.param3);
      }
      }
   }
}
