package com.evterix.framework.pool;

import com.support.debug.log.DebugLog;

/**
 * Logs an error whenever an instance is created while the alloc guard is enabled.
 */
public class AllocationTracker
{
    /** Enable the alloc guard */
    public static boolean allocGuardEnabled = false;

    public AllocationTracker()
    {
        if (allocGuardEnabled)
        {
            DebugLog.error("AllocGuard", "An allocation of type " + this.getClass().getName() + " occurred while the AllocGuard is active.");
        }
    }
}
