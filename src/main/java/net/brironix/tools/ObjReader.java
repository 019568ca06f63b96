/*
 * Reads Wavefront OBJ text one line at a time and sorts it into four public Vectors: vertex
 * positions, normals and texture coordinates as Point3 values, and face vertex indices as
 * Integers. Call readFile once after the constructor. It reads the stream to its end and then
 * closes it. A malformed number inside a line throws past readFile, because only IOException is
 * caught.
 */
package net.brironix.tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class ObjReader {
	InputStream is;
	public Vector vertices;
	public Vector normals;
	public Vector textures;
	public Vector polygons;
	Vector mtlinfo;
	boolean wireFrame = false;
	boolean mtlincluded = false;
	int mtlnum = -1;

	/**
	 * The mtlexists flag is only stored, and readFile never reads it.
	 */
	public ObjReader(InputStream is, boolean mtlexists) {
		this.is = is;
		vertices = new Vector();
		normals = new Vector();
		textures = new Vector();
		mtlinfo = new Vector();
		polygons = new Vector();
		mtlincluded = mtlexists;
	}

	String[] splitTokens(String newLine, String token) {
		return newLine.split(token);
	}

	public void readFile() {
		try {
			InputStreamReader in = new InputStreamReader(is);
			BufferedReader input = new BufferedReader(in);
			String newLine;
			while ((newLine = input.readLine()) != null) {
				// read normal
				int ind = newLine.indexOf("vn ");

				if (ind != -1) {
					readNormal(newLine);
				}
				// read vertex
				else if (newLine.indexOf("v ") != -1) {
					readVertex(newLine);
				}

				// read polygon
				else if (newLine.indexOf("f ") == 0) {
					readPolygon(newLine);
				}

				// read texture
				else if (newLine.indexOf("vt ") != -1) {
					readTexture(newLine);
				}

			}
			input.close();

		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	void readVertex(String newLine) {
		// Splitting on a single space means the coordinates must sit at pieces 1 to 3. A double
		// space yields an empty token and makes the parse fail.
		String pieces[] = newLine.split(" ");
		Point3 vert = new Point3(Double.parseDouble(pieces[1]), Double
				.parseDouble(pieces[2]), Double.parseDouble(pieces[3]));
		vertices.addElement(vert);
	}

	void readNormal(String newLine) {
		String pieces[] = newLine.split(" ");
		Point3 norms = new Point3(Double.parseDouble(pieces[1]), Double
				.parseDouble(pieces[2]), Double.parseDouble(pieces[3]));
		normals.addElement(norms);
	}

	void readTexture(String newLine) {
		String pieces[] = newLine.split(" ");
		// Only u and v are read, and the third coordinate is fixed at 0.
		Point3 tex = new Point3(Double.parseDouble(pieces[1]), Double
				.parseDouble(pieces[2]), 0);
		textures.addElement(tex);
	}

	void readPolygon(String newLine) {
		String pieces[] = newLine.split(" ");
		// Keeps only the vertex index before the first slash, as the 1-based number from the file,
		// in one flat list with no face boundaries. For example, "f 1/2/3 4/5/6 7/8/9" adds 1, 4
		// and 7.
		for (int i = 1; i < pieces.length; i++) {
			String smallerPieces[] = splitTokens(pieces[i], "/");
			polygons.addElement(Integer.parseInt(smallerPieces[0]));
		}
	}

	void readMTLInfo(String newLine) {
		newLine.split(" ");
		int mtlsize = mtlinfo.size();
		boolean mtlfound = false;
		for (int i = 0; i < mtlsize && !mtlfound; i++) {
		}

	}
}
