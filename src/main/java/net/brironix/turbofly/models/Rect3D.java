/*
 * Builds textured quads as Model3D objects of four points and two triangles, sharing one scale and
 * texture coordinates from 0 to 64. The constructors differ only in placement: between two
 * corners, flat around z 16, upright at a fixed x, or facing along z for explosions. draw switches
 * face culling off so both sides show, then on again.
 */
package net.brironix.turbofly.models;

import android.opengl.GLES10;

import javax.microedition.khronos.opengles.GL10;

public class Rect3D extends Model3D{

	public Rect3D(int x1, int y1, int z1, int x2, int y2, int z2, int img)
	{
		super(null, 4,2,img);
		setScale(0xf00,0xf00,0x151a,0x400,0x400);
		putPoint(x1, y1, z1, 0, 64);
		putPoint(x2, y1, z1, 64, 64);
		putPoint(x1, y2, z2, 0, 0);
		putPoint(x2, y2, z2, 64, 0);
		putTriangle(2,1,0);
		putTriangle(2,3,1);
		finishUp();
	}
	
	
	/**
	 * Halves use integer division, so Rect3D(64, 32) spans x -32..32 and z 0..32; odd sizes lose
	 * one unit.
	 */
	public Rect3D(int l, int L, int img)
	{
		super(null, 4,2,img);
		setScale(0xf00,0xf00,0x151a,0x400,0x400);
		putPoint( -l/2, 0 , 16 - L/2, 0, 64);
		putPoint(  l/2, 0 , 16 - L/2, 64, 64);
		putPoint( -l/2, 0 , 16 + L/2, 0, 0);
		putPoint(  l/2, 0 , 16 + L/2, 64, 0);
		putTriangle(2,1,0);
		putTriangle(2,3,1);
		finishUp();
	}
	
	
	public Rect3D(int x, int y, int z, int w, int l, int img)
	{
		super(null, 4,2,img);
		setScale(0xf00,0xf00,0x151a,0x400,0x400);
		putPoint( x, y - w/2, z + 16 - l/2, 0, 0);
		putPoint( x, y + w/2, z + 16 - l/2, 0, 64);
		putPoint( x, y - w/2, z + 16 + l/2, 64, 0);
		putPoint( x, y + w/2, z + 16 + l/2, 64, 64);
		putTriangle(2,1,0);
		putTriangle(2,3,1);
		finishUp();
	}
	
	
	public Rect3D(int x, int y, int z, int w, int l, int img, boolean forExplosions)
	{
		super(null, 4,2,img);
		setScale(0xf00,0xf00,0x151a,0x400,0x400);
		putPoint( x - l/2, y - w/2, z, 0, 0);
		putPoint( x - l/2, y + w/2, z, 0, 64);
		putPoint( x + l/2, y - w/2, z, 64, 0);
		putPoint( x + l/2, y + w/2, z, 64, 64);
		putTriangle(2,1,0);
		putTriangle(2,3,1);
		finishUp();
	}
	
	 @Override
	 public void draw(GL10 gl)
	 {
		 GLES10.glDisable(GLES10.GL_CULL_FACE);
		 super.draw(gl);
		 // Culling is turned on afterwards whatever its state was before the call.
		 GLES10.glEnable(GLES10.GL_CULL_FACE);
	 }
	 
}
