package net.brironix.tools;

/**
 * A 3D vector with public mutable coordinates. Methods that take a result vector write into it,
 * so callers can reuse scratch vectors instead of allocating.
 */
public class Vector3 {
	/**
	 * Shared scratch, overwritten by its next user.
	 */
	public static Vector3 tmp = new Vector3(0, 0, 0);
	public double x;
	public double y;
	public double z;

	public Vector3(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void set(Vector3 v) {
		x = v.x;
		y = v.y;
		z = v.z;
	}

	public double dotProduct(Vector3 v) {
		return x * v.x + y * v.y + z * v.z;
	}

	public double lenght() {
		return Math.sqrt(x * x + y * y + z * z);
	}

	/**
	 * Works in place; a zero vector gives 0/0, so all coordinates become NaN.
	 */
	public Vector3 normalize() {
		double l = lenght();
		x /= l;
		y /= l;
		z /= l;
		return this;
	}

	/**
	 * result = this + factor * v: the factor carries the sign, as in the reflection
	 * i1.plus(d, -2 * i1.dotProduct(d), i2), which gives i1 - 2(i1.d)d.
	 */
	public void plus(Vector3 v, double factor, Vector3 result) {
		// Each line reads only its own coordinate of v and this, so result may be either of them.
		result.x = x + factor * v.x;
		result.y = y + factor * v.y;
		result.z = z + factor * v.z;
	}

	/**
	 * Cross product a x b, written into result and returned.
	 */
	public static Vector3 product(Vector3 a, Vector3 b, Vector3 result) {
		// Computed into locals first, so result may be a or b. (1, 0, 0) x (0, 1, 0) = (0, 0, 1).
		double rx = a.y * b.z - a.z * b.y;
		double ry = a.z * b.x - a.x * b.z;
		double rz = a.x * b.y - a.y * b.x;
		result.x = rx;
		result.y = ry;
		result.z = rz;
		return result;
	}

	/**
	 * Expresses v, given in the base (i, j, k), in world coordinates: v.x*i + v.y*j + v.z*k.
	 */
	public static void vectorInBase(Vector3 v, Vector3 i, Vector3 j, Vector3 k, Vector3 result) {
		// Locals first, so result may be v or one of the base vectors.
		double rx = v.x * i.x + v.y * j.x + v.z * k.x;
		double ry = v.x * i.y + v.y * j.y + v.z * k.y;
		double rz = v.x * i.z + v.y * j.z + v.z * k.z;
		result.x = rx;
		result.y = ry;
		result.z = rz;
	}
}
