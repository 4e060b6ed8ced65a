package com.sonyericsson.animation;

/**
 * This animations simulates a system where an object is thrown (flinged) and
 * the movement is slowed down by a friction force. Friction is proportional to
 * the velocity.
 * <p>
 * The FlingAnimation also simulates a spring attached to the bounds
 * (PhysicsAnimation#minBound and PhysicsAnimation#maxBound). If the position is
 * out of the bounds the a force will be applied, proportional to the length of
 * the "spring".
 * <p>
 * There is no spring force applied within the limits set by bounds.
 */
public class FlingAnimation extends PhysicsAnimation {

    /**
     * Friction, stiffness and damping all start at 0, so nothing slows or pulls the motion until
     * they are set.
     */
    private float friction;

    private float stiffness;

    private float damping;

    /**
     * Gets the acceleration created due to spring or friction
     * (position @lt; minBound or position &gt; maxBound)The force proportional
     * to the deviation is applied, otherwise friction is applied proportional
     * to the velocity.
     *
     * @return The acceleration created due to spring or friction (position <
     *         minBound or position > maxBound) The force proportional to the
     *         deviation is applied, otherwise friction is applied proportional
     *         to the velocity.
     */
    private float computeAcceleration() {
        float acc;
        float deformedDistance = getOverflow();
        if (deformedDistance != 0) {
            // Out of bounds, the spring pulls back toward the range and damping opposes velocity;
            // friction is not applied there.
            acc = stiffness * deformedDistance - damping * velocity;
        } else {
            acc = -friction * velocity;
        }
        return acc;
    }

    @Override
    protected void step(int timeStep) {
        // Converts ms to seconds, so 16 ms becomes 0.016.
        final float dt = timeStep / 1000f;

        float acc1 = computeAcceleration();

        // Velocity Verlet: the position advances with the current acceleration, and velocity takes
        // half the old and half the new acceleration.
        position += velocity * dt + 0.5f * acc1 * dt * dt;

        // This half-step must come before the second acceleration call, because damping and
        // friction read the updated velocity.
        velocity = velocity + 0.5f * (acc1) * dt;

        /*
         * The acceleration after updating the position and velocity can be
         * calculated only after these values have been updated.
         */
        velocity = velocity + 0.5f * (computeAcceleration()) * dt;
    }

    /**
     * Sets the spring constants.
     *
     * @param stiffness
     *            The spring rigidity constant.
     * @param dampingRatio
     *            The dampening constant
     */
    public void setSpring(float stiffness, float dampingRatio) {
        this.stiffness = stiffness;
        // Damping is 2·ratio·√stiffness with unit mass, so a ratio of 1 is critically damped.
        // Stiffness 100 and ratio 0.5 give a damping of 10.
        damping = 2 * dampingRatio * (float) Math.sqrt(stiffness);
    }

    /**
     * Sets the friction constant.
     *
     * @param frictionConstant
     *            The friction constant
     */
    public void setFriction(float frictionConstant) {
        friction = frictionConstant;
    }

}
