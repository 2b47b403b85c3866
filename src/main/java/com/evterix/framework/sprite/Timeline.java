package com.evterix.framework.sprite;

import com.evterix.framework.actor.GameObject;
import com.evterix.framework.actor.PhasedObject;
import com.evterix.framework.actor.SpriteFramePool;
import com.evterix.framework.pool.FixedSizeArray;

import java.util.Arrays;

/**
 * Ordered frames, each with a duration. offsets[i] is the start time of frame i. For example,
 * durations 0.1, 0.2, 0.3 give offsets 0, 0.1, 0.3 and totalLength 0.6.
 */
public class Timeline extends PhasedObject
	{
	// scenario has time frames
	// so as long as I increment looking for time
	// it's easy to get a frame at a time
	// without needing to know about the bitmaps loaded
	private float totalLength;
	private FixedSizeArray frames;
	private float[] offsets;
	private boolean wrapping;
	private Timeline next;

	public Timeline()
		{
		}

	/**
	 * 
	 * @param state
	 *            the ActorState ordinal the animation player looks it up by
	 * @param maxFrames
	 *            the maximum number of frames available
	 */
	public Timeline( int state, int maxFrames )
		{
		setPhase( state );
		initCapacity( state, maxFrames );
		}

	/**
	 * 
	 * @param timeOfFrame
	 *            adjusted for movement etc
	 * @return the frame that is visible at timeOfFrame
	 */
	public Frame getFrame( float timeOfFrame )
		{
		Frame frame = null;
		float frameAdj = timeOfFrame;
		// An empty timeline returns null. A single frame with no next is returned for any time.
		// Past the end, without wrapping or next, the last frame is returned.
		if( totalLength > 0 )
			{
			FixedSizeArray fs = frames;
			// With asserts enabled, every slot must be filled before a lookup.
			assert fs.getSize() == fs.getCapacity();
			final int c = fs.getSize();
			frame = (Frame) fs.get( c - 1 );
			if( c > 1 || next != null )
				{
				// With wrapping, time 0.7 over length 0.6 becomes 0.1, which falls in the second
				// frame.
				if( wrapping )
					frameAdj = timeOfFrame % totalLength;
				if( frameAdj < totalLength )
					{
					final float[] o = offsets;
					// Short timelines are scanned linearly. Longer ones are binary-searched on the
					// start offsets.
					if( o.length <= 16 )
						{
						float cumulative = 0f;
						for( int frameIndex = 0; frameIndex < c; frameIndex++ )
							{
							Frame lastValid = (Frame) fs.get( frameIndex );
							cumulative += lastValid.duration;
							if( cumulative > frameAdj )
								{
								frame = lastValid;
								break;
								}
							}
						}
					else
						{
						// A time of 0.2 among offsets 0, 0.1, 0.3 misses with insertion point 2,
						// so frame 1 is taken. An exact hit returns that frame.
						int i = Arrays.binarySearch( o, frameAdj );
						// not found: take the frame starting before the insertion point
						if( i < 0 )
							i = -( i + 1 ) - 1;
						frame = (Frame) fs.get( i );
						}
					}
				else if( next != null )
					{
					// The next timeline is asked with time measured from the end of this one.
					frame = next.getFrame( frameAdj - totalLength );
					}
				}
			}
		return frame;
		}

	/**
	 * Resets all managed frames and returns them to the frame pool.
	 */
	@Override
	public void reset()
		{
		// Returns frames to the pool. Stale offsets are harmless because addFrame rewrites them
		// from index 0. next is kept.
		int count = frames.getSize();
		SpriteFramePool pool = GameObject.game.spriteFramePool;
		for( int frameNo = 0; frameNo < count; frameNo++ )
			{
			Frame frame = (Frame) frames.get( frameNo );
			if( frame != null )
				{
				frame.reset();
				if( pool != null )
					pool.release( frame );
				}
			}
		frames.clear();
		wrapping = false;
		totalLength = 0f;
		}

	/**
	 * Init the timeline for the supplied actor state.
	 * 
	 * @param state
	 *            the ActorState ordinal
	 * @param maxFrames
	 *            maximum number of frames for this timeline
	 */
	public void initCapacity( int state, int maxFrames )
		{
		setPhase( state );
		frames = new FixedSizeArray( maxFrames );
		offsets = new float[ maxFrames ];
		wrapping = false;
		totalLength = 0f;
		}

	/**
	 * Hook the supplied frame into the underlying data structure
	 */
	public void addFrame( Frame frame )
		{
		final float[] o = offsets;
		// Frames past capacity are dropped. Each start offset is recorded before totalLength
		// grows.
		if( frames.getSize() < o.length )
			{
			o[ frames.getSize() ] = totalLength;
			frames.add( frame );
			totalLength += frame.duration;
			}
		}

	public void setWrapping( boolean wrappingVal )
		{
		this.wrapping = wrappingVal;
		}
	}
