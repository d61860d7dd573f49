/*
 * Holds one process-wide, mutable AdStateStore reference, initially null, in a static field.
 */
package adapterholder;

import ir.tapsell.mediation.adapter.legacy.AdStateStore;

public abstract class AdapterHolder
{
    public static AdStateStore adapter = null;
}
