/*
 * A box actor whose box spans position x to x + width and position y to y + height, with y growing
 * downward. checkCollision tests two caller boxes against it and reports them as separate bits.
 * passThrough, ignoreSides and collisionMode switch those tests off or limit the second one.
 * landedOnRecently compares the stored landing time with the shared slow-motion timer.
 */
package com.evterix.framework.actor;

import com.game.SlowMotionTimer;
import com.evterix.framework.pool.FloatUtils;

/**
 * A plain box actor on no team. Callers test boxes against it with checkCollision.
 */
public class SolidActor extends Actor
{
    public boolean passThrough; // skips the test of box a in checkCollision
    public boolean ignoreSides; // skips the test of box b in checkCollision
    // -1 disables both tests; 1 and 2 limit the test of box b by the vertical position of box a
    public int collisionMode;  
    /**
     * Starts at -1 and returns to it on reset; landedOnRecently compares it with
     * game.timedEffect's elapsed value.
     */
    private float landedOnTime = -1.0f;
    public int slot;
    
    public SolidActor(int slot)
    {
        team = Team.NONE;
        this.slot = slot;
    }
    
    // return true if the two boxes, given as left, right, top, bottom, overlap
    public static boolean overlaps(
        float aLeft, float aRight, float aTop, float aBot, float bLeft, float bRight, float bTop, float bBot)
    {
        // The comparisons are strict, so boxes that only touch do not overlap: a right edge of 10
        // against a left edge of 10 gives false.
        boolean toReturn = false;
        toReturn |= ((aLeft < bRight) && (bLeft < aRight));
        // The vertical test treats top as the smaller y: a (top 0, bottom 10) and b (top 20,
        // bottom 30) fail it, so the result is false even when x overlaps.
        toReturn &= ((aTop < bBot) && (bTop < aBot));
        return toReturn;
    }
    
    @Override
    public void reset()
    {
        super.reset();
        // collisionMode goes back to 0, where neither test is limited.
        this.collisionMode = 0;
        // passThrough, ignoreSides and slot keep their values across reset.
        landedOnTime = -1.0f;
    }
    
    public void setLandedOnTime(float landedOnTime)
    {
        this.landedOnTime = landedOnTime;
    }
    
    // test box a (aLeft, aRight, aTop, aBot) and box b (bLeft, bRight, bTop, bBot) against this object,
    // the result has bit 1 set if box a overlaps it and bit 0x10 set if box b overlaps it
    public int checkCollision(
        float aLeft, float aRight, float bTop, float bBot, float bLeft, float bRight, float aTop, float aBot)
    {
        // The parameters are not in box order: bTop and bBot come third and fourth, aTop and aBot
        // last. Callers must match this order.
        float left = this.getPosition().x;
        float right = this.getPosition().x + this.width;
        float top = this.getPosition().y;
        float bot = this.getPosition().y + this.height;
        
        int result = 0;
        // | binds tighter than &&, so both overlap calls sit under the passThrough and mode
        // guards.
        if (!passThrough && collisionMode != -1 && overlaps(aLeft, aRight, aTop, aBot, left, right, top, bot) | overlaps(left, right, top, bot, aLeft, aRight, aTop, aBot))
        {
            result = 1;
        }
        
        // ignoreSides or mode -1 leaves bit 0x10 clear; passThrough alone does not.
        if (!ignoreSides && collisionMode != -1)
        {
            boolean allowed = true;
            if (collisionMode == 2)
            {
                // With y growing downward, mode 2 tests box b only when box a starts below this
                // bottom edge. Mode 1 tests it only when box a ends above the top edge.
                if (aTop <= bot) allowed = false;
            }
            else if (collisionMode == 1 && aBot >= top) allowed = false;
            
            if (allowed && overlaps(bLeft, bRight, bTop, bBot, left, right, top, bot) | overlaps(left, right, top, bot, bLeft, bRight, bTop, bBot))
            {
                // Both boxes overlapping gives 0x11, so a caller can test each bit separately.
                result |= 0x10;            
            }
        }
        return result;
    }
    
    public boolean landedOnRecently()
    {
        // game.timedEffect must be set before this is called.
        SlowMotionTimer timer = GameObject.game.timedEffect;
        // Needs more than 0.1 elapsed on the shared timer, and the landing time compared to it with
        // a 0.22 tolerance.
        return timer.getElapsed() > 0.1f && FloatUtils.nearlyEqualWithin(landedOnTime, timer.getElapsed(), 0.22f);
    }    
}
