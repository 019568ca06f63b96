/*
 * A Model3D whose triangle indices and texture coordinates are fixed at construction, while the
 * constructor writes no vertices. coordsX and coordsY hold the cross-section shape, and fog and
 * lighting start as the shared static arrays. finishUp rewinds the buffers and, when VBOs are in
 * use, uploads the index data.
 */
package net.brironix.turbofly.models;

import android.opengl.GLES11;

import javax.microedition.khronos.opengles.GL10;

public class SectionType extends Model3D{	
	public SectionType(GL10 _gl, int nbPointsReal, double[] coordsX, double[] coordsY, short[] triangles, int[] texCoords){
		// Reserves two vertices per cross-section point and one triangle per three indices; 12
		// indices give 4 triangles.
		super(_gl, nbPointsReal * 2, triangles.length / 3, 0);
		clockWise();
		
		this.nbPointsReal = nbPointsReal;
		this.coordsX = coordsX;
		this.coordsY = coordsY;
		buildIndexBuffer(triangles);
		buildTexBuffer(texCoords);
		setNbTrianglesToDraw(triangles.length / 3);
		
		// Must follow both puts: it rewinds the buffers to position 0 so drawing and upload read
		// from the start.
		finishUp();
		}
	
	public void setFog(float[] fogColor){
		this.fogColor = fogColor;
	}
	
	public int nbPointsReal;
	public double[]    coordsX; // from center to right border
	public double[]    coordsY; // from center to right border
	
	//ici certains layer n'acceptent pas les murs laterals
	public boolean hasBorderP = true;
	public boolean hasBorderN = true;
	
	
	/**
	 * These fields hold the static default arrays themselves, not copies, so writing an element
	 * through one instance changes it for every instance still sharing it; setFog swaps the
	 * reference instead.
	 */
	public float fogColor[] = deffogColor;
	public static float [] deffogColor = {(float)43 / 255,(float)43 / 255,(float)43 / 255, 1f};
	public float diffuse[] = defdiffuse;
	public static float [] black = {0f,0f,0f,1f};
	
	public float specular[] = defspecular;
	public float ambient[] = defambient;
	
	public static float [] graydiffuse = {0.5f,0.5f,0.5f,1f};
	public static float [] defdiffuse = {1.5f,1.5f,1.5f,1f};
	public static float [] grayspecular = {2f,2f,2f,1f};
	public static float [] defspecular = {4f,4f,4f,1f};
	public static float [] whiteambient = {1.8f,1.8f,1.8f,1f};
	public static float [] defambient = {1.5f,1.5f,1.5f,1f};
	
	public int typeY[];
		
	public static final int ABSOLUTE = 0x0;
	public static final int Y0 = 0x1;
	public static final int YC = 0x5;
	public static final int V0 = 10;
	public static final int V1 = 11;
	public static final int V2 = 12;
	
	private void buildIndexBuffer(short[] triangles){	
        mIndexBuffer.put(triangles);
	}
	
	private void buildTexBuffer(int[] texture)
	{
		mTexBuffer.put(texture);
	}
	
	@Override
	public void finishUp(){
		mIndexBuffer.position(0);
		mTexBuffer.position(0);
		
		if (doYaWannaUzDaVBOz() && gl11 != null){	
			mVertexBuffer.position(0);
			mTexBuffer.position(0);

			GLES11.glBindBuffer(GLES11.GL_ELEMENT_ARRAY_BUFFER, index_object);
			// Size in bytes: three 2-byte short indices per triangle, so 10 triangles upload 60
			// bytes; index_object is bound only for this upload.
			GLES11.glBufferData(GLES11.GL_ELEMENT_ARRAY_BUFFER, nbTrianglesToDraw * 3 * 2, mIndexBuffer, GLES11.GL_STATIC_DRAW);
			GLES11.glBindBuffer(GLES11.GL_ELEMENT_ARRAY_BUFFER, 0);
		}
	}
}
