/*
 * Orders actor pools by the hash of the class they hold, with null pools placed after non-null
 * ones. For hashes 10 and 3 the result 7 puts the first pool after the second, and two pools of
 * the same class give 0.
 */
package com.evterix.framework.actor;

import java.util.Comparator;

final class ActorPoolComparator implements Comparator
{
    // compare two actor pools by their 'type' hash
    public int compareByType(ComponentPool lhs, ComponentPool rhs)
    {
        int result = 0;
        if (lhs == null && rhs != null) result = 1;
        else if (lhs != null && rhs == null) result = -1;
        else if (lhs != null && rhs != null)
        {
            result = lhs.type.hashCode() - rhs.type.hashCode();
        }
        return result;
    }

    @Override
    public int compare(Object lhs, Object rhs)
    {
        return compareByType((ComponentPool)lhs, (ComponentPool)rhs);
    }
}
