/*
 * Sorts only the first size slots by the comparator, via Arrays.sort.
 */
package com.evterix.framework.pool;

import java.util.Arrays;
import java.util.Comparator;

public class ArraysSorter extends Sorter
{
    @Override
    public void sort(Object[] items, int size, Comparator comparator)
    {
        Arrays.sort(items, 0, size, comparator);
    }
}
