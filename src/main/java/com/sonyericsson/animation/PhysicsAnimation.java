package com.sonyericsson.animation;

/**
 * This is the base class for all physics animations. The class containes common
 * properties for all animations (velocity, position, bounds) and the methods
 * for animating.
 *
 * <pre>
 * Animations should be used in the following way:
 * <ul>
 * <li>start() method should be called first</li>
 * <li>The update() method should be called from a loop where each iteration
 * exceeds a timestep
 *
 * <li>The getPostion() method should be called within the loop to read the
 * updated position</li>
 * </ul>
 * </pre>
 */
public abstract class PhysicsAnimation {

    /**
     * Position and velocity use the same time base, with velocity per second.
     */
    protected float position;

    protected float velocity;

    /**
     * The default bounds cover every finite float, so there is no overflow until bounds are set.
     */
    protected float maxBound = Float.MAX_VALUE;

    protected float minBound = -Float.MAX_VALUE;

    protected long lastTime = 0;

    /**
     * Gets the position.
     *
     * @return The animating value of the position.
     */
    public float getPosition() {
        return position;
    }

    /**
     * Sets the upper bound. The resulting value will not exceed the specified
     * bound.
     *
     * @param bound
     *            The upper limit
     */
    public void setMaxBound(float bound) {
        maxBound = bound;
    }

    /**
     * Starts the animation. State is initialized to the specified position and
     * velocity.
     *
     * @param pos
     *            The initial position (start)
     * @param vel
     *            The initial velocity
     * @param time
     *            The time
     */
    public void start(float pos, float vel, long time) {
        // Bounds are not reset here; they carry over from earlier runs.
        velocity = vel;
        position = pos;
        lastTime = time;
    }

    /**
     * Calculates and updates the state (position and velocity) using the
     * specified state and timestep.
     *
     * @param timeStep
     *            The timestep used to calculate the updated state.
     */
    protected abstract void step(int timeStep);

    /**
     * Updates the state using relative time.
     *
     * @param time
     *            Time in ms.
     */
    public void update(long time) {
        // Times are in ms. A stall of 300 ms is simulated as only 50 ms, so the animation slows
        // down instead of jumping. A zero or negative difference passes through unchanged.
        int timeStep = (int) (time - lastTime);
        // Maximum elapsed time.
        if (timeStep > 50) {
            timeStep = 50;
        }
        step(timeStep);

        // Update time
        lastTime = time;
    }

    /**
     * Returns if the animation has finished. The decision is based on if there
     * is no movement and the animation is within the bounds.
     *
     * @param velocityThreshold
     *            the threshold for the velocity
     * @param valueThreshold
     *            the threshold for the position
     * @return True if the animation is finished and False otherwise.
     */
    public boolean isAtRest(float velocityThreshold, float valueThreshold) {
        // Position may sit past a bound by less than valueThreshold. With maxBound 100 and
        // threshold 1, position 100.5 is at rest but 101 is not. Velocity must be strictly below
        // its threshold.
        boolean atRest = (Math.abs(velocity) < velocityThreshold);
        atRest = atRest && ((position - valueThreshold) < maxBound);
        atRest = atRest && ((position + valueThreshold) > minBound);
        return atRest;
    }

    /**
     * Gets the distance out of the bounds. A value less than zero indicates
     * that the position is bigger than the upper bound and greater than zero
     * indicates that the position is lower than the lower bound.
     *
     * @return The distance how much the value has overflowed.
     */
    protected float getOverflow() {
        // The sign points back toward the range. With maxBound 100 and position 130 the result is
        // -30; with minBound 0 and position -5 it is 5. Inside the bounds it is 0.
        float overflowDistance = 0;
        if (position > maxBound) {
            overflowDistance = maxBound - position;
        } else if (position < minBound) {
            overflowDistance = minBound - position;
        }
        return overflowDistance;
    }

    /**
     * Sets the lower bound. The resulting value will not exceed the specified
     * bound.
     *
     * @param bound
     *            The lower limit
     */
    public void setMinBound(float bound) {
        minBound = bound;
    }

}
