package com.evterix.framework.actor;

class RadiusFilter implements ActorFilter
{
    final ActorGroup owner;
    
    RadiusFilter(ActorGroup owner)
    {
        this.owner = owner;
    }
    
    // accepts actors outside the radius around the view center, unless their timer is -1
    @Override
    public boolean accepts(Actor who)
    {
        Vector2 position = who.getPosition();
        float dist = owner.viewCenter.distanceSquared(position);
        // Radius 10 and a squared distance of 100 is accepted, so it is parked. A timer of -1
        // keeps an actor updated at any distance.
        return !(dist < owner.radius * owner.radius) && who.timer != -1;
    }
}
