/*
 * Builds a SectionType from per-point lateral and vertical coordinates, texture coordinates and
 * one flag per column. buildST turns each point into two vertices with 16.16 fixed-point texture
 * coordinates. It then shifts some u values by small amounts where texture zones meet or where u
 * reverses, and walks the flags to emit triangle indices. init must run before buildST, because
 * each SectionType created here receives the static gl.
 */
package net.brironix.turbofly.models;

import javax.microedition.khronos.opengles.GL10;

public class SectionTypesBuilder {
	/**
	 * Modes for typeY, read by Segment.create: ABSOLUTE offsets along the section's up axis, YC
	 * also adds getYBase, Y0 sets the world height directly, and V0 to V2 add a per-call offset.
	 * Any other value is placed like ABSOLUTE.
	 */
	public static final int ABSOLUTE = 0;
	public static final int Y0 = 1;
	public static final int YC = 5;
	public static final int V0 = 10;
	public static final int V1 = 11;
	public static final int V2 = 12;

	
	public static int[] textures;
	
	public static GL10 gl;
	
	public static void init(GL10 _gl) {
		gl = _gl;
	}
	
	public static SectionType buildST(double[] coordsX, double[] coordsY, int[] texX, float[] texY, int[] finSeg, float[] fogColor) {
		// A new int array is all zeros, so every point gets ABSOLUTE.
		return buildST(coordsX, coordsY, new int[coordsY.length], texX, texY, finSeg, fogColor);
	}
	
	public static SectionType buildST(double[] coordsX, double coordsY[], int[] typeY, int[] texX, float[] texY, int[] finSeg, float[] fogColor) {
		
		SectionType st;

		int nbPoints = coordsX.length;
		int nbFaces = finSeg.length;
		for (int segIndex = 0; segIndex < finSeg.length; segIndex ++) {
			// Flags 1 and 3 emit no triangles, so nbFaces counts only the other entries; each face
			// takes six indices.
			if (finSeg[segIndex] == 1 || finSeg[segIndex] == 3) nbFaces --;
		}
		
		int[] texCoords = new int[nbPoints * 2 * 2];
		int pos;
		for(int i = 0; i < nbPoints; i++){
	
			// Each point gives two vertices, four ints. u is texX in sixteenths of the texture, so
			// texX 4 gives 65536*4/16 = 16384, a quarter. v is texY for the first vertex and 0 for
			// the second.
			pos = 65536 * texX[i]/16;
			texCoords[i * 4] = pos;					// Point 1 (Bas)
			texCoords[i * 4 + 1] = (int)(65536 * texY[i]);
			texCoords[i * 4 + 2] = pos;				 	// Point 2 (Haut)
			texCoords[i * 4 + 3] = 0;

		}

		short[] indices = new short[nbFaces * 6];
		
		int vertexBase = 0;
		int indexPos = 0;
		int segIndex = 0;
		int texIndex = 0;	
		
		// texIndex follows the point being handled. Flags 2 and 3 cover two points, so texIndex
		// moves one extra step before the adjustment, which then also shifts the previous point.
		for (segIndex = 0; segIndex < finSeg.length; segIndex ++) {

			if (finSeg[segIndex] == 2 || finSeg[segIndex] == 3) {
				texIndex ++;
			}
			
			// At a zone edge (this flag is 1 or 3, or the previous one is, from the third entry
			// on), the edge point's u moves 128 units, 1/512 of the texture, toward its neighbour
			// inside the zone. With signe -1 the neighbour is factor points back; with signe 1 it
			// is factor points ahead.
			if (finSeg[segIndex] == 3 || finSeg[segIndex] == 1 || (segIndex > 1 && (finSeg[segIndex-1] == 3 || finSeg[segIndex-1] == 1))) {
				int factor = (finSeg[segIndex] == 2 || finSeg[segIndex] == 3) ? 2 : 1;
				int signe = (segIndex > 1 && (finSeg[segIndex-1] == 3 || finSeg[segIndex-1] == 1)) ? 1 : -1;
				if ((signe == -1 && texX[texIndex] > texX[texIndex-factor]) || (signe == 1 && texX[texIndex+factor] > texX[texIndex])) {
						texCoords[texIndex * 4] += signe * 128;						
						texCoords[texIndex * 4 + 2] += signe * 128;
						if (factor == 2) {
						texCoords[texIndex * 4 - 4] += signe * 128;
						texCoords[texIndex * 4 + 2 - 4] += signe * 128;
						}
				}
				else {
					texCoords[texIndex * 4] -= signe * 128;						
					texCoords[texIndex * 4 + 2] -= signe * 128;
					if (factor == 2) {
						texCoords[texIndex * 4 - 4] -= signe * 128;
						texCoords[texIndex * 4 + 2 - 4] -= signe * 128;
					}
				}
			}
			// Between two fills, a point where u peaks or dips is pulled 128 units toward its
			// neighbours. For example, texX 2, 4, 2 lowers the middle u from 16384 to 16256.
			if (segIndex > 1 && segIndex < finSeg.length-1 && (finSeg[segIndex-1] == 0 && finSeg[segIndex] == 0)) {
				if (texX[texIndex] > texX[texIndex-1] && texX[texIndex+1] < texX[texIndex]) {
					texCoords[texIndex * 4] -= 128;						
					texCoords[texIndex * 4 + 2] -= 128;
				}
				else if (texX[texIndex] < texX[texIndex-1] && texX[texIndex+1] > texX[texIndex]) {
					texCoords[texIndex * 4] += 128;						
					texCoords[texIndex * 4 + 2] += 128;
				}
			}
			texIndex ++;

			
			// Flags: 0 is a quad between consecutive columns, 2 is a face across the section, 1 and
			// 3 emit nothing and only skip vertices.
			if (finSeg[segIndex] == 1) {		// Start segment, interdiction ou début zone texture
				vertexBase += 2;
			}
			else if (finSeg[segIndex] == 3) { 		// Start zone texture
				vertexBase += 4;
			}
			else if (finSeg[segIndex] == 0) { // Fill
				indices[indexPos] = (short)(vertexBase + 1);
				indexPos ++;
				indices[indexPos] = (short)(vertexBase + 2);
				indexPos ++;
				indices[indexPos] = (short)(vertexBase);
				indexPos ++;
				indices[indexPos] = (short)(vertexBase + 2);
				indexPos ++;
				indices[indexPos] = (short)(vertexBase + 1);
				indexPos ++;
				indices[indexPos] = (short)(vertexBase + 3);
				indexPos ++;
				vertexBase += 2;
			}
			else if (finSeg[segIndex] == 2) {
				// A face across the section, such as a front face of Level4's getPiste1Face: the
				// start-side (even) vertices of four consecutive points.
				indices[indexPos] = (short)(vertexBase+2);
				indexPos ++;
				indices[indexPos] = (short)(vertexBase+4);
				indexPos ++;
				indices[indexPos] = (short)(vertexBase);
				indexPos ++;
				indices[indexPos] = (short)(vertexBase+4);
				indexPos ++;
				indices[indexPos] = (short)(vertexBase+2);
				indexPos ++;
				indices[indexPos] = (short)(vertexBase+6);
				indexPos ++;
				vertexBase += 4;
			}
		}
				
		st = new SectionType(gl, nbPoints, coordsX, coordsY, indices, texCoords);
		st.setFog(fogColor);
		st.typeY = typeY;
		return st;
	}
}
