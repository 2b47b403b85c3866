/*
 * Scrolls the view horizontally to follow a target actor. The target's on-screen x (world x minus
 * scroll.x) is compared with a dead zone between leftLimit, at 40% of the long screen side, and
 * rightLimit. When the target moves outward past either bound, scroll.x advances by its velocity
 * times dt, bounded by canMoveLeft and canMoveRight. The limits and maxScroll are static, so every
 * instance shares them.
 */
package com.game;

import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.GameObject;
import com.evterix.framework.actor.Vector2;

public class ScrollCamera extends GameObject 
{
	public static int maxScroll;
	public static int leftLimit;
	public static int rightLimit;
	
	private static int edgeMargin = 40;
	
	private Actor target;
	
	public Vector2 scroll = new Vector2();
	public Vector2 center = new Vector2();
	
	
	public ScrollCamera()
	{
		center.x = game.screenMetrics.maxPixels * 0.5f;
		center.y = game.screenMetrics.minPixels * 0.5f;
		// Example: on an 800-pixel long side, leftLimit = 320 and rightLimit = 480.
		leftLimit = (int)(0.40 * game.screenMetrics.maxPixels);
		rightLimit = game.screenMetrics.maxPixels - leftLimit;
		
		maxScroll = computeMaxScroll();
	}
	
	public static int computeMaxScroll()
	{
		// Computed only while maxScroll is zero or negative, so the first positive value sticks
		// for later cameras.
		if(maxScroll<=0)
		{
			maxScroll = game.screenMetrics.gridColumns - leftLimit;
		}
		return maxScroll;
	}
	
	private boolean canMoveRight()
	{
		// Right scrolling stops once scroll.x reaches gridColumns minus the screen's long side.
		return (scroll.x < (game.screenMetrics.gridColumns-game.screenMetrics.maxPixels));
	}
	
	private boolean canMoveLeft()
	{
		return (scroll.x>0);
	}
	

	@Override
	public void reset() {
		scroll.setZero();		
		center.setZero();
		center.x = game.screenMetrics.maxPixels * 0.5f;
		center.y = game.screenMetrics.minPixels * 0.5f;
		target = null;
	}

	
	@Override
	public void update(float dt, GameObject parent) {
		super.update(dt, parent);
		
		
		if(target!=null)
		{
			float position =  target.getPosition().x - scroll.x;
			if(position>rightLimit && position<game.screenMetrics.maxPixels - target.width )
			{	// '- target.width' is to indicate the position on the right of the sprite
				
				if(canMoveRight())
				{	// doesn't make sense to move if target not moving
					if(target.getVelocity().x>0)
						scroll.x += target.getVelocity().x * dt;
				}
			}
			else if(position<leftLimit && position>0)
			{
				if(canMoveLeft())
				{	// doesn't make sense to move if target not moving
					if(target.getVelocity().x<0)
						scroll.x += target.getVelocity().x * dt;
				}
			}
			
			// if the target is more than a screen away, center the scroll on it
			if(Math.abs(position) > game.screenMetrics.maxPixels) {
				// Jumps so that the target sits at the horizontal center of the screen.
				scroll.x = target.getPosition().x - game.screenMetrics.maxPixels/2;
			}
		}
		
	}

	
	public void setTarget(Actor s)
	{
		target = s;
	}
	
	
	public float getScrollX()
	{
		return scroll.x;
	}
	
	public float getCenterX()
	{
		return (scroll.x + (game.screenMetrics.maxPixels * 0.5f));
	}
	
	public float getCenterY()
	{
		return (scroll.y + (game.screenMetrics.minPixels * 0.5f));
	}
}
