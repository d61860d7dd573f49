/*
 * Declares one accessor that returns an object's name as a string.
 */
package lookup;

public interface Named {
    String getName();
}
