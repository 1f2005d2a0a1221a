/*
 * Starting point of a terrain change. On its first run it writes a whole precomputed block of
 * values into the battlefield field, then builds the travel grid that its spreading Changepow
 * instances share.
 */
package com.tellevik.kirbj;

/** Platform-dropping conversion with detailed end result. */
public class Changexplosion extends Changepow {
	private short[][] field;
	
	public Changexplosion(int X, int Y, int startX, int startY,
	byte[][] terrain, short[][] scenery) {
		super(X, Y, startX, startY, terrain, null);
		field = scenery;
	}
	
	public Changexplosion(int X, int Y, int startX, int startY,
	byte[][] terrain, short[] scenery) {
		this(X, Y, startX, startY, terrain, genMappedScenery(terrain, scenery));
	}
	
	private final static short[][] genMappedScenery(
	byte[][] terrain, short[] scenery) {
		// Maps each terrain entry through the scenery palette, so a terrain value of 2 becomes
		// scenery[2]; negative entries become 0.
		short[][] F = new short[terrain.length][terrain[0].length];
		for (int Y = 0; Y < terrain.length; ++Y)
			for (int X = 0; X < terrain[Y].length; ++X)
				F[Y][X] = terrain[Y][X] >= 0 ? scenery[terrain[Y][X]] : 0;
		
		return F;
	}
	
	protected boolean firstRun(Battlefield F) {
		// Only run if it's the first changexplosion on the field
		for (FieldMobile M : F)
			if (M instanceof Changexplosion) {
				// An earlier Changexplosion in F's iteration makes this one wait, with its counter
				// held at 0, until that one is gone.
				if (M != this)
					return false;
				else
					break;
			}
		
		int startX = this.startX/Level.BG_SIZE;
		int startY = this.startY/Level.BG_SIZE;
		int endX = startX+field[0].length-1;
		int endY = startY+field.length-1;
		
		for (int Y = startY; Y <= endY; ++Y) {
			if (Y >= 0 && Y < F.field.length) {
				int TY = Y-startY;
				for (int X = startX; X <= endX; ++X) {
					if (X >= 0 && X < F.field[Y].length) {
						int TX = X-startX;
						if (terrain[TY][TX] >= 0)
							F.field[Y][X] = field[TY][TX];
					}
				}
			}
		}
		
		// Rebuild traversability
		travel = new boolean[field.length][];
		for (int i = 0; i < travel.length; ++i) {
			travel[i] = new boolean[field[i].length];
			for (int i2 = 0; i2 < travel[i].length; ++i2)
				travel[i][i2] = (terrain[i][i2] >= -1);
		}
		
		int TY = getY()/Level.BG_SIZE-startY;
		int TX = getX()/Level.BG_SIZE-startX;
		if (TY >= 0 && TY < travel.length && TX >= 0
		&& TX < travel[0].length)
			travel[TY][TX] = false;
		
		return true;
	}
}
