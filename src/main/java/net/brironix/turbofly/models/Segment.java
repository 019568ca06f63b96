/*
 * Sweeps a SectionType's cross-section between a start section (point1 with axes i1, j1) and an
 * end section (point2 with i2, j2). create attaches the start to the previous segment's end and
 * computes both sections' vertices into static scratch arrays. createModel and finishUp then store
 * those vertices in client buffers or a VBO. The kept frames and angles drive position lookup,
 * heading interpolation and camera placement, and the segment draws itself and the Trucs attached
 * to it.
 */
package net.brironix.turbofly.models;

import android.opengl.GLES10;
import android.opengl.GLES11;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import net.brironix.tools.Point3;
import net.brironix.tools.Vector3;

public class Segment extends Model3D {
	public static final boolean essai = false;
	
	/**
	 * Scratch positions shared by every Segment. create fills them and createModel copies them
	 * out, so staticInit must run once before the first create, and segments are built one at a
	 * time.
	 */
	private static Point3[] points1  = new Point3[Segment.MAX_NBPOINTS];
	private static Point3[] points2  = new Point3[Segment.MAX_NBPOINTS];
	public Point3 point1;
	public Point3 point2;
    public Vector3 i1;
    public Vector3 i2;
    public Vector3 j1;
    public Vector3 j2;
    public Vector3 k;
    public Vector3 direction;
	public Vector3 directionRaw;
    
    private int nbPoints;
    private int nbTriangles;

	public SectionType type;
	public double[] coordsX;
	public double[] coordsY;
	public int[] typeY;
	public int id;
	public float angle;
	public float diffAngle;
	public float angleY;
	public float diffAngleY;
	public float angleZ;
	public float diffAngleZ;
	public float angleDiffRelatif;
	public Vector trucsDessus;
	public double specialTrucPos = 0.0;
	
	public static final int MAX_NBPOINTS = 96;
	public static final int LARGEUR = 6; 

	/**
	 * Section edges in coordsX units at the start (1) and end (2). The defaults of ±3 match
	 * LARGEUR, so the lateral mapping in create leaves coordsX unchanged.
	 */
	public double sizeP1 = 3;
	public double sizeN1 = -3;
	public double sizeP2 = 3;
	public double sizeN2 = -3;
	/**
	 * 96 * 1280 = 122880, which is 1.875 in the 16.16 fixed point that glTranslatex receives from
	 * the position getters. realSizeZ = 172880 is the segment length.
	 */
	public static final int baseSizeX = 96 * 1280;
	public static final int baseSizeY = 96 * 1280;
	public static final int baseSizeZ = 96 * 1280;
	public static final int realSizeZ = 50000 + baseSizeZ;
	public int sizeX;
	public int sizeZ;

	public int[] canGo;
	public Sequence sequence;
	
	public double decY;
	public int lD;
	public int lG;
	
	public double diffY;
	
	static void staticInit() {
		for (int i = 0; i < MAX_NBPOINTS; i++) {
			points1[i] = new Point3(0,0,0);
			points2[i] = new Point3(0,0,0);
		}
	}
	
	public Segment(GL10 gl) {
		super(gl, 96, 0, 0);
		clockWise();
		sizeX = baseSizeX;
		sizeZ = realSizeZ;
		init();
	}
	
	private void init() {
		point1 = new Point3(0, 0, 0);
		point2 = new Point3(0, 0, 0);
	    i1 = new Vector3(1, 0, 0);
	    i2 = new Vector3(1, 0, 0);
	    j1 = new Vector3(0, 1, 0);
	    j2 = new Vector3(0, 1, 0);
	    k  = new Vector3(0, 0, 1);
	    direction    = new Vector3(0, 0, 1);
	    directionRaw = new Vector3(0, 0, 1);
	    trucsDessus = new Vector();
	}

    /**
     * v0_1..v2_2 are the offsets for V0..V2 points at the start (_1) and end (_2) sections. The
     * type's index and texture buffers are taken by reference, so every segment of one SectionType
     * shares them.
     */
    public void create(SectionType _type, Segment previous, Vector3 _directionRaw, double decY, int _id, 
    		double v0_1, double v1_1, double v2_1, double v0_2, double v1_2, double v2_2, double decMinY, double decMaxY,
    		Sequence _sequence) {
    	id = _id;
    	trucsDessus.clear();
        this.type = _type;
        this.sequence = _sequence; 
        
		setTexture(type.getTexture());
		this.decY = decY;
		nbPoints = this.type.nbPointsReal;
		coordsX = this.type.coordsX;
		coordsY = this.type.coordsY;
		typeY = this.type.typeY;
		mIndexBuffer = this.type.mIndexBuffer;
    	mTexBuffer = this.type.mTexBuffer;
		nbTriangles = this.type.nbTrianglesToDraw;
		index_object = this.type.index_object;
		tex_object = this.type.tex_object;
		setNbTrianglesToDraw(nbTriangles);
		// A first segment has no frame to continue from. It resets its frames, ignores typeY and
		// the size fields, and places its points around the origin at z 0.
		if (previous == null) {
			init();
	        for(int i = 0; i < nbPoints; i++)
	            points1[i].set(this.sizeX * this.coordsX[i], Math.abs(baseSizeY) * (this.coordsY[i] + this.decY - getYBase1(this.coordsX[i])), 0);
		}
		else {
	        this.point1.set(previous.point2); 
			this.j1.set(previous.j2);
			this.i1.set(previous.i2);

			this.point1.translate(this.j1, this.decY * Math.abs(this.baseSizeY)); 
			// If the lift leaves [decMinY, decMaxY], it is undone and decY is recorded as 0.
			if (this.point1.y < decMinY || this.point1.y > decMaxY) {
				this.point1.translate(this.j1, -this.decY * Math.abs(this.baseSizeY)); 
				this.decY = 0;
			}
			// Points between -3 and 3 are stretched to span sizeN1..sizeP1, while points outside
			// keep their distance past the edge. With sizeN1 -2 and sizeP1 4, 1.5 maps to 2.5 and
			// -4 maps to -3, and both formulas give -2 at -3.
			double middle = (this.sizeN1 + this.sizeP1) / 2.0;
	        for(int i = 0; i < nbPoints; i++) {
	        	double coordsX;
				if (this.coordsX[i] <= -3)
					coordsX = this.coordsX[i] + 3 + this.sizeN1;
				else if (this.coordsX[i] >= 3)
					coordsX = this.coordsX[i] - 3 + this.sizeP1;
				else
					coordsX = (this.coordsX[i]) / LARGEUR * (this.sizeP1 - this.sizeN1) + middle;
	        	// Y0 overwrites y with a world height, so that point ignores the segment's tilt
	        	// and decY.
	        	if (typeY[i] == SectionTypesBuilder.ABSOLUTE) {
	        		this.point1.plus(this.i1, this.sizeX * coordsX, points1[i]).plus(this.j1, this.baseSizeY * coordsY[i], points1[i]);
	        	}
	        	else if (typeY[i] == SectionTypesBuilder.YC) {
	        		this.point1.plus(this.i1, this.sizeX * coordsX, points1[i]).plus(this.j1, this.baseSizeY * (coordsY[i] + this.getYBase1(this.coordsX[i])), points1[i]);
	        	}
	        	else if (typeY[i] == SectionTypesBuilder.Y0) {
	        		this.point1.plus(this.i1, this.sizeX * coordsX, points1[i]);
	        		points1[i].y = Math.abs(this.baseSizeY) * this.coordsY[i];
	        	}
	    		else if (typeY[i] == SectionTypesBuilder.V0)
	        		this.point1.plus(this.i1, this.sizeX * coordsX, points1[i]).plus(this.j1, this.baseSizeY * (coordsY[i] + v0_1), points1[i]);
	        	else if (typeY[i] == SectionTypesBuilder.V1)
	        		this.point1.plus(this.i1, this.sizeX * coordsX, points1[i]).plus(this.j1, this.baseSizeY * (coordsY[i] + v1_1), points1[i]);
	        	else if (typeY[i] == SectionTypesBuilder.V2)
	        		this.point1.plus(this.i1, this.sizeX * coordsX, points1[i]).plus(this.j1, this.baseSizeY * (coordsY[i] + v2_1), points1[i]);
	    		else
	        		this.point1.plus(this.i1, this.sizeX * coordsX, points1[i]).plus(this.j1, this.baseSizeY * (coordsY[i]), points1[i]);
			}
		}
		// Set after init, which resets it for a first segment.
		this.directionRaw.set(_directionRaw);
        // k completes the start frame. direction comes from the normalized directionRaw and that
        // frame, and j2 is taken perpendicular to direction and i1.
        Vector3.product(this.i1, this.j1, this.k);
        this.i1.normalize();
        this.j1.normalize();
        this.k.normalize();
	    Vector3.vectorInBase(this.directionRaw.normalize(), this.i1, this.j1, this.k, this.direction); // Now the matrix is ok
        Vector3.product(this.direction, this.i1, this.j2);
        this.j2.normalize();
        this.point1.plus(this.direction, this.sizeZ, point2);

        // Only the end height is clamped, so the segment's length can differ from sizeZ.
        point2.y = Math.min(Math.max(point2.y, decMinY), decMaxY);
        
        // For a unit direction this reflects i1 in the plane perpendicular to direction: i1
        // (1,0,0) with direction (0.6,0,0.8) gives (0.28,0,-0.96). Zeroing y keeps i2 horizontal,
        // and the next segment inherits it as i1.
        i1.plus(direction, -2 * this.i1.dotProduct(this.direction), i2);
        this.i2.y = 0;
        this.i2.normalize();
		double middle = (this.sizeN2 + this.sizeP2) / 2.0;
        for(int i= 0; i < nbPoints; i++) {
        	double coordsX;
			if (this.coordsX[i] <= -3)
				coordsX = this.coordsX[i] + 3 + this.sizeN2;
			else if (this.coordsX[i] >= 3)
				coordsX = this.coordsX[i] - 3 + this.sizeP2;
			else {
				coordsX = (this.coordsX[i]) / LARGEUR * (this.sizeP2 - this.sizeN2) + middle;        		
			}
        	if (typeY[i] == SectionTypesBuilder.ABSOLUTE)
        		point2.plus(i2, this.sizeX * coordsX, points2[i]).plus(j2, this.baseSizeY * coordsY[i], points2[i]);
        	else if (typeY[i] == SectionTypesBuilder.YC)
        		point2.plus(i2, this.sizeX * coordsX, points2[i]).plus(j2, this.baseSizeY * (coordsY[i] + this.getYBase2(this.coordsX[i])), points2[i]);
        	else if (typeY[i] == SectionTypesBuilder.Y0) {
        		point2.plus(this.i2, this.sizeX * coordsX, points2[i]);
        		points2[i].y = Math.abs(this.baseSizeY) * this.coordsY[i]; 
        	}
        	else if (typeY[i] == SectionTypesBuilder.V0)
        		point2.plus(this.i2, this.sizeX * coordsX, points2[i]).plus(this.j2, this.baseSizeY * (coordsY[i] + v0_2), points2[i]);
        	else if (typeY[i] == SectionTypesBuilder.V1)
        		point2.plus(this.i2, this.sizeX * coordsX, points2[i]).plus(this.j2, this.baseSizeY * (coordsY[i] + v1_2), points2[i]);
        	else if (typeY[i] == SectionTypesBuilder.V2)
        		point2.plus(this.i2, this.sizeX * coordsX, points2[i]).plus(this.j2, this.baseSizeY * (coordsY[i] + v2_2), points2[i]);
			else
        		point2.plus(i2, this.sizeX * coordsX, points2[i]).plus(j2, this.baseSizeY * (coordsY[i]), points2[i]);
        }
        
		createModel();

        //Calcul de l'angle Z du segment
        double sin = i1.z;
        // i1 is horizontal and of unit length, so acos of x signed by z gives the heading in
        // degrees, using 3.1415 for pi. For example, i1 (0,0,1) gives about 90.
        double cos = i1.x;
        angle = (float)(Math.signum(sin) * Math.acos(cos)) * 180 / 3.1415f;
        //Calcul de l'angle Z du segment (second mur)
        sin = i2.z;
        cos = i2.x;
        // diffAngle is wrapped into (-180, 180] below so that getAngle turns the short way. A
        // change from 170 to -170 gives -340, which becomes 20.
        diffAngle = (float)(Math.signum(sin) * Math.acos(cos)) * 180 / 3.1415f - angle;
		while (angle > 180)
			angle -= 360;
		while (angle <= -180)
			angle += 360;
		while (diffAngle > 180)
			diffAngle -= 360;
		while (diffAngle <= -180)
			diffAngle += 360;
        
        //Calcul de l'angle Y du segment
        {
            sin = -j1.x * i1.z + j1.z * i1.x;
            cos = j1.y;
            angleY = -(float)(Math.signum(sin) * Math.acos(cos)) * 180 / 3.1415f;
        } 
        //Calcul de l'angle Y du segment (second mur)
        {
            sin = -j2.x * i2.z + j2.z * i2.x;
            cos = j2.y;
            diffAngleY = -(float)(Math.signum(sin) * Math.acos(cos)) * 180 / 3.1415f - angleY;
        } 
		while (angleY > 180)
			angleY -= 360;
		while (angleY <= -180)
			angleY += 360;
		while (diffAngleY > 180)
			diffAngleY -= 360;
		while (diffAngleY <= -180)
			diffAngleY += 360;
        
		//Calcul de l'angle de diff relatif des 1er et 2nd murs
		angleDiffRelatif = (float)(-Math.signum(directionRaw.x) * Math.abs((Math.asin(Vector3.product(i1, i2, Vector3.tmp).lenght()) * 180 / 3.1415f)));
    	
		diffY = point2.y - point1.y;

	}
	
	/**
	 * Signed angle in degrees from a to b: acos of the normalized dot product, signed by the cross
	 * product. (1,0) to (0,1) gives about 90, and a zero-length vector yields NaN.
	 */
	private float angle(double Xa, double Ya, double Xb, double Yb) {

		double Na = Math.sqrt(Xa*Xa + Ya*Ya);
		double Nb = Math.sqrt(Xb*Xb + Yb*Yb);

		double C = (Xa*Xb + Ya*Yb) / (Na * Nb);
		double S = Xa*Yb - Ya*Xb;

		return (float)(Math.signum(S) * Math.acos(C)) * 180 / 3.1415f;
	}
	
	/**
	 * Writes two vertices per point, start section first and then end section, which is the
	 * pairing that buildST's indices use. On the VBO path each vertex is x, y, z, u, v
	 * interleaved, with u and v read from the shared mTexBuffer; otherwise only positions are
	 * written.
	 */
	private void createModel() {
		for(int i = 0; i < nbPoints; i++) {
			if (doYaWannaUzDaVBOz() && gl11 != null) {
				mVBOVertexTexBuffer.put((int)points1[i].x);
				mVBOVertexTexBuffer.put((int)points1[i].y);
				mVBOVertexTexBuffer.put((int)points1[i].z);
				
				mVBOVertexTexBuffer.put(mTexBuffer.get());
				mVBOVertexTexBuffer.put(mTexBuffer.get());
				
				mVBOVertexTexBuffer.put((int)points2[i].x);
				mVBOVertexTexBuffer.put((int)points2[i].y);
				mVBOVertexTexBuffer.put((int)points2[i].z);
				
				mVBOVertexTexBuffer.put(mTexBuffer.get());
				mVBOVertexTexBuffer.put(mTexBuffer.get());
			}
			else {
				mVertexBuffer.put((int)points1[i].x);
				mVertexBuffer.put((int)points1[i].y);
				mVertexBuffer.put((int)points1[i].z);
				
				mVertexBuffer.put((int)points2[i].x);
				mVertexBuffer.put((int)points2[i].y);
				mVertexBuffer.put((int)points2[i].z);
			}
		}
		// Rewinding lets the next segment of the same SectionType read the texture coordinates
		// from the start again.
		mTexBuffer.rewind();
		if (!doYaWannaUzDaVBOz()) {
			mVertexBuffer.rewind();
		}
		finishUp();
	}
	
	@Override
	public void createBuffers() {
		// 3840 bytes is 96 points * 2 vertices * 5 ints * 4 bytes, matching MAX_NBPOINTS.
		ByteBuffer vbb = ByteBuffer.allocateDirect(3840);
		vbb.order(ByteOrder.nativeOrder());
		// This buffer is allocated on both paths. Only the VBO path gets a GL buffer name, and
		// only the other path gets a client-side position buffer.
		mVBOVertexTexBuffer = vbb.asIntBuffer();
		if (doYaWannaUzDaVBOz() && gl11 != null) {
			int[] buffer = new int[1];
			GLES11.glGenBuffers(1, buffer, 0);
	        vertex_object = buffer[0];
		}
		else {
			
			// 2304 bytes is 96 * 2 * 3 ints * 4 bytes, for positions only.
			vbb = ByteBuffer.allocateDirect(2304);
			vbb.order(ByteOrder.nativeOrder());
			mVertexBuffer = vbb.asIntBuffer();
		}
	}

    /**
     * Blends from the start section (positionZ 0) to the end section (1), adding dx lateral and dy
     * vertical units along axes blended the same way. For positionZ 0.5 and dx 1 the result is the
     * midpoint plus half of i1+i2 times 122880. The int cast truncates.
     */
    public int getXPos(double dx, double dy, double positionZ) {
        return (int)(this.point2.x * positionZ + this.point1.x * (1 - positionZ) + i1.x * dx * Math.abs(this.baseSizeX) * (1 - positionZ) + i2.x * dx * Math.abs(this.baseSizeX) * positionZ
        		+ j1.x * dy * Math.abs(this.baseSizeY) * (1 - positionZ) + j2.x * dy * Math.abs(this.baseSizeY) * positionZ);
    }
    
    public int getYPos(double dx, double dy, double positionZ) {
        return (int)(this.point2.y * positionZ + this.point1.y * (1 - positionZ) + i1.y * dx * Math.abs(this.baseSizeX) * (1 - positionZ) + i2.y * dx * Math.abs(this.baseSizeX) * positionZ
        		+ j1.y * dy * Math.abs(this.baseSizeY) * (1 - positionZ) + j2.y * dy * Math.abs(this.baseSizeY) * positionZ);
    }
    
    public int getZPos(double dx, double dy, double positionZ) {
        return (int)(this.point2.z * positionZ + this.point1.z * (1 - positionZ) + i1.z * dx * Math.abs(this.baseSizeX) * (1 - positionZ) + i2.z * dx * Math.abs(this.baseSizeX) * positionZ
        		+ j1.z * dy * Math.abs(this.baseSizeY) * (1 - positionZ) + j2.z * dy * Math.abs(this.baseSizeY) * positionZ);
    }
    
    public double relativeTailleZ(float t) {
    	// Length of the side line at lateral offset t, in units of baseSizeZ, the unit in which
    	// ships advance: about 1.41 on a straight segment of realSizeZ.
    	return point2.plus(i2, t * Math.abs(this.baseSizeX), Point3.tmp).distance(
                point1.plus(i1, t * Math.abs(this.baseSizeX), Point3.tmp2)) / Math.abs(this.baseSizeZ);        	
    }
    
    public float getAngle(float t) {
    	return this.angle + this.diffAngle * t;
    }
    
    public float getAngleY(float t) {
    	return this.angleY + this.diffAngleY * t;
    }

    /**
     * The light is placed before the camera transforms, so it stays fixed relative to the view.
     * The view shifts along z by 0.8 - |0.05 dx| in 16.16 fixed point (dx 2 gives 45875), then
     * rolls, pitches and turns, and finally moves the world by minus the viewer's position. GL
     * applies these to vertices in reverse order.
     */
    public void translateToThisSegment(GL10 gl, float positionZ, float dx, float angleY1, float angleZ1, double dy, float angleY2) {
		float[] lightPosition = new float[] { 0.0f, 0.6f, 1.0f, 0.0f };
		GLES10.glLightfv(GLES10.GL_LIGHT0, GLES10.GL_POSITION, lightPosition, 0);
        GLES10.glTranslatex(0, 0, (int)(65536 * (0.8 - Math.abs(0.05f*dx))));
        GLES10.glRotatef(-angleZ1 / 2, 0.0f, 0.0f, 1.0f);
		GLES10.glRotatef(angleY1, 0.0f, 1.0f, 0.0f);
		GLES10.glRotatef(angleY2, 1.0f, 0.0f, 0.0f);
    	GLES10.glRotatef(getAngle(positionZ), 0.0f, 1.0f, 0.0f);
        GLES10.glTranslatex(-getXPos(dx, dy, positionZ), -getYPos(dx, dy, positionZ), -getZPos(dx, dy, positionZ));
    }
    
    /**
     * Same as translateToThisSegment, with the viewer at the centre of the start section, no roll,
     * and the section's own pitch and heading.
     */
    public void simpleTranslateToThisSegment(GL10 gl) {
		float[] lightPosition = new float[] { 0.0f, 0.6f, 1.0f, 0.0f };
		GLES10.glLightfv(GLES10.GL_LIGHT0, GLES10.GL_POSITION, lightPosition, 0);
        GLES10.glTranslatex(0, 0, (int)(65536 * (0.8 - Math.abs(0f))));
    	GLES10.glRotatef(getAngleY(0), 1.0f, 0.0f, 0.0f);
    	GLES10.glRotatef(getAngle(0), 0.0f, 1.0f, 0.0f);
        GLES10.glTranslatex(-getXPos(0, 0, 0), -getYPos(0, 0, 0), -getZPos(0, 0, 0));
    }
    
	/**
	 * depth is ignored; the SectionType's fog colour applies throughout.
	 */
	public float[] getFog(float depth) {
		return type.fogColor;
	}
	
	@Override
	public void finishUp() {
		// Uploads nbPoints * 2 vertices of five 4-byte ints, so 24 points give 960 bytes.
		// position(0) is needed because createModel's puts left the buffer after the written data.
		if (doYaWannaUzDaVBOz() && gl11 != null) {
			mVBOVertexTexBuffer.position(0);
			
			GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, vertex_object);
			GLES11.glBufferData(GLES11.GL_ARRAY_BUFFER, nbPoints * 2 * 5 * 4, mVBOVertexTexBuffer, GLES11.GL_STATIC_DRAW);
	        GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, 0);
		}
		else {
			mVertexBuffer.position(0);
			mIndexBuffer.position(0);
			mTexBuffer.position(0);
		}
	}

	/**
	 * Each Truc is bound to this segment before it is drawn, and transparentPart picks which of
	 * its passes runs.
	 */
	public void drawTrucs(GL10 gl, boolean transparentPart) {
		if (id != -1) {
			for (int i = 0; i < this.trucsDessus.size(); i++) {
				Truc truc = (Truc)trucsDessus.get(i);
				truc.segment = this;
				if (transparentPart)
					truc.drawTransparentPart(gl);
				else if (!transparentPart)
					truc.draw(gl);
			}
		}
	}

	/**
	 * Returns 0 here, so YC points and a first segment get no base offset unless a subclass
	 * overrides it.
	 */
	public double getYBase1(double dx) {
		return 0;
	}
	
	public double getYBase2(double dx) {
		return 0;
	}

	/**
	 * Blends the start and end values by ratioZ, as the size getters below do. For example, sizeP1
	 * 3 and sizeP2 5 at 0.25 give 3.5.
	 */
	public float getYBase(double dx, double ratioZ) {
		return (float)(getYBase1(dx) * (1 - ratioZ) + getYBase2(dx) * ratioZ);
	}
	
	public double getSizeP(double ratioZ) {
		return (this.sizeP1 * (1 - ratioZ) + this.sizeP2 * ratioZ);		
	}
	
	public double getSizeN(double ratioZ) {
		return (this.sizeN1 * (1 - ratioZ) + this.sizeN2 * ratioZ);		
	}
	
	@Override
	public void draw(GL10 gl) {
		// Only segments with id > -1 draw, and lighting is left disabled afterwards.
		if (id > -1) {
			super.draw(gl);
			GLES10.glDisable(GLES10.GL_LIGHTING);
		}
	}
	
	public void activateTrucs() {
		if (id > -1) {
			for (int i = 0; i < this.trucsDessus.size(); i++) {
				Truc t = (Truc)trucsDessus.get(i);
				t.segment = this;
				t.z = id;
			}
		}
	}
	
}
