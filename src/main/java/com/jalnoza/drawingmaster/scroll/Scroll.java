/*
 * Tracks the scroll offset of a list along one axis. Gesture callbacks drive it and update
 * advances it each frame. The logical amount follows pans and flings and, with overscroll on, may
 * run up to overscrollDistance past 0..width or 0..height; when not panning it springs back into
 * range. A visual amount eases toward the logical amount and is what callers read, while
 * isAnimation reports whether the last update moved anything. touchDown must set isContains before
 * pan or fling take effect.
 */
package com.jalnoza.drawingmaster.scroll;

import com.badlogic.gdx.math.MathUtils;
import com.jalnoza.drawingmaster.managers.ScreenManager;

public class Scroll {

	public enum ScrollType { HOR, VERT }
    private ScrollType type;

	private final float FLING_TIME = 1;
	private final int SPEED_FLING = 70;
	private float overscrollSpeedMin = 30, overscrollSpeedMax = 300;

	private float amountX;
	private float amountY;
	private float visualAmountX;
	private float visualAmountY;
	private float velocityX;
	private float velocityY;
	private float flingTimer;
	private boolean panning = false;
	private boolean animation = false;
	/**
	 * Set by touchDown and cleared by fling and reset. pan is ignored while it is false.
	 */
	public boolean isContains = false;

	private float overscrollDistance;
	private boolean overscroll;
	private float width;
	private float height;

	/**
	 * width and height act as the maximum scroll amounts: clamp keeps amounts in 0..width and
	 * 0..height, widened by overscrollDistance when overscroll is on.
	 */
	public Scroll (ScrollType type, float width, float height, boolean overscroll, float overscrollDistance) {
        this.type = type;
		this.width = width;
		this.height = height;
		this.overscroll = overscroll;
		this.overscrollDistance = overscrollDistance;
	}

    public void update(float deltaTime) {
        // Cleared each frame, so isAnimation reflects only the work done in this update.
        animation = false;
        if (type == ScrollType.HOR)
            updateX(deltaTime);
        else if (type == ScrollType.VERT)
            updateY(deltaTime);
    }

	public void updateX (float deltaTime) {
		if (flingTimer > 0) {
			// Fling speed falls linearly with the remaining timer. Example: velocityX 600,
			// flingTimer 0.5 and deltaTime 0.016 give a step of 600 * 0.5 * 0.016 = 4.8. A
			// positive velocity lowers the amount.
			amountX -= velocityX * (flingTimer / FLING_TIME) * deltaTime;
			clamp();
			// Stop fling if hit overscroll distance.
			if (amountX <= -overscrollDistance || amountX >= width + overscrollDistance) velocityX = 0;


			flingTimer -= deltaTime;
			if (flingTimer <= 0) {
				flingTimer = 0;
				velocityX = 0;
			}
			animation = true;
		}

		// Spring-back speed grows with distance past the edge. With the defaults, at half the
		// overscroll distance it is 30 + 270 * 0.5 = 165 per second.
		if (!panning && overscroll) {
			if (amountX < 0) {

                amountX += (overscrollSpeedMin + (overscrollSpeedMax - overscrollSpeedMin) * -amountX
                        / overscrollDistance) * deltaTime;

				// Snaps to the edge if the step overshoots it, and cancels any fling.
				if (amountX > 0) scrollX(0);
				flingTimer = 0;
				animation = true;
			} else if (amountX > width) {
				// Overscrolled right.


                amountX -= (overscrollSpeedMin + (overscrollSpeedMax - overscrollSpeedMin) * (amountX - width)
                        / overscrollDistance) * deltaTime;

				if (amountX < width) scrollX(width);
				flingTimer = 0;
				animation = true;
			}
		}

		updateVisualAmountX(deltaTime);
	}

	/**
	 * Mirrors updateX on the vertical amount, using height as the upper limit.
	 */
	public void updateY (float deltaTime) {
		if (flingTimer > 0) {
			amountY -= velocityY * (flingTimer / FLING_TIME) * deltaTime;
			clamp();
			// Stop fling if hit overscroll distance.
			if (amountY <= -overscrollDistance || amountY >= height + overscrollDistance) velocityY = 0;


			flingTimer -= deltaTime;
			if (flingTimer <= 0) {
				flingTimer = 0;
				velocityY = 0;
			}
			animation = true;
		}

		if (!panning && overscroll) {
			if (amountY < 0) {

                amountY += (overscrollSpeedMin + (overscrollSpeedMax - overscrollSpeedMin) * -amountY
                        / overscrollDistance) * deltaTime;

				if (amountY > 0) scrollY(0);
				flingTimer = 0;
				animation = true;
			} else if (amountY > height) {


                amountY -= (overscrollSpeedMin + (overscrollSpeedMax - overscrollSpeedMin) * (amountY - height)
                        / overscrollDistance) * deltaTime;

				if (amountY < height) scrollY(height);
				flingTimer = 0;
				animation = true;
			}
		}

		updateVisualAmountY(deltaTime);
	}

	/**
	 * Called when the scroll has been flung with the given velocity.
	 */
	public boolean fling(float velocityX, float velocityY, int button) {
		// Flings start only when overscroll is on and a touch began here, and only above 90 on the
		// scroll axis. Clearing isContains makes later pans ignored until the next touchDown.
		if (isContains && overscroll) {
			if (type == ScrollType.HOR){
				if (Math.abs (velocityX) > 90) {
					flingTimer = FLING_TIME;
					this.velocityX = velocityX;
                }
            } else if (type == ScrollType.VERT){
				if (Math.abs (velocityY) > 90) {
					flingTimer = FLING_TIME;
					this.velocityY = velocityY;
				}
			}
			isContains = false;
		}
		return false;
	}

	/**
	 * Clamps both axes whatever the type, so the unused axis also stays within its range.
	 */
	void clamp () {
		if (overscroll) scrollX (MathUtils.clamp(amountX, -overscrollDistance, width + overscrollDistance));
		else scrollX (MathUtils.clamp(amountX, 0, width));

        if (overscroll) scrollY (MathUtils.clamp(amountY, -overscrollDistance, height + overscrollDistance));
        else scrollY (MathUtils.clamp(amountY, 0, height));
	}

	public void updateVisualAmountX(float deltaTime) {
		// Closes SPEED_FLING * deltaTime of the gap each frame. At 100 fps a gap of 10 shrinks by
		// 7. At 60 fps the fraction is above 1, so Math.min and Math.max cap the step and it lands
		// exactly on the target. While panning it jumps straight to the target.
		if (visualAmountX != amountX) {
			if (panning) visualAmountX = amountX;
			else if (visualAmountX < amountX) visualAmountX = Math.min(amountX, visualAmountX + ((amountX - visualAmountX) * SPEED_FLING * deltaTime));
			else visualAmountX = Math.max(amountX, visualAmountX - ((visualAmountX - amountX) * SPEED_FLING * deltaTime));
            animation = true;
        }
    }

    public void updateVisualAmountY(float deltaTime) {
        if (visualAmountY != amountY) {
            if (panning) visualAmountY = amountY;
            else if (visualAmountY < amountY) visualAmountY = Math.min(amountY, visualAmountY + ((amountY - visualAmountY) * SPEED_FLING * deltaTime));
            else visualAmountY = Math.max(amountY, visualAmountY - ((visualAmountY - amountY) * SPEED_FLING * deltaTime));
            animation = true;
        }
    }

    /**
	 * Sets the scroll amount in pixels.
	 */
	public void scrollX (float pixelsX) {
		this.amountX = pixelsX;
	}

    public void scrollY (float pixelsY) {
        this.amountY = pixelsY;
    }

    /**
     * Sets both amounts together, so no easing follows the jump.
     */
    public void setVisualAmountX(float value) {
        visualAmountX = value;
        amountX = value;
    }

    public void setVisualAmountY(float value) {
        visualAmountY = value;
        amountY = value;
    }

    public float getVisualAmountX() {
		return visualAmountX;
	}


    public float getVisualAmountY() {
        return visualAmountY;
    }

    /**
     * Limited to 0..height, so an overscrolled offset never reports a value outside the range.
     */
    public float getYButtonScroll() {
        float y = visualAmountY;
        if (y > height) y = height;
        else if (y < 0) y = 0;
        return y;
    }

    public void setWidth(float width) { this.width = width; }

    public float getWidth() { return this.width; }

    public void setHeight(float height) { this.height = height; }

    public float getHeight() { return this.height; }

    public void setOverscroll (boolean overscroll) { this.overscroll = overscroll; }

    public boolean isAnimation () { return animation; }

    public boolean getPanning () { return panning; }

	/**
	 * Velocities are left as they are, but with flingTimer at zero, update never reads them.
	 */
	public void reset () {
		amountX = 0;
		amountY = 0;
        visualAmountX = 0;
        visualAmountY = 0;
		isContains = false;
		flingTimer = 0;
		panning = false;
	}

	public boolean pan(float x, float y, float deltaX, float deltaY) {
		if (!isContains) return false;
		panning = true;
		// Deltas are divided by ScreenManager.RATIO_FACTOR, and a positive delta lowers the
		// amount.
		amountX -= deltaX / ScreenManager.RATIO_FACTOR;
		amountY -= deltaY / ScreenManager.RATIO_FACTOR;
		clamp();
		return false;
	}

	public boolean panStop (float x, float y, int pointer, int button) {
			panning = false;
		return false;
	}

	public boolean touchDown (float x, float y, int pointer, int button) {
		isContains = true;
		// A new touch stops any running fling.
		flingTimer = 0;
		return false;
	}

}
