/*
 * Runs one race on an OpenGL ES 1.0 surface. Each frame, drawFrame advances the clock and calls
 * doPhysics for the player and the enemy ships, then draws the skybox, the track segments and a 2D
 * HUD. All race data lives in static fields that these methods share: restart builds the ships and
 * resets the timers for the chosen mode, reLoadTrack rebuilds meshes but keeps positions, and
 * surfaceCreated loads sprites, sounds and text. While state is LOAD, drawFrame shows the loading
 * sprite for one frame before it calls restart, and the touch handlers set lastZT and the pause
 * flags that the next frame reads.
 */
package net.brironix.turbofly;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES10;

import javax.microedition.khronos.opengles.GL10;

import net.brironix.tools.Brironix2D3D;
import net.brironix.tools.BrironixTools;
import net.brironix.tools.audio.AudioStream;
import net.brironix.tools.audio.RokonAudio;
import net.brironix.tools.audio.RokonMusic;
import net.brironix.tools.audio.SoundFile;
import net.brironix.tools.text.Font;
import net.brironix.tools.text.Text;
import net.brironix.turbofly.levels.Tracks;
import net.brironix.turbofly.models.Piste;
import net.brironix.turbofly.models.SectionTypesBuilder;
import net.brironix.turbofly.models.Segment;
import net.brironix.turbofly.models.Vaisseau;
import net.brironix.turbofly.models.VaisseauFactory;

public class InGame extends Brironix2D3D {
	/**
	 * Set on touch down and cleared on touch up when the flag below is true; doPhysics returns at
	 * once while it is set.
	 */
	private static boolean stopAll = false;
	private static boolean iSortaWannaTakScreenzWHenWelYaKnowYaIsSortaTuchinOnDaScreen = false;
	
	/**
	 * Ship type passed to VaisseauFactory.makeShip for the player; in PURSUIT it also picks the
	 * enemy's model.
	 */
	public static int vaisseau=0;
	public static int scoreInfini=0;

	/**
	 * Default only; restart overwrites it with 6, 1 or 0 for NORMAL, PURSUIT or INFINITE.
	 */
	static int nbEnnemis=4;
	public static int nbConcurrents=nbEnnemis+1;
	static int nbLaps=4;
	static int lapsDone=0;
	static int br=0;
	static float bri=0;
	/**
	 * Number of segments drawn each frame, copied from Piste when the class loads.
	 */
	static int nbSegments=Piste.nbSegments;
	
	public final static int nbCircuits=19;
	static final int nbCircuitsInfinis=4;
	/**
	 * Glyph size of the HUD numbers; surfaceCreated prepares the digits at this size.
	 */
	public final static int SIZENB=31;
	public static int penalties;
	static float cielx;
	/**
	 * Extra yaw added to the skybox and subtracted in the camera transform; doPhysics halves it
	 * per unit of delta.
	 */
	public static float help;
	
	private static int lapSecond=0;
	private static int lapMinute=0;
	private static int lapDixieme=0;
	private static int lastLapSecond=0;
	private static int lastLapMinute=0;
	private static int lastLapDixieme=0;
	/**
	 * Clock value at the start of the current lap; 0 means not started, and the next race frame of
	 * doPhysics fills it in.
	 */
	private static long lapTime0=0;
	/**
	 * True when the player crossed the line ahead of every enemy; picks green or red for the gap
	 * time.
	 */
	private static boolean enTete=false;
	private static int ennemiSecond=0;
	private static int ennemiMinute=0;
	private static int ennemiDixieme=0;
	/**
	 * Time at which the first enemy reached the new lap while the player leads; reset to 0 on each
	 * frame in which no enemy has z above 0.
	 */
	private static long ennemiTime0=0;
	/**
	 * Time at which the first enemy passed the lap length before the player wrapped; used for the
	 * gap when behind.
	 */
	private static long ennemiTime1=0;
	
	
	public static boolean cockpitView=false;
	
	/**
	 * Game phase; PAUSE and LOAD stop physics, while LOSE and WIN still run it so the end of the
	 * race keeps moving.
	 */
	public static int state = InGame.PLAY;
	public final static int PLAY=1;
	public final static int LOSE=2;
	public final static int WIN=3;
	public final static int LOAD=4;
	public final static int PAUSE=5;
	static float angleb=0;
	static int nbs=16;
	public static int mode=1;
	/**
	 * Race position, 1 plus the number of enemies ahead, recomputed on each physics step until the
	 * finish.
	 */
	public static int pos=0;
	
	public final static int NORMAL=0;
	public final static int PURSUIT=1;
	public final static int INFINITE=2;
	
	/**
	 * Guards restart so that drawFrame starts it only once while the loading sprite is shown.
	 */
	private static boolean loading=false;
	
	public static int circuitId=0;

	public static Vaisseau player=new Vaisseau();
	private static Vaisseau[] ennemis;
	/**
	 * Enemies followed by the player in the last slot; restart and reLoadTrack give each one a
	 * missile and a mine.
	 */
	public static Vaisseau[] concurrents;
	/**
	 * Yaw and pitch offsets that the skybox takes on at a lap wrap so the sky does not jump;
	 * doPhysics decays both back to 0.
	 */
	private static float decAngleInfini=0;
	private static float decAngleYInfini=0;

	public static boolean gameOver=false;
	public static boolean paused=false;
	
	private static Context mContext;

	/**
	 * Set to circuitId and mode by restart.
	 */
	static int lastTrack=-365;
	static int lastMode=-365;

	static int defColor=0;
	static int defColor2=0;

	public static boolean finished = false;
	public static boolean hasDrawnOnce = false;
	private static Sprite mLoading;
	private static Sprite mSprite;
	private static Sprite[] go321;
	private static Sprite vie;
	private static Sprite mort;
	private static Sprite miss1;
	private static Sprite miss2;
	private static Sprite mines;
	private static Sprite boost;
	private static Sprite rect;
	static int[] textures;
	/**
	 * Guards the one-time creation of the audio objects in surfaceCreated; set to true at the end
	 * of that method.
	 */
	static boolean okokDONTMOVEDONTMOVEDONTDOTHATNOOOOOOOOOOOOOOOOOOOOOO=false;
	
	/**
	 * 1 selects touch steering by screen halves, which also moves the weapon button; any value
	 * above 0 copies lastZT into lastZ each frame.
	 */
	public static int controlMode=0;
	
	public InGame(boolean useTranslucentBackground, Context context) {
		super();
		mContext=context;
	}

	/**
	 * Camera push and HUD zoom from over-speed, eased in setMatrix3D; the effblam fields hold the
	 * screen shake strength and its offsets.
	 */
	public static float effacc=0;
	public static float effblam=0;
	public static float effblamx=0;
	public static float effblamy=0;
	
	@Override
	public void drawFrame(GL10 gl) {
		if(stopAllAndIMeanReallyAllIFuckinWannaQuitNOW)return;
		// With touch steering, the last touch value becomes the steering input passed to doPhysics
		// below.
		if(controlMode>0)lastZ=lastZT;
		initGL(gl);
		if(loading||state==LOAD){
			setMatrix2D(gl);
			// The two shifts net (-64,-64) from the screen center set by setMatrix2D, which
			// centers the 128 by 128 loading sprite.
			GLES10.glTranslatef(-160,-240,0);
			GLES10.glTranslatef(96,176,0);
			mLoading.draw(gl);
			// The first loading frame only draws and returns, so the sprite is on screen before
			// the slow restart runs on the next frame.
			if(!hasDrawnOnce){
				hasDrawnOnce = true;
				return;
			}
			// restart ends with state PLAY and loading false, so later frames leave this branch.
			if(!loading){
				loading=true;
				restart(mode);
			}
			return;
		}
		Piste.clearColor();
		if(!paused&& state!=PAUSE){
			// Outside INFINITE, time() is not called once the state is WIN, while doPhysics below
			// still runs in WIN.
			if(state==PLAY|| state==LOSE|| mode==INFINITE)time();
		}
		if(!paused&&(state==PLAY||(state==LOSE)||(state==WIN))){
			doPhysics(0,0,lastZ);
		}
		
		int pz=player.z;
		
		int level=Piste.level;
		setMatrix3D(gl);
		
		// After the finish, the sky is fixed to the orientation of the segment 24 before the lap
		// end instead of following the ship.
		if(Piste.hasSkybox){
			if(finished){
				Segment s=Piste.getSegments(Piste.tailleCircuit-24);
				drawSkyBox(gl, s.getAngle(0), s.getAngleY(0), 0);
			}
			else
				drawSkyBox(gl, -player.angle - player.segment.getAngle(player.mTz)+help, angleY, -player.angleZ/12);
		}
		
		GLES10.glEnable(GLES10.GL_DEPTH_TEST);
		float ecartx=0;
		if(Piste.level==2)ecartx=player.x+Math.min(Math.max(player.x*0.94f - (player.x),-0.35f),0.35f);
		else ecartx=player.x+Math.min(Math.max(player.x*0.88f - (player.x),-0.50f),0.50f);
		
		float x=player.x;
		
		// After the finish, the camera parks on the segment 16 before the lap end, the same point
		// at which doPhysics sets finished.
		if(finished){
			Piste.getSegments(Piste.tailleCircuit-16).simpleTranslateToThisSegment(gl);
		}else player.segment.translateToThisSegment(gl, player.mTz,x,player.angle- help, -player.angleZ /3, -player.yb,angleY);
		
		
		float[] lparams = { 1.0f,0.25f, 0.3f, 0.0f };
		GLES10.glLightfv(GLES10.GL_LIGHT0, GLES10.GL_POSITION, lparams, 0);
		
		player.angleY=angleY;

		// Segments are drawn from farthest to nearest: i=2 draws segment pz+nbSegments-4 and the
		// last i draws pz-1, so closer geometry covers farther. Fog is on for all but the last
		// four, pz+2 down to pz-1. After each segment, the objects of the segment one index higher
		// are drawn in two passes, true then false.
		if(finished) pz=Piste.tailleCircuit-24;
		for(int i=2;i<nbSegments;i++){
			if(!LOW_END_DEVICE)if(i<nbSegments-4)GLES10.glEnable(GLES10.GL_FOG);
			Piste.getSegments(pz+nbSegments-2-i).draw(gl);
			if(!LOW_END_DEVICE)if(i<nbSegments-4)GLES10.glDisable(GLES10.GL_FOG);
			Piste.getSegments(pz+nbSegments-2-i+1).drawTrucs(gl,true);
			Piste.getSegments(pz+nbSegments-2-i+1).drawTrucs(gl,false);
		}
		// The loop draws segment pz-1 but its objects only down to pz, so the objects of pz-1 are
		// added here.
		if(pz-2+1>=0){
			Piste.getSegments(pz-2+1).drawTrucs(gl,true);
			Piste.getSegments(pz-2+1).drawTrucs(gl,false);
		}
		
		if(milli<500&&gameOver){
			player.flash.setTexture(VaisseauFactory.texFlash);
		}
		int accTextId=6;
		int i=(int)(accTextId+(timec-time)/250%4);
		
		// Depth test is off from here, so the HUD lies over the 3D scene.
		GLES10.glDisable(GLES10.GL_DEPTH_TEST);

		if(!iSortaWannaTakScreenzWHenWelYaKnowYaIsSortaTuchinOnDaScreen){
			setMatrix2D(gl);
			
			if(!finished&&!gameOver){
				rect.draw(gl,220,150);
				Text.draw(gl, Messages.getString(R.string.InGameSSpeedUnit), 310,168,20,defColor2,0);
				// Speed is shown as vzb*200 in 4 digits; vzb 1.5 reads 300.
				drawNb((int)(player.vzb*200), 4, 376, 196 ,SIZENB,defColor,2);
			}
			if(mode==INFINITE) rect.draw(gl,-480,-278);
			else rect.draw(gl,-600,-278);
			if(mode==NORMAL){
				Text.draw(gl, Messages.getString(R.string.InGameSPosition), -376, -182, 20, defColor2, 0);
				Text.drawNb(gl, pos, -314, -184, SIZENB, defColor);
			
				if(!finished){
					Text.draw(gl, Messages.getString(R.string.InGameS2), -376, -228, 24, defColor2, 0);
					Text.drawNb(gl, lapsDone+1, -314, -230, SIZENB, defColor);
					Text.draw(gl, Messages.getString(R.string.InGameS3), -280, -226, 26, defColor, 0);
					Text.drawNb(gl, nbLaps, -254, -230, SIZENB, defColor);
				}
			}
			// restart sets second to -4, so nothing shows for the first second; then 3, 2 and 1
			// appear during seconds -3 to -1, and GO at second 0. The indexes 1 to 3 of go321 hold
			// those digits.
			if(second==0&&minute==0)
				go321[0].draw(gl, -128, -190);
			if(second==-3&&minute==0)
				go321[3].draw(gl, -64, -190);
			if(second==-2&&minute==0)
				go321[2].draw(gl, -64, -190);
			if(second==-1&&minute==0)
				go321[1].draw(gl, -64, -190);
			// In touch-steering mode the weapon icon moves up by 144, matching the weapon touch
			// zone in doTouchDown (y 32 to 160 instead of 176 to 304).
			if(player.hasWeapon==Vaisseau.MISSILE1&&state==PLAY)miss1.draw(gl,296,-40 -(controlMode==1?144:0));
				else 
					if(player.hasWeapon==Vaisseau.MISSILE2&&state==PLAY)miss2.draw(gl,296,-40 -(controlMode==1?144:0));
						else 
							if(player.hasWeapon==Vaisseau.MINES&&state==PLAY)mines.draw(gl,296,-40 -(controlMode==1?144:0));
								else
									if(player.hasWeapon==Vaisseau.BOOST&&state==PLAY)boost.draw(gl,296,-40 -(controlMode==1?144:0));
			
			if(mode==INFINITE){
				Text.draw(gl, Messages.getString(R.string.InGameS4), -316, -224, 20, defColor2, 0);
				drawNb(scoreInfini, 6,-316,-194,SIZENB, defColor,0);
				// Ten life pips; the first 10 minus vieRestante are drawn as lost. With
				// vieRestante 7.5, i 0, 1 and 2 are lost and 7 are left.
				for(i=0;i<10;i++){
					if(i<(10-player.vieRestante))mort.draw(gl, -375, i*6 -224);
						else vie.draw(gl, -375, i*6 -224);
				}
			}
			if(mode==PURSUIT){
				// Gap to the single pursuit enemy, from z plus mTz of each ship, times 10 in 3
				// digits; S5 is shown when ahead, S6 in red when behind.
				if(player.mTz+player.z>ennemis[0].z+ennemis[0].mTz){
					Text.draw(gl, Messages.getString(R.string.InGameS5), -376, -224, 20, defColor, 0);
					drawNb((int)(Math.abs(player.mTz+player.z-(ennemis[0].z+ennemis[0].mTz))*10.0),3, -376, -194,SIZENB, defColor,0);
				}
				else{
					Text.draw(gl, Messages.getString(R.string.InGameS6), -376, -224, 20, defColor, 0);
					drawNb((int)(Math.abs(player.mTz+player.z-(ennemis[0].z+ennemis[0].mTz))*10.0),3, -376, -194,SIZENB, Text.RED,0);
				}
			}
			if(gameOver){
				Text.draw(gl, Messages.getString(R.string.InGameS7), -176, -24, 48, defColor,0);
			}
			if(state==PAUSE||paused){
				Text.draw(gl, Messages.getString(R.string.InGameS8), -186, -24, 48, defColor,0);
			}
			
			if(finished){
				Text.draw(gl, Messages.getString(R.string.InGameS9), -210, -24, 34, defColor, 0);
			}
			
			if(!finished){
				rect.draw(gl,-590,168);
				// For the first 3 seconds of each new lap in NORMAL, the previous lap time blinks,
				// shown while milli%500 is above 250.
				if((lapMinute*60+lapSecond<=3&&lapsDone!=0)&&mode==NORMAL){
					if(milli%500>250) drawTime(lastLapMinute,lastLapSecond,lastLapDixieme, -376, 196, SIZENB, defColor,0,1);
				}
				else{
					drawTime(lapMinute,lapSecond,lapDixieme, -376, 196, SIZENB, defColor,0,1);
				}
			}
			// The same window shows the gap to the enemies measured in doPhysics, green when
			// leading and red when behind; on entering the last lap, S10 also shows while milli is
			// above 500.
			if(mode==NORMAL&&lapMinute*60+lapSecond<3&&lapsDone>0){
				if(lapsDone+1==nbLaps){
					if(milli>500) Text.draw(gl, Messages.getString(R.string.InGameS10), -110, -164, 48, defColor,0);
				}
				if(!enTete){
					drawTime(ennemiMinute,ennemiSecond,ennemiDixieme, 0, -110,SIZENB, Text.RED, 1,2);
				}
				if(enTete){
					drawTime(ennemiMinute,ennemiSecond,ennemiDixieme, 0, -110,SIZENB, Text.VERT, 1,3);
				}
			}
			
			
			if(state==WIN){
				if(mode==NORMAL)Text.draw(gl, Messages.getString(R.string.InGameS11), -136, 40, 48, defColor,0);
				else if(mode==PURSUIT)Text.draw(gl, Messages.getString(R.string.InGameS11), -136, -24, 48, defColor,0);
			}
			
			// In Tracks.mode 0, S11 blinks while the infinite score is within 300 above the level
			// target, shown while scoreInfini%100 is below 50.
			if(mode==INFINITE&&Tracks.mode==0&&scoreInfini>Tracks.lvlScore[Tracks.currentLvl]&&scoreInfini<Tracks.lvlScore[Tracks.currentLvl]+300&&scoreInfini%100<50)Text.draw(gl, Messages.getString(R.string.InGameS11), -136, -24, 48, defColor,0);
			
			// The lock1 sprite appears once the ship's angle reaches 50 either way.
			if(player.angle>=50||player.angle<=-50)sprites.draw("lock1");
			
		}
	}
	/**
	 * Draws from the identity matrix with rotations only, so the skybox stays centered on the
	 * camera; pitch and yaw add the lap-wrap offsets. Depth test and blend are turned off while it
	 * draws and back on after it; fog stays off.
	 */
	public void drawSkyBox(GL10 gl,float angleX,float angleY,float angleZ){
		GLES10.glDisable(GLES10.GL_DEPTH_TEST);
		GLES10.glDisable(GLES10.GL_BLEND);
		GLES10.glDisable(GLES10.GL_FOG);
		GLES10.glPushMatrix();
		GLES10.glLoadIdentity();
		GLES10.glRotatef(decAngleYInfini+angleY, 1,0,0);

		GLES10.glRotatef(decAngleInfini+angleX, 0,1,0);

		GLES10.glRotatef(angleZ, 0,0,1);
		GLES10.glTranslatef(0, 0.6f, 0);
		Piste.skybox.draw(gl);
		GLES10.glPopMatrix();
		GLES10.glEnable(GLES10.GL_BLEND);
		GLES10.glEnable(GLES10.GL_DEPTH_TEST);
	}
	public static float angleX,angleY;
	static SoundFile bip1;
	static SoundFile blip;
	static SoundFile go;
	static SoundFile go1;
	static SoundFile go2;
	static SoundFile go3;
	public static SoundFile blam;
	public static SoundFile expl;
	public static SoundFile boostsnd;
	public static SoundFile minesnd;
	public static SoundFile acc;
	public static SoundFile missw;
	static SoundFile last;
	static SoundFile engine;
	static AudioStream eng;
	
	public static float lastZ=0;
	public static float lastZT=0;
	/**
	 * One step: camera pitch, lap timing, lap wrap and end checks, then ship physics, boosts,
	 * collisions and position. Zf carries the steering value that drawFrame passes from lastZ.
	 */
	public void doPhysics(float Xf, float Yf,float Zf){
		if(stopAll||stopAllAndIMeanReallyAllIFuckinWannaQuitNOW||state==PAUSE){
			return;
		}
		// Yf is forced to 90 unless the race is lost, and is passed to the player and the enemies.
		if(state!=LOSE)Yf=90;
		// The race branch runs only after the countdown (second 0 or later) and before any end of
		// the race.
		if(state!=LOSE&&state!=WIN&&second>=0&&!finished&&!gameOver){
			float gAngleY=player.segment.getAngleY(player.mTz);
			float vangleY=(-(angleY-gAngleY));
			// angleY eases toward the segment's pitch by a fifth of the gap per unit of delta and
			// never passes it: angleY 0, target 10 and delta 1 add min(2,10)=2. The else branch
			// does the same with max for a negative gap.
			if(angleY<gAngleY)angleY+=Math.min(delta*vangleY*0.2f,vangleY);
			else angleY+=Math.max(delta*vangleY*0.2f,vangleY);
						
			help-=help*0.5*delta;
			// The offsets shrink by half per unit of delta, capped at 0.5 per step: at delta 1, an
			// offset of 4 loses 0.5 and an offset of 0.4 loses 0.2.
			decAngleInfini -= Math.max(Math.min(decAngleInfini*0.5*delta,0.5f),-.5f);
			decAngleYInfini -= Math.max(Math.min(decAngleYInfini*0.5*delta,0.5f),-.5f);
			
			if(lapTime0==0)lapTime0=getTime();
			long timet=getTime();
			// lapDixieme counts all tenths since the lap start, not a remainder: 75,300 ms gives
			// minute 1, second 15 and dixieme 753.
			lapMinute=(int)((timet - lapTime0)/1000/60);
			lapSecond=(int)((timet - lapTime0)/1000)%60;
			lapDixieme=(int)((timet - lapTime0)/100);
			// While the player leads in the first 3 seconds of a lap, ennemiTime0 is reset until
			// an enemy's z passes 0, so it freezes at the first enemy's crossing and the gap is
			// that time minus the lap start.
			if(enTete&&mode==NORMAL&&lapMinute*60+lapSecond<3){
				if(ennemiTime0==0)ennemiTime0=getTime();
				ennemiMinute=(int)((ennemiTime0-lapTime0)/1000/60);
				ennemiSecond=(int)((ennemiTime0-lapTime0)/1000)%60;
				ennemiDixieme=(int)((ennemiTime0-lapTime0)/100);
			}
		
				if(mode==INFINITE){
					// In INFINITE, top speed rises by 0.0005 per unit of delta and life regains
					// 0.1 per unit up to 10; below 0 the run ends with gameOver and state WIN.
					player.params[Vaisseau.VMAX]+=0.0005*delta;
					player.vieRestante+=0.1*delta;
					player.vieRestante=Math.min(player.vieRestante,10);
					if(player.vieRestante<0){
						gameOver = true;
						state=WIN;
					}
				}
		
				// Lap wrap: each ship, and each launched missile, moves back by the lap length, so
				// the gaps between them stay the same.
				if(player.z>Piste.tailleCircuit){
					// Only NORMAL restarts the lap timing; the next race frame takes a new
					// lapTime0.
					if(mode==NORMAL)lapTime0=0;
					lastLapSecond=lapSecond;
					lastLapMinute=lapMinute;
					lastLapDixieme=lapDixieme;
					lapsDone++;
					if((lapsDone+1==nbLaps)&&mode==NORMAL)last.play(1,1);

					// Segment angles are subtracted before the move and added after it, so angleY
					// and the skybox offsets absorb the difference between the two segments and
					// the view does not jump; the offsets then decay.
					angleY-=player.segment.angleY;
					decAngleInfini -= player.segment.angle;
					decAngleYInfini += player.segment.angleY;
					
					player.nowOnZ(player.z-Piste.tailleCircuit);
					
					angleY+=player.segment.angleY;
					decAngleInfini += player.segment.angle;
					decAngleYInfini -= player.segment.angleY;

					
					enTete=true;
					for(int li=0;li<nbEnnemis;li++){
						ennemis[li].nowOnZ(ennemis[li].z-Piste.tailleCircuit);
						if(ennemis[li].missileLaunched){
							ennemis[li].missile.nowOnZ(ennemis[li].missile.z-Piste.tailleCircuit);
						}
						// enTete stays true only if no enemy is ahead of the player after the
						// shift.
						if(ennemis[li].z>player.z)enTete=false;
					}
					if(!enTete){
						// When behind, the gap is now minus ennemiTime1, the time at which the
						// first enemy passed the lap length.
						long timet2=getTime();

						ennemiMinute=(int)((timet2 - ennemiTime1)/1000/60);
						ennemiSecond=(int)((timet2 - ennemiTime1)/1000)%60;
						ennemiDixieme=(int)((timet2 - ennemiTime1)/100);
					}
					
					ennemiTime1=0;
					if(player.missileLaunched){
						player.missile.nowOnZ(player.missile.z-Piste.tailleCircuit);
					}

					
				}else if((mode==NORMAL)&&lapsDone==nbLaps-1 && player.z>Piste.tailleCircuit-16){
					finished=true;
					if(pos==1){
						state=WIN;
						//ARRIVAGE 1ERE PLACE
					}else{
						state=LOSE;
						//ARRIVAGE
					}
				}else if((mode==PURSUIT)&&(player.z>(ennemis[0].z+30))){
					state=WIN;
				}else if((mode==PURSUIT)&&(player.z<(ennemis[0].z-30))){
					state=LOSE;
					gameOver = true;
				}
		}else{
			// During the countdown and after the end, the player gets zero input.
			Xf=0;
			Yf=0;
			Zf=0;
			if(mode==INFINITE&&gameOver){
				if(milli<500)player.flash.setTexture(VaisseauFactory.texFlashRed);
				player.yb=0.15f;
			}
		}
		
		// Music starts at second -3 and its volume rises as milli/1000 over that second, then is
		// set to 1 at second -2; restart left it at 0.
		if(second==-3&&minute==0&&mustDo(1, 2000)){
			if(RokonMusic.musicOn)RokonMusic.getMediaPlayer().start();
		}
		
		if(second<0&&milli<500&&mustDo(2, 600)){
			if(second==-3)go3.play(1,1);
				else if(second==-2)go2.play(1,1);
				else if(second==-1)go1.play(1,1);
		}else if(second==0&&minute==0&&milli>100&&mustDo(3, 3000))go.play(1,1);
		
		if(second==-3&&minute==0){
			if(RokonMusic.musicOn){
				RokonMusic.getMediaPlayer().setVolume((float)milli/1000, (float)milli/1000);
			}
		}
		if(second==-2&&minute==0&&milli<500&&mustDo(5, 900)){
			if(RokonMusic.musicOn)RokonMusic.getMediaPlayer().setVolume(1,1);
		}
		
		
		player.doPhysics(Xf,Yf,Zf,delta);
		if(eng!=null){
		// Engine pitch follows speed: the rate is vzb/1.5 clamped to 0.5..2, so vzb 1.5 plays at
		// rate 1 and vzb 4 at rate 2.
		eng.setRate(Math.min(2, Math.max(0.5f, player.vzb/1.5f)));
	}
		
		// A boost pad lifts speed above top speed, by 0.7 for the player and by 0.9 for enemies.
		if(player.isOn(Piste.boost[0])||player.isOn(Piste.boost[1])||player.isOn(Piste.boost[2])){
			player.vzb=player.params[Vaisseau.VMAX]+0.7f;
			if(mustDo(4, 500))acc.play(1);
		}
		
		boolean oneHasAdvenced=false;
		for(int i=0;i<nbEnnemis;i++){
			// The enemy steering input is -5 times x, which pulls toward the center: x 2 gives
			// -10.
			ennemis[i].doPhysics(0,Yf,-5*ennemis[i].x,delta);
			if(ennemis[i].isOn(Piste.boost[0])||ennemis[i].isOn(Piste.boost[1])||ennemis[i].isOn(Piste.boost[2])){
				ennemis[i].vzb=ennemis[i].params[Vaisseau.VMAX]+0.9f;
			}
			// A passing sound plays when an enemy at least 1.2 times faster is between 2 behind
			// and 3 ahead of the player.
			if(ennemis[i].vzb>1.2f*player.vzb&&ennemis[i].z>=player.z-2&&ennemis[i].z<=player.z+3&&mustDo(9, 500))acc.play(0.75f);
			
			if(ennemis[i].z>0)oneHasAdvenced=true;
			if(ennemis[i].z>Piste.tailleCircuit&&ennemiTime1==0)ennemiTime1=getTime();
		}
		// While no enemy is past the line after the player's wrap, ennemiTime0 stays 0, so the
		// lead branch above takes the time of the first crossing.
		if(!oneHasAdvenced)ennemiTime0=0;
		for(int i=0;i<nbEnnemis;i++){
			if(ennemis[i].collide(player))BrironixTools.vibrate();
		}
		
		if(!finished){
			pos=1;
			for(int i=0;i<nbEnnemis;i++){
				// Enemy pairs are tested for collision only near the player, from 2 behind to 20
				// ahead. pos counts enemies with greater z, or with equal z and greater mTz.
				if(ennemis[i].z>player.z-2&&ennemis[i].z<player.z+20){
					for(int j=i+1;j<nbEnnemis;j++){
						ennemis[i].collide(ennemis[j]);
					}
				}
				if(ennemis[i].z>player.z||(ennemis[i].z==player.z&&ennemis[i].mTz>player.mTz))
					pos++;
			}
		}
		
		if(mustDo(10, 50))VaisseauFactory.changeParticules();
	}

	/**
	 * Race clock, read from the inherited globalTime.
	 */
	private long getTime(){
		return globalTime;
	}
	
	@Override
	public int getState(){
		return state;
	}

	/**
	 * Rebuilds the track and each competitor's mesh, missile and mine for the given context,
	 * keeping every z, then restarts the engine sound and the music. A running race goes to PAUSE,
	 * which doTouchUp clears.
	 */
	public void reLoadTrack(GL10 gl) {
		defColor = Text.WHITE;
		defColor2 = Text.YELLOW;
		System.out.println("c'est parti, on recharge");
		System.out.println("allez hop, la piste");

		Piste.init(circuitId,gl);

		for(Vaisseau v : concurrents){
			VaisseauFactory.reMakeShip(gl, v);

			v.missile = VaisseauFactory.makeShip(gl,5);
			v.missileobj=v.missile;
			
			v.mine = VaisseauFactory.makeShip(gl,6);
			v.missile.params[Vaisseau.VMAX]=player.params[Vaisseau.VMAX]+1.4f;
			v.mine.params[Vaisseau.VMAX]=0;
			v.setZ(v.z);
		}
		
		Piste.playerIsThereNow(player.z);
		
		eng=engine.playContinuous(0.15f);
		RokonMusic.play();
		System.out.println("jviens de relancer le moteur");
		
		if(state==PLAY)state=PAUSE;
	}

	/**
	 * Resets the timers, lap counters and offsets, builds the ships for mode m and picks the
	 * music; drawFrame calls it while the loading sprite shows.
	 */
	public void restart(int m) {
		loading=true;
		defColor = Text.WHITE;
		defColor2 = Text.YELLOW;
		System.out.println("c'est parti, on restart");
		mode=m;
		
		
		ennemiTime1=0;

		lapSecond=0;
		lapMinute=0;
		lapDixieme=0;
		lapTime0=0;
		enTete=false;
		ennemiSecond=0;
		ennemiMinute=0;
		ennemiDixieme=0;
		ennemiTime0=0;
		
		
		decAngleInfini=0;
		decAngleYInfini=0;
		help=0;
		lapsDone=0;
		gameOver = false;

		System.out.println("allez hop, la piste");
		Piste.init(circuitId,gl);
		
		// NORMAL races 6 enemies, PURSUIT 1 and INFINITE none, so concurrents has 7, 2 or 1 slots.
		if(mode==NORMAL)nbEnnemis=6;
		else if(mode==PURSUIT)nbEnnemis=1;
		else if(mode==INFINITE)nbEnnemis=0;

		nbConcurrents=nbEnnemis+1;
		ennemis= new Vaisseau[nbEnnemis];
		concurrents= new Vaisseau[nbConcurrents];
		
		finished=false;
		lastTrack=circuitId;
		lastMode=mode;
		scoreInfini=0;
		lastZT=0;
		penalties=0;

		// The countdown starts at second -4; doPhysics keeps the inputs at zero until second
		// reaches 0.
		second=-4;
		minute=0;
		br=0;
		bri=0;

		System.out.println("bon, on va creer le player");
		player=VaisseauFactory.makeShip(gl, vaisseau);
		player.isPlayer=true;
		player.x=1;
		player.setZ(1);
		if(mode==INFINITE){
			player.params[Vaisseau.VMAX]=1.4f;
			player.x=0;
		}
		player.vieRestante=10;
		

		System.out.println("puis les ennemis aussi");
		if(mode==PURSUIT){
			for(int i=0;i<nbEnnemis;i++){
				// The pursuit enemy uses ship type 3 when the player flies type 2, and type 2
				// otherwise; it starts at z 6, 5 units ahead of the player.
				ennemis[i]=VaisseauFactory.makeShip(gl,(vaisseau==2?1:0)+2);
				ennemis[i].x=-1;
				ennemis[i].params[Vaisseau.MANIABILITE_RETOUR_POS]=1.2f;
				ennemis[i].params[Vaisseau.MANIABILITE_RETOUR_ANGLE]=0.2f;
				// In Tracks.mode 0, top speed comes from the level's base ship and speed factor;
				// otherwise it is 2% above the player's.
				if(Tracks.mode==0)ennemis[i].params[Vaisseau.VMAX]=(float)(VaisseauFactory.defaultParams[Tracks.lvlBaseship[Tracks.currentLvl]][Vaisseau.VMAX]*Tracks.lvlSpeed[Tracks.currentLvl]+0.01f*i);
				else ennemis[i].params[Vaisseau.VMAX]=player.params[Vaisseau.VMAX]*(1.02f+0.01f*i);
				ennemis[i].params[Vaisseau.ACCELERATION]=player.params[Vaisseau.ACCELERATION]*(1.01f+0.2f*i);
				ennemis[i].setZ(6+i*2);
				concurrents[i]=ennemis[i];
			}
		}else
			for(int i=0;i<nbEnnemis;i++){
				ennemis[i]=VaisseauFactory.makeShip(gl,i%5);
				// Grid: x is -2 for even i and 2 for odd i, and z runs 3, 5, ..., 13 for the 6
				// enemies.
				ennemis[i].x=i%2*4-2;
				ennemis[i].params[Vaisseau.MANIABILITE_RETOUR_POS]=1.2f;
				ennemis[i].params[Vaisseau.MANIABILITE_RETOUR_ANGLE]=0.2f;
				if(Tracks.mode==0)ennemis[i].params[Vaisseau.VMAX]=(float)(VaisseauFactory.defaultParams[Tracks.lvlBaseship[Tracks.currentLvl]][Vaisseau.VMAX]*0.95*Tracks.lvlSpeed[Tracks.currentLvl]+0.02f*i);
				else ennemis[i].params[Vaisseau.VMAX]=player.params[Vaisseau.VMAX]*(0.984f+0.01f*i);
				ennemis[i].params[Vaisseau.ACCELERATION]=player.params[Vaisseau.ACCELERATION]*(1f+0.2f*i);
				ennemis[i].setZ(3+i*2);
				concurrents[i]=ennemis[i];
			}
		
		concurrents[nbConcurrents-1]=player;
		for(Vaisseau v:concurrents){
			v.missile = VaisseauFactory.makeShip(gl,5);
			v.missileobj=v.missile;
			v.mine=VaisseauFactory.makeShip(gl,6);
			// Missiles get 1.4 above the player's top speed; mines get top speed 0.
			v.missile.params[Vaisseau.VMAX]=player.params[Vaisseau.VMAX]+1.4f;
			v.mine.params[Vaisseau.VMAX]=0;
		}
		
		angleX=0;
		angleY=0;
		
		GLES10.glFogfv(GLES10.GL_FOG_COLOR, Piste.getSegments(20).getFog(0), 0);

		System.out.println("la musique");
		if(RokonMusic.musicOn){
			// In NORMAL r runs 0 to 9, otherwise 0 to 5, so the four mid-track starts (r 6 to 9)
			// happen only in NORMAL. The volume starts at 0 for the countdown fade in doPhysics.
			int r=(int)(Math.random()*6);
			if(mode==NORMAL)r=(int)(Math.random()*10);
			if(r<3)RokonMusic.prepare("c2.MP3",true);
			else if(r<6)RokonMusic.prepare("c3.MP3",true);
			else if(r<7){
				RokonMusic.prepare("c2.MP3",true);
				RokonMusic.getMediaPlayer().seekTo(142000);
			} else if(r<8){
				RokonMusic.prepare("c3.MP3",true);
				RokonMusic.getMediaPlayer().seekTo(85000);
			} else if(r<9){
				RokonMusic.prepare("c2.MP3",true);
				RokonMusic.getMediaPlayer().seekTo(85000);
			} else if(r<10){
				RokonMusic.prepare("c3.MP3",true);
				RokonMusic.getMediaPlayer().seekTo(173000);
			}
			RokonMusic.getMediaPlayer().setVolume(0, 0);
		}
		System.out.println("c bon on est pret");
		
		loading=false;
		
		eng=engine.playContinuous(0.15f);
		System.out.println("jviens de lancer le moteur");
		// Leaving LOAD with hasDrawnOnce reset lets the next loading pass show the sprite first
		// again.
		state=InGame.PLAY;
		hasDrawnOnce=false;
		}
	
	@Override
	public void surfaceCreated(GL10 gl) {
		if(!Text.initDone){
			Text.init(new Font("font0.ttf"),new Font("font.ttf"));
		}
		mLoading = new Sprite(gl, 128, 128, mContext.getResources().openRawResource(R.drawable.loading), true);
		
		mSprite = new Sprite(gl, 320,480, mContext.getResources().openRawResource(R.drawable.zoom));
		
		BitmapFactory.Options bo = new BitmapFactory.Options();
        bo.inJustDecodeBounds = false;
        bo.inDither = true;
        bo.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap t=decodeRaw(mContext, R.drawable.go321, bo);
    	// A bitmap decoded with no known config is copied to ARGB_8888. The 3, 2 and 1 sprites are
    	// the 64 by 64 cells at x 0, 64 and 128, and the bitmap is recycled once they are made.
    	if(t.getConfig()==null)t=t.copy(Bitmap.Config.ARGB_8888, false);
		go321=new Sprite[4];
		go321[0] = new Sprite(gl, 256,128, mContext.getResources().openRawResource(R.drawable.go), true);
		go321[3] = new Sprite(gl, 128,128, t,true,0,0,64,64);
		go321[2] = new Sprite(gl, 128,128, t,true,64,0,64,64);
		go321[1] = new Sprite(gl, 128,128, t,true,128,0,64,64);
		vie = new Sprite(gl, 40,4, mContext.getResources().openRawResource(R.drawable.vie), true);
		mort = new Sprite(gl, 39,3, mContext.getResources().openRawResource(R.drawable.mort), true);
		miss1 = new Sprite(gl, 80, 80, mContext.getResources().openRawResource(R.drawable.missico),true);
		miss2 = new Sprite(gl, 80, 80, mContext.getResources().openRawResource(R.drawable.miss2ico),true);
		mines = new Sprite(gl, 80, 80, mContext.getResources().openRawResource(R.drawable.minesico),true);
		boost = new Sprite(gl, 80, 80, mContext.getResources().openRawResource(R.drawable.boostico),true);
		rect = new Sprite(gl, 400, 128, mContext.getResources().openRawResource(R.drawable.rect),true);
		textures = new int[4];
        // Generates four texture names into textures.
        GLES10.glGenTextures(4, textures, 0);
        t.recycle();
        
        SectionTypesBuilder.init(gl);
		VaisseauFactory.loadShips(gl, mContext);
		
		sprites.create("lock1",R.drawable.lock, 0, 0, 96, 96, true, true);
		
            if(!okokDONTMOVEDONTMOVEDONTDOTHATNOOOOOOOOOOOOOOOOOOOOOO/*Pas prêt!*/){
        		ennemis= new Vaisseau[nbEnnemis];
        		new RokonAudio();
            	bip1 = RokonAudio.singleton.createSoundFile("smenu.wav");
            	go = RokonAudio.singleton.createSoundFile("go1.wav");
            	go3 = RokonAudio.singleton.createSoundFile("three.wav");
            	go2 = RokonAudio.singleton.createSoundFile("two.wav");
            	go1 = RokonAudio.singleton.createSoundFile("one.wav");
            	last = RokonAudio.singleton.createSoundFile("last.wav");
            	acc = RokonAudio.singleton.createSoundFile("acc.wav");
            	engine = RokonAudio.singleton.createSoundFile("engine.wav");
            	blam = RokonAudio.singleton.createSoundFile("blam.wav");
            	blip = RokonAudio.singleton.createSoundFile("blip1.wav");
            	missw = RokonAudio.singleton.createSoundFile("miss.wav");
            	expl = RokonAudio.singleton.createSoundFile("sexpl.wav");
            	boostsnd = RokonAudio.singleton.createSoundFile("boost.wav");
            	minesnd = RokonAudio.singleton.createSoundFile("mine.wav");
            }
            
            Piste.staticInit(gl);
            // Digits and punctuation are prepared in red and green too, which are used for the lead
            // and behind times in drawFrame.
            for(int i=0;i<10;i++){
            	Text.prepareNb(gl, i, SIZENB, defColor);
            	Text.prepareNb(gl, i, SIZENB, Text.RED);
            	Text.prepareNb(gl, i, SIZENB, Text.VERT);
            }
            Text.prepare(gl, ".", 7, defColor,0);
            Text.prepare(gl, ".", 7, Text.RED,0);
            Text.prepare(gl, ".", 7, Text.VERT,0);
            Text.prepare(gl, "+", 31, Text.RED,0);
            Text.prepare(gl, "-", 31, Text.VERT,0);
            Text.prepare(gl, "/", 30, defColor,0);
            Text.prepare(gl, Messages.getString(R.string.InGameS54), 20, defColor,0);
            Text.prepare(gl, Messages.getString(R.string.InGameS55), 24, defColor,0);
            Text.prepare(gl, Messages.getString(R.string.InGameSPosition), 20, defColor,0);
            Text.prepare(gl, Messages.getString(R.string.InGameS57), 20, defColor,0);
		
		okokDONTMOVEDONTMOVEDONTDOTHATNOOOOOOOOOOOOOOOOOOOOOO=true;
	}
	
	@Override
    public void setMatrix3D(GL10 gl) {
		super.setMatrix3D(gl);
		
		// The chase view sits at (0,-2.5,-2) and then (0,-0.7,0.1) after the -170 degree pitch.
		// The cockpit view sits at (0,-0.5,-2) and then (0,0.8,-2.6), and rolls by half the ship's
		// angleZ.
		if(cockpitView)GLES10.glRotatef(player.angleZ*0.5f, 0,0,1);
		if(cockpitView)GLES10.glTranslatex(0,-1*32768,-2*65536);
		else GLES10.glTranslatex(0,(int)(-2.5f*65536),-2*65536);
		
		GLES10.glRotatef(-170, 1,0,0);
		
       if(!cockpitView) GLES10.glTranslatex(0,-45875,6553);
       else  GLES10.glTranslatex(0,52428,-170393);
        
        // More than 0.2 over top speed, effacc moves 30% per unit of delta toward vzb+0.5-VMAX;
        // otherwise it decays. A boost at VMAX+0.7 targets 1.2, which moves the camera by -0.36
        // along z.
        if(player.vzb>player.params[Vaisseau.VMAX]+0.2f)
        	effacc+=(player.vzb+0.5f-player.params[Vaisseau.VMAX]-effacc)*0.3*delta;
        else effacc-=(effacc*0.6*delta);
        
        if(effacc>0.01)GLES10.glTranslatex(0,0,(int)(65536*(-effacc*0.3f)));
	}
	
	@Override
	public void setMatrix2D(GL10 gl) {
		super.setMatrix2D(gl);
		
		effblam-=effblam*0.6*delta;
		
		GLES10.glTranslatex((int)(65536*(Brironix2D3D.width2D/2f)), (int)(65536*(Brironix2D3D.height2D/2f)),0);
		
		if(effacc>0.1)GLES10.glScalef(effacc*0.08f+1, effacc*0.08f+1, effacc*0.08f+1);
		
		if(effblam>0.1){
			effblamx+=(Math.random()-0.5)*1.6*delta;
			effblamy+=(Math.random()-0.5)*1.6*delta;
		}else{
			effblamx-=effblamx*1.6*delta;
			effblamy-=effblamy*1.6*delta;
		}
		
		GLES10.glTranslatef(effblamx*14,effblamy*14,0);
	}

	/**
	 * The weapon zone is x above 640 with y 176 to 304, or y 32 to 160 in touch-steering mode. In
	 * that mode a touch elsewhere sets lastZT to -30 left of x 400 or to 30 right of it, and
	 * drawFrame copies this into lastZ.
	 */
	public void doTouchDown(float x, float y,Context c) {
		if(iSortaWannaTakScreenzWHenWelYaKnowYaIsSortaTuchinOnDaScreen)stopAll=true;
		if(player.hasWeapon != Vaisseau.NONE && ((controlMode != 1 && x > 640 && y > 176 && y < 304) ||
				(controlMode == 1 && x > 640 && y > 32 && y < 160))){
				player.launchWeapon();
		}else if(x < 400 && controlMode == 1){
			lastZT=-30f;
		}else if(x > 400 && controlMode == 1 && !(x > 640 && y > 32 && y < 160)){
			lastZT=30f;
		}
	}

	/**
	 * Any release resumes from PAUSE and clears paused; in touch-steering mode it also centers the
	 * steering.
	 */
	public void doTouchUp(float x, float y,Context c) {
		if(iSortaWannaTakScreenzWHenWelYaKnowYaIsSortaTuchinOnDaScreen)stopAll=false;
		if(state==PAUSE){
			state=PLAY;
		}
		paused=false;
		if(controlMode == 1){
			lastZT=0;
		}
	}

	/**
	 * Checked first by drawFrame and doPhysics; while it is true, neither does anything.
	 */
	public static boolean stopAllAndIMeanReallyAllIFuckinWannaQuitNOW=false;
}
