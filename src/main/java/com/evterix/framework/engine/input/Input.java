/*
 * Lays out three square buttons in screen pixels. Each update rebuilds their pressed flags from
 * every down pointer of game.touchInput, then writes the static direction and jump that
 * PlayerControl reads. draw paints the flags from the latest update. Hiding the pad only stops the
 * drawing; touches on the buttons still count.
 */
package com.evterix.framework.engine.input;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.game.ScreenMetrics;
import com.evterix.framework.actor.GameObject;
import com.evterix.framework.sprite.Sprite;

/**
 * The control pad drawn over the game: left and right buttons at the pad's position
 * and a jump button on the right side of the screen. Each update reads the pointers
 * of the touch handler and publishes the direction and the jump button.
 */
public class Input extends GameObject
{
	/** Walking direction pressed on the pad */
	public static Direction direction = Direction.NONE;
	/** true while the jump button is pressed */
	public static boolean jump;

	private static final int RELEASED_COLOR = 0x80FFFFFF;
	private static final int PRESSED_COLOR = 0xC0FFD700;
	private static final int LABEL_COLOR = 0xFF000000;

	/** Button side in pixels */
	private final int size;
	/** Holds the rectangle of the left and right buttons; it has no bitmap */
	private final Sprite bounds = new Sprite();
	private final Rect leftButton = new Rect();
	private final Rect rightButton = new Rect();
	private final Rect jumpButton = new Rect();
	private boolean leftPressed;
	private boolean rightPressed;
	private boolean jumpPressed;
	private boolean visible = true;
	private final Paint buttonPaint = new Paint();
	private final Paint labelPaint = new Paint();

	/**
	 * @param scale ScreenMetrics.unitScale; a button is 96 pixels at scale 1.
	 */
	public Input(float scale) {
		// The size is truncated to whole pixels: scale 1.5 gives 144 and 1.3 gives 124.
		size = (int)(96 * scale);
		buttonPaint.setStyle(Paint.Style.FILL);
		buttonPaint.setAntiAlias(true);
		labelPaint.setColor(LABEL_COLOR);
		labelPaint.setAntiAlias(true);
		labelPaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setTextSize(size / 2f);
		// This runs before any screen metrics may exist, so the jump button can sit at the
		// fallback place until setPosition is called again.
		setPosition(0, 0);
	}

	/**
	 * Places the pad's top-left corner. The jump button goes to the same height at the right edge
	 * of the screen.
	 */
	public void setPosition(int x, int y) {
		leftButton.set(x, y, x + size, y + size);
		rightButton.set(x + size, y, x + 2 * size, y + size);
		bounds.setBounds(x, y, x + 2 * size, y + size);
		int screenRight = (game != null && game.screenMetrics != null)
				? game.screenMetrics.maxPixels : x + 4 * size;
		int jumpX = screenRight - (int)ScreenMetrics.toUnits(10) - size;
		jumpButton.set(jumpX, y, jumpX + size, y + size);
	}

	/**
	 * The rectangle of the left and right buttons.
	 */
	public Sprite getBounds() {
		return bounds;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	@Override
	public void reset() {
		leftPressed = false;
		rightPressed = false;
		jumpPressed = false;
		// The statics are cleared too, so the hero does not keep a direction or a jump left from
		// before the reset.
		direction = Direction.NONE;
		jump = false;
	}

	@Override
	public void update(float deltaTime, GameObject parent) {
		leftPressed = false;
		rightPressed = false;
		jumpPressed = false;
		TouchHandler touch = game.touchInput;
		// With no touch handler every flag stays false, which gives direction NONE and no jump.
		if (touch != null) {
			for (int i = 0; i < TouchHandler.MAX_POINTERS; i++) {
				if (!touch.down[i]) continue;
				float px = touch.x[i];
				float py = touch.y[i];
				// Each pointer presses at most one button, tested in the order left, right, jump;
				// several pointers can press several buttons.
				if (inside(leftButton, px, py)) {
					leftPressed = true;
				} else if (inside(rightButton, px, py)) {
					rightPressed = true;
				} else if (inside(jumpButton, px, py)) {
					jumpPressed = true;
				}
			}
		}
		// Both arrows pressed cancel out.
		if (leftPressed && !rightPressed) {
			direction = Direction.LEFT;
		} else if (rightPressed && !leftPressed) {
			direction = Direction.RIGHT;
		} else {
			direction = Direction.NONE;
		}
		jump = jumpPressed;
	}

	public void draw(Canvas canvas) {
		if (!visible) return;
		drawButton(canvas, leftButton, leftPressed, "<");
		drawButton(canvas, rightButton, rightPressed, ">");
		drawButton(canvas, jumpButton, jumpPressed, "^");
	}

	private void drawButton(Canvas canvas, Rect button, boolean pressed, String label) {
		buttonPaint.setColor(pressed ? PRESSED_COLOR : RELEASED_COLOR);
		// A small inset keeps neighbouring buttons apart.
		float inset = size / 16f;
		// The inset is size / 16 on each side, 6 pixels for a 96-pixel button.
		canvas.drawRect(button.left + inset, button.top + inset,
				button.right - inset, button.bottom - inset, buttonPaint);
		// The text baseline is moved down so the label's middle sits at the button's centre.
		float baseline = button.exactCenterY() - (labelPaint.descent() + labelPaint.ascent()) / 2f;
		// ascent is negative and descent positive: ascent -36 and descent 10 put the baseline 13
		// below the centre.
		canvas.drawText(label, button.exactCenterX(), baseline, labelPaint);
	}

	/** true if (px, py) lies in [left, right) x [top, bottom) */
	private static boolean inside(Rect r, float px, float py) {
		// The edges are half-open: x + size belongs to the right button only, so a point on the
		// shared edge is never in both.
		return px >= r.left && px < r.right && py >= r.top && py < r.bottom;
	}
}
