/*
 * Builds and serves the track as a chain of segments. staticInit allocates 610 Segment objects and
 * the marker objects once; init then fills the segments for a level by walking the rows of lines.
 * createNextSegment turns the shared generator state (currentDirection, currentSequence, pos,
 * currentType) into one segment and may drop boost or miss markers on it, while segments past
 * tailleCircuit copy the layout of the start so the track repeats. staticInit must run before
 * init, because init writes into the boost, miss, arrivee and precalculated objects. During play,
 * playerIsThereNow activates markers ahead of the player and sets the fog colour.
 */
package net.brironix.turbofly.models;

import android.opengl.GLES10;

import javax.microedition.khronos.opengles.GL10;

import net.brironix.tools.Brironix2D3D;
import net.brironix.tools.Vector3;
import net.brironix.turbofly.InGame;
import net.brironix.turbofly.R;
import net.brironix.turbofly.levels.Tracks;

public class Piste {
	
	/**
	 * Slope-planning state used by directionMAJRandom; init clears the flags, the counter, the
	 * slope and monteGlobale, but not the three heights.
	 */
	private static double targetY = 0;
	private static double initialY = 0;
	private static double middleY = 0;
	private static boolean pente;
	private static boolean monte;
	private static boolean descend;
	private static int longueurMonte;
	private static double courbePente;
	private static double monteGlobale = 0;
	
	/**
	 * Look-ahead distance: playerIsThereNow activates markers on the segment nbSegments - 3 beyond
	 * the player.
	 */
	public static int nbSegments = 50;
	
	public static Segment segmentStandard;
	/**
	 * staticInit allocates 610 entries, 60 more than tailleCircuit, so indices 551 to 609 can
	 * replay the layout of segments 1 to 59 after the lap end.
	 */
	private static Segment precalculated[];
	
	//les positions des layers qu'on copie
	private static int playerZ = 1;
	public static Model3D skybox;
	public static boolean hasSkybox;
	public static int level = 0;
	/**
	 * Assigned only here, so init and getSegments always take their precalculated branch.
	 */
	private static boolean precalc = true;
	
	//les trucs a recuperer par le joueurs
	
	public static Truc boost[] = new Truc[3];
	
	//le nombre de layers dans le circuit
	public static int tailleCircuit = 550;
	
	/**
	 * Called once before any init; the GL context is passed to every Segment constructor and to
	 * loadTrucs.
	 */
	public static void staticInit(GL10 gl)
	{
		System.out.println("initializing segments");
		precalculated = new Segment[610];
		Segment.staticInit();
		for (int i = 0; i < precalculated.length;i++)
		{
			precalculated[i] = new Segment(gl);
		}
		Piste.loadTrucs(Piste.level, gl);
	}
	
	public static void init(int level, GL10 gl)
	{
		// Track indices 0 to 7 map to fixed Tracks arrays; any other index leaves lines as it was
		// from the previous call.
		if (Tracks.currentTrack == 0) Piste.lines = Tracks.track41; 
		if (Tracks.currentTrack == 1) Piste.lines = Tracks.track31; 
		if (Tracks.currentTrack == 2) Piste.lines = Tracks.track21; 
		if (Tracks.currentTrack == 3) Piste.lines = Tracks.track01; 
		
		if (Tracks.currentTrack == 4) Piste.lines = Tracks.track42; 
		if (Tracks.currentTrack == 5) Piste.lines = Tracks.track22; 
		if (Tracks.currentTrack == 6) Piste.lines = Tracks.track11; 
		if (Tracks.currentTrack == 7) Piste.lines = Tracks.track32; 
		
		// Restarts reading at row 0 with no run in progress, so directionMAJ loads row 0 on its
		// next call.
		Piste.currentSize = 0;
		Piste.currentLine = 0;
		
		
		Piste.level = level;
		// A z of -1 marks the markers as unplaced; createNextSegment requires boost[1].z + 70 <
		// segmentZ, so the first boost group cannot appear before segment 70.
		boost[0].z = -1;
		boost[1].z = -1;
		boost[2].z = -1;
		miss.z = -1;
		arrivee.z = -1;
		

		
		//creation d'un cube autour du joueur
		hasSkybox = false;
		// Levels 0 to 5 each load their own skybox texture; any other level leaves hasSkybox
		// false.
		if (level == 0) {
			hasSkybox = true;
			createSkyBox(gl, Brironix2D3D.loadTexture(R.drawable.skybox2));
		}
		if (level == 1) {
			hasSkybox = true;
			createSkyBox(gl, Brironix2D3D.loadTexture(R.drawable.skybox));
		}
		if (level == 2) {
			hasSkybox = true;
			createSkyBox(gl, Brironix2D3D.loadTexture(R.drawable.skybox3));
		}
		if (level == 3) {
			hasSkybox = true;
			createSkyBox(gl, Brironix2D3D.loadTexture(R.drawable.skybox4));
		}
		if (level == 4) {
			hasSkybox = true;
			createSkyBox(gl, Brironix2D3D.loadTexture(R.drawable.skybox5));
		}
		if (level == 5) {
			hasSkybox = true;
			createSkyBox(gl, Brironix2D3D.loadTexture(R.drawable.skybox6));
		}
		
		Piste.pente = false;
		Piste.monte = false;
		descend = false;
		longueurMonte = 0;
		courbePente = 0;
		currentSegment = null;
		monteGlobale = 0;

		// Must precede segment generation, since directionMAJ indexes Sequence.sequences and
		// sectionTypeMAJ reads currentSequence.
		Sequence.loadLevel(level);
		pos = 0;
		repeat = 0;
		//direction de base
		currentDirection = new Vector3(0,0,1);
		currentSequence = Sequence.sequences[0];
		
		segmentStandard = new Segment(gl);
		// segmentZ -1 is below tailleCircuit, so this call already runs directionMAJ and
		// sectionTypeMAJ: it loads row 0 of lines, uses one step of its length and advances pos
		// before segment 0 is built. At z -1 it never gets a marker.
		createNextSegment(segmentStandard, null, -1);
		
		if (precalc) {
			System.out.println("creating segments");
			for (int i = 0; i < precalculated.length;i++)
			{
				// Markers attached during the previous level are dropped before the chain is
				// rebuilt.
				precalculated[i].trucsDessus.clear();
			}
			// Segments are built in increasing z, each from its predecessor, which keeps the
			// generator state in step with z and guarantees that wrapped segments find their
			// source already built.
			createNextSegment(precalculated[0], null, 0);
			for (int i = 1; i < precalculated.length;i++)
			{
				createNextSegment(precalculated[i], precalculated[i -1], i);
			}
			System.out.println("copying segments");
			
			// Each setZ call moves the finish marker; only tailleCircuit - 4 remains as its final
			// position in a normal race.
			if (InGame.mode == InGame.NORMAL)
			{
				arrivee.setZ(tailleCircuit - 16);
				arrivee.setZ(tailleCircuit - 12);
				arrivee.setZ(tailleCircuit - 8);
				arrivee.setZ(tailleCircuit - 4);
			}
			
			arrivee.segment = null;
			
		}
		
		System.gc();
		playerZ = 1;
	}
	
	/**
	 * Creates three boost quads, the finish banner (three times as wide) and the miss marker, each
	 * lowered by 0.04 on y; init and createNextSegment reuse these same instances on every level.
	 */
	public static void loadTrucs(int level, GL10 gl)
	{
		for (int i = 0; i < boost.length; i++)
		{
			boost[i] = new Truc();
			boost[i].model3d = new Rect3D(64,32, Brironix2D3D.loadTexture(R.drawable.boost));
			boost[i].isStatic = true;
			boost[i].isTransparent = true;
			boost[i].sizeX= 1;
			boost[i].sizeY= 0.5f;
			boost[i].sizeZ= 0.5f;
			boost[i].majRelXYZ(0, -0.04, 0);
			
		}
		
		arrivee = new Truc();
		arrivee.model3d = new Rect3D(64 * 3,32, Brironix2D3D.loadTexture(R.drawable.arrivee));
		arrivee.isStatic = true;
		arrivee.isTransparent = true;
		arrivee.majRelXYZ(0, -0.04, 0);
		arrivee.shape = 3;
		
		miss = new Truc();
		miss.model3d = new Rect3D(64,32, Brironix2D3D.loadTexture(R.drawable.miss));
		miss.isStatic = true;
		miss.isTransparent = true;
		miss.sizeX= 1;
		miss.sizeY= 0.5f;
		miss.sizeZ= 0.5f;
		miss.majRelXYZ(0, -0.04, 0);
	}
	
	private static Sequence currentSequence;
	private static Vector3 currentDirection;
	
	public static double currentDecY = 0;
	public static double currentMin = 0;
	public static double currentMax = 0;
	
	public static void createNextSegment(Segment currentSegment, Segment previousSegment, int segmentZ)
	{
		// Stays 0 unless this is the first segment of a row with a vertical offset, or a wrapped
		// copy of a segment that had one.
		double decY = 0d;
		// Past the lap end, segment 560 for example takes direction, type, sequence and decY from
		// segment 10; the generator is not advanced, so lines and pos stay where the lap ended.
		// Segment 550 itself still uses the generator.
		if (segmentZ > tailleCircuit){
			Segment n = getSegments(segmentZ - tailleCircuit);
			
			currentDirection.set(n.directionRaw);
			currentType = n.type;
			currentSequence = n.sequence;
			decY = n.decY;
			
		} else {
			directionMAJ();//calculer current direction
			sectionTypeMAJ();//definir un nouveau currentType
			
			// currentDecY is consumed here, so only one segment per row receives the offset.
			if (currentDecY != 0){
				decY = currentDecY;
				currentDecY = 0;
			}
			
		}
		
		// Track 3 is 1.2 times wider: all four border values are ±3.6 instead of ±3.0.
		if (Tracks.currentTrack == 3){
			currentSegment.sizeN1 = -3.6;
			currentSegment.sizeP1 = 3.6;
			currentSegment.sizeN2 = -3.6;
			currentSegment.sizeP2 = 3.6;
		} else {
			currentSegment.sizeN1 = -3.0;
			currentSegment.sizeP1 = 3.0;
			currentSegment.sizeN2 = -3.0;
			currentSegment.sizeP2 = 3.0;
		}
		
		currentSegment.create (currentType, previousSegment, currentDirection, decY, segmentZ,
				0,
				0,
				0,
				0,
				0,
				0,
				currentMin * Segment.baseSizeY,
				currentMax * Segment.baseSizeY,
				currentSequence);
		
		// Markers go only inside the lap. Each segment past 10 has a 5% chance of a boost group at
		// z, z-2 and z-4. Outside INFINITE mode, failing that, it has another 5% chance of a group
		// led by miss. Both need the last group's middle marker more than 70 segments back. The
		// same boost objects are reused for every group.
		if (segmentZ < tailleCircuit){
			if (Math.random() > 0.95 && boost[1].z + 70 < segmentZ && segmentZ > 10)
			{
				boost[0].setZ(segmentZ);
				boost[1].setZ(segmentZ - 2);
				boost[2].setZ(segmentZ - 4);
			} else if (InGame.mode != InGame.INFINITE && Math.random() > 0.95 && boost[1].z + 70 < segmentZ && segmentZ > 10)
			{
				miss.setZ(segmentZ);
				boost[1].setZ(segmentZ - 2);
				boost[2].setZ(segmentZ - 4);
			}
		}
		
		// Kept for directionMAJRandom, which reads point1.y of the last built segment when
		// planning slopes.
		Piste.currentSegment = currentSegment;
	}
	
	private static Segment currentSegment;
	private static int pos = 0;
	private static int repeat = 0;
	private static int nbRepeatToDo = 0;
	public static boolean stop = false;

	
	/**
	 * Loops between debutRepeat and finRepeat indefinitely: with 2 and 5 the indices run
	 * 0,1,2,3,4,2,3,4,… until directionMAJ switches sequence and resets pos. repeat only counts
	 * the loops.
	 */
	private static void sectionTypeMAJ()
	{
		currentType = currentSequence.types[pos];
		
		pos ++;
		if (pos == currentSequence.finRepeat){
			repeat++;
			pos = currentSequence.debutRepeat;
		}
	}
	private static SectionType currentType;
	/**
	 * Jumps back nbRepeatToDo times, a whole number from minRepeat to maxRepeat - 1 (2 and 5 give
	 * 2, 3 or 4). It then plays on to the sequence end and moves to a random compatible sequence
	 * with a fresh count. A drawn 0 is redrawn next call, since 0 means not yet chosen.
	 */
	private static void sectionTypeMAJRandom()
	{		
		currentType = currentSequence.types[pos];
		
		if (nbRepeatToDo == 0) //premiere fois
		{
			nbRepeatToDo = (int) (Math.random() * (currentSequence.maxRepeat - currentSequence.minRepeat)) + currentSequence.minRepeat;
		}
		
		pos ++;
		if (pos == currentSequence.finRepeat && repeat < nbRepeatToDo){
			repeat++;
			pos = currentSequence.debutRepeat;
		} else if (pos == currentSequence.size){
				//seq voisine
				int rand = (int)(Math.random() * currentSequence.compatiblesSuites.size());
				currentSequence = (Sequence) currentSequence.compatiblesSuites.get(rand);
				pos = 0;
				repeat = 0;
				nbRepeatToDo = (int) (Math.random() * (currentSequence.maxRepeat - currentSequence.minRepeat)) + currentSequence.minRepeat;
		} 
	}
	
	public static Truc miss;
	public static Truc arrivee;
	
	public static int currentSize = 0;
	public static int currentLine = 0;
	/**
	 * Loads the next row whenever the run is used up, then counts off one segment, so a row of
	 * length 10 covers ten calls. A length of -1 ends the track: currentSize stays 0 and every
	 * later call returns at once, keeping the last direction, sequence and elevation bounds.
	 */
	private static void directionMAJ()
	{
//		lines[i] :
//		0-             longueur
//		1-             decY
//		2-             sequence
//		3-             directionX
//		4-             directionY
//		5-             eleMin
//		6-             eleMax
		
		
		
		if (currentSize == 0)
		{
			if (lines[currentLine][0] == -1)
				return;
			
			currentDirection.x = lines[currentLine][3];
			currentDirection.y = lines[currentLine][4];
			currentSize = (int) lines[currentLine][0];
			currentDecY = lines[currentLine][1];
			
			// A sequence restarts at position 0 when the row has an offset, is row 0, or names a
			// different sequence than the row before; currentLine==0 is tested first so row 0
			// never reads index -1.
			if (currentDecY != 0 || currentLine==0 || (int) lines[currentLine - 1][2] != (int) lines[currentLine][2])
			{
				currentSequence = Sequence.sequences[(int) lines[currentLine][2]];
				pos = 0;
			}
			
			currentMin = lines[currentLine][5];
			currentMax = lines[currentLine][6];
			
			currentLine++;
		}
		
		currentSize--;
	}
	
	/**
	 * x drifts by up to ±0.005 per segment, clamped to ±0.05, with 2% chances each of snapping to
	 * either limit and 3% of snapping straight.
	 */
	private static void directionMAJRandom()
	{
		//chance d'orientation
		double maxCourbe = 0.05;
		double maxPente = 0.08;
		
		//change de direction aleatoirement
		currentDirection.x += (Math.random() - 0.5) * 0.01;
		currentDirection.x = Math.max(Math.min(maxCourbe, currentDirection.x), -maxCourbe);
		if (Math.random() > 0.98){
			currentDirection.x = maxCourbe;
		}
		if (Math.random() > 0.98){
			currentDirection.x = -maxCourbe;
		}
		if (Math.random() > 0.97){
			currentDirection.x = 0;
		}
		
		//detection d'une pente
		if (!pente && longueurMonte == 0 && Math.random() > 0.9 && currentSegment != null)
		{
			targetY = (currentSequence.minY + Math.random() * (currentSequence.maxY - currentSequence.minY)) * Segment.baseSizeY;
			initialY = currentSegment.point1.y;
			middleY = (targetY + initialY) / 2;
			monte = false;
			descend = false;
			if (initialY < targetY)
			{
				monte = true;
				pente = true;
				courbePente = Math.random() * 0.5 * maxPente;
			} else if (initialY > targetY)
			{
				descend = true;
				pente = true;
				courbePente = -Math.random() * 0.5 * maxPente;
			}
			longueurMonte = 0;
		}
		
		// The slope holds until point1.y passes the midpoint, counting segments in longueurMonte;
		// then it flips sign and the else branch keeps it for as many segments before going flat.
		// Six segments up give six of the opposite slope, counting the flip segment.
		if (pente)
		{
			if (monte && courbePente > 0 && currentSegment.point1.y >= middleY)
			{
				courbePente = -courbePente;
				pente = false;
				currentDirection.y = courbePente;
				monteGlobale += courbePente;
				return;
			} else if (descend && courbePente < 0 && currentSegment.point1.y <= middleY)
			{
				courbePente = -courbePente;
				pente = false;
			} else {
				longueurMonte++;
			}
		} else 
		{
			if (longueurMonte > 0){
				longueurMonte--;
				if (longueurMonte == 0)
				{
					courbePente = 0;
				}
			}
		}
		
		currentDirection.y = courbePente;
		
		monteGlobale += courbePente;
	}
	
	/**
	 * Indices outside 0..609, including negative ones, return the shared segmentStandard.
	 */
	public static Segment getSegments(int segmentZ)
	{
		if (precalc) {
			if (segmentZ >= 0 && segmentZ < precalculated.length) return precalculated[segmentZ]; else return segmentStandard;
		} else {
			if (segmentZ >= playerZ - 2 && segmentZ < (playerZ - 2) + nbSegments && segmentZ != -1) return null; else return segmentStandard;
		}
	}
	
	/**
	 * For a player at 100, the markers on segment 147 are activated. When that segment carries
	 * boost[2], boost[0] gets a random x in [-2.25, 2.25), and miss, boost[1] and boost[2] take
	 * the same x so the group shares one lane.
	 */
	public static void playerIsThereNow(int segmentZ)
	{
		playerZ = segmentZ;
		if (precalc) {
			
			getSegments(segmentZ - 3 + nbSegments).activateTrucs();
			
			if (getSegments(segmentZ - 3 + nbSegments).trucsDessus.contains(boost[2])){
				boost[0].majRelXYZ((Math.random() - 0.5) * 4.5, -0.04, 0);

				miss.majRelXYZ(boost[0].centerR.x, -0.04, 0);
				boost[1].majRelXYZ(boost[0].centerR.x, -0.04, 0);
				boost[2].majRelXYZ(boost[0].centerR.x, -0.04, 0);
			}
		}
		// Fog takes the colour of the segment 20 ahead of the player.
		GLES10.glFogfv(GLES10.GL_FOG_COLOR, Piste.getSegments(segmentZ + 20).getFog(0), 0);
	}
	
	
	
	/**
	 * Builds five faces of a cube with half-size 65536: both x sides, the y = -b side and both z
	 * sides, each as four points and two triangles. d first gives the face's u range d to d+1. It
	 * is then reset to the face's insertion order, because putTriangle indexes points in the order
	 * added, four per face.
	 */
	public static void createSkyBox(GL10 gl, int img){
		int b = 64 * 1024;
		int d = 0;
		skybox= new Model3D(gl,20,10,img);
		skybox.setScale(3,-3,3,65536 / 6,65536);
		
		d = 0;
		skybox.putPoint(-b,-b,-b, d + 1,0);
		skybox.putPoint(-b,b,-b, d + 1,1);
		skybox.putPoint(-b,-b,b, d,0);
		skybox.putPoint(-b,b,b, d,1);
		skybox.putTriangle(d*4+0,d*4+1,d*4+2);
		skybox.putTriangle(d*4+1,d*4+3,d*4+2);
		
		d = 2;
		skybox.putPoint(b,-b,-b, d,0);
		skybox.putPoint(b,-b,b, d + 1,0);
		skybox.putPoint(b,b,-b, d,1);
		skybox.putPoint(b,b,b, d + 1,1);
		d = 1;
		skybox.putTriangle(d*4+0,d*4+1,d*4+2);
		skybox.putTriangle(d*4+1,d*4+3,d*4+2);
		
		
		d = 5;
		skybox.putPoint(-b, -b,-b, d + 1, 1);
		skybox.putPoint(-b, -b,b, d, 1);
		skybox.putPoint(b, -b,-b, d + 1,0);
		skybox.putPoint(b, -b,b, d,0);
		d = 2;
		skybox.putTriangle(d*4+0,d*4+1,d*4+2);
		skybox.putTriangle(d*4+1,d*4+3,d*4+2);
		
		
		d = 1;
		skybox.putPoint(-b,-b,-b, d,0);
		skybox.putPoint(b,-b,-b, d + 1,0);
		skybox.putPoint(-b,b,-b, d,1);
		skybox.putPoint(b,b,-b, d + 1,1);
		d = 3;
		skybox.putTriangle(d*4+0,d*4+1,d*4+2);
		skybox.putTriangle(d*4+1,d*4+3,d*4+2);
		
		d = 3;
		skybox.putPoint(-b,-b,b, d + 1,0);
		skybox.putPoint(-b,b,b, d + 1,1);
		skybox.putPoint(b,-b,b, d,0);
		skybox.putPoint(b,b,b, d,1);
		d = 4;
		skybox.putTriangle(d*4+0,d*4+1,d*4+2);
		skybox.putTriangle(d*4+1,d*4+3,d*4+2);
		
		
		skybox.finishUp();
		skybox.clockWise();
	}
	
	/**
	 * Only levels 1 to 4 set a clear colour; other levels keep the previous one.
	 */
	public static void clearColor(){
		if (level == 1) 	GLES10.glClearColor ((float)163 / 255,(float)189 / 255,(float)232 / 255, 1f);
		if (level == 2) 	GLES10.glClearColor ((float)149 / 255,(float)149 / 255,(float)178 / 255, 1f);
		if (level == 3) 	GLES10.glClearColor ((float)31 / 255,(float)53 / 255,(float)41 / 255, 1f);
		if (level == 4) 	GLES10.glClearColor ((float)0 / 255,(float)0 / 255,(float)0 / 255, 1f);
	}
	
	/**
	 * directionMAJ reads one row per run and stops at a row whose first value is -1; without such
	 * a row, reading would run beyond the array.
	 */
	public static double[][] lines;
}
