// Stands in for Firebase Analytics' measurement service internals (not on the build), known here by these names,
// which app/bridge3/TaggedDelegate reads its service from.
package component;

public interface ServiceComponent {
    Object getService();
}
