/*
 * Holds a textured triangle mesh in direct GL_FIXED buffers and draws it with OpenGL ES 1.x. A
 * subclass or the OBJ constructor sizes the buffers through createBuffers, then fills them with
 * putPoint and putTriangle, scaled by the factors from setScale. finishUp must then rewind them
 * before draw. When doYaWannaUzDaVBOz is true and a GL11 context was given, finishUp also
 * interleaves each vertex's data into one buffer and uploads it, with the indices, to GPU buffer
 * objects. Otherwise draw passes the client-side arrays each frame.
 */
package net.brironix.turbofly.models;

import android.opengl.GLES10;
import android.opengl.GLES11;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import net.brironix.tools.ObjReader;
import net.brironix.tools.Point3;

public class Model3D {

	/*
	 * -------------------------- LES DEFINITIONS DES OBJETS
	 */

	protected IntBuffer mVertexBuffer; // les position des points
	protected ShortBuffer mIndexBuffer; // index des sommets des triangles
	protected IntBuffer mTexBuffer; // position UV de la texture
	protected IntBuffer mNormalsBuffer;
	private int texture = 0;

	private boolean hasNormals = false;
	/**
	 * Ints per interleaved vertex: 3 for position plus 2 for UV, or 8 when 3 normal components are
	 * added. It is multiplied by 4 to get bytes.
	 */
	private int NB_BYTE_PER_POINTS = 5;

	private boolean clockWise = false;
	// VBOs
	public GL11 gl11 = null;

	protected int vertex_object, index_object, tex_object;

	protected IntBuffer mVBOVertexTexBuffer;

	private boolean symX = false;
	/**
	 * Multipliers used by putPoint. dx, dy and dz scale positions, nx, ny and nz scale normals
	 * (64*1024 is 1.0 in 16.16 fixed point), and dtx and dty scale texture coordinates.
	 */
	private int dx = 1;
	private int dy = 1;
	private int dz = 1;
	private int nx = 64 * 1024;
	private int ny = 64 * 1024;
	private int nz = 64 * 1024;
	private int dtx = 1;
	private int dty = 1;

	private int nbPoints, nbTriangles;
	/**
	 * Triangles handed to glDrawElements. Lowering it draws only the first part of the index
	 * buffer; it must not exceed nbTriangles.
	 */
	public int nbTrianglesToDraw;

	public void setNbTrianglesToDraw(int nb) {
		this.nbTrianglesToDraw = nb;
	}

	/**
	 * Constructeur par défaut à utiliser
	 */
	protected Model3D() {
	}

	/**
	 * contructeur pour importer de wavefront
	 */
	protected Model3D(GL10 gl, InputStream iss, int dx, int dy, int dz,
			int texture) {
		// instanciation et lecture
		this();

		this.texture = texture;
		// OBJ models carry normals, so each interleaved vertex takes 8 ints.
		hasNormals = true;
		NB_BYTE_PER_POINTS = 8;

		ObjReader objFile = new ObjReader(iss, false);
		objFile.readFile();

		// création des matrices
		nbPoints = objFile.vertices.size();
		// polygons holds three vertex indices per triangle, so its size divided by 3 gives the
		// triangle count.
		nbTriangles = objFile.polygons.size() / 3;
		nbTrianglesToDraw = nbTriangles;

		// GL11 obligatoire si on veut VBO !
		if (doYaWannaUzDaVBOz() && (gl instanceof GL11))
			gl11 = (GL11) gl;
		// The buffers are sized from nbPoints. The UV and normal lists read below must not hold
		// more entries than there are vertices, or put throws BufferOverflowException.
		createBuffers();

		// on écrit le tout dans les buffers
		dtx = dty = 64 * 1024;
		this.dx = dx;
		this.dy = dy;
		this.dz = dz;
		// Normals take only the sign of each position factor, times 1.0 in fixed point. A negative
		// dx therefore mirrors the normals along with the positions.
		nx = (int) (Math.signum(dx) * 64 * 1024);
		ny = (int) (Math.signum(dy) * 64 * 1024);
		nz = (int) (Math.signum(dz) * 64 * 1024);

		for (Object p : objFile.vertices)
			putPoint((Point3) p);
		for (Object o : objFile.textures) {
			Point3 t = (Point3) o;
			mTexBuffer.put((int) (t.x * dtx));
			// v is flipped to 1.0 - v in fixed point; for example, v 0.25 becomes 65536 - 16384 =
			// 49152.
			mTexBuffer.put(64 * 1024 - (int) (t.y * dty));
		}
		for (Object i : objFile.polygons) {
			// OBJ indices start at 1 and GL indices at 0.
			mIndexBuffer.put((short) (((Integer) i).shortValue() - 1));
		}
		for (Object o : objFile.normals) {
			Point3 p = (Point3) o;
			mNormalsBuffer.put((int) (-p.x * nx));
			mNormalsBuffer.put((int) (-p.y * ny));
			mNormalsBuffer.put((int) (-p.z * nz));
		}
		finishUp();
	}

	/**
	 * Recrée les buffers GL et rebind les VBOs
	 */
	protected void recreate(GL10 gl, int texture) {
		this.texture = texture;
		// GL11 obligatoire si on veut VBO
		if (doYaWannaUzDaVBOz() && (gl instanceof GL11))
			gl11 = (GL11) gl;
		// Only the GL buffer names are regenerated. The Java-side buffers keep their data, and
		// bindBuffers uploads it again.
		recreateBuffers();

		if (doYaWannaUzDaVBOz() && gl11 != null) {
			bindBuffers();
		}
	}

	/**
	 * Constructeur d'instance
	 */
	public Model3D(GL10 gl, int points, int triangles, int texture) {
		// instanciation et lecture
		this();

		this.texture = texture;
		if (doYaWannaUzDaVBOz() && (gl instanceof GL11))
			gl11 = (GL11) gl;

		// création des matrices
		nbPoints = points;
		nbTriangles = triangles;
		nbTrianglesToDraw = nbTriangles;
		createBuffers();
	}

	public void createBuffers() {
		// // int is 4 bytes, therefore we multiply the number of
		// // vertices with 4.
		ByteBuffer vbb = ByteBuffer.allocateDirect(nbPoints * 3 * 4);
		vbb.order(ByteOrder.nativeOrder());

		// les points des polygones
		mVertexBuffer = vbb.asIntBuffer();
		if (hasNormals) {
			ByteBuffer vbn = ByteBuffer.allocateDirect(nbPoints * 3 * 4);
			vbn.order(ByteOrder.nativeOrder());
			mNormalsBuffer = vbn.asIntBuffer();
		}
		// finishUp dereferences mIndexBuffer, so a model that reaches finishUp needs at least one
		// triangle.
		if (nbTriangles > 0) {
			// short is 2 bytes
			ByteBuffer cbsb = ByteBuffer.allocateDirect(nbTriangles * 3 * 2);
			cbsb.order(ByteOrder.nativeOrder());
			mIndexBuffer = cbsb.asShortBuffer();
		}

		ByteBuffer vbvt = ByteBuffer
				.allocateDirect(nbPoints * NB_BYTE_PER_POINTS * 4);
		vbvt.order(ByteOrder.nativeOrder());

		mVBOVertexTexBuffer = vbvt.asIntBuffer();
		ByteBuffer vbbt = ByteBuffer.allocateDirect(nbPoints * 2 * 4);
		vbbt.order(ByteOrder.nativeOrder());
		// les données de texture, en UV
		mTexBuffer = vbbt.asIntBuffer();

		if (doYaWannaUzDaVBOz() && gl11 != null) {
			// initialise buffer
			int[] buffer = new int[3];
			GLES11.glGenBuffers(3, buffer, 0);
			vertex_object = buffer[0];
			index_object = buffer[1];
			tex_object = buffer[2];
		}
	}

	public void recreateBuffers() {
		// seuls les buffers GL sont régénérés
		if (doYaWannaUzDaVBOz() && gl11 != null) {
			int[] buffer = new int[3];
			GLES11.glGenBuffers(3, buffer, 0);
			vertex_object = buffer[0];
			index_object = buffer[1];
			tex_object = buffer[2];
		}
	}

	/**
	 * After this call, each putPoint also stores a copy mirrored in x, and putTriangle doubles the
	 * indices. It must therefore come before any putPoint, and the point count must include both
	 * copies.
	 */
	public void symetrizeX() {
		symX = true;
	}

	public void putPoint(int x, int y, int z, int tex, int tey, int ncx,
			int ncy, int ncz) {
		// Stored values are scaled integers in GL_FIXED units. For example, x 3 with dx 6144
		// stores 18432, which is 0.28125.
		mVertexBuffer.put(dx * x);
		mVertexBuffer.put(dy * y);
		mVertexBuffer.put(dz * z);
		mTexBuffer.put(dtx * tex);
		mTexBuffer.put(dty * tey);

		if (hasNormals) {
			mNormalsBuffer.put(-ncx * nx);
			mNormalsBuffer.put(-ncy * ny);
			mNormalsBuffer.put(-ncz * nz);
		}
		// The mirrored copy follows the original, so point p lands at index 2p and its mirror at
		// 2p+1. Only x is negated in the position. The mirror's normal keeps the negated x
		// component but stores y and z without negation.
		if (symX) {
			mVertexBuffer.put(-x * dx);
			mVertexBuffer.put(dy * y);
			mVertexBuffer.put(dz * z);
			mTexBuffer.put(dtx * tex);
			mTexBuffer.put(dty * tey);
			if (hasNormals) {
				mNormalsBuffer.put(-ncx * nx);
				mNormalsBuffer.put(ny * ncy);
				mNormalsBuffer.put(nz * ncz);
			}
		}
	}

	public void putPoint(int x, int y, int z, int tex, int tey) {
		// The default normal (0, -1, 0) is stored negated, as (0, 65536, 0), when normals are on.
		this.putPoint(x, y, z, tex, tey, 0, -1, 0);
	}

	/**
	 * Writes positions only, with no UV or normal, so the caller fills mTexBuffer and
	 * mNormalsBuffer itself.
	 */
	protected void putPoint(Point3 aPoint) {
		mVertexBuffer.put((int) (aPoint.x * dx));
		mVertexBuffer.put((int) (aPoint.y * dy));
		mVertexBuffer.put((int) (aPoint.z * dz));
	}

	/**
	 * Writes the coordinates truncated to int, without applying dx, dy or dz.
	 */
	protected void putPointNoScale(Point3 aPoint) {
		mVertexBuffer.put((int) (aPoint.x));
		mVertexBuffer.put((int) (aPoint.y));
		mVertexBuffer.put((int) (aPoint.z));
	}

	public void putTriangle(short p1, short p2, short p3) {
		// The mirrored triangle uses the odd indices in reversed order p3, p2, p1. Its winding
		// therefore reverses, in step with the x flip.
		if (symX) {
			mIndexBuffer.put((short) (p1 * 2));
			mIndexBuffer.put((short) (p2 * 2));
			mIndexBuffer.put((short) (p3 * 2));

			mIndexBuffer.put((short) (p3 * 2 + 1));
			mIndexBuffer.put((short) (p2 * 2 + 1));
			mIndexBuffer.put((short) (p1 * 2 + 1));
		} else {
			mIndexBuffer.put(p1);
			mIndexBuffer.put(p2);
			mIndexBuffer.put(p3);
		}
	}
	

	/**
	 * Indices are cast to short. 40000 becomes -25536, whose bits read as GL_UNSIGNED_SHORT give
	 * 40000 again, so indices up to 65535 survive.
	 */
	public void putTriangle(int p1, int p2, int p3) {
		putTriangle((short) p1, (short) p2, (short) p3);
	}

	public void finishUp() {
		// on remet tout à 0
		mVertexBuffer.position(0);
		mIndexBuffer.position(0);
		mTexBuffer.position(0);
		if (hasNormals)
			mNormalsBuffer.position(0);

		if (doYaWannaUzDaVBOz() && gl11 != null) {
			// pour les VBOs, seulement avec GL11
			mVBOVertexTexBuffer.position(0);
			// entrelace position, texture puis normales
			for (int i = 0; i < nbPoints; i++) {
				// The relative gets read nbPoints complete points, so each source buffer must hold
				// that many.
				mVBOVertexTexBuffer.put(mVertexBuffer.get());
				mVBOVertexTexBuffer.put(mVertexBuffer.get());
				mVBOVertexTexBuffer.put(mVertexBuffer.get());
				mVBOVertexTexBuffer.put(mTexBuffer.get());
				mVBOVertexTexBuffer.put(mTexBuffer.get());
				if (hasNormals) {
					mVBOVertexTexBuffer.put(mNormalsBuffer.get());
					mVBOVertexTexBuffer.put(mNormalsBuffer.get());
					mVBOVertexTexBuffer.put(mNormalsBuffer.get());
				}
			}

			// Rewinds again because the interleaving loop moved the positions to the end.
			if (hasNormals)
				mNormalsBuffer.position(0);
			mVertexBuffer.position(0);
			mTexBuffer.position(0);

			mVBOVertexTexBuffer.position(0);

			bindBuffers();
		}
	}

	private void bindBuffers() {
		GLES11.glBindBuffer(GL11.GL_ARRAY_BUFFER, vertex_object);
		// Size in bytes is nbPoints × ints per vertex × 4. For example, 4 points without normals
		// upload 80 bytes.
		GLES11.glBufferData(GL11.GL_ARRAY_BUFFER, nbPoints
				* NB_BYTE_PER_POINTS * 4, mVBOVertexTexBuffer,
				GL11.GL_STATIC_DRAW);
		// Unbinding keeps later client-array calls from reading this buffer object.
		GLES11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);

		GLES11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, index_object);
		GLES11.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, nbTriangles * 3 * 2,
				mIndexBuffer, GL11.GL_STATIC_DRAW);
		GLES11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
	}

	public void clockWise() {
		clockWise = !clockWise;
	}

	public void draw(GL10 gl) {
		// The front face follows clockWise, which each clockWise() call toggles.
		if (clockWise)
			GLES10.glFrontFace(GL10.GL_CW);
		else
			GLES10.glFrontFace(GL10.GL_CCW);

		// bind la texture
		GLES10.glBindTexture(GL10.GL_TEXTURE_2D, texture);

		if (gl11 != null) {
			GLES11.glBindBuffer(GL11.GL_ARRAY_BUFFER, vertex_object);

			if (hasNormals) {
				// The stride is 32 bytes (8 ints). UVs start at byte 12 and normals at byte 20,
				// matching the order finishUp interleaves them in.
				GLES11.glVertexPointer(3, GL10.GL_FIXED, 8 * 4, 0);
				GLES11.glTexCoordPointer(2, GL10.GL_FIXED, 8 * 4, 3 * 4);
				GLES10.glEnableClientState(GL10.GL_NORMAL_ARRAY);
				GLES11.glNormalPointer(GL10.GL_FIXED, 8 * 4, 5 * 4);
			} else {
				// Without normals the stride is 20 bytes, which is 5 ints.
				GLES11.glVertexPointer(3, GL10.GL_FIXED, 5 * 4, 0);
				GLES11.glTexCoordPointer(2, GL10.GL_FIXED, 5 * 4, 3 * 4);
			}

			GLES11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, index_object);
			// The count is in indices, three per triangle, read from offset 0 of the bound element
			// buffer.
			GLES11.glDrawElements(GL10.GL_TRIANGLES, nbTrianglesToDraw * 3,
					GL10.GL_UNSIGNED_SHORT, 0);

			GLES11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
			GLES11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
			if (hasNormals)
				GLES10.glDisableClientState(GL10.GL_NORMAL_ARRAY);

		} else {
			// standard render
			// load points array & draw the object
			GLES10.glVertexPointer(3, GL10.GL_FIXED, 0, mVertexBuffer);
			GLES10.glEnable(GL10.GL_TEXTURE_2D);
			GLES10.glTexCoordPointer(2, GL10.GL_FIXED, 0, mTexBuffer);
			GLES10.glDrawElements(GL10.GL_TRIANGLES, nbTrianglesToDraw * 3,
					GL10.GL_UNSIGNED_SHORT, mIndexBuffer);
		}

	}

	public void setScale(int dx, int dy, int dz, int tx, int ty) {
		this.dx = dx;
		this.dy = dy;
		this.dz = dz;
		dtx = tx;
		dty = ty;
	}

	public void setTexture(int texture) {
		this.texture = texture;
	}

	public int getTexture() {
		return texture;
	}

	/**
	 * Turns the buffer-object path on or off. Returning false keeps models on client arrays unless
	 * a subclass overrides it.
	 */
	public boolean doYaWannaUzDaVBOz() {
		return false;
	}

}
