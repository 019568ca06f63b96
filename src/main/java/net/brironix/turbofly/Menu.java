/*
 * Runs the game's front-end menus in OpenGL ES. A numeric state picks which labels, previews and
 * widgets drawFrame paints each frame. doTouchDown turns a touch into a highlighted row, and
 * doTouchUp turns that row or a touch zone into a state change, a saved setting or a game launch.
 * surfaceCreated must run before any drawing or setState call, since it builds every sprite and
 * ship model. The chosen level, track, mode and ship live in static fields of Tracks and InGame,
 * which loadLevelInfo and launchGame fill before control passes to the game.
 */
package net.brironix.turbofly;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLES10;

import javax.microedition.khronos.opengles.GL10;

import net.brironix.tools.Brironix2D3D;
import net.brironix.tools.BrironixTools;
import net.brironix.tools.audio.RokonAudio;
import net.brironix.tools.audio.RokonMusic;
import net.brironix.tools.text.Font;
import net.brironix.tools.text.Text;
import net.brironix.turbofly.glsurface.GLSurfaceView;
import net.brironix.turbofly.levels.Tracks;
import net.brironix.turbofly.models.Vaisseau;
import net.brironix.turbofly.models.VaisseauFactory;

public class Menu extends Brironix2D3D {


	    /**
	     * Screen ids; each also indexes a row of messages, so they must stay below messages.length
	     * (16) or the label loop in drawFrame skips them.
	     */
	    public static final int MAIN=1;
	    public static final int LEVELS=2;
	    public static final int EPREUVE=12;
	    public static final int MESSAGE=13;
	    public static final int OPTIONS=3;
	    public static final int VAISSEAUX=4;
	    public static final int CREDITS=5;
	    public static final int SETTINGS=6;
	    public static final int SETTINGSSON=14;
	    public static final int SETTINGSCONTROL=15;  
	    public static final int RACETYPE=7;
	    public static final int CAREER=10;
	    public static final int GARAGE=11;
	    
	    /**
	     * Formatted record text for the previewed track; null until loadLevelInfo runs.
	     */
	    private static String lScore=null;
	    
		/**
		 * Set by loadLevelInfo and surfaceCreated so that drawFrame loads the preview texture of
		 * the newly selected track.
		 */
		boolean doitChargerCircuit=false;

		private Context mContext;
	/**
	 * Menu avec des fonctions d'affichage pour arranger un peu tout ca
	 */


	private static InGame game=null;
	
	// GESTION DES MENUS
	
	private static int state=MAIN;    
	/**
	 * Index 0 holds saved progress, and index 1 is derived from it in updateBest.
	 */
	public static int[] nbUnlocked=new int[2];
	private static int bestmin=0,bestsec=0;
	    
	/**
	 * Keeps the context for resources and dialogs; all GL objects are built later in
	 * surfaceCreated, once a GL context exists.
	 */
	public Menu(boolean translucent,Context ctx) {

		
		mContext=ctx;
		
		
		
	}

	GLSurfaceView GLSV;
	
	/**
	 * Wraps at 65536 in drawFrame, so it stays bounded however long the menu runs.
	 */
	static float dec=0;
	static int size=64;

	

	/**
	 * Part of the best-time keys read in updateBest.
	 */
	public static int levelMode=1;

	
	/**
	 * Up to four row labels per screen, indexed by state. Rows for SETTINGS (6) and SETTINGSSON
	 * (14) start empty and are filled by majSettingsTexts. An empty string hides a row; a
	 * fourth-row label at y 398 is the confirm button on the browsing screens.
	 */
	private static String messages[][]={
		{},//VOID
		// main
		{Messages.getString(R.string.MenuS0),Messages.getString(R.string.MenuS1),Messages.getString(R.string.MenuS2),Messages.getString(R.string.MenuS3)},
		{"","","",Messages.getString(R.string.MenuS7)},
		{},//levels
		{"","","",Messages.getString(R.string.MenuS11)},
		{"","","",""},
		{"","","",""},
		{Messages.getString(R.string.MenuS20),Messages.getString(R.string.MenuS21),Messages.getString(R.string.MenuS22),""},
		{"","","",""},
		{"","","",""},
		{"","","",Messages.getString(R.string.MenuS35)},
		{"","","",""},
		{"","","",""},
		{"","","",""},
		{"","","",""},
		{Messages.getString(R.string.MenuS52),Messages.getString(R.string.MenuS53),Messages.getString(R.string.MenuS54),Messages.getString(R.string.MenuS55)},
		
		 
	};
	
	/**
	 * -1 means none, 0 to 3 are the label rows, and 6 is the lower-right corner zone.
	 */
	static int selectedButon=0;
	
	@Override
	public void drawFrame(GL10 gl) {
		
		this.gl=gl;
		
		size=320;
	
		time();

		// Advancing dec by delta keeps the motion tied to elapsed time rather than to the frame
		// rate.
		dec+=delta*2;
		dec%=65536;

		GLES10.glClearColor(0,0,0,1);
		initGL(gl);

		setMatrix2D(gl); // On va afficher en 2D

		
		fond.draw(gl,0,104);
		
		int i;
		// Background crosses fall at speeds that grow with their index, e.g. cross 4 moves
		// (10+24)*0.25 = 8.5 units per unit of delta. Past y 480 a cross restarts at the top with
		// a new x in [-200, 800).
		for(i=0;i<nbCrosses;i++){
			cross[i].draw(gl,xCrosses[i],yCrosses[i]);
			yCrosses[i]+=(10+i*6)*delta*.25;
			if(yCrosses[i]>480){ xCrosses[i]=(int)(Math.random()*1000)-200;yCrosses[i]=0;}
		}

		haut.drawSprite(gl);
		
		// Rows sit 80 pixels apart from y 158, which matches the (y-134)/80 mapping in
		// doTouchDown. The guards skip missing or empty labels, and the selected row is drawn
		// orange.
		for(i=0;i<4;i++){
			if(state < messages.length && i < messages[state].length && messages[state][i] != null && !messages[state][i].equals(""))				
				Text.draw(gl,messages[state][i],48,158+i*80, 32 , selectedButon==i?Text.ORANGE:Text.BLUE);
		}
		
		
		switch(state){
		    
		    // CREDITS also draws this sprite after its text.
		    case MAIN:sprites.drawSprite("bas");break;
		    
		    case CREDITS:
		    	
				Text.draw(gl,Messages.getString(R.string.MenuS58),48,140, 22 , Text.GREEN);
				Text.draw(gl,Messages.getString(R.string.MenuS59),48,220, 22 , Text.GREEN);
				Text.draw(gl,Messages.getString(R.string.MenuS60),48,300, 22 , Text.GREEN);
				Text.draw(gl,Messages.getString(R.string.MenuS61),48,380, 22 , Text.GREEN);
				

				Text.draw(gl,Messages.getString(R.string.MenuS62),100,178, 22 , Text.BLUE);
				Text.draw(gl,Messages.getString(R.string.MenuS63),300,218, 22 , Text.BLUE);
				Text.draw(gl,Messages.getString(R.string.MenuS64),100,258, 22 , Text.BLUE);
				Text.draw(gl,Messages.getString(R.string.MenuS65),420,298, 22 , Text.BLUE);
				Text.draw(gl,Messages.getString(R.string.MenuS66),100,338, 22 , Text.BLUE);
				Text.draw(gl,Messages.getString(R.string.MenuS67),100,418, 22 , Text.BLUE);
				
		    sprites.drawSprite("bas");break;
		    
		    case CAREER: {
		    	
		    	// A texture id of -1 means no preview is loaded, so the old texture is destroyed
		    	// only when one exists. Career levels reach their image through lvlTrack.
		    	if(doitChargerCircuit){
		    		if(circuit.texture[0]!=-1)
		    			circuit.destroy();
		    		
		    		int tex=loadTexture(Tracks.trackTexture[Tracks.lvlTrack[Tracks.currentLvl]]);
		    		circuit.texture[0]=tex;
		    	}
		    	
		    	circuit.draw(gl,127,190);
		    	
		    	if(Tracks.currentLvl>0)sprites.drawSprite("left");
	    		// The right arrow is drawn when milli exceeds 500, or steadily once the current
	    		// level is at or past the last unlocked one. It is never drawn on the final level.
	    		if(milli>500 || Tracks.currentLvl>=(Tracks.nbUnlocked-1)){
			    	if(Tracks.currentLvl<Tracks.nbLvls-1)sprites.drawSprite("right");
	    		}
		    	// The lock icon covers levels at or beyond nbUnlocked, and only while milli
		    	// exceeds 500.
		    	if(Tracks.currentLvl>=Tracks.nbUnlocked && milli>500)sprites.drawSprite("lock");
		    	
		    	int roff=40;int ltxt=450;
		    	
		    	Text.draw(gl,(Tracks.currentLvl+1)+".",48,150+roff*0, 24,Text.ORANGE);
		    	Text.draw(gl,Tracks.trackNames[Tracks.lvlTrack[Tracks.currentLvl]],120,150+roff*0, 24,Text.GREEN);
		    	
		    	Text.draw(gl,Messages.getString(R.string.MenuS74),ltxt,290+roff*0, 24,Text.ORANGE);
				Text.draw(gl,lScore,ltxt,290+roff*1, 24,Text.GREEN);
		    	
		    	// The caption depends on the level's type. A normal level appends its stored score
		    	// to the label, and an infinite level puts the score before the MenuS4 suffix.
		    	if(Tracks.lvlType[Tracks.currentLvl]==InGame.NORMAL){
					Text.draw(gl,Messages.getString(R.string.MenuS75),ltxt,160+roff*0, 24,Text.ORANGE);
					Text.draw(gl,Messages.getString(R.string.MenuS76),ltxt,160+roff*1, 20,Text.GREEN);
					String s=Messages.getString(R.string.MenuS77);
					s+=Tracks.lvlScore[Tracks.currentLvl];
					Text.draw(gl,s,ltxt,150+roff*2, 20,Text.GREEN);
		    	}
		    	else if(Tracks.lvlType[Tracks.currentLvl]==InGame.PURSUIT){
					Text.draw(gl,Messages.getString(R.string.MenuS79),ltxt,160+roff*0, 24,Text.ORANGE);
					Text.draw(gl,Messages.getString(R.string.MenuS80),ltxt,160+roff*1, 20,Text.GREEN);
					String s=Messages.getString(R.string.MenuS81);
					// For pursuit levels, the stored score is multiplied by 10 and shown in metres.
					s+=Tracks.lvlScore[Tracks.currentLvl]*10;
					s+="M";
					Text.draw(gl,s,ltxt,150+roff*2, 18,Text.GREEN);		    		
		    	}
		    	else if(Tracks.lvlType[Tracks.currentLvl]==InGame.INFINITE){
					Text.draw(gl,Messages.getString(R.string.MenuS85),ltxt,160+roff*0, 24,Text.ORANGE);
					Text.draw(gl,Messages.getString(R.string.MenuS86),ltxt,160+roff*1, 20,Text.GREEN);
					String s="";
					s+=Tracks.lvlScore[Tracks.currentLvl];
					s+=Messages.getString(R.string.MenuS4);
					Text.draw(gl,s,ltxt,150+roff*2, 20,Text.GREEN);		    		
		    	}
		    	
		    break;
		    }
		    
		    case VAISSEAUX: {
			// The ship is drawn in 3D with depth testing, which is turned off again before the 2D
			// overlay.
			GLES10.glEnable(GL10.GL_DEPTH_TEST);
		    setMatrix3D(gl);
		    // Several cosines of the clock sway the model: angleX stays within 230±5, angleY
		    // within 30±3, angleZ within ±12, and dy bobs by ±8000.
		    vaisseaux[InGame.vaisseau].angleX=(float)(230+Math.cos(1+(System.currentTimeMillis()/2000.0))*5);
		    vaisseaux[InGame.vaisseau].angleY=(float)(30+Math.cos(2+(System.currentTimeMillis()/1500.0))*3);
		    vaisseaux[InGame.vaisseau].angleZ=(float)((Math.cos(2+(System.currentTimeMillis()/1500.0))*12));
			vaisseaux[InGame.vaisseau].dy=(int) ((Math.cos(System.currentTimeMillis()/600.0)*8000.0f));
			
			
			vaisseaux[InGame.vaisseau].draw(gl);
			GLES10.glDisable(GL10.GL_DEPTH_TEST);
		    setMatrix2D(gl);
		    
		    if(InGame.vaisseau>0)sprites.drawSprite("left");

    		if(milli>500 || InGame.vaisseau>=(Tracks.nbShipUnlocked-1)){
    			// Ship indices run 0 to 4 (nbVaisseaux is 5), so the right arrow is hidden on the
    			// last ship.
    			if(InGame.vaisseau<4)sprites.drawSprite("right");
    		}
	    	if(InGame.vaisseau>=Tracks.nbShipUnlocked && milli>500)sprites.drawSprite("lock");
    		
	    	int roff=90;int ltxt=450;
	    	
	    	Text.draw(gl,Messages.getString(R.string.MenuS94),ltxt,138+roff*0, 24,Text.GREEN);
	    	vcap.draw(gl,ltxt,138+roff*0+40);
		    // Each stat bar draws one vcap segment plus about param×scale repeats spaced 8 pixels
		    // apart. For example, an ACCELERATION of 0.1 gives 0.1×160 = 16 repeats, or 128
		    // pixels.
		    for(i=0;i<vaisseaux[InGame.vaisseau].params[Vaisseau.VMAX]*15;i++)
		    vcap.drawAgain(gl,ltxt+i*8,138+roff*0+40);
	    	Text.draw(gl,Messages.getString(R.string.MenuS95),ltxt,138+roff*1, 24,Text.GREEN);
	    	vcap.draw(gl,ltxt,138+roff*1+40);
		    for(i=0;i<vaisseaux[InGame.vaisseau].params[Vaisseau.ACCELERATION]*160;i++)
		    vcap.drawAgain(gl,ltxt+i*8,138+roff*1+40);
	    	Text.draw(gl,Messages.getString(R.string.MenuS96),ltxt,138+roff*2, 24,Text.GREEN);
	    	vcap.draw(gl,ltxt,138+roff*2+40);
		    for(i=0;i<vaisseaux[InGame.vaisseau].params[Vaisseau.MANIABILITE_RETOUR_ANGLE]*100;i++)
		    vcap.drawAgain(gl,ltxt+i*8,138+roff*2+40);
		    
		break;
		}

		case LEVELS: {
			
			// Same texture reload as CAREER, except that free mode indexes the texture directly by
			// currentTrack.
			if(doitChargerCircuit){
	    		if(circuit.texture[0]!=-1)
	    			circuit.destroy();
	    		
	    		int tex=loadTexture(Tracks.trackTexture[Tracks.currentTrack]);
	    		circuit.texture[0]=tex;
	    	}
	    	circuit.draw(gl,127,190);
	    	
	    	if(Tracks.currentTrack>0)sprites.drawSprite("left");
    		if(milli>500 || Tracks.currentTrack>=(Tracks.nbTrackUnlocked-1)){
		    	if(Tracks.currentTrack<Tracks.nbTracks-1)sprites.drawSprite("right");
    		}
	    	if(Tracks.currentTrack>=Tracks.nbTrackUnlocked && milli>500)sprites.drawSprite("lock");
	    	
	    	int roff=40;int ltxt=450;
	    	
	    	Text.draw(gl,""+(Tracks.currentTrack+1)+".",48,150+roff*0, 24,Text.ORANGE);
	    	Text.draw(gl,Tracks.trackNames[Tracks.currentTrack],120,150+roff*0, 24,Text.GREEN);
	    	
	    	Text.draw(gl,Messages.getString(R.string.MenuS104),ltxt,290+roff*0, 24,Text.ORANGE);
			Text.draw(gl,lScore,ltxt,290+roff*1, 24,Text.GREEN);
	    	// In free mode the caption follows currentMode, as chosen on RACETYPE. The pursuit
	    	// target shown here is a fixed 400M.
	    	if(Tracks.currentMode==InGame.NORMAL){
				Text.draw(gl,Messages.getString(R.string.MenuS105),ltxt,160+roff*0, 24,Text.ORANGE);
				Text.draw(gl,Messages.getString(R.string.MenuS106),ltxt,160+roff*1, 20,Text.GREEN);
				Text.draw(gl,Messages.getString(R.string.MenuS107),ltxt,150+roff*2, 20,Text.GREEN);
	    	}
	    	else if(Tracks.currentMode==InGame.PURSUIT){
				Text.draw(gl,Messages.getString(R.string.MenuS108),ltxt,160+roff*0, 24,Text.ORANGE);
				Text.draw(gl,Messages.getString(R.string.MenuS109),ltxt,160+roff*1, 20,Text.GREEN);
				String s=Messages.getString(R.string.MenuS110);
				s+="400";
				s+="M";
				Text.draw(gl,s,ltxt,150+roff*2, 18,Text.GREEN);		    		
	    	}
	    	else if(Tracks.currentMode==InGame.INFINITE){
				Text.draw(gl,Messages.getString(R.string.MenuS114),ltxt,160+roff*0, 24,Text.ORANGE);
				Text.draw(gl,Messages.getString(R.string.MenuS115),ltxt,160+roff*1, 20,Text.GREEN);
				String s="";
				s+=Messages.getString(R.string.MenuS118);
				Text.draw(gl,s,ltxt,150+roff*2, 20,Text.GREEN);		    		
	    	}
			
			
		break;
		}
		}
	}

	@Override
	public int getState() {
		return state;
	}

	public void updateBest(){
		
	    // Saved progress defaults to 1. The second count is min((n+1)/3, 5), e.g. n=7 gives 8/3 =
	    // 2, and n=1 gives 0.
	    nbUnlocked[0]=BrironixTools.getIntValue("prog1",1);
	    nbUnlocked[1]=Math.min((nbUnlocked[0]+1)/3,5);
	    
	    // A record that was never saved reads back as 99 minutes and 99 seconds.
	    bestmin=BrironixTools.getIntValue("best"+levelMode+"min"+InGame.circuitId , 99);
	    bestsec=BrironixTools.getIntValue("best"+levelMode+"sec"+InGame.circuitId , 99);
	    
	}
	
	@Override
	public void surfaceCreated(GL10 gl) {
		
		// Fonts are set up only once, even when the GL surface is recreated.
		if(!Text.initDone){
			Text.init(new Font("font0.ttf") , new Font("font.ttf") );
		}
		vcap =new Sprite(gl, 8 , 32 , mContext.getResources().openRawResource(R.drawable.vcap),true);
		fond = new Sprite(gl, 800 , 376 , mContext.getResources().openRawResource(R.drawable.fond));

		haut = new Sprite(gl, 800 , 116 , mContext.getResources().openRawResource(R.drawable.menu),true);
		
		sprites.put("fond", fond);
	    sprites.put("top", haut);
	    
	    sprites.handleAnim(haut);
		
	    sprites.create("bas",R.drawable.byosaris,496,400,256,32,true,true);
        sprites.create("right",R.drawable.right,370,202,64,64,true,true);
        sprites.create("left",R.drawable.left,70,202,64,64,true,true);
        sprites.create("lock",R.drawable.lock,203,210,96,96,true,true);
        lock=sprites.get("lock");
        bas=sprites.get("bas");
        
	    haut.state=1;
	    
	    // The preview sprite starts from level 0's image, then its texture id is marked -1 and the
	    // reload flag is set, so the first drawFrame loads the current track without destroying
	    // anything.
	    circuit = new Sprite(gl,220,140,mContext.getResources().openRawResource(Tracks.trackTexture[Tracks.lvlTrack[0]]),true);
    	circuit.texture[0]=-1;
    	
    	doitChargerCircuit=true;
    	
    	
    	
		final BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds=false;
		
		opts.inDither=true;
		opts.inPreferredConfig=Bitmap.Config.ARGB_8888;
		
		Bitmap b=decodeRaw(mContext, R.drawable.cross, opts);
		// getConfig returns null for formats it cannot describe, so such a bitmap is copied to
		// ARGB_8888 before texturing.
		if(b.getConfig()==null)b=b.copy(Bitmap.Config.ARGB_8888,false);
		// Two 32x32 regions of one bitmap become the base crosses. The bitmap is recycled once
		// both sprites exist, and the other crosses reuse cross[i%2]'s texture, sized i*6+16, e.g.
		// 46 pixels for i=5.
		cross[0] = new Sprite(gl,16,16,b,true,0,0,32,32);
		cross[1] = new Sprite(gl,22,22,b,true,32,0,32,32);
		b.recycle();
		// The loop counter here is the static Menu.i, not a local.
		for(i=2;i<nbCrosses;i++)cross[i] = new Sprite(gl,i*6+16,i*6+16,cross[i%2].texture[0],true);
		
		for(i=0;i<nbCrosses;i++){
			xCrosses[i]=(int)(Math.random()*1000)-200;
			yCrosses[i]=(int)(Math.random()*480);}
		
	    // Forcing state to MAIN first lets setState(s) pass its same-state check and refresh the
	    // banner and selection for the saved screen. This must come after haut is created, because
	    // setState uses it.
	    int s=state;state=MAIN;setState(s);
	    
		vaisseaux=new Vaisseau[nbVaisseaux];
		
		// Ship geometry is loaded before makeShip builds each of the five instances.
		VaisseauFactory.loadShips(gl, mContext);
		
		  for(i=0;i<nbVaisseaux;i++){
			  vaisseaux[i]=VaisseauFactory.makeShip(gl, i);
		  }
		
	}

	public static final int nbVaisseaux=5;
	static int i,j;
	/**
	 * Sizes the cross position and sprite arrays below, so it must be declared before them.
	 */
	static int nbCrosses=20;
	static int[] xCrosses=new int[nbCrosses];
	static float[] yCrosses=new float[nbCrosses];
	private static Sprite[] cross=new Sprite[nbCrosses];
	private Sprite fond;
	private Sprite haut;
	private Sprite circuit;
	private static Vaisseau[] vaisseaux;
	private Sprite vcap;
	private Sprite bas;
	private Sprite lock;
	static int dec2;

	public void doTouchDown(float x, float y, Context ctx) {

		selectedButon=-1;
		
		// Rows span y 134 to 454 left of x 512, e.g. y=300 gives (300-134)/80 = 2.075, so row 2.
		// Any touch outside both zones, or exactly at x 512, leaves -1.
		if(x<512 &&  y>134 && y<454){
			selectedButon=(int) ((y-134)/80);
		}
		if(x>512 && y>374 && y<454){
			selectedButon=6;
		}
	}

	/**
	 * Rewrites the runtime-filled rows so that each label reflects its current toggle. It runs
	 * after every toggle and when entering either settings screen.
	 */
	public void majSettingsTexts(){
		messages[SETTINGS][0]=Messages.getString(R.string.MenuS134);
		messages[SETTINGS][2]=Messages.getString(R.string.MenuS135);
		if(InGame.cockpitView)
			messages[SETTINGS][1]=Messages.getString(R.string.MenuS136);
		else
			messages[SETTINGS][1]=Messages.getString(R.string.MenuS137);
		
		
		if(RokonAudio.singleton.isMuted())messages[SETTINGSSON][0]=Messages.getString(R.string.MenuS138);
		else messages[SETTINGSSON][0]=Messages.getString(R.string.MenuS139);
		if(RokonMusic.musicOn)messages[SETTINGSSON][1]=Messages.getString(R.string.MenuS140);
		else messages[SETTINGSSON][1]=Messages.getString(R.string.MenuS141);
		if(BrironixTools.vibrate)messages[SETTINGSSON][2]=Messages.getString(R.string.MenuS142);
		else messages[SETTINGSSON][2]=Messages.getString(R.string.MenuS143);
		
		if(LOW_END_DEVICE)messages[SETTINGS][3]=Messages.getString(R.string.MenuS144);
		else messages[SETTINGS][3]=Messages.getString(R.string.MenuS145);
	}
	
	public void doTouchUp(float x, float y, Context ctx) {
		mContext=ctx;
		// The in-game object is fetched lazily on the first touch release.
		if(game==null)game=GLSurfaceView.inGame;
		switch(state){

			case SETTINGS:
				if(selectedButon==2){
					setState(SETTINGSCONTROL);
				}
				else if (selectedButon==0){
					setState(SETTINGSSON);
				}
				else if(selectedButon==1){
					InGame.cockpitView=InGame.cockpitView?false:true;
					BrironixTools.setValue("cockpitView", InGame.cockpitView);
				}
				else if(selectedButon==3){
					LOW_END_DEVICE=LOW_END_DEVICE?false:true;
					BrironixTools.setValue("lowEnd", LOW_END_DEVICE);
				}
				majSettingsTexts();
			break;
		
			case SETTINGSCONTROL:
				// Rows 0 to 3 map to control modes 0, -1, 1 and 2, and the last one also shows an
				// information dialog. The choice is saved under "controlMode2" before returning to
				// SETTINGS, while other selections, such as -1 or 6, do nothing.
				if(selectedButon>=0 && selectedButon<4){
				if(selectedButon==0){
					InGame.controlMode=0;
				}
				else if(selectedButon==1){
					InGame.controlMode=-1;
				}
				else if(selectedButon==2){
					InGame.controlMode=1;
				}
				else if(selectedButon==3){
					new AlertDialog.Builder(mContext)
					     .setMessage(Messages.getString(R.string.MenuS166)+Messages.getString(R.string.MenuS167)+Messages.getString(R.string.MenuS168)+Messages.getString(R.string.MenuS169))
					     .setTitle(Messages.getString(R.string.MenuS170))
					     .setPositiveButton(Messages.getString(R.string.MenuS171),null)
					     .show();
					
					
					InGame.controlMode=2;
				}
				BrironixTools.setValue("controlMode2",InGame.controlMode);
				setState(SETTINGS);
				}
			break;

			case SETTINGSSON:
				if(selectedButon==2){
					BrironixTools.vibrate=BrironixTools.vibrate?false:true;
					BrironixTools.setValue("vibrate", BrironixTools.vibrate);
				}
				else if (selectedButon==0){
					if(RokonAudio.singleton.isMuted())RokonAudio.singleton.unmute();
					else RokonAudio.singleton.mute();
					// This saves the state after the toggle, so "soundOn" is true when audio is
					// now unmuted.
					BrironixTools.setValue("soundOn", !RokonAudio.singleton.isMuted());
				}
				else if(selectedButon==1){
					if(RokonMusic.musicOn){
						RokonMusic.musicOn=false;
						RokonMusic.stop();
					}
					else{
						RokonMusic.musicOn=true;
						RokonMusic.play("oldschool.mid",true);
					}
					BrironixTools.setValue("musicOn", RokonMusic.musicOn);
				}
				majSettingsTexts();
			break;

			case CREDITS:
				// With no break, control falls into the MAIN branch. A tap outside the corner
				// first calls setState(MAIN), which resets selectedButon to -1, so the MAIN row
				// checks then do nothing. A tap inside the corner stays on CREDITS and reaches the
				// link branch.
				if(!(x>416 && y>352))setState(MAIN);
			case MAIN: 
				
				
				// The lower-right corner opens a web page in a browser activity and then exits the
				// app.
				if(x>416 && y>352){
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.game-studio.example"));
					((Activity) ctx).startActivity(i);
					
					BrironixTools.exit();
					
					
				}

				if(selectedButon==3){
					setState(CREDITS);
				}
				else if(selectedButon==2){
					setState(SETTINGS);
				}
				else if(selectedButon==1){
					Tracks.mode=1;
					setState(RACETYPE);
				}
				else if(selectedButon==0){
					Tracks.mode=0;

					// Career opens on the highest unlocked level, capped at the last one, e.g.
					// nbUnlocked=4 and nbLvls=10 give level 3.
					Tracks.currentLvl=Math.min(Tracks.nbUnlocked-1 , Tracks.nbLvls-1);
					loadLevelInfo(Tracks.currentLvl);
					
					setState(CAREER);
				}
				
				
				
			break;
			

			case RACETYPE:
				if(selectedButon>=0 && selectedButon<3){
					// The row index itself becomes the race mode.
					Tracks.currentMode=selectedButon;
					setState(VAISSEAUX);
				}
			break;


			case VAISSEAUX:



				// Arrow zones are tested before the confirm row. They cover y 170 to 305, which
				// lies above the row-3 band at 374 to 454, so the two never overlap.
				if(x<180 && y>170 && y<305 && InGame.vaisseau>0){
					InGame.vaisseau--;
				}	
			    else if(x>270 && x<530 && y>170 && y<305 && InGame.vaisseau<4){
			    	  InGame.vaisseau++;
				}
			    else if(selectedButon==3){
			    	if(InGame.vaisseau>=Tracks.nbShipUnlocked)
			    		new AlertDialog.Builder(ctx)
							 	.setMessage(Messages.getString(R.string.MenuS160))
							    .setPositiveButton(Messages.getString(R.string.MenuS161), null)
							    .show();
					else{
							if(Tracks.mode==1){
								loadLevelInfo(Tracks.currentTrack);
					    		setState(LEVELS);
							}
							else if (Tracks.mode==0){
								
								// Career launches copy every race parameter from the level tables
								// into the current* fields before starting.
								Tracks.currentMode=Tracks.lvlType[Tracks.currentLvl];
								Tracks.currentTrack=Tracks.lvlTrack[Tracks.currentLvl];
								Tracks.currentBaseship=Tracks.lvlBaseship[Tracks.currentLvl];
								Tracks.currentLvlSpeed=Tracks.lvlSpeed[Tracks.currentLvl];
								InGame.circuitId=Tracks.trackEnv[Tracks.lvlTrack[Tracks.currentLvl]];
								
								launchGame(Tracks.currentMode);
							}
			    		
			    	}
			    	
			    }
			break;
			

			case CAREER:


				if(x<180 && y>170 && y<305 && Tracks.currentLvl>0){
					loadLevelInfo(Tracks.currentLvl-1);
				}	
			    else if(x>270 && x<530 && y>170 && y<305 && Tracks.currentLvl<(Tracks.nbLvls-1)){
			    	loadLevelInfo(Tracks.currentLvl+1);
				}
			    else if(selectedButon==3){
			    	if(Tracks.currentLvl>=Tracks.nbUnlocked)
			    		new AlertDialog.Builder(ctx)
							 	.setMessage(Messages.getString(R.string.MenuS162))
							    .setPositiveButton(Messages.getString(R.string.MenuS163), null)
							    .show();
					else{
						// The ship screen opens preset to the level's base ship.
						InGame.vaisseau=Tracks.lvlBaseship[Tracks.currentLvl];
						setState(VAISSEAUX);
			    		
			    	}
			    	
			    }
			break;

			case LEVELS:


				if(x<180 && y>170 && y<305 && Tracks.currentTrack>0){
					loadLevelInfo(Tracks.currentTrack-1);
				}	
			    else if(x>270 && x<530 && y>170 && y<305 && Tracks.currentTrack<(Tracks.nbTracks-1)){
			    	loadLevelInfo(Tracks.currentTrack+1);
				}
			    else if(selectedButon==3){
			    	if(Tracks.currentTrack>=Tracks.nbTrackUnlocked)
			    		new AlertDialog.Builder(ctx)
							 	.setMessage(Messages.getString(R.string.MenuS164))
							    .setPositiveButton(Messages.getString(R.string.MenuS165), null)
							    .show();
					else{
						
						Tracks.currentBaseship=InGame.vaisseau;
						// Free races use a fixed speed factor and the player's chosen ship as the
						// base ship.
						Tracks.currentLvlSpeed=1.05;
						InGame.circuitId=Tracks.trackEnv[Tracks.currentTrack];
						launchGame(Tracks.currentMode);
			    		
			    	}
			    	
			    }
				
			break;

		}
	}

	private void launchGame(int m) {
		// Hands control to the game by stopping the menu music, putting InGame into LOAD with the
		// chosen mode, and setting GLSurfaceView.state to 2.
		RokonMusic.stop();
		InGame.state=InGame.LOAD;
		InGame.mode=m;
		GLSurfaceView.state=2;
		
	}

	public void setState(int s) {
		
		// The selection and settings labels are refreshed even when s equals the current state;
		// only the banner reset and later steps are skipped.
		selectedButon=-1;
		
		if(s==SETTINGS || s==SETTINGSSON){
			majSettingsTexts();
		}
		
		if(s==state)return;
	    haut.state=1;
	    
		state=s;
		
		// The row of the active control mode is preselected, so any mode outside 0, -1 and 1
		// highlights row 3.
		if(state==SETTINGSCONTROL){
			if(InGame.controlMode==0){
				selectedButon=0;
			}
			else if(InGame.controlMode==-1){
				selectedButon=1;
			}
			else if(InGame.controlMode==1){
				selectedButon=2;
			}
			else{
				selectedButon=3;
			}
		}


	}

	@Override
	public void setMatrix3D(GL10 gl){
	
		super.setMatrix3D(gl);

		// glTranslatex takes 16.16 fixed-point values, so 163840 is 2.5 units and 131072 is 2.0.
		// This places the camera for the ship preview after the base projection.
		GLES10.glTranslatex(0,-163840,-131072);
		GLES10.glRotatef(-170,1,0,0);
		
		GLES10.glTranslatex(-101580 ,-111411 ,72089 );

	}

	public void doBack() {
		// Back from MAIN exits with a 1000 ms argument. The ship screen returns to MAIN or CAREER
		// according to Tracks.mode, the sub-settings screens return to SETTINGS, and any other
		// screen, CAREER included, returns to MAIN.
		if(state==MAIN)BrironixTools.exit(1000L);
		else if(state==LEVELS)setState(VAISSEAUX);
		else if(state==VAISSEAUX){if(Tracks.mode==1)setState(MAIN);else if(Tracks.mode==0)setState(CAREER);}
		else if(state==RACETYPE)setState(MAIN);else if(state==SETTINGSSON)setState(SETTINGS);else if(state==SETTINGSCONTROL)setState(SETTINGS);else setState(MAIN);
		
	}

	public void load() {
		// The menu music restarts from the beginning, and InGame.eng is stopped only when it is
		// set.
		RokonMusic.stop();
		RokonMusic.play("oldschool.mid",true);
		if(InGame.eng!=null)InGame.eng.stop();
		
	}

	public void loadLevelInfo(int level){
		// The record key is "best", then the track index, then "m", then the mode. For example, a
		// career level on track 3 with mode 1 reads "best3m1".
		String l="best";
		
		// Career mode selects a level and takes the mode from it, whereas free mode selects a
		// track and keeps the mode already chosen.
		if(Tracks.mode==0){
			Tracks.currentLvl=level;
			Tracks.currentMode=Tracks.lvlType[Tracks.currentLvl];
			l+=Tracks.lvlTrack[Tracks.currentLvl];
		}
		else{
			Tracks.currentTrack=level;
			l+=Tracks.currentTrack;
		}
		
    	doitChargerCircuit=true;
    	l+="m";
    	int v=BrironixTools.getIntValue(l+Tracks.currentMode, -1);
    	lScore="";
    	if(v==-1)lScore+=Messages.getString(R.string.MenuS181);
    	else if(Tracks.currentMode==InGame.INFINITE){
    		// Infinite-mode records are shown raw, not as a time.
    		lScore+=v;
    	}
    	else{
    		// A missing record (-1) shows a placeholder. Otherwise seconds become zero-padded
    		// mm:ss, e.g. v=125 gives "02:05", and 6000 or more gives three minute digits.
    		if(v/60<10)lScore+="0";
    		lScore+=v/60;
    		lScore+=":";
    		if(v%60<10)lScore+="0";
    		lScore+=v%60;
    	}
	}

}
