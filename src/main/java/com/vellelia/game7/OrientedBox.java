/*
 * Describes a box by its center, half extents and three axis vectors. These are filled from an
 * axis-aligned BoundingBox and turned by the upper 3x3 part of a transform; translate and
 * scaleExtents adjust the box afterwards.
 */
package com.vellelia.game7;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.vellelia.game7.math.RotatableVector3;

public final class OrientedBox {
    RotatableVector3 center = new RotatableVector3();
    RotatableVector3 halfExtents = new RotatableVector3();
    RotatableVector3 axisX = new RotatableVector3();
    RotatableVector3 axisY = new RotatableVector3();
    RotatableVector3 axisZ = new RotatableVector3();

    OrientedBox() {
        this.center.set(0.0F, 0.0F, 0.0F);
        this.halfExtents.set(0.0F, 0.0F, 0.0F);
        this.axisX.set(1.0F, 0.0F, 0.0F);
        this.axisY.set(0.0F, 1.0F, 0.0F);
        this.axisZ.set(0.0F, 0.0F, 1.0F);
    }

    final void updateFromBox(BoundingBox bounds, Matrix4 transform) {
        // Takes center and half extents straight from the bounds; for example, min (0,0,0) and max
        // (2,4,6) give center (1,2,3) and half extents (1,2,3). The transform never moves the
        // center, and its translation entries are not read.
        this.center.set(bounds.getCenterX(), bounds.getCenterY(), bounds.getCenterZ());
        bounds.getDimensions(this.halfExtents);
        this.halfExtents.scl(0.5F);
        // Resets the axes to unit vectors so each call starts fresh. As a result, axisX becomes
        // the matrix's first column (val[0], val[1], val[2]), and so on. A transform that scales
        // leaves the axes longer or shorter than 1.
        this.axisX.set(1.0F, 0.0F, 0.0F);
        this.axisY.set(0.0F, 1.0F, 0.0F);
        this.axisZ.set(0.0F, 0.0F, 1.0F);
        if(transform != null) {
            // rotate the axes by the upper 3x3 part of the transform
            float m00 = transform.val[0];
            // Matrix4 stores values column-major, so row 0 is val[0], val[4] and val[8].
            float m01 = transform.val[4];
            float m02 = transform.val[8];
            float m10 = transform.val[1];
            float m11 = transform.val[5];
            float m12 = transform.val[9];
            float m20 = transform.val[2];
            float m21 = transform.val[6];
            float m22 = transform.val[10];
            this.axisX.set(this.axisX.x * m00 + this.axisX.y * m01 + this.axisX.z * m02, this.axisX.x * m10 + this.axisX.y * m11 + this.axisX.z * m12, this.axisX.x * m20 + this.axisX.y * m21 + this.axisX.z * m22);
            this.axisY.set(this.axisY.x * m00 + this.axisY.y * m01 + this.axisY.z * m02, this.axisY.x * m10 + this.axisY.y * m11 + this.axisY.z * m12, this.axisY.x * m20 + this.axisY.y * m21 + this.axisY.z * m22);
            this.axisZ.set(this.axisZ.x * m00 + this.axisZ.y * m01 + this.axisZ.z * m02, this.axisZ.x * m10 + this.axisZ.y * m11 + this.axisZ.z * m12, this.axisZ.x * m20 + this.axisZ.y * m21 + this.axisZ.z * m22);
        }

    }

    final void translate(Vector3 amount) {
        this.center.add(amount);
    }

    final void scaleExtents(float scaleX, float scaleY, float scaleZ) {
        this.halfExtents.scl(scaleX, scaleY, scaleZ);
    }
}
