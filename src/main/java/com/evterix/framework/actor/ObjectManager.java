/*
 * Holds game objects in a fixed-capacity array and defers changes: add and remove only queue, and
 * commitUpdates applies removals before adds. update commits first and then updates every object
 * with this manager as parent, so changes made during one update take effect on the next.
 */
package com.evterix.framework.actor;

import com.evterix.framework.pool.FixedSizeArray;

/**
 * A list of game objects whose adds and removes are queued and applied by commitUpdates.
 */
public class ObjectManager extends GameObject
{
    private FixedSizeArray objects;
    private FixedSizeArray pendingAdds;
    private FixedSizeArray pendingRemovals;

    public ObjectManager()
    {
        this(16);
    }

    public ObjectManager(int capacity)
    {
        objects = new FixedSizeArray(capacity);
        pendingAdds = new FixedSizeArray(capacity);
        pendingRemovals = new FixedSizeArray(capacity);
    }

    public void add(GameObject item)
    {
        pendingAdds.add(item);
    }

    public void remove(GameObject item)
    {
        pendingRemovals.add(item);
    }

    public void removeAll()
    {
        // Queued adds are dropped, so an add made before removeAll is lost while one made after it
        // survives the next commit.
        for (int i = 0; i < objects.getSize(); i++) pendingRemovals.add(objects.get(i));
        pendingAdds.clear();
    }

    public void commitUpdates()
    {
        for (int i = 0; i < pendingRemovals.getSize(); i++) objects.remove(pendingRemovals.get(i), true);
        pendingRemovals.clear();
        for (int i = 0; i < pendingAdds.getSize(); i++) objects.add(pendingAdds.get(i));
        pendingAdds.clear();
    }

    /**
     * Empties the list and both queues.
     */
    public void clear()
    {
        objects.clear();
        pendingAdds.clear();
        pendingRemovals.clear();
    }

    /**
     * Reads the committed list only; a queued add is not visible until commitUpdates runs.
     */
    public GameObject get(int index)
    {
        return (GameObject)objects.get(index);
    }

    public int getCount()
    {
        return objects.getSize();
    }

    public FixedSizeArray getObjects()
    {
        return objects;
    }

    @Override
    public void update(float deltaTime, GameObject parent)
    {
        commitUpdates();
        for (int i = 0; i < objects.getSize(); i++) ((GameObject)objects.get(i)).update(deltaTime, this);
    }
}
