/*
 * Models an object placed on the track by a segment index z and a center relative to that segment,
 * with an optional 3D model and box sizes. calcAbsXYZ asks the Segment for the absolute position
 * and orientation of that relative center, and draw calls it before translating, rotating, drawing
 * the model and undoing both. setZ and nowOnZ register the object in its segment's trucsDessus
 * list. isOn checks whether two objects' X and Z footprints overlap on the same or adjacent
 * segments.
 */
package net.brironix.turbofly.models;

import android.opengl.GLES10;

import javax.microedition.khronos.opengles.GL10;

import net.brironix.tools.Point3;
import net.brironix.turbofly.InGame;

public class Truc {
	public int 			z;
	public Segment		segment;

	public Model3D		model3d;
	
	public static final int	SHAPE_NOTHING	= 0;
	public static final int	SHAPE_SPHERE	= 1;
	public static final int	SHAPE_CUBE		= 2;
	
	public int			shape = SHAPE_NOTHING;
	public float		angle = 0;
	public float		sizeX;
	public float		sizeY;
	public float		sizeZ;
	public float		radius;
	
	public Point3		centerR = new Point3(0,0,0);			// Centre relatif au segment.
	public int			prevZ;
	public Point3		previousR = new Point3(0,0,0);			// Centre précédent relatif au segment.
	public Point3		centerA = new Point3(0,0,0);			// Centre absolu dans le tuyeau.
	public float		angleY = 0;								// Angle vertical absolu du truc.
	public float 		angleX = 0;								// Angle horizontal relatif au segment du truc.
	public boolean		decorsOnly=true;
	public boolean		isStatic=false;							// Angle vertical fixe, ne suit pas le virage.
	public boolean		isTransparent=false;
	public boolean		isPlayer=false;
	public float		vxb=0;
	public float		vyb=0;
	public float		vzb=0;

	public void majRelXYZ(double x, double y, double z) {
		centerR.set(x,y,z);
	}
	
	public void majPreviousRelXYZ(double x, double y, double z,
			int pZ) {
		previousR.set(x,y,z);
		prevZ = pZ;
	}
	
	/**
	 * Without a segment the relative center is only scaled by 0x1E000 and truncated, so x = 0.5
	 * gives 61440.
	 */
	public void calcAbsXYZ() {
		if (segment != null) {
			centerA.set(segment.getXPos(centerR.x, centerR.y, centerR.z),
					segment.getYPos(centerR.x, centerR.y, centerR.z),
					segment.getZPos(centerR.x, centerR.y, centerR.z));
				
			if (isStatic) {
				// The three cases fix the vertical angle to the segment's value at z = 1, follow
				// the player's global angle, or follow the curve at the object's own z.
				angleY = segment.getAngleY(1); // L'objet reste stable.
			}
			else if (isPlayer) {
				angleY = InGame.angleY;
			}
			else {
				angleY = segment.getAngleY((float) centerR.z);  // L'objet se déplace avec le virage.
			}
			angleX = segment.getAngle((float) centerR.z);
		}
		else {
			centerA.set((int) (centerR.x * 0x1E000), (int) (centerR.y * 0x1E000), (int) (centerR.z * 0x1E000));
		}		
	}	

	/**
	 * Translation uses the fixed-point glTranslatex with the absolute center cast to int; the
	 * inverse rotations and translation after drawing run in reverse order so the matrix returns
	 * to its earlier state for the next object.
	 */
	public void	draw(GL10 gl) {
		calcAbsXYZ();

		GLES10.glTranslatex((int) centerA.x, (int) centerA.y, (int) centerA.z);
		GLES10.glRotatef(-angleX, 0, 1, 0); // Angle sur l'axe Y.
		GLES10.glRotatef(-angleY, 1, 0, 0); // Angle sur l'axe X.

		model3d.draw(gl);
		
		GLES10.glRotatef(angleY, 1, 0, 0); // Angle sur l'axe X.
		GLES10.glRotatef(angleX, 0, 1, 0); // Angle sur l'axe Y.
		GLES10.glTranslatex((int) -centerA.x, (int) -centerA.y, (int) -centerA.z);
	}
	
	public void drawTransparentPart(GL10 gl) {
		
	}
	
	public void avanceZ(double d) {
		
	}

	public void avanceX(double e) {

	}

	public void avanceY(double d) {
		
	}

	/**
	 * Registers in the new segment's list without removing the object from any earlier segment's
	 * list; nowOnZ does the removal.
	 */
	public void setZ(int pZ) {
		z = pZ;
		segment = Piste.getSegments(z);
		segment.trucsDessus.add(this);
	}

	public void nowOnZ(int newZ) {
		if (segment != null && segment.trucsDessus != null)
			segment.trucsDessus.remove(this);
		z = newZ;
		segment = Piste.getSegments(z);
		segment.trucsDessus.add(this);
	}

	public boolean collide(Truc t) {
		centerA.distance(t.centerA); 
		
		return false;
	}
	
	/**
	 * Z gap measured in segment lengths scaled by relativeTailleZ at the given x; across segments
	 * it adds my part of my segment to the rest of the other's, so me.z = 0.2 one segment after
	 * it.z = 0.9, with sizes of 1, gives 0.2 + 0.1 = 0.3.
	 */
	private double calcDifZ(Point3 me, int meZind, Point3 it, int itZind) {
		double r;
		if (meZind == itZind) {
			r = me.z - it.z;
			r *= Piste.getSegments(meZind).relativeTailleZ((float) (me.x + it.x) * 0.5f); 
		}
		else if (meZind > itZind) {
			// Je suis plus petit que lui.
			r = me.z * Piste.getSegments(meZind).relativeTailleZ((float) (me.x));
			r += (1-it.z) * Piste.getSegments(itZind).relativeTailleZ((float) (it.x));
		}
		else {
			// Je suis plus grand que lui.
			r = (1-me.z) * Piste.getSegments(meZind).relativeTailleZ((float) (me.x));
			r += it.z * Piste.getSegments(itZind).relativeTailleZ((float) (it.x));
		}		
		return r;
	}
	
	/**
	 * Returns false when the segment indices differ by more than one or this object is on segment
	 * 0.
	 */
	public boolean isOn(Truc it) {
		if (Math.abs(z-it.z) > 1 || z == 0)
			return false;
		double difX = centerR.x - it.centerR.x;
		double difZ;
		difZ = calcDifZ(centerR,z,it.centerR,it.z);
		
		// Sizes act as half-extents: with difX = 0.3 and both sizeX = 0.2, resX = -(0.3 - 0.4) =
		// 0.1, positive, so X overlaps.
		double resX = - (Math.abs(difX) - sizeX - it.sizeX);
		double resZ = - (Math.abs(difZ) - sizeZ - it.sizeZ);

		return resX > 0 && resZ > 0 ? true : false;
	}
}
