// Stands in for Firebase Analytics' measurement service internals (not on the build), known here by these names,
// which app/bridge3/TaggedDelegate logs an event through.
package measurement;

import component.ServiceComponent;

public class ServiceLogger implements ServiceComponent {
    private final Object service;

    public ServiceLogger(Object service) { this.service = service; }

    @Override public Object getService() { return service; }
}
