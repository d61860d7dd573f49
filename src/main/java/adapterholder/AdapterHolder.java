package adapterholder;

import ir.tapsell.mediation.adapter.legacy.g_2;

public abstract class AdapterHolder
{
    /**
     * Process-wide static slot that starts as null, so readers must handle the unset case.
     */
    public static g_2 adapter = null;
}
