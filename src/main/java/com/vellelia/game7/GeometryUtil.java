/*
 * Static math helpers for 2D hit tests, signed angles, quaternion and basis construction, and
 * incremental averaging. setFromVectors and setLookBasis write into static scratch vectors instead
 * of allocating, so every caller shares that intermediate state.
 */
package com.vellelia.game7;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

public final class GeometryUtil {

	private static Vector3 tmpVectorA = new Vector3();
	private static Quaternion tmpQuaternion = new Quaternion();
	private static Vector3 tmpVectorC = new Vector3();
	private static Vector3 tmpVectorD = new Vector3();
	private static Vector3 tmpVectorE = new Vector3();

	/**
	 * Edges count as inside, so with x 0 and width 10 both 0 and 10 pass; a null rectangle is
	 * never hit.
	 */
	public static boolean isPointInside(Rectangle rec, float x, float y) {
		if (rec == null) return false;
		return (x >= rec.x && (x <= (rec.x + rec.width)))
			&& (y >= rec.y && (y <= (rec.y + rec.height)));
	}

	/**
	 * The int cast truncates toward zero, so -2.5 gives {-2, -0.5}; values beyond the int range
	 * saturate, and the fraction then holds the excess.
	 */
	public static double[] splitIntFraction(double daNumber) {
		double daInt = (int)daNumber;
		return new double[]{ daInt, daNumber - daInt };
	}

	/**
	 * Returns the signed angle in degrees from +Y to the direction from point 1 to point 2: (0,0)
	 * to (1,0) gives dot 0, acos 90 and cross 1, so +90, and to (-1,0) gives -90. Coincident
	 * points leave a zero vector and yield 90.
	 */
	public static float angleBetween(float v1x, float v1y, float v2x, float v2y) {
		float difx, dify;
		float cross, dot, mag;

		//normalize our vectors
		difx = v2x - v1x;
		dify = v2y - v1y;
		mag = (float)Math.sqrt(difx * difx + dify * dify);
		if (mag != 0) {
			difx /= mag;
			dify /= mag;
		}
		v1x = 0; v1y = 1f;

		mag = (float)Math.sqrt(v1x * v1x + v1y * v1y);
		if (mag != 0) {
			v1x /= mag;
			v1y /= mag;
		}

		v1x = 0; v1y = 1f;
		//we've been normalized, so the magnitude is 1. now figure our dot product and then our angle.
		dot = v1x * difx + v1y * dify;

		// Float rounding can push the dot product just past ±1, where acos would return NaN.
		dot = (dot > 1f ? 1f : dot);  //make sure it's between -1f and 1f for our acos
		dot = (dot < -1f ? -1f : dot);

		//need a vector3 here, so just make z a 0.  then calculate the cross product from there.
		cross = difx * v1y - dify * v1x;
		return (cross < 0 ? -1f : 1f) * (float)Math.acos(dot) * 57.295776F;
	}

	/**
	 * Shortest-arc rotation for unit vectors: xyz is the cross product, w is 1 plus the dot, and
	 * normalizing halves the angle. (1,0,0) to (0,1,0) gives (0,0,1,1), normalized to about
	 * (0,0,0.707,0.707), 90 degrees about Z. Opposite vectors make every component zero, so no
	 * axis results.
	 */
	public static void setFromVectors(Quaternion quat, Vector3 v1, Vector3 v2) {
		tmpVectorA.set(v1);
		tmpVectorA.crs(v2);
		float dot = v1.dot(v2);
		quat.x = tmpVectorA.x;
		quat.y = tmpVectorA.y;
		quat.z = tmpVectorA.z;
		quat.w = dot + 1;
		quat.nor();
	}

	public static void extractQuaternion (Quaternion quat, Matrix4 m) {
		float tr = m.val[Matrix4.M00] + m.val[Matrix4.M11] + m.val[Matrix4.M22];
		double w,x,y,z;
		// The branch on the trace or the largest diagonal keeps the square root argument well
		// above zero. The identity takes this branch with s 2, w 1 and x, y, z 0. Only the upper
		// 3x3 is read, and it must be a pure rotation.
		if (tr >= 0) {
			double s = Math.sqrt(tr + 1.0f);
			w = s * 0.5;
			s = 0.5 / s;
			x = (m.val[Matrix4.M21] - m.val[Matrix4.M12]) * s;
			y = (m.val[Matrix4.M02] - m.val[Matrix4.M20]) * s;
			z = (m.val[Matrix4.M10] - m.val[Matrix4.M01]) * s;
		} else if (m.val[Matrix4.M00] > m.val[Matrix4.M11] && m.val[Matrix4.M00] > m.val[Matrix4.M22]) {
			double s = Math.sqrt(1.0 + m.val[Matrix4.M00] - m.val[Matrix4.M11] - m.val[Matrix4.M22]);
			x = s * 0.5;
			s = 0.5 / s;
			y = (m.val[Matrix4.M10] + m.val[Matrix4.M01]) * s;
			z = (m.val[Matrix4.M02] + m.val[Matrix4.M20]) * s;
			w = (m.val[Matrix4.M21] - m.val[Matrix4.M12]) * s;
		} else if (m.val[Matrix4.M11] > m.val[Matrix4.M22]) {
			double s = Math.sqrt(1.0 + m.val[Matrix4.M11] - m.val[Matrix4.M00] - m.val[Matrix4.M22]);
			y = s * 0.5;
			s = 0.5 / s;
			x = (m.val[Matrix4.M10] + m.val[Matrix4.M01]) * s;
			z = (m.val[Matrix4.M21] + m.val[Matrix4.M12]) * s;
			w = (m.val[Matrix4.M02] - m.val[Matrix4.M20]) * s;
		} else {
			double s = Math.sqrt(1.0 + m.val[Matrix4.M22] - m.val[Matrix4.M00] - m.val[Matrix4.M11]);
			z = s * 0.5;
			s = 0.5 / s;
			x = (m.val[Matrix4.M02] + m.val[Matrix4.M20]) * s;
			y = (m.val[Matrix4.M21] + m.val[Matrix4.M12]) * s;
			w = (m.val[Matrix4.M10] - m.val[Matrix4.M01]) * s;
		}
		quat.set((float)x,(float)y,(float)z,(float)w);
	}

	/**
	 * Columns 0 to 2 become right (up cross forward), a recomputed up (forward cross right) and
	 * forward. Forward is used unnormalized, so it must be unit length and not parallel to up.
	 */
	public static void setLookBasis(Matrix4 mat, Vector3 forward, Vector3 up, Vector3 position) {
		tmpVectorE.set(forward);
		tmpVectorC.set(up);
		tmpVectorC.crs(tmpVectorE).nor();
		tmpVectorD.set(tmpVectorE).crs(tmpVectorC).nor();

		mat.idt(); //identity

		//set the basis
		mat.val[Matrix4.M00] = tmpVectorC.x;
		mat.val[Matrix4.M10] = tmpVectorC.y;
		mat.val[Matrix4.M20] = tmpVectorC.z;
		mat.val[Matrix4.M01] = tmpVectorD.x;
		mat.val[Matrix4.M11] = tmpVectorD.y;
		mat.val[Matrix4.M21] = tmpVectorD.z;
		mat.val[Matrix4.M02] = tmpVectorE.x;
		mat.val[Matrix4.M12] = tmpVectorE.y;
		mat.val[Matrix4.M22] = tmpVectorE.z;

		mat.setTranslation(position);
	}


	/**
	 * With prevAverage 4, newValue 10 and nSamples 3 the result is 4 + 6/3 = 6; nSamples counts
	 * the new value and must be nonzero.
	 */
	public static float stepAverage(float prevAverage, float newValue, int nSamples) {
		return prevAverage + (newValue - prevAverage) / nSamples;
	}

	public static final class RunningAverage {

		private int sampleCount = 0;
		private float mean = 0f;

		public final int getRoundedValue() {
			return Math.round(mean);
		}

		final void addSample(float value) {
			// The pre-increment makes the first sample divide by 1, so it replaces the starting 0
			// entirely.
			mean = GeometryUtil.stepAverage(mean, value, ++sampleCount);
		}

		final void reset() {
			sampleCount = 0;
			mean = 0f;
		}
	}

	public static boolean isPointInRect(float x, float y, float w, float h, float px, float py) {

		return (px >= x && px <= x + w) && (py >= y && py <= y + h);
	}


}
