package com.game;

import com.evterix.behavior.Constraint;
import com.evterix.behavior.Shape;
import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.GameObject;
import com.evterix.framework.actor.Vector2;
import com.evterix.framework.pool.FixedSizeArray;

/**
 * Sort-and-sweep collision detection between registered actors along the x axis.
 */
public class CollisionDetector extends GameObject
{
	//============================<  static fields >============================
	private static Constraint tmpInfoA, tmpInfoB;

	//============================< instance fields >=============================
	private boolean needsSort = false;
	private boolean needsRebuild = false;
		
	FixedSizeArray<CollisionPair> pairs;
	/**
	 * Pool size matches the 256 pair capacity. register ignores an actor once the pool yields no
	 * pair.
	 */
	CollisionPairPool pool;
	private static final CollisionTimeComparator comparator = new CollisionTimeComparator();
	
	public CollisionDetector()
	{
		pairs = new FixedSizeArray<CollisionPair>(256);
		pairs.setComparator(comparator);
		pool = new CollisionPairPool(this, 256);
	}
	
	//=========================== < collision API > =======================
	
	@Override
	public void reset()
	{
		// Every pending pair goes back to the pool before clearing, so none are lost.
		int len = pairs.getSize();
		for(int i=0; i<len; i++)
		{
			pool.release(pairs.get(i));
		}
		pairs.clear();
		needsSort = false;
		needsRebuild = false;
	}
	

	/**
	 * Sorts the registered pairs, tests each pair against the following ones while their
	 * extents still overlap, reports collisions to both actors and returns all pairs to the pool.
	 */
	@Override
	public void update(float dt, GameObject parent) {
		
		// Ascending by each pair's shape left edge x, per the comparator.
		pairs.sort(true);
		int len = pairs.getSize();

		for(int i=0; i<len; i++)
		{
			CollisionPair pairA = pairs.get(i);
			Vector2 posA = pairA.sprite.getPosition();
			float maxI = posA.x + pairA.shape.rightFor(tmpInfoA);			
			
			for(int j=i+1; j < len; j++) {
				CollisionPair pairB = pairs.get(j);
				Vector2 posB = pairB.sprite.getPosition();
				
			
				// Scanning for A stops at the first later pair whose left edge lies beyond A's right
				// edge maxI; the remaining pairs are not tested against A.
				if(posB.x + pairB.shape.leftFor(tmpInfoB) > maxI) break;
				
				// only pairs whose lists complement each other can collide
				boolean check = (pairA.listA!=null && pairB.listB!=null) || (pairA.listB!=null && pairB.listA!=null);
				if(check == false) continue;
				if(pairA.shape.collidesWith(posA, tmpInfoA, pairB.shape, posB, tmpInfoB)) {
					// A's listA is tested against B's listB, and a hit is reported to B with A's
					// layer. The reverse test below reports to A, so each direction is judged
					// separately.
					int layer = findCollision(pairA.listA, pairB.listB, posA, posB, tmpInfoA, tmpInfoB);
					if(layer!=0)
						pairB.sprite.collide(layer, pairA.sprite);
	
					layer = findCollision(pairB.listA, pairA.listB, posB, posA, tmpInfoB, tmpInfoA);
					if(layer!=0)
						pairA.sprite.collide(layer, pairB.sprite);
				}
			} 

			// return pair to pool
			pool.release(pairA);
		}

		// Pairs last one frame only; actors must register again before each update.
		pairs.clear();
		
	}
		
	/**
	 * Register sprites and bounds for collision detection.
	 * @param e the actor to test
	 * @param shape the bounds of the actor
	 * @param listA first shape list, may be null if listB is given
	 * @param listB second shape list, may be null if listA is given
	 */
	public void register(Actor e, Shape shape, FixedSizeArray listA, FixedSizeArray listB)
	{
		CollisionPair p = (CollisionPair) pool.acquire();
		// At least one list is required; either one may be null.
		if(p==null || e==null || shape==null || (listA==null && listB==null)) 
			return;
		
		p.sprite = e;
		p.shape = shape;
		p.listA = listA;
		p.listB = listB;
		
		pairs.add(p);
	}

	//============================< static methods >=========================
	/**
	 * Returns the layer of the first shape in listA that overlaps a matching shape in listB, or 0.
	 */
	public static int findCollision(FixedSizeArray listA,FixedSizeArray listB, Vector2 posA, Vector2 posB, Constraint infoA, Constraint infoB)
	{
		// 0 means no collision, and is returned when either list is null or nothing overlaps.
		int resp = 0;
		
		if(listA==null || listB==null) return resp;
		
		int len = listA.getSize();
		// Stops at the first layer found in listA order.
		for(int i=0; resp==0 && i<len; i++)
		{
			Shape sa = (Shape) listA.get(i);
			int layerA = sa.getLayer();
			if(layerA==0) continue;// some shapes are defined but need no detection

			int lenb = listB.getSize();
			for(int j=0; j<lenb; j++)
			{
				Shape sb = (Shape) listB.get(j);
				int layerB = sb.getLayer();
				
				// layer 0 on the other shape matches any layer
				if(layerB!=0 && layerB!=layerA) continue;

				// end inner-outer if collision occurs at any of the layers
				if(sa.collidesWith(posA, infoA, sb,posB, infoB))
				{
					// Reports listA's layer even when the matching shape in listB has layer 0.
					resp = layerA;
					break;
				}					
			}
		}
		return resp;
	}

}
