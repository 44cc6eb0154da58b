package com.vellelia.game7.math;

import com.badlogic.gdx.math.Matrix4;

/**
 * The game's 4x4 matrix: a Matrix4 the model and terrain code keep their transforms in, as
 * RotatableVector3 is the game's Vector3.
 */
public class Mat4 extends Matrix4 {
    /**
     * Matrix4's no-argument constructor starts from the identity matrix.
     */
    public Mat4() {
        super();
    }
}
