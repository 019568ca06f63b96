/*
 * Builds the static cross-section shapes for one level. init() fills each public SectionType field
 * by calling one of the builders below. Each builder lays out parallel per-vertex arrays (x, y, a
 * 0/1 typeY flag, a texture column, a texture row, plus finSeg) and passes them with the shared
 * colour to the inherited buildST. Track shapes mirror left and right around x = 0, and their
 * variants differ only in a few texture columns or in extra side faces. Every field stays null
 * until init() runs, and each later call reassigns them.
 */
package net.brironix.turbofly.levels;

import net.brironix.turbofly.models.SectionType;
import net.brironix.turbofly.models.SectionTypesBuilder;

public class Level4 extends SectionTypesBuilder 
{
	/**
	 * Set only by init(). The B and BVide variants use the same geometry as their base shapes and
	 * differ only in the texture columns of the two near-edge vertices on each side (5,6 instead
	 * of 2,3).
	 */
	public static SectionType piste1 = null;
	public static SectionType piste1Face = null;
	public static SectionType piste1Vide = null;
	public static SectionType piste1B = null;
	public static SectionType piste1BVide = null;
	
	public static SectionType piste2 = null;
	public static SectionType piste2Face = null;
	public static SectionType piste2Vide = null;
	public static SectionType piste2B = null;
	public static SectionType piste2BVide = null;
	
	public static SectionType piste3 = null;
	public static SectionType piste3Face = null;
	public static SectionType piste3Vide = null;
	public static SectionType piste3B = null;
	public static SectionType piste3BVide = null;
	
	public static SectionType piste4 = null;
	public static SectionType piste4Face = null;
	public static SectionType piste4Vide = null;
	public static SectionType piste4B = null;
	public static SectionType piste4BVide = null;
	
	public static SectionType tunnelMiddle = null;
	public static SectionType tunnelMiddleB = null;
	
	public static SectionType tunnelMiddle2 = null;
	public static SectionType tunnelMiddle2B = null;
	
	public static SectionType tunnelDebut = null;
	
	/**
	 * RGBA channels scaled from 0–255 to 0–1, for example 31/255 ≈ 0.122, with alpha 1; every
	 * builder in this class passes this array to buildST.
	 */
	public static float[] blue = new float[]{31f/255f,53f/255f,41f/255f,1f};
	
	/**
	 * Each block of local assignments feeds the builder calls that follow it. In every block tdf
	 * is td+1 and tgf is tg+1, so the first face column equals the wall's second column.
	 */
	public static void init()
	{
		// xd/xg become dxf/dxbf (the right and left horizontal reach) and yd/yg become dyf/dybf
		// (the wall heights). For piste1 the walls stand at x = 5 and x = -10 and reach y = -22
		// and y = -19.
		int xd=5;
		int xg=10;
		int yd=22;
		int yg=19;
		
		// For piste1 the right wall uses columns 14 and 15, the left wall 8 and 9, and the right
		// face 15 and 16.
		int td = 14;
		int tdf = 15;
		int tg = 8;
		int tgf = 9;
		piste1 = getPiste1(xd,xg,yd,yg,2,3,td,td+1,tg,tg+1);
		piste1Face = getPiste1Face(xd,xg,yd,yg,td,td+1,tg,tg+1,tdf,tdf+1,tgf,tgf+1);
		piste1Vide = getPiste1Vide(2,3);
		
		piste1B = getPiste1(xd,xg,yd,yg,5,6,td,td+1,tg,tg+1);
		piste1BVide = getPiste1Vide(5,6);
		
		// The locals are reused, so each block must reassign all eight of them before its calls.
		// Otherwise it silently inherits the previous piste's values.
		xd=8;
		xg=8;
		yd=19;
		yg=22;
		
		td = 8;
		tdf = 9;
		tg = 8;
		tgf = 9;
		piste2 = getPiste1(xd,xg,yd,yg,2,3,td,td+1,tg,tg+1);
		piste2Face = getPiste1Face(xd,xg,yd,yg,td,td+1,tg,tg+1,tdf,tdf+1,tgf,tgf+1);
		piste2Vide = getPiste1Vide(2,3);
		
		piste2B = getPiste1(xd,xg,yd,yg,5,6,td,td+1,tg,tg+1);
		piste2BVide = getPiste1Vide(5,6);
		
		xd=10;
		xg=5;
		yd=20;
		yg=20;
		
		td = 8;
		tdf = 9;
		tg = 14;
		tgf = 15;
		piste3 = getPiste1(xd,xg,yd,yg,2,3,td,td+1,tg,tg+1);
		piste3Face = getPiste1Face(xd,xg,yd,yg,td,td+1,tg,tg+1,tdf,tdf+1,tgf,tgf+1);
		piste3Vide = getPiste1Vide(2,3);
		
		piste3B = getPiste1(xd,xg,yd,yg,5,6,td,td+1,tg,tg+1);
		piste3BVide = getPiste1Vide(5,6);
		
		xd=9;
		xg=6;
		yd=26;
		yg=19;

		td = 14;
		tdf = 15;
		tg = 14;
		tgf = 15;
		piste4 = getPiste1(xd,xg,yd,yg,2,3,td,td+1,tg,tg+1);
		piste4Face = getPiste1Face(xd,xg,yd,yg,td,td+1,tg,tg+1,tdf,tdf+1,tgf,tgf+1);
		piste4Vide = getPiste1Vide(2,3);
		
		piste4B = getPiste1(xd,xg,yd,yg,5,6,td,td+1,tg,tg+1);
		piste4BVide = getPiste1Vide(5,6);
		
		// Tunnel shapes take only the edge texture columns, and their B variants again swap 2,3
		// for 5,6.
		tunnelMiddle = getTunnel(2,3);
		tunnelMiddleB = getTunnel(5,6);
		tunnelDebut = getTunnelDebut(2,3);
		

		tunnelMiddle2 = getTunnel2(2,3);
		tunnelMiddle2B = getTunnel2(5,6);
	}
	
	/**
	 * Index i in coordsX, coordsY, typeY, texX and texY describes one vertex, so these arrays must
	 * keep the same length and order. The first 20 vertices form a profile mirrored around x = 0,
	 * apart from the dxf/dxbf reach at y = 1.2. The last four add a wall on each side, from (dxf,
	 * 1.2) to (dxf, -dyf) and from (-dxbf, -dybf) to (-dxbf, 1.2). The int parameters widen to
	 * double in the initializer.
	 */
	private static SectionType getPiste1(int dxf, int dxbf, int dyf, int dybf,int txr1, int txr2, int txa1, int txa2, int txb1, int txb2) 
	{
		double coordsX[] = new double[] 
		{
				0.0, 2.0, //0
				3.0, 3.0,
				3.5, 3.5,
				3.8, 3.8,
				0.0,dxf,
				-dxbf, 0.0,
				-3.8,-3.8,
				-3.5,-3.5,
				-3.0,-3.0,
				-2.0,0.0,
				dxf,dxf,
				-dxbf,-dxbf
		};
		double coordsY[] = new double[] 
		{
				0.0, 0.0, //0
				-0.1, -0.1,
				-0.8, -0.8,
				-0.6, 1.2,
				1.2, 1.2, 
				1.2, 1.2,
				1.2,-0.6,
				-0.8,-0.8,
				-0.1,-0.1,
				0.0,0.0,
				1.2,-dyf,
				-dybf, 1.2
		}; 
		
		// The flag is 1 for vertices 8–11, which form the y = 1.2 row reaching out to dxf and
		// -dxbf, and for the four wall vertices. The fixed profile gets 0.
		int typeY[] = new int[]
		{
				0,0,
				0,0,
				0,0,
				0,0,
				1,1,
				1,1,
				0,0,
				0,0,
				0,0,
				0,0,
				1,1,
				1,1
		};
		
		// Columns on the left half mirror the right half index for index, so a column changed on
		// one side must also change at the matching index on the other. txr1 sits at vertices 3
		// and 16, and txr2 at 4 and 15.
		int texX[] = new int[]
		{
			0,1,
			2,txr1,
			txr2,3,
			4,5,
			8,9,
			9,8,
			5,4,
			3,txr2,
			txr1,2,
			1,0,
			txa1,txa2,
			txb2,txb1
		};
		
		// Holds one value per vertex here, arranged in the same mirrored layout as texX.
		int finSeg[] = new int[]
		{
				0,0,
				1,0,
				1,0,
				0,1,
				0,1,
				0,1,
				0,0,
				1,0,
				1,0,
				0,1,
				0,1,
				0,1
		};
		// Every vertex of this shape uses texture row 1.
		float[] texY = new float[] 
		{
				1,1,
				1,1,
				1,1,
				1,1,
				1,1,
				1,1,
				1,1,
				1,1,
				1,1,
				1,1,
				1,1,
				1,1	
		};
		return buildST(coordsX, coordsY,typeY, texX,texY,finSeg,blue);
	}
	/**
	 * Uses the same 20-vertex profile as getPiste1, but with a fixed reach of x = ±12 and no
	 * walls, so only the edge texture columns vary.
	 */
	private static SectionType getPiste1Vide(int txr1, int txr2) 
	{
		double coordsX[] = new double[] 
		{
				0.0, 2.0, //0
				3.0, 3.0,
				3.5, 3.5,
				3.8, 3.8,
				0.0,12.0,
				-12.0, 0.0,
				-3.8,-3.8,
				-3.5,-3.5,
				-3.0,-3.0,
				-2.0,0.0			
		};
		double coordsY[] = new double[] 
		{
				0.0, 0.0, //0
				-0.1, -0.1,
				-0.8, -0.8,
				-0.6, 1.2,
				1.2, 1.2, 
				1.2, 1.2,
				1.2,-0.6,
				-0.8,-0.8,
				-0.1,-0.1,
				0.0,0.0,
		}; 
		
		int typeY[] = new int[]
		{
				0,0,
				0,0,
				0,0,
				0,0,
				1,1,
				1,1,
				0,0,
				0,0,
				0,0,
				0,0
		};
		
		int texX[] = new int[]
		{
			0,1,
			2,txr1,
			txr2,3,
			4,5,
			8,9,
			9,8,
			5,4,
			3,txr2,
			txr1,2,
			1,0	
		};
		
		int finSeg[] = new int[]
		{
				0,0,
				1,0,
				1,0,
				0,1,
				0,1,
				0,1,
				0,0,
				1,0,
				1,0,
				0,1
		};
		
		float[] texY = new float[] 
		{
				1,1,
				1,1,
				1,1,
				1,1,
				1,1,
				1,1,
				1,1,
				1,1,
				1,1,
				1,1	
		};
		return buildST(coordsX, coordsY,typeY, texX,texY,finSeg,blue);
	}
	/**
	 * Unlike getPiste1, vertices 3,4 and 15,16 use the fixed columns 2 and 3. Eight more vertices
	 * add faces as pairs at x = dxf, 18, -18 and -dxbf, each running from y = 2 to the wall
	 * height. For piste1 the right pairs span y = 2 to -22 at x = 5 and x = 18.
	 */
	private static SectionType getPiste1Face(int dxf, int dxbf, int dyf, int dybf, int txa1, int txa2,  int txb1, int txb2, int txf1, int txf2, int txfb1, int txfb2) 
	{
		double coordsX[] = new double[] 
				{
						0.0, 2.0, //0
						3.0, 3.0,
						3.5, 3.5,
						3.8, 3.8,
						0.0,dxf,
						-dxbf, 0.0,
						-3.8,-3.8,
						-3.5,-3.5,
						-3.0,-3.0,
						-2.0,0.0,
						dxf,dxf,
						-dxbf,-dxbf,
						dxf,dxf,
						18,18,
						-18,-18,
						-dxbf, -dxbf
				};
				double coordsY[] = new double[] 
				{
						0, 0, //0
						-0.1, -0.1,
						-0.8, -0.8,
						-0.6, 1.2,
						1.2, 1.2, 
						1.2, 1.2,
						1.2,-0.6,
						-0.8,-0.8,
						-0.1,-0.1,
						0,0,
						1.2,-dyf,
						-dybf, 1.2,
						2,-dyf,
						2,-dyf,
						2,-dybf,
						2,-dybf
					
				}; 
				
				int typeY[] = new int[]
				{
						0,0,
						0,0,
						0,0,
						0,0,
						1,1,
						1,1,
						0,0,
						0,0,
						0,0,
						0,0,
						1,1,
						1,1,
						1,1,
						1,1,
						1,1,
						1,1
				};
				
				int texX[] = new int[]
				{
					0,1,
					2,2,
					3,3,
					4,5,
					8,9,
					9,8,
					5,4,
					3,3,
					2,2,
					1,0,
					txa1,txa2,
					txb2,txb1,
					txf1,txf1,
					txf2,txf2,
					txfb1,txfb1,
					txfb2,txfb2
					
				};
				
				// The values 2 and 3 appear only in this builder and in getTunnelDebut, the two
				// shapes that add extra face vertices.
				int finSeg[] = new int[]
				{
						0,0,
						1,0,
						1,0,
						0,1,
						0,1,
						0,1,
						0,0,
						1,0,
						1,0,
						0,1,
						0,1,
						0,1,
						2,3,
						2,3
				};
				// The face pairs get row 0 at their y = 2 end and row 1 at the wall-height end, so
				// the texture stretches across the face.
				float[] texY = new float[] 
						{
								1,1,
								1,1,
								1,1,
								1,1,
								1,1,
								1,1,
								1,1,
								1,1,
								1,1,
								1,1,
								1,1,
								1,1,
								0,1,
								0,1,
								0,1,
								0,1
							
						};
				return buildST(coordsX, coordsY,typeY, texX,texY,finSeg,blue);
	}
	
	/**
	 * Builds a profile kept within x = ±3.5. Past the track edge it reaches y = -3.1 at x = ±1.5
	 * and comes back to -2.5 at x = 0. Its columns alternate 6 and 7 along that part, mirrored on
	 * both halves.
	 */
	public static SectionType getTunnel(int txr1, int txr2)
	{
		double coordsX[] = new double[] 
		{
				0.0, 2.0, //0
				3.0, 3.0,
				3.5, 3.5,
				3.5, 2.5,
				1.5, 1.5,
				0.0, 0.0,
				-1.5,-1.5,
				-2.5,-3.5,
				-3.5,-3.5,
				-3.0,-3.0,
				-2.0,0.0
		};
		double coordsY[] = new double[] 
		{
				0.0, 0.0, //0
				-0.1, -0.1,
				-0.8, -0.8,
				-2.2, -2.8,
				-3.1, -3.1, 
				-2.5, -2.5,
				-3.1,-3.1,
				-2.8,-2.2,
				-0.8,-0.8,
				-0.1,-0.1,
				0.0,0.0
		}; 
		
		// No tunnel profile vertex is flagged, so every value here is 0.
		int typeY[] = new int[]
		{
				0,0,
				0,0,
				0,0,
				0,0,
				0,0,
				0,0,
				0,0,
				0,0,
				0,0,
				0,0,
				0,0
		};
		
		int texX[] = new int[]
		{
			0,1,
			2,txr1,
			txr2,7,
			6,7,
			6,7,
			6,6,
			7,6,
			7,6,
			7,txr2,
			txr1,2,
			1,0
		};
		
		int finSeg[] = new int[]
		{
				0,0,
				1,0,
				1,0,
				0,0,
				1,0,
				1,0,
				1,0,
				0,0,
				1,0,
				1,0,
				0,1
		};
		float[] texY = new float[] 
		{
				1,1,
				1,1,
				1,1,
				1,1,
				1,1,
				1,1,
				1,1,
				1,1,
				1,1,
				1,1,
				1,1
		};
		return buildST(coordsX, coordsY,typeY, texX,texY,finSeg,blue);
	}
	
	/**
	 * Builds a flat-topped variant. The sides reach y = -2.8 at x = ±3.5, step in to x = ±1.0, and
	 * run level at y = -2.4 across the centre, where columns 13 and 14 are used.
	 */
	public static SectionType getTunnel2(int txr1, int txr2)
	{
		double coordsX[] = new double[] 
		{
				0.0, 2.0, //0
				3.0, 3.0,
				3.5, 3.5,
				3.5, 1.0,
				1.0, 1.0,
				0.0, 0.0,
				-1.0,-1.0,
				-1.0,-3.5,
				-3.5,-3.5,
				-3.0,-3.0,
				-2.0,0.0
		};
		double coordsY[] = new double[] 
		{
				0.0, 0.0, //0
				-0.1, -0.1,
				-0.8, -0.8,
				-2.8, -2.8,
				-2.4, -2.4, 
				-2.4, -2.4,
				-2.4,-2.4,
				-2.8,-2.8,
				-0.8,-0.8,
				-0.1,-0.1,
				0.0,0.0
		}; 
		
		int typeY[] = new int[]
		{
				0,0,
				0,0,
				0,0,
				0,0,
				0,0,
				0,0,
				0,0,
				0,0,
				0,0,
				0,0,
				0,0
		};
		
		int texX[] = new int[]
		{
			0,1,
			2,txr1,
			txr2,6,
			5,4,
			3,13,
			14,14,
			13,3,
			4,5,
			6,txr2,
			txr1,2,
			1,0
		};
		
		int finSeg[] = new int[]
		{
				0,0,
				1,0,
				1,0,
				0,0,
				1,0,
				1,0,
				1,0,
				0,0,
				1,0,
				1,0,
				0,1
		};
		float[] texY = new float[] 
		{
				1,1,
				1,1,
				1,1,
				1,1,
				1,1,
				1,1,
				1,1,
				1,1,
				1,1,
				1,1,
				1,1
		};
		return buildST(coordsX, coordsY,typeY, texX,texY,finSeg,blue);
	}
	
	/**
	 * The first 22 vertices form a profile that is flat at y = -2.2 between x = ±2.5. The other 12
	 * add six vertical strips ending at y = -5.2. Four of them start at y = 0, at x = -12.5, -3.5,
	 * 3.5 and 12.5, and the last two start at y = -2.2 at x = ±3.5.
	 */
	public static SectionType getTunnelDebut(int txr1, int txr2)
	{
		double coordsX[] = new double[] 
		{
				0.0, 2.0, //0
				3.0, 3.0,
				3.5, 3.5,
				3.5, 3.5,
				2.5, 2.5,
				0.0, 0.0,
				-2.5,-2.5,
				-3.5,-3.5,
				-3.5,-3.5,
				-3.0,-3.0,
				-2.0, 0.0,
				
				
				-12.5,-12.5,
				-3.5,-3.5,
				3.5,3.5,
				12.5,12.5,
				-3.5,-3.5,
				3.5,3.5
				
		};
		
		
		
		
		double coordsY[] = new double[] 
		{
				0.0, 0.0, //0
				-0.1, -0.1,
				-0.8, -0.8,
				-1.6, -2.2,
				-2.2, -2.2,
				-2.2,-2.2,
				-2.2,-2.2,
				-2.2,-1.6,
				-0.8,-0.8,
				-0.1,-0.1,
				0.0,0.0,

				-0.0,-5.2,
				-0.0,-5.2,
				-0.0,-5.2,
				-0.0,-5.2,
				-2.2,-5.2,
				-2.2,-5.2
		}; 
		
		// Only the y = 0 end of each of the four full-height strips is flagged 1.
		int typeY[] = new int[]
		{
				0,0,
				0,0,
				0,0,
				0,0,
				0,0,
				0,0,
				0,0,
				0,0,
				0,0,
				0,0,
				0,0,
				1,0,
				1,0,
				1,0,
				1,0,
				0,0,
				0,0
			
		};
		
		int texX[] = new int[]
		{
			0,1,
			2,txr1,
			txr2,5,
			6,7,
			6,7,
			6,6,
			7,6,
			7,6,
			5,txr2,
			txr1,2,
			1,0,
			
			8,8,
			9,9,
			8,8,
			9,9,
			10,10,
			12,12
		};
		
		int finSeg[] = new int[]
		{
				0,0,
				1,0,
				1,0,
				0,0,
				1,0,
				1,0,
				1,0,
				0,0,
				1,0,
				1,0,
				0,1,
				2,3,
				2,3,
				2,3
				
		};
		// Row order is 0 to 1 on the four full-height strips and 1 to 0 on the two short strips
		// that start at y = -2.2.
		float[] texY = new float[] 
		{
				1,1,
				1,1,
				1,1,
				1,1,
				1,1,
				1,1,
				1,1,
				1,1,
				1,1,
				1,1,
				1,1,
				0,1,
				0,1,
				0,1,
				0,1,
				1,0,
				1,0
				
		};
		return buildST(coordsX, coordsY,typeY, texX,texY,finSeg,blue);
	}
}
