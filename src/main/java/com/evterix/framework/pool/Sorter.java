package com.evterix.framework.pool;

import java.util.Comparator;

/**
 * Sorting strategy used by FixedSizeArray.
 *
 */
public abstract class Sorter
{
    /**
     * Sorts the first size elements of the items array using the Comparator.
     * 
     * @param items
     *            The objects you want to sort
     * @param size
     *            The size.
     * @param comparator
     *            The Comparator to use for the sort operation.
     */
    abstract public void sort(Object[] items, int size, Comparator comparator);
}
