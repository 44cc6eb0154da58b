/*
 * Vector3 subclass whose axis-angle rotations build a unit quaternion from the axis and half the
 * angle. It expands that quaternion into a 3x3 rotation matrix and applies it to the current x, y,
 * z in one set call. The degree and radian versions differ only in the degree-to-radian step, and
 * the overloads that take a Vector3 axis forward to them. multiplyQuaternion applies a given
 * quaternion directly as q * v * conjugate(q), with no matrix.
 */
package com.vellelia.game7.math;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;

public final class RotatableVector3
extends Vector3 {
    public RotatableVector3() {
    }

    public RotatableVector3(float x, float y, float z) {
        super(x, y, z);
    }

    /**
     * Rotates this vector in place about (axisX, axisY, axisZ) and returns this. Example: (1, 0,
     * 0) turned 90 degrees about (0, 0, 1) gives a half angle of PI/4 and qz = qw ≈ 0.7071. That
     * yields m00 = 0, m01 = -1, m10 = 1 and m11 = 0, so the result is (0, 1, 0).
     */
    @Override
    public final Vector3 rotate(float degrees, float axisX, float axisY, float axisZ) {
        float m00 = 1.0f;
        float m22;
        float m20;
        float m21;
        float m11;
        float m12;
        float m10;
        float m01;
        float m02;
        // A zero angle uses the identity matrix and skips the trigonometry.
        if (degrees == 0.0f) {
            m22 = 1.0f;
            m20 = 0.0f;
            m21 = 0.0f;
            m11 = 1.0f;
            m12 = 0.0f;
            m10 = 0.0f;
            m01 = 0.0f;
            m02 = 0.0f;
        } else {
            float radians = degrees * 0.017453292f;
            // Dividing by the axis length lets callers pass an axis of any non-zero length.
            float invLength = 1.0f / (float)Math.sqrt(axisX * axisX + axisY * axisY + axisZ * axisZ);
            // half of the angle wrapped into [0, 2*PI)
            double halfAngle = (radians < 0.0f ? 6.2831855f - -radians % 6.2831855f : radians % 6.2831855f) / 2.0f;
            // The angle is wrapped into [0, 2*PI) before it is halved. For example, -PI/2 becomes
            // 3*PI/2, and the quaternion with half angle 3*PI/4 is the negation of the one for
            // -PI/4, which is the same rotation.
            float sin = (float)Math.sin(halfAngle);
            float qw = (float)Math.cos(halfAngle);
            float qx = axisX * invLength * sin;
            float qy = axisY * invLength * sin;
            float qz = invLength * axisZ * sin;
            float lengthSq = qx * qx + qy * qy + qz * qz + qw * qw;
            // Renormalizes only when float rounding has pushed the squared length outside the
            // MathUtils tolerance around 1.
            if (lengthSq != 0.0f && !MathUtils.isEqual(lengthSq, 1.0f)) {
                float length = (float)Math.sqrt(lengthSq);
                qw /= length;
                qx /= length;
                qy /= length;
                qz /= length;
            }
            // quaternion to rotation matrix
            float x2 = qx * 2.0f;
            float y2 = qy * 2.0f;
            float z2 = 2.0f * qz;
            float wx = qw * x2;
            float wy = qw * y2;
            float wz = qw * z2;
            float xx = x2 * qx;
            float xy = qx * y2;
            float xz = qx * z2;
            float yy = y2 * qy;
            float yz = qy * z2;
            float zz = qz * z2;
            m01 = xy - wz;
            m02 = xz + wy;
            m10 = xy + wz;
            m11 = 1.0f - (zz + xx);
            m12 = yz - wx;
            m20 = xz - wy;
            m21 = yz + wx;
            m00 = 1.0f - (yy + zz);
            m22 = 1.0f - (xx + yy);
        }
        // All three outputs read the old x, y, z before set writes them, so no component sees an
        // already rotated value.
        return this.set(this.x * m00 + this.y * m01 + this.z * m02 + 0.0f, this.x * m10 + this.y * m11 + this.z * m12 + 0.0f, this.x * m20 + this.y * m21 + this.z * m22 + 0.0f);
    }

    @Override
    public final Vector3 rotateRad(float radians, float axisX, float axisY, float axisZ) {
        float m00 = 1.0f;
        float m22;
        float m20;
        float m21;
        float m11;
        float m12;
        float m10;
        float m01;
        float m02;
        // Same steps as rotate, with the angle already in radians.
        if (radians == 0.0f) {
            m22 = 1.0f;
            m20 = 0.0f;
            m21 = 0.0f;
            m11 = 1.0f;
            m12 = 0.0f;
            m10 = 0.0f;
            m01 = 0.0f;
            m02 = 0.0f;
        } else {
            float invLength = 1.0f / (float)Math.sqrt(axisX * axisX + axisY * axisY + axisZ * axisZ);
            // half of the angle wrapped into [0, 2*PI)
            double halfAngle = (radians < 0.0f ? 6.2831855f - -radians % 6.2831855f : radians % 6.2831855f) / 2.0f;
            float sin = (float)Math.sin(halfAngle);
            float qw = (float)Math.cos(halfAngle);
            float qx = axisX * invLength * sin;
            float qy = axisY * invLength * sin;
            float qz = invLength * axisZ * sin;
            float lengthSq = qx * qx + qy * qy + qz * qz + qw * qw;
            if (lengthSq != 0.0f && !MathUtils.isEqual(lengthSq, 1.0f)) {
                float length = (float)Math.sqrt(lengthSq);
                qw /= length;
                qx /= length;
                qy /= length;
                qz /= length;
            }
            // quaternion to rotation matrix
            float x2 = qx * 2.0f;
            float y2 = qy * 2.0f;
            float z2 = 2.0f * qz;
            float wx = qw * x2;
            float wy = qw * y2;
            float wz = qw * z2;
            float xx = x2 * qx;
            float xy = qx * y2;
            float xz = qx * z2;
            float yy = y2 * qy;
            float yz = qy * z2;
            float zz = qz * z2;
            m01 = xy - wz;
            m02 = xz + wy;
            m10 = xy + wz;
            m11 = 1.0f - (zz + xx);
            m12 = yz - wx;
            m20 = xz - wy;
            m21 = yz + wx;
            m00 = 1.0f - (yy + zz);
            m22 = 1.0f - (xx + yy);
        }
        return this.set(this.x * m00 + this.y * m01 + this.z * m02 + 0.0f, this.x * m10 + this.y * m11 + this.z * m12 + 0.0f, this.x * m20 + this.y * m21 + this.z * m22 + 0.0f);
    }

    @Override
    public final Vector3 rotate(Vector3 vector3, float degrees) {
        return this.rotate(degrees, vector3.x, vector3.y, vector3.z);
    }

    @Override
    public final Vector3 rotateRad(Vector3 vector3, float radians) {
        return this.rotateRad(radians, vector3.x, vector3.y, vector3.z);
    }

    /**
     * Rotates this vector in place by (qx, qy, qz, qw) and returns this; a non-unit quaternion
     * also scales the result by its squared length. Example: (0, 0, 0.7071, 0.7071) applied to (1,
     * 0, 0) gives t = (0.7071, 0.7071, 0, 0) and then (0, 1, 0), the same as rotate by 90 degrees
     * about z.
     */
    public final Vector3 multiplyQuaternion(float qx, float qy, float qz, float qw) {
        float conjX = -qx;
        float conjY = -qy;
        float conjZ = -qz;
        // (x, y, z, 0) * conjugate
        float tx = conjX * 0.0f + this.x * qw + this.y * conjZ - this.z * conjY;
        float ty = conjY * 0.0f + this.y * qw + this.z * conjX - this.x * conjZ;
        float tz = conjZ * 0.0f + this.z * qw + this.x * conjY - this.y * conjX;
        float tw = 0.0f * qw - this.x * conjX - this.y * conjY - this.z * conjZ;
        // quaternion * previous result
        this.x = qw * tx + qx * tw + qy * tz - qz * ty;
        this.y = qw * ty + qy * tw + qz * tx - qx * tz;
        this.z = qw * tz + qz * tw + qx * ty - qy * tx;
        return this;
    }
}
