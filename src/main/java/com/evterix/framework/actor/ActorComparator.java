/*
 * Sorts actors by ascending priority, using the difference of the two values.
 */
package com.evterix.framework.actor;

import java.util.Comparator;

/**
 * Orders actors by priority.
 */
final class ActorComparator implements Comparator
{
    @Override
    public int compare(Object lhs, Object rhs)
    {
        return ((Actor)lhs).priority - ((Actor)rhs).priority;
    }
}
