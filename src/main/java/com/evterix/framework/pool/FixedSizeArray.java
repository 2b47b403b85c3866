package com.evterix.framework.pool;

import com.support.debug.log.DebugLog;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Fixed-capacity list. Slots at index size or above are always null, because pop, removeAt and
 * clear null out what they drop. Asserts only fire with assertions enabled; the if-checks below
 * keep calls from throwing without them.
 */
public class FixedSizeArray<T> extends AllocationTracker {
    private final Object[] items;

    // some caching optimizations
    private int size;
    /**
     * True only while the first size items are ordered by the current comparator, or by natural
     * order if there is none. indexOf relies on it to choose binary search.
     */
    private boolean sorted;
    private Comparator comparator;
    private Sorter sorter;

    /**
     * Creates an array with a fixed size.
     * 
     * @param capacity
     *            The max capacity of the array.
     */
    public FixedSizeArray(int capacity) {
        assert capacity > 0;

        this.items = new Object[capacity];
        size = 0;
        sorted = false;
        sorter = new ArraysSorter();
    }

    /**
     * Creates an array with a fixed size and a specified comparator.
     * 
     * @param capacity
     *            The max capacity of the array.
     * @param comparator
     *            The comparator to use for various operations
     */
    public FixedSizeArray(int capacity, Comparator comparator) {
        assert capacity > 0;

        this.items = new Object[capacity];
        this.size = 0;
        this.comparator = comparator;
        sorted = false;
        sorter = new ArraysSorter();
    }

    /**
     * Gets the last item from the array and removes it.
     * 
     * @return The last item (or null if the array is empty).
     */
    public T pop() {
        T item = null;

        // Taking the last item leaves the rest in order, so sorted is kept as it is.
        if (size > 0) {
            item = (T) items[size - 1];
            items[size - 1] = null;
            --size;
        }

        return item;
    }

    /**
     * Removes an item from the specified index. Does nothing if the index is not smaller than the size of the array.
     * 
     * This function keeps the ordering of the array intact.
     * 
     * @param index
     *            The specified index.
     */
    public void removeAt(int index) {
        // Shifts every later item left by one and nulls the freed slot. With size 4, removeAt(1)
        // moves items 2 and 3 down to 1 and 2, nulls slot 3, and leaves size 3. Order is kept, so
        // sorted stays valid.
        assert index < size;

        if (index >= size) {
            return;
        }

        // keep the ordering consistent
        for (; index < size; ++index) {
            if ((index + 1) >= items.length || (index + 1) >= size) {
                items[index] = null;
            } else {
                items[index] = items[index + 1];
            }
        }

        --size;
    }

    /**
     * Add an item to the array. Does nothing if the array is full.
     * 
     * @param item
     *            The item you want to add.
     */
    public final void add(T item) {
        // When the array is full the item is dropped silently, unless assertions are on.
        assert size < items.length : "Array exhausted!";

        if (size < items.length) {
            items[size] = item;
            sorted = false;
            ++size;
        }
    }

    /**
     * Removes an item. Will use a binary search if the array supports one, else fallback to a linear search.
     * 
     * @param item
     *            The item you want to remove.
     * @param forceLinearSearch
     *            If true then force the use of a linear search
     */
    public void remove(Object item, boolean forceLinearSearch) {
        int index = indexOf(item, forceLinearSearch);

        if (index != -1) {
            removeAt(index);
        }
    }

    /**
     * Sets the comparator that should be used for certain operations done on this array.
     * 
     * @param comparator
     *            The comparator to use
     */
    public void setComparator(Comparator comparator) {
        this.comparator = comparator;

        // we need to sort upon our next operation
        sorted = false;
    }

    /**
     * Sort the array. Uses either Arrays.sort() (if no comparator was set) or the sorter with the set comparator.
     * 
     * @param force
     *            If the method should force the sort.
     */
    public void sort(boolean force) {
        // Skipped when already sorted, unless forced. Without a comparator the items must be
        // Comparable, or Arrays.sort throws ClassCastException.
        if (!sorted || force) {
            if (comparator != null) {
                sorter.sort(items, size, comparator);
            } else {
                DebugLog.debug("FixedSizeArray", "No comparator specified for this type, using Arrays.sort().");
                Arrays.sort(items, 0, size);
            }

            sorted = true;
        }
    }

    /**
     * Returns the index of the specified item if it exists. Will use a binary search if the array supports one, else fallback to a linear search.
     * 
     * @param item
     *            The item to find in the array.
     * @param forceLinearSearch
     *            If true then force the use of a linear search
     * @return The index of the item in the array (if it exists) else -1.
     */
    public int indexOf(Object item, boolean forceLinearSearch) {
        // Binary search is used only when the array is sorted, not forced linear, and holds more
        // than 16 items. It orders with the same comparator the sort used. A miss gives a negative
        // insertion point, which is turned into -1.
        int index = -1;

        int _size = size;
        boolean _sorted = sorted;
        Comparator _comparator = comparator;
        Object[] _items = items;

        if (_sorted && !forceLinearSearch && _size > 16) {
            int binaryIndex = -1;

            if (_comparator != null) {
                binaryIndex = Arrays.binarySearch(_items, 0, _size, item, _comparator);
            } else {
                binaryIndex = Arrays.binarySearch(_items, 0, _size, item);
            }

            if (binaryIndex >= 0) {
                index = binaryIndex;
            }
        } else {
            // use a linear search if we don't have a comparator
            // or we pass in the forceLinearSearch flag
            if (_comparator == null || forceLinearSearch) {
                // With no comparator, a match means the same reference (==), not equals().
                for (int i = 0; i < _size; ++i) {
                    if (_items[i] == item) {
                        index = i;
                        break;
                    }
                }

            } else {
                for (int i = 0; i < _size; ++i) {
                    int result = _comparator.compare(_items[i], item);

                    if (result == 0) {
                        index = i;
                        // In sorted order nothing after an item that compares greater can match.
                        break;
                    } else if (result > 0 && _sorted) {
                        // since the array is sorted, then we don't need to go
                        // any further
                        break;
                    }
                }
            }
        }

        return index;
    }

    /**
     * Set all items in the array to null and reset the intrinsic "size". This is an important method since if the array isn't cleared, there will be
     * references to objects that should be garbage collected.
     */
    public void clear() {
        // Only slots below size need nulling; the rest are already null.
        Object[] _items = items;
        int _size = size;

        for (int i = 0; i < _size; ++i) {
            _items[i] = null;
        }

        size = 0;
        sorted = false;
    }

    /**
     * Swap with last
     * 
     * @param index
     *            The index in the array to swap with the last item
     */
    public void swapWithLast(int index) {
        // Does nothing when index is the last slot or beyond. A negative index throws.
        if (size > 0 && index < (size - 1)) {
            Object lastItem = items[size - 1];
            items[size - 1] = items[index];
            items[index] = lastItem;
            sorted = false;
        }
    }

    /**
     * Gets the object at the specified index.
     * 
     * @param index
     *            The index to point to in the array.
     * @return The object at the specified index, or null if the index is out of range.
     */
    public T get(int index) {
        assert index < size;
        // Out-of-range indexes return null when assertions are off.
        return (index < size && index >= 0) ? (T) items[index] : null;
    }

    /**
     * @return The private array
     */
    public final Object[] getItems() {
        // This is the backing array itself. Writes to it bypass size and the sorted flag.
        return items;
    }

    /**
     * @return The current size
     */
    public int getSize() {
        return size;
    }

    /**
     * @return The array capacity
     */
    public int getCapacity() {
        return items.length;
    }
}
