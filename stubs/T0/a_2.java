// Stands in for a class of androidx.datastore known here only by its shrunk name T0.a_2 (the preferences
// data store's delegate, not on the build's class path): [a] is the store's name, the one member read.
package T0;

public class a_2 {
    public String a;
}
