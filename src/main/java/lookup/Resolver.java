/*
 * Maps a name string to a Named object through a single lookup method.
 */
package lookup;

public interface Resolver {
    Named resolve(String name);
}
