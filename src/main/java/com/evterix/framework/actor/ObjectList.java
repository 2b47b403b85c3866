/*
 * Keeps its objects ordered by ascending phase. The comparator is installed at construction, and
 * the list is re-sorted after every commit, which ObjectManager.update runs before updating the
 * children.
 */
package com.evterix.framework.actor;

import com.evterix.framework.pool.FixedSizeArray;

import java.util.Comparator;

/**
 * An ObjectManager of phased objects, kept in phase order on every commit.
 */
public class ObjectList extends ObjectManager
{
    private static final Comparator phaseOrder = new Comparator() {
        @Override
        public int compare(Object a, Object b)
        {
            return ((PhasedObject)a).getPhase() - ((PhasedObject)b).getPhase();
        }
    };

    public ObjectList()
    {
        getObjects().setComparator(phaseOrder);
    }

    @Override
    public void commitUpdates()
    {
        super.commitUpdates();
        getObjects().sort(false);
    }

    /**
     * A linear scan that returns the first committed object that is an instance of type,
     * subclasses included, or null.
     */
    public GameObject findByClass(Class type)
    {
        FixedSizeArray objects = getObjects();
        for (int i = 0; i < objects.getSize(); i++)
        {
            if (type.isInstance(objects.get(i))) return (GameObject)objects.get(i);
        }
        return null;
    }
}
