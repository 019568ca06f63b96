/*
 * Builds, for a level index from 0 to 4, the static table of track sequences the game draws from,
 * replacing whatever table an earlier call built. Each Sequence holds one SectionType per slot, a
 * repeat range, a Y range and a list of sequences allowed to follow it. loadLevel runs the
 * matching level class's init, loads that level's textures through Brironix2D3D, assigns them to
 * the section types, then builds the sequences and links them. Other index values leave the table
 * and textures untouched. The SectionType objects are static level models shared between slots and
 * sequences, so any setter here changes every slot that uses the same object.
 */
package net.brironix.turbofly.models;

import java.util.Vector;

import net.brironix.tools.Brironix2D3D;
import net.brironix.turbofly.R;
import net.brironix.turbofly.levels.Level1;
import net.brironix.turbofly.levels.Level3;
import net.brironix.turbofly.levels.Level4;
import net.brironix.turbofly.levels.Level5;

public class Sequence {
	/**
	 * Number of slots; the constructor sizes types to it, so it always equals types.length.
	 */
	public int 			size;
	public SectionType	types[];
	public int			minRepeat;
	public int			maxRepeat;
	/**
	 * Defaults to size and debutRepeat to 0, so both start out spanning every slot, from index 0
	 * to one past the last.
	 */
	public int			finRepeat;
	public int			debutRepeat = 0;
	/**
	 * Raw Vector of the Sequence objects that may come next; the same sequence can be listed more
	 * than once.
	 */
	public Vector compatiblesSuites;
	/**
	 * Defaults of -10 to 10; in the code here only level 3's first sequence narrows this, to -10
	 * to 0.
	 */
	public int			minY = -10;
	public int			maxY = 10;
	
	/**
	 * Fills every slot with the one given type, so callers overwrite only the slots that differ
	 * afterwards.
	 */
	public Sequence(int	psize,
			SectionType lesTypes,
			int pminRepeat,
			int pmaxRepeat) {
		size = psize;
		minRepeat = pminRepeat;
		maxRepeat = pmaxRepeat;
		finRepeat = psize;
		compatiblesSuites = new Vector();
		types = new SectionType[size];
		
		for (int i = 0; i < size; i++) {
			types[i] = lesTypes;
		}
	}
	
	/**
	 * Rebuilt by each loadLevel call for indices 0 to 4; readers must call loadLevel first or this
	 * stays null.
	 */
	public static Sequence[] sequences;
	
	/**
	 * Level indices map to model classes as 0 and 1 to Level1, 2 to Level3, 3 to Level4 and 4 to
	 * Level5.
	 */
	public static void loadLevel (int level) {
		int texturePiste, textureTunnel;
		texturePiste = textureTunnel = 0;
		// Levels 0 and 1 share the Level1 models and differ only in the blue picked before init
		// and in their textures.
		if (level == 0 || level == 1) {
			if (level == 0)
				Level1.blue = Level1.blue1;
			else
				Level1.blue = Level1.blue2;
			Level1.init();

			// Level 0 puts piste0 on both track and tunnel, while level 1 keeps piste0 for the
			// tunnel and uses piste1 for the track.
			if (level == 0)
			{
				texturePiste = Brironix2D3D.loadTexture(R.drawable.piste0);
				textureTunnel = texturePiste;
			}
			else if (level == 1)
			{
				textureTunnel = Brironix2D3D.loadTexture(R.drawable.piste0);
				texturePiste = Brironix2D3D.loadTexture(R.drawable.piste1);
			}
			Level1.l1piste1.setTexture(texturePiste);
			Level1.l1piste1A.setTexture(texturePiste);
			Level1.l1piste1A2.setTexture(texturePiste);
			Level1.l1tunnelMiddle1.setTexture(textureTunnel);
			Level1.l1tunnelMiddle2.setTexture(textureTunnel);
			Level1.l1tunnelDebut.setTexture(textureTunnel);
			Level1.l1piste2.setTexture(texturePiste);
			Level1.l1piste2M.setTexture(texturePiste);
			
			// Three sequences, normal, tunnel and ramp, linked so normal leads to tunnel and
			// tunnel and ramp each lead on.
			sequences = new Sequence[3];
			
			// Segment normal
			sequences[0] = new Sequence(5,
				Level1.l1piste1, 
				10, 
				40);
			
			// Resulting slots are piste1, piste1A, piste1, piste1, piste1A2.
			sequences[0].types[1] = Level1.l1piste1A;
			sequences[0].types[4] = Level1.l1piste1A2;			
			
			// Segment tunnel
			sequences[1] = new Sequence(12,
				Level1.l1tunnelMiddle1,
				4,
				16);
			// Slot 0 holds tunnelDebut, slot 6 holds tunnelMiddle2 and the other ten slots hold
			// tunnelMiddle1.
			sequences[1].debutRepeat = 1;
			sequences[1].types[0] = Level1.l1tunnelDebut;
			sequences[1].types[6] = Level1.l1tunnelMiddle2;
						
			// Segment rampe
			sequences[2] = new Sequence(5,
				Level1.l1piste2, 
				10, 
				40);
			sequences[2].types[2] = Level1.l1piste2M;
			

			// specifie les transitions possible entre segments.
			sequences[0].compatiblesSuites.add(sequences[1]);
			
			// The ramp sequence appears twice in this list, then the normal sequence once.
			sequences[1].compatiblesSuites.add(sequences[2]);
			sequences[1].compatiblesSuites.add(sequences[2]);
			sequences[1].compatiblesSuites.add(sequences[0]);
			
			sequences[2].compatiblesSuites.add(sequences[0]);
			sequences[2].compatiblesSuites.add(sequences[1]);
		}
		else if (level == 2) {
			// Level 2 has no per-type texture calls; setTexture on each sequence reaches all its
			// distinct section types instead.
			Level3.init();
			
			texturePiste = Brironix2D3D.loadTexture(R.drawable.piste2);

			sequences = new Sequence[2];
			// Slot 0 is l3piste1A and slots 1 to 14 are l3piste1, with debutRepeat pointing just
			// past that first slot.
			sequences[0] = new Sequence(15,
										Level3.l3piste1,
										1,3);
			sequences[0].debutRepeat = 1;
			sequences[0].types[0] = Level3.l3piste1A;
			sequences[0].compatiblesSuites.add(sequences[0]);
			sequences[0].setTexture(texturePiste);

			// Slots 0 and 1 are l3piste2O and slots 2 to 4 are l3piste2.
			sequences[1] = new Sequence(5, 
										Level3.l3piste2, 
										5, 
										15);
			sequences[1].debutRepeat = 0;
			sequences[1].types[0] = Level3.l3piste2O;
			sequences[1].types[1] = Level3.l3piste2O;
			sequences[1].compatiblesSuites.add(sequences[0]);
			sequences[1].setTexture(texturePiste);
					
			sequences[0].setTexture(texturePiste);
			sequences[1].setTexture(texturePiste);
			sequences[0].compatiblesSuites.add(sequences[1]);
			sequences[1].compatiblesSuites.add(sequences[0]);
		}
		else if (level == 3) {
			Level4.init();
			texturePiste = Brironix2D3D.loadTexture(R.drawable.piste3);
			sequences = new Sequence[3];
			
			// Segment normal
			sequences[0] = new Sequence(36, Level4.piste1, 1,3);
			sequences[0].types[0] = Level4.piste1Face;
				
			sequences[0].types[1] = Level4.piste1B;
			sequences[0].types[2] = Level4.piste1;
			sequences[0].types[3] = Level4.piste1B;
			sequences[0].types[4] = Level4.piste1;
			sequences[0].types[5] = Level4.piste1B;
			sequences[0].types[6] = Level4.piste1;
			sequences[0].types[7] = Level4.piste1B;
			sequences[0].types[8] = Level4.piste1;
			sequences[0].types[9] = Level4.piste1BVide;

			sequences[0].types[10] = Level4.piste2Face;
			sequences[0].types[11] = Level4.piste2B;
			sequences[0].types[12] = Level4.piste2;
			sequences[0].types[13] = Level4.piste2B;
			sequences[0].types[14] = Level4.piste2;
			sequences[0].types[15] = Level4.piste2B;
			sequences[0].types[16] = Level4.piste2;
			sequences[0].types[17] = Level4.piste2BVide;

			sequences[0].types[18] = Level4.piste3Face;
			sequences[0].types[19] = Level4.piste3B;
			sequences[0].types[20] = Level4.piste3;
			sequences[0].types[21] = Level4.piste3B;
			sequences[0].types[22] = Level4.piste3;
			sequences[0].types[23] = Level4.piste3B;
			sequences[0].types[24] = Level4.piste3;
			sequences[0].types[25] = Level4.piste3B;
			sequences[0].types[26] = Level4.piste3;
			sequences[0].types[27] = Level4.piste3BVide;
			
			sequences[0].types[28] = Level4.piste4Face;
			sequences[0].types[29] = Level4.piste4B;
			sequences[0].types[30] = Level4.piste4;
			sequences[0].types[31] = Level4.piste4B;
			sequences[0].types[32] = Level4.piste4;
			sequences[0].types[33] = Level4.piste4B;
			sequences[0].types[34] = Level4.piste4;
			sequences[0].types[35] = Level4.piste4BVide;
			
			// Its only follower is itself.
			sequences[0].compatiblesSuites.add(sequences[0]);
			sequences[0].minY = -10;
			sequences[0].maxY = 0;
			sequences[0].setTexture(texturePiste);
			// These set the same array on every slot's shared SectionType, so Level4.piste1 and
			// the other types carry these values wherever they appear.
			sequences[0].setSpecular(SectionType.black);
			sequences[0].setDiffuse(SectionType.graydiffuse);
				
			// Segment tunnel
			sequences[1] = new Sequence(5,
				Level4.tunnelDebut, 
				1, 
				3);
			
			sequences[1].types[1] = Level4.tunnelMiddle;
			sequences[1].types[2] = Level4.tunnelMiddleB;
			sequences[1].types[3] = Level4.tunnelMiddle;
			sequences[1].types[4] = Level4.tunnelMiddleB;
			sequences[1].debutRepeat = 1;
			sequences[1].setTexture(texturePiste);
			sequences[1].compatiblesSuites.add(sequences[1]);
			sequences[1].setTexture(texturePiste);
			sequences[1].setSpecular(SectionType.grayspecular);
			sequences[1].setDiffuse(SectionType.graydiffuse);
			
			// Same layout as sequence 1 but with the tunnelMiddle2 pair in slots 1 to 4.
			sequences[2] = new Sequence(5,
				Level4.tunnelDebut, 
				1, 
				3);
			sequences[2].types[1] = Level4.tunnelMiddle2;
			sequences[2].types[2] = Level4.tunnelMiddle2B;
			sequences[2].types[3] = Level4.tunnelMiddle2;
			sequences[2].types[4] = Level4.tunnelMiddle2B;
			sequences[2].debutRepeat = 1;
			sequences[2].setTexture(texturePiste);
			sequences[2].compatiblesSuites.add(sequences[2]);
			sequences[2].setTexture(texturePiste);
			sequences[2].setSpecular(SectionType.grayspecular);
			sequences[2].setDiffuse(SectionType.graydiffuse);

		}
		else if (level == 4) {
			// Every Level5 section type gets the one piste4 texture directly, before any sequence
			// is built.
			Level5.init();
			
			texturePiste = Brironix2D3D.loadTexture(R.drawable.piste4);
			Level5.l5piste1.setTexture(texturePiste);
			Level5.l5piste1A.setTexture(texturePiste);
			Level5.l5piste1A2.setTexture(texturePiste);
			Level5.l5tunnelMiddle1.setTexture(texturePiste);
			Level5.l5tunnelMiddle2.setTexture(texturePiste);
			Level5.l5tunnelDebut.setTexture(texturePiste);
			Level5.l5piste2.setTexture(texturePiste);
			Level5.l5piste2M.setTexture(texturePiste);
			Level5.l5piste3.setTexture(texturePiste);
			Level5.l5piste3Debut.setTexture(texturePiste);
			Level5.l5piste4.setTexture(texturePiste);
			Level5.l5piste4Debut.setTexture(texturePiste);

			sequences = new Sequence[5];
			sequences[0] = new Sequence(6,
										Level5.l5piste1,
											10,40);
			sequences[0].types[1] = Level5.l5piste1A;
			sequences[0].types[4] = Level5.l5piste1A2;

			// Slot 0 is l5tunnelDebut and slots 1 to 11 are l5tunnelMiddle1.
			sequences[1] = new Sequence(12,
										Level5.l5tunnelMiddle1,
										4, 16);
			sequences[1].debutRepeat = 1;
			sequences[1].types[0] = Level5.l5tunnelDebut;
			
			sequences[2] = new Sequence(5,
										Level5.l5piste2,
										10, 40);
			sequences[2].types[2] = Level5.l5piste2M;
			sequences[2].types[3] = Level5.l5piste2M;

			sequences[0].compatiblesSuites.add(sequences[1]);
			
			sequences[1].compatiblesSuites.add(sequences[2]);
			sequences[1].compatiblesSuites.add(sequences[2]);
			sequences[1].compatiblesSuites.add(sequences[0]);
			
			sequences[2].compatiblesSuites.add(sequences[0]);
			sequences[2].compatiblesSuites.add(sequences[1]);
			

			// Sequences 3 and 4 each have a Debut type in slot 0 and six plain slots; no follower
			// links are added for them here.
			sequences[3] = new Sequence(7,
										Level5.l5piste3,
										10,40);
			sequences[3].types[0] = Level5.l5piste3Debut;

			sequences[4] = new Sequence(7,
									Level5.l5piste4,
									10,40);
			sequences[4].types[0] = Level5.l5piste4Debut;
		}
		
	}

	/**
	 * Writes the array reference itself, not a copy, into each slot's section type, so a slot type
	 * repeated across slots is assigned several times.
	 */
	private void setSpecular(float []specular) {
		for (int i = 0; i < types.length; i++)
			types[i].specular = specular;
	}

	private void setDiffuse(float []diffuse) {
		for (int i = 0; i < types.length; i++)
			types[i].diffuse = diffuse;
	}

	private void setFog(float []fogColor) {
		for (int i = 0; i < types.length; i++)
			types[i].fogColor = fogColor;
	}

	private void setAmbient(float []ambient) {
		for (int i = 0; i < types.length; i++)
			types[i].ambient = ambient;
	}
	
	/**
	 * Passes the texture handle to SectionType.setTexture for each slot, so repeated shared types
	 * receive it once per occurrence.
	 */
	private void setTexture(int texture) {
		for (int i = 0; i < types.length; i++) {
			types[i].setTexture(texture);
		}		
	}
	
}
