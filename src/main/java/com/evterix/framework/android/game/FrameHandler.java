/*
 * Defines the two per-frame callbacks the game loop makes, update then render, each given the
 * elapsed step in seconds.
 */
package com.evterix.framework.android.game;

public interface FrameHandler {
    /**
     * 
     * @param step delta time
     * @return true if frame has been "updated"
     */
    boolean update(float step);

    /**
     * render to screen if possible
     * @param step delta time
     * @return render successful if its true, else false
     */
    boolean render(float step);
}
