package net.brironix.tools;

/**
 * A 3D point with public mutable coordinates. tmp and tmp2 are shared scratch points.
 */
public class Point3 {
	/**
	 * Shared scratch: the next user overwrites the values, so read them before any other call can
	 * use them.
	 */
	public static Point3 tmp = new Point3(0, 0, 0);
	public static Point3 tmp2 = new Point3(0, 0, 0);
	public double x;
	public double y;
	public double z;

	public Point3(double x, double y, double z) {
		set(x, y, z);
	}

	public void set(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void set(Point3 p) {
		set(p.x, p.y, p.z);
	}

	/**
	 * Euclidean distance: (0, 0, 0) to (3, 4, 0) is 5.
	 */
	public double distance(Point3 other) {
		double dx = x - other.x, dy = y - other.y, dz = z - other.z;
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	/**
	 * result = this + factor * dir, returned so calls chain; result may be this point.
	 */
	public Point3 plus(Vector3 dir, double factor, Point3 result) {
		// All three sums are computed before set runs, so result may be this point.
		result.set(x + factor * dir.x, y + factor * dir.y, z + factor * dir.z);
		return result;
	}

	/**
	 * Moves this point by amount along dir.
	 */
	public void translate(Vector3 dir, double amount) {
		plus(dir, amount, this);
	}
}
