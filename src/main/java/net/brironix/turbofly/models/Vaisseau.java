/*
 * Simulates and draws one racer, missile or mine on a track made of segments. Each frame,
 * doPhysics turns the tilt angles lastZ (steering) and lastY (throttle) into lateral, forward and
 * vertical velocities. It keeps the craft between the segment's walls and moves it with avanceX
 * and avanceZ, which carry it into the next segment whenever mTz passes 1. Weapons are picked up
 * in avanceZ and fired by launchWeapon, and doPhysics then moves the missile and tests it against
 * InGame.concurrents. draw and drawTransparentPart apply their transforms and then undo them in
 * reverse order, so the GL matrix ends where it started.
 */
package net.brironix.turbofly.models;

import android.opengl.GLES10;

import javax.microedition.khronos.opengles.GL10;

import net.brironix.tools.Brironix2D3D;
import net.brironix.tools.BrironixTools;
import net.brironix.tools.Point3;
import net.brironix.turbofly.InGame;

public class Vaisseau extends Truc {

	/**
	 * Lateral position across the segment; doPhysics keeps it 0.4 inside getSizeN and getSizeP,
	 * except for the player on level 2.
	 */
	public float x = 0;
	public float dy = 0;
	/**
	 * Height of the craft; majRelXYZ passes -.5 - yb (or -.4 - yb) as the relative y.
	 */
	public float yb = 0;
	/**
	 * Heading used for drawing, copied from angle in avanceX and avanceZ.
	 */
	public float vangle = 0;

	private Ombre ombre;

	/**
	 * Roll angle, eased each frame toward 1.5 * lastZ.
	 */
	public float angleZ = 0;
	private float penche = 0;
	
	/**
	 * Shared codes for both type (what is drawn) and hasWeapon (what launchWeapon fires).
	 */
	public static int SHIP=1, MISSILE1=2, MISSILE2=3, MINES=4, BOOST=5, NONE=0;
	
	public Flash flash;
	public int type = SHIP;

	/**
	 * Fraction travelled through segment z, kept in [0, 1] by avanceZ.
	 */
	public float mTz = 0;
	public int mid;
	public boolean missileLaunched=false;
	
	/**
	 * missile is whichever object is in flight; launchWeapon points it at missileobj or mine, so
	 * both must be set before firing.
	 */
	public Vaisseau missile, missileobj, mine;
	public int hasWeapon = NONE; // one of NONE, MISSILE1, MISSILE2, MINES, BOOST
	
	public boolean isShip = true;

	public boolean drawLeftParticules = false;
	public boolean drawRightParticules = false;
	public boolean drawExplosion1 = false;
	public boolean drawExplosion2 = false;

	private boolean onPiste;
	
    /**
     * Static, so every craft draws the same particle and explosion rects under its own transform.
     */
    public static Rect3D leftParticules;
    public static Rect3D rightParticules;
    public static Rect3D explosion1;
    public static Rect3D explosion2;
    
	/**
	 * Indices into params, which the caller fills; each is read in doPhysics.
	 */
	public static final int SENSIBILITE_TOURNE = 0;
	public static final int MANIABILITE_RETOUR_ANGLE = 1;
	public static final int MANIABILITE_RETOUR_POS = 2;
	public static final int VMAX = 3;
	public static final int ACCELERATION = 4;
	public static final int nbParams = 5;

	float gravitation;
	
	/**
	 * Segment where a wall hit last cost a life, so scraping a wall for many frames costs only one
	 * life per segment.
	 */
	int lastZDie = 0;
	public float vieRestante;
	/**
	 * Roll still left from a flip: set to ±360 in avanceZ and shrunk to 0 in doPhysics, but for
	 * MISSILE2 it spins without end.
	 */
	public float angleARetourner = 0;
	
	/**
	 * params starts all zeros, so until it is filled the craft gains no speed from throttle and
	 * never turns.
	 */
	public Vaisseau(GL10 gl, int texOmbre, float _penche){
		gravitation = 20;
		vieRestante = 10;
		params = new float[nbParams];
		onPiste = true;
		this.texOmbre = Brironix2D3D.loadTexture(texOmbre);
		majRelXYZ(x, -.5 - yb, mTz);
		z=1;
		penche = _penche;
	}
	
	/**
	 * Leaves params null, so params must be set before doPhysics runs on anything but a mine.
	 */
	public Vaisseau() {}

	public float[] params;
	int texOmbre;

	@Override
	public void draw(GL10 gl) {

		// light the player's ship with the colours of the current segment
		if (isPlayer && !Brironix2D3D.LOW_END_DEVICE) {
			GLES10.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, segment.type.diffuse, 0);
			GLES10.glEnable(GL10.GL_LIGHTING);
			GLES10.glEnable(GL10.GL_LIGHT0);
			GLES10.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, segment.type.diffuse, 0);
			GLES10.glLightfv(GL10.GL_LIGHT0, GL10.GL_SPECULAR, segment.type.specular, 0);
			GLES10.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, segment.type.ambient, 0);
			GLES10.glMaterialfv(GL10.GL_FRONT, GL10.GL_AMBIENT, segment.type.ambient, 0);
			GLES10.glLightModelfv(GL10.GL_LIGHT_MODEL_AMBIENT, segment.type.ambient, 0);
			GLES10.glMaterialf(GL10.GL_FRONT_AND_BACK, GL10.GL_SHININESS, 3.0f);
			GLES10.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_SPECULAR, segment.type.specular, 0);
			GLES10.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE, segment.type.diffuse, 0);
			GLES10.glLightModelx(GL10.GL_LIGHT_MODEL_TWO_SIDE, 1);
		}

		calcAbsXYZ();

		// glTranslatex takes fixed-point ints, so centerA is truncated.
		GLES10.glTranslatex((int) centerA.x, (int) centerA.y, (int) centerA.z);

		GLES10.glRotatef(-angleX, 0, 1, 0);
		GLES10.glRotatef(-angleY, 1, 0, 0);
		if (isPlayer) {
			// InGame.help is the total straightening that doPhysics applied for the player, added
			// back here and removed again in the matching undo below.
			GLES10.glRotatef(-vangle+InGame.help, 0, 1, 0);
		}
		else {
			GLES10.glRotatef(-vangle, 0, 1, 0);
		}
		
		// Subtracting angleARetourner makes a flip show as a full extra turn about z.
		GLES10.glRotatef(angleZ-angleARetourner, 0, 0, 1);

		GLES10.glRotatef(penche, 1, 0, 0);
		if (type == MINES) {
			model3d.draw(gl);
			// A mine's flash is visible for 100 ms out of every 250 ms.
			if (System.currentTimeMillis() % 250 < 100) {
				flash.draw(gl);
			}
		} else if (type == MISSILE1) {
			model3d.draw(gl);
			flash.draw(gl);
		} else if (type == MISSILE2) {
			// MISSILE2 draws two copies, at +25000 and -25000 fixed-point units; the three
			// translations add to 0, so the matrix returns to the centre.
			GLES10.glTranslatex(0, 25000, 0);
			model3d.draw(gl);
			flash.draw(gl);
			GLES10.glTranslatex(0, -50000, 0);
			model3d.draw(gl);
			flash.draw(gl);
			GLES10.glTranslatex(0, 25000, 0);
		} else {
			if (!isPlayer || !InGame.cockpitView) {
				model3d.draw(gl);
			}
		
		// Depth testing is off while the flash and particles draw, so they show over the model; it
		// is turned back on at the end of this branch.
		if (isPlayer && !Brironix2D3D.LOW_END_DEVICE) {
			GLES10.glDisable(GL10.GL_DEPTH_TEST);
			GLES10.glDisable(GL10.GL_LIGHTING);
		}
		// Cockpit view hides the player's flash, and an AI craft loses its flash while either
		// explosion plays.
		if ((!isPlayer || !InGame.cockpitView) && (!(drawExplosion2 || drawExplosion1) || isPlayer)) {
			if (flash != null){
				flash.draw(gl);
				if (isPlayer && InGame.effacc > 0.1){
					flash.draw(gl);
				}
			}
		}
		if (drawLeftParticules) {
			leftParticules.draw(gl);
		}
		if (drawRightParticules) {
			rightParticules.draw(gl);
		}
		if (drawExplosion1) {
			explosion1.draw(gl);
		}
		if (drawExplosion2) {
			explosion2.draw(gl);
			// Holding vzb at 0 keeps a ship hit by MISSILE2 stopped for as long as its explosion
			// shows.
			vzb = 0;
		}
		// The side particles last one frame; doPhysics sets them again on each frame the craft
		// touches a wall.
		drawLeftParticules = false;
		drawRightParticules = false;
		GLES10.glEnable(GL10.GL_DEPTH_TEST);
		}

		// Undoes each rotation above in reverse order; a new rotation needs its inverse added here
		// too.
		GLES10.glRotatef(-penche, 1, 0, 0);
		
		GLES10.glRotatef(-angleZ+angleARetourner, 0, 0, 1);
		if (isPlayer) {
			GLES10.glRotatef(vangle-InGame.help, 0, 1, 0);
		}
		else {
			GLES10.glRotatef(vangle, 0, 1, 0);
		}
		GLES10.glRotatef(angleY, 1, 0, 0);
		GLES10.glRotatef(angleX, 0, 1, 0);
		GLES10.glTranslatex(-(int) centerA.x, -(int) centerA.y,
				-(int) centerA.z);
	}

	public void setOmbre(Ombre om) {
		ombre = om;
	}

	public void setFlash(Flash f) {
		flash = f;
	}
	
	public void doPhysics(float lastX, float lastY, float lastZ, float delta) {
		
		majPrevRelXYZ();
		segment = Piste.getSegments(z);
		
		if (type != MINES){
			// Steering right first cancels any leftward speed, then pushes by 1.2 * |sin lastZ| *
			// (1 + |vzb|) * delta; with lastZ 30, vzb 1 and delta 1 that push is 1.2.
			if (lastZ > 0) {
					if (vxb<0){
						vxb = Math.max(Math.min(vxb+0.075f*delta-vxb*1*delta, 0), -4);
					}
					vxb += 1.2f*Math.abs(Math.sin(Math.toRadians(lastZ)))*(1+1*Math.abs(vzb))*delta;
				
			} else if (lastZ < -0) {
				
					if (vxb>0){
						vxb = Math.min(Math.max(vxb-0.075f*delta-vxb*1*delta, 0), 4);
					}
					vxb -= 1.2f*Math.abs(Math.sin(Math.toRadians(lastZ)))*(1+1*Math.abs(vzb))*delta;
			}

			// Damps lateral speed toward 0 without crossing it, capped at ±4; with vxb 2 and delta
			// 0.1 it becomes 2 - 0.0075 - 0.09 = 1.9025.
			if (vxb>0){
				vxb = Math.min(Math.max(vxb-0.075f*delta-vxb*.45f*delta, 0), 4);
			}
			else{
				vxb = Math.max(Math.min(vxb+0.075f*delta-vxb*.45f*delta, 0), -4);
			}
			
			float vLateral = vxb;

			double fz = Math.sin(Math.toRadians(lastY));
			if (fz > 0) {
				// The gain is capped so vzb stops at VMAX; with VMAX 3, vzb 2.8 and a raw gain of
				// 0.5, only 0.2 is added.
				vzb += Math.min(Math.max(params[VMAX]-vzb, 0), Math.abs(params[ACCELERATION]*fz)*delta);
			} else if (fz < -0) {
				vzb -= Math.abs(0.9f*fz)*delta;
			}
	
			// friction
			if (vzb > 0) {
				// Drag grows with lateral speed, and vzb is clamped at 0, so the craft never
				// reverses.
				vzb = Math.max(vzb-0.05f*delta-Math.abs(vxb*.15f*(3f+vzb))*delta*0.02f, 0);
			} else {
				vzb = 0;
			}
			

			// Heading turns with lateral velocity, not directly with tilt.
			angle -= params[SENSIBILITE_TOURNE]*vLateral*delta*0.75f;
			
			
		while (angle>180){
			angle -= 360;
		}
		while (angle<=-180){
			angle += 360;
		}

		// Auto-straightening grows with heading, speed and distance from the centre; the min and
		// max below stop angle from crossing 0.
		float help = angle*delta*params[MANIABILITE_RETOUR_ANGLE]*(vzb + Math.abs(x)*params[MANIABILITE_RETOUR_POS]);
			
		if (angle>0 && onPiste){
			if (isPlayer){
				InGame.help -= Math.min(angle, help);
			}
			angle = Math.max(angle - help, 0);
		}
		else if (angle<0 && onPiste){
			if (isPlayer){
				InGame.help -= Math.max(angle, help);
			}
			angle = Math.min(angle - help, 0);
		}
		
		// A wall hit snaps x back inside, sets that side's particles and cuts vzb by a share of
		// sin(|angle|) * delta; at angle 30 and delta 1 the craft loses half its speed.
		if (Piste.level != 2 || !isPlayer){
			if (x>=segment.getSizeP(mTz)-0.4){
				x = (float) (segment.getSizeP(mTz)-0.4);
					drawRightParticules = true;
					vzb -= vzb*delta*Math.sin(Math.toRadians(Math.abs(angle)));
				if (lastZDie != z){
					vieRestante--;
				}
				lastZDie = z;
				if (isPlayer) BrironixTools.vibrate();
			}
			if (x<=segment.getSizeN(mTz)+0.4){
				x = (float) (segment.getSizeN(mTz)+0.4);
					drawLeftParticules = true;
					vzb -= vzb*delta*Math.sin(Math.toRadians(Math.abs(angle)));
				if (lastZDie != z){
					vieRestante--;
				}
				lastZDie = z;
				if (isPlayer) BrironixTools.vibrate();
			}
		}
			
		// Explosion frames advance whenever mustDo allows, and the flag clears when
		// VaisseauFactory returns false.
		if (drawExplosion1 && Brironix2D3D.mustDo(11, 50)){
			drawExplosion1 = VaisseauFactory.changeExplosion1();
		}
		if (drawExplosion2 && Brironix2D3D.mustDo(12, 50)){
			drawExplosion2 = VaisseauFactory.changeExplosion2();
		}

			// Moves along the heading at 1.5 * vzb * delta, split by sin and cos of -angle.
			avanceX(vzb * delta * 1.5f * Math.sin(Math.toRadians(-angle)));
			avanceZ(vzb * delta * (1.5f) * Math.cos(Math.toRadians(-angle)));
			
			if (isShip) {
				if (angleARetourner != 0){
					if (angleARetourner > 0){
						// The flip runs at (550 - a) * 0.2 per unit of delta, so it speeds up as
						// it ends: 38 at a = 360, 90 at a = 100.
						angleARetourner = Math.max(0,angleARetourner - (550-angleARetourner)*0.2f*delta);
					}
					else {
						angleARetourner = Math.min(0,angleARetourner + (550+angleARetourner)*0.2f*delta);
					}
					if (angleARetourner == 0){
						angleZ = 0;
					}
				}
			} else if (type == MISSILE2){
				angleARetourner += 100.5f*delta;
				if (angleARetourner>360){
					angleARetourner -= 360;
				}
			}
			angleZ += (1.5f*lastZ-angleZ) * 0.5 *delta;

			float baseY = segment.getYBase(x, mTz);
		
			// Off the track only gravity acts; on it a damped spring pulls yb toward baseY.
			if (!onPiste) {
				vyb = vyb - 0.1f * delta;
				yb += vyb * delta;
				
			} else{
				vyb -= vyb*delta*0.05f;
				vyb = vyb - .05f * delta * (yb-baseY);
				yb += vyb * delta;
				// Landing in the band 1.5 to 0.12 below the base bounces back at half speed and
				// snaps to 0.12 below the base.
				if (yb < -.12f+baseY  && yb > -1.5f+baseY) {
					if (isPlayer && vyb <= -0.2f && InGame.mustDo(6, 1000)) {
						InGame.blam.play(-vyb);
					}
					vyb = -vyb/2f;
					yb = -.12f+baseY;
				}
			}
			
			// Upward speed is capped at 0.14; the -1 floor applies only on the track, so a fall
			// off it keeps speeding up.
			vyb = Math.min(vyb, 0.14f);
			if (onPiste){
				vyb = Math.max(vyb, -1);
			}
			// Falling 15 below the base counts as leaving the track. In infinite mode this ends the
			// player's run, with vieRestante = -1. Otherwise the ship respawns centred.
			if (yb < -15f+baseY) {
				vyb = 0;
				yb = 0+baseY;
				vxb = 0;
				vzb = 0;
				if (isPlayer && InGame.mode == InGame.INFINITE){
					vieRestante = -1;
					// Putting yb below the -15 line again keeps the ship in this state on each
					// later frame.
					yb = -16+baseY;
				}
				else{
					x = 0;
					angle = 0;
				}
				
			}
			
			// After game over the player is held on the surface unless already more than 10 below
			// it.
			if (isPlayer && InGame.gameOver && yb > -10f+baseY) {
				yb = -.12f+baseY;
			}
			
			dy = yb;
			// onPiste
			
			if (Piste.level == 2 && (x>segment.getSizeP(mTz)+0.4 || x<segment.getSizeN(mTz)-0.4 || yb < baseY-1.5f)){
				onPiste = false;
			}
			else {
				onPiste = true;
			}
			
			majRelXYZ();
		
		if (missileLaunched){
			// A missile more than 50 segments ahead is parked at segment -1 and the launch ends.
			if (missile.z>z+50){
				missile.nowOnZ(-1);
				missileLaunched = false;
			}
			else {
				missile.doPhysics(0, lastY, 0, delta);
			
				// Tests the missile against every racer but its launcher; a hit stops the target,
				// resets that explosion's frame counter and plays a sound only if the target is
				// between 5 behind and 50 ahead of the player.
				for (int i=0; i<InGame.nbConcurrents; i++){
					if (InGame.concurrents[i] != this && InGame.concurrents[i].collide(missile)){
						missile.nowOnZ(-1);
						missileLaunched = false;
						if (InGame.concurrents[i].z>InGame.player.z-5 && InGame.concurrents[i].z<InGame.player.z+50){
							InGame.expl.play(0.8f);
						}
						InGame.concurrents[i].vzb = 0;
						if ( InGame.concurrents[i].isPlayer) {
							BrironixTools.vibrate();
						}
						
						if (missile.type == MISSILE1 || missile.type == MINES){
							InGame.concurrents[i].drawExplosion1 = true;
							VaisseauFactory.explosion1Part = 0;
						}
						if (missile.type == MISSILE2){
							InGame.concurrents[i].drawExplosion2 = true;
							VaisseauFactory.explosion2Part = 0;
						}
					}
				}
			}
		}
		
		// AI ships fire at random, about 0.5% per frame. This happens only when the player is
		// close ahead or behind, or up to 50 segments behind for mines. In a pursuit the player must
		// also be in front.
		if (isShip && !isPlayer && hasWeapon != NONE 
				&& ((InGame.player.z>z-10 || hasWeapon==MINES && InGame.player.z>z-50)
						&& (InGame.mode != InGame.PURSUIT || InGame.player.z>z) && InGame.player.z<z+40 &&  !missileLaunched && Math.random()<0.005)){
			launchWeapon();
		}
			
		} else { // si mine...
			majRelXYZ();
		}
	}
	
	/**
	 * Turns a distance into a fraction of the segment through relativeTailleZ(x); any part past
	 * the end moves z on and recurses with the rest.
	 */
	@Override
	public void avanceZ(double avance) {
		if (avance != 0){
		
		float relAvZ = (float) (avance/segment.relativeTailleZ(x));
		boolean hasMore = false;
		double restant = 0;

		if (mTz+relAvZ>1){
			// The leftover goes back to distance units: with mTz 0.8, relAvZ 0.5 and avance 1,
			// restant = 0.6 and only 0.2 is used here.
			restant = (mTz+relAvZ-1)*avance/relAvZ;
			relAvZ = 1-mTz;
			hasMore = true;
		}
		mTz += relAvZ;
		
		// Heading follows the segment's bend in proportion to the fraction travelled.
		angle += segment.angleDiffRelatif*relAvZ;

		yb += Math.sin(Math.toRadians(segment.diffAngleY))*relAvZ*0.7f;

		if (!hasMore || restant <=0){

			if (mTz<0){
					mTz = 0;
			}
			if (Piste.level == 2){
				vangle = angle;
			}
			else {
				vangle = angle;
			}
			while (angle>180){
				angle -= 360;
			}
			while (angle<=-180){
				angle += 360;
			}
			
			// Heading is clamped to ±60 only once the whole move is done.
			angle = Math.min(angle, 60);
			angle = Math.max(angle, -60);
			
			} else {
				mTz = 0;
				// The craft is taken off the old segment's list before setZ moves it to the new z.
				segment.trucsDessus.remove(this);
				z++;
				if (isPlayer && z>1 && !InGame.gameOver){
					InGame.scoreInfini+=7;
					Piste.playerIsThereNow(z);
				}
				setZ(z);
				
				yb += segment.decY;
				// When a segment drops by more than 4, an AI craft flips 20% of the time;
				// otherwise a 50% roll gated by mustDo(7, 5000) decides, and the flip turns the
				// way angleZ leans.
				if (isShip && segment.decY>4 && angleARetourner == 0 && onPiste  
						&& ((!isPlayer && Math.random()>0.8) || (Math.random()>0.5 && InGame.mustDo(7, 5000)) )){
					if (angleZ > 0){
						angleARetourner = 360;
					}
					else {
						angleARetourner = -360;
					}
					if (isPlayer && InGame.mustDo(4, 500)) {
						InGame.acc.play(1f);
					}
				}
				avanceZ(restant);
			}
		majRelXYZ();
		// Pickups: driving over Piste.miss, or for AI a 15% chance per call while on its segment.
		// The odds are MISSILE1 25%, BOOST 25.5%, MISSILE2 24.75% and MINES 24.75%.
		if (isShip && hasWeapon == NONE && (isOn(Piste.miss) || (!isPlayer && segment.trucsDessus.contains(Piste.miss) && Math.random()<0.15))){
			if (Math.random() > 0.75){
				hasWeapon = MISSILE1;
			}
			else if (Math.random() > 0.66){
				hasWeapon = BOOST;
			}
			else if (Math.random() > 0.5){
				hasWeapon = MISSILE2;
			}
			else {
				hasWeapon = MINES;
			}
		}
		}
	}


	@Override
	public void avanceX(double avance) {
		x += avance;
		
		vangle = angle;

		majRelXYZ();
	}

	/**
	 * An AI craft not ahead of the player uses a -.4 vertical offset instead of -.5.
	 */
	public void majRelXYZ() {
		if (!isPlayer && !(this.z+this.mTz > InGame.player.z+InGame.player.mTz)){
			majRelXYZ(x, -.4-yb, mTz);
		}else {
			majRelXYZ(x, -.5-yb, mTz);
		}
	}
	
	public void majPrevRelXYZ() {
		if (!isPlayer && !(this.z+this.mTz > InGame.player.z+InGame.player.mTz)){
			majPreviousRelXYZ(x, -.4-yb, mTz, z);
		}else {
			majPreviousRelXYZ(x, -.5-yb, mTz, z);
		}
	}
	
	/**
	 * Z distance in world units; for adjacent segments it sums the rest of the rear one and the
	 * part of the front one: fractions 0.2 on z=5 and 0.9 on z=4, both of length 10, give 2 + 1 =
	 * 3.
	 */
	private double calcDifZ(Point3 p1, int z1, Point3 p2, int z2){
		if (z1==z2){
			return (p1.z-p2.z) * Piste.getSegments(z1).relativeTailleZ((float) (p1.x+p2.x)*0.5f);
		}
		else if (z1>z2){
			return p1.z * Piste.getSegments(z1).relativeTailleZ((float) p1.x) + (1-p2.z) * Piste.getSegments(z2).relativeTailleZ((float) p2.x);
		}
		else {
			return (1-p1.z) * Piste.getSegments(z1).relativeTailleZ((float) p1.x) + p2.z * Piste.getSegments(z2).relativeTailleZ((float) p2.x);
		}
	}

	/**
	 * Only the same or adjacent segments are tested, never segment 0; the overlap on an axis is
	 * the sizes' sum minus the distance, and all three must be positive.
	 */
	@Override
	public boolean collide(Truc t) {
		if (Math.abs(z-t.z)>1 || z==0){
			return false;
		}
		double difX = (centerR.x-t.centerR.x);
		double difY = (centerR.y-t.centerR.y);
		double difZ = calcDifZ(centerR, z, t.centerR, t.z);
		
		double difoX = (previousR.x-t.previousR.x);
		double difoY = (previousR.y-t.previousR.y);
		double difoZ = calcDifZ(previousR, prevZ, t.previousR, t.prevZ);
		
		double inX = -(Math.abs(difX)-sizeX-t.sizeX);
		double inY = -(Math.abs(difY)-sizeY-t.sizeY);
		double inZ = -(Math.abs(difZ)-sizeZ-t.sizeZ);

		double inoX = -(Math.abs(difoX)-sizeX-t.sizeX);
		double inoY = -(Math.abs(difoY)-sizeY-t.sizeY);
		double inoZ = -(Math.abs(difoZ)-sizeZ-t.sizeZ);
		
		if (inX > 0 && inY > 0 && inZ > 0) {
			// only keep the part of the overlap that was not already there before
			inX = Math.max(inX-Math.max(inoX, 0), 0);
			inY = Math.max(inY-Math.max(inoY, 0), 0);
			inZ = Math.max(inZ-Math.max(inoZ, 0), 0);
			
			double total = inX+inY+inZ;

			// Each craft gets 60% of the new x overlap, in opposite directions, and the one in
			// front is pushed on by 1.3 times the z overlap.
			if (centerR.x<t.centerR.x) {
				avanceX(-inX*0.6);
				t.avanceX(inX*0.6);
			}else {
				avanceX(inX*0.6);
				t.avanceX(-inX*0.6);
			}
			if (centerR.z+z<t.centerR.z+t.z) {
				t.avanceZ(inZ*1.3);
			}else {
				avanceZ(inZ*1.3);
			}
			
			// Returning here keeps the near-zero total out of the divisions below.
			if (total <= 0.01){
				return true;
			}
			
			float tmp = vzb;
			float otmp = t.vzb;
			// Speeds mix by the z share of the overlap: a purely head-on overlap swaps them fully,
			// a purely side overlap keeps them; with inZ 0.3 of total 0.6, each gets the average.
			vzb = (float) (otmp*(inZ/total) + tmp*(1-inZ/total));
			t.vzb = (float) (otmp*(1-inZ/total) + tmp*(inZ/total));

			tmp = vxb;
			otmp = t.vxb;
			vxb = (float) (otmp*(inZ/total) + tmp*(1-inZ/total));
			t.vxb = (float) (otmp*(1-inZ/total) + tmp*(inZ/total));
			
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The shadow is placed on the track surface through getYPos and tilted to the segment's slope;
	 * it is skipped when off the track, in cockpit view, or with no segment.
	 */
	@Override
	public void drawTransparentPart(GL10 gl) {
		GLES10.glDisable(GL10.GL_DEPTH_TEST);
		calcAbsXYZ();
		GLES10.glBindTexture(GL10.GL_TEXTURE_2D, texOmbre);
		if (segment != null) {
		int ombreY = segment.getYPos(x, -0.1, mTz);
		GLES10.glTranslatex((int) centerA.x, ombreY, (int) centerA.z);
		GLES10.glRotatef(-angleX, 0, 1, 0);
		GLES10.glRotatef(-segment.getAngleY(mTz), 1, 0, 0);
		GLES10.glRotatef(-vangle, 0, 1, 0);
		if (onPiste && (!isPlayer || !InGame.cockpitView)) {
			ombre.draw(gl);
		}
		GLES10.glRotatef(vangle, 0, 1, 0);
		GLES10.glRotatef(segment.getAngleY(mTz), 1, 0, 0);
		GLES10.glRotatef(angleX, 0, 1, 0);
		GLES10.glTranslatex(-(int) centerA.x, -ombreY, -(int) centerA.z);
		}
		GLES10.glEnable(GL10.GL_DEPTH_TEST);
	}
	
	/**
	 * Uses up the held weapon, and the previous missile is parked first. Mines drop at the craft's
	 * position with yb -.4; BOOST does nothing for an AI craft. Missiles copy the craft's position
	 * and speed.
	 */
	public void launchWeapon(){
		if (hasWeapon == MINES) {
			if (isPlayer){
				InGame.minesnd.play(1.0f);
			}
			missile.nowOnZ(-1);
			missile = mine;
			mine.nowOnZ(z);
			mine.vzb = vzb;
			mine.x = x;
			mine.mTz = mTz;
			mine.yb = -.4f;
			mine.dy = -.4f;
			mine.type = hasWeapon;
			missileLaunched = true;
		}
		else if (hasWeapon == BOOST){
			if (isPlayer){
				vzb = params[VMAX]+0.9f;
				InGame.acc.play(1.0f);
			}
		}
		else if (hasWeapon != NONE) {
			if (isPlayer || InGame.player.z<z+10){
				// Volume falls 0.05 for each segment between them, so with the player 4 ahead it
				// is 0.5.
				InGame.missw.play((0.7f - (InGame.player.z-z)*0.05f));
			}
			missile.nowOnZ(-1);
			missile = missileobj;
			missile.nowOnZ(z);
			missile.vzb = vzb;
			missile.x = x;
			missile.mTz = mTz;
			missile.yb = yb;
			missile.type = hasWeapon;
			missileLaunched = true;
			// The shooter hops up when it is the player or is behind the player.
			if (isPlayer || z<InGame.player.z){
				yb += 0.5f;
				vyb = 0.7f;
			}
		}
		hasWeapon = NONE;
	}
}
