/*
 * Terrain change that spreads tile by tile as a chain of short-lived effects. Each instance steps
 * on its counter: at 8 it spawns instances on the four neighboring tiles, at 10 it writes its
 * terrain value into the battlefield scenery, and at 16 it removes itself. All instances in one
 * chain share the same terrain and travel grids, indexed in tiles relative to startX,startY, and
 * travel marks which tiles can still receive an instance.
 */
package com.tellevik.kirbj;

import java.awt.Graphics;
import java.awt.image.ImageObserver;

/** Platform-dropping conversion */
class Changepow extends FieldMobile {
	private static RelativeImage[] EXIMG = new RelativeImage[] {
		KirbyJ.IMG_STAR[0], KirbyJ.IMG_STAR[1],
		KirbyJ.IMG_SMALLSTAR[2], KirbyJ.IMG_SMALLSTAR[3],
	};
	
	private byte counter;
	
	protected final byte[][] terrain;
	protected boolean[][] travel;
	
	protected final int startX, startY;
	
	public Changepow(int X, int Y, int startX, int startY,
	byte[][] terrain, boolean[][] travel) {
		// X/BG_SIZE*BG_SIZE is the left edge of the tile holding X, and (BG_SIZE-60)/2 centers the
		// 60-wide box inside that tile; Y is handled the same way.
		super(X/Level.BG_SIZE*Level.BG_SIZE+(Level.BG_SIZE-60)/2, Y/Level.BG_SIZE*Level.BG_SIZE+(Level.BG_SIZE-60)/2, 60, 60, (byte)11);
		this.startX = startX;
		this.startY = startY;
		this.terrain = terrain;
		this.travel = travel;
		
		counter = 0;
	}
	
	// Explode and spread to neighboring tiles
	public final void run(Battlefield F) {
		switch (counter) {
		case 0:
			// A false firstRun returns before ++counter, so the instance stays at 0 and retries on
			// the next run.
			if (!firstRun(F))
				return;
		break;
		
		case 8:
			spawnTo(-1, 0, F);
			spawnTo(1, 0, F);
			spawnTo(0, -1, F);
			spawnTo(0, 1, F);
		break;
		
		case 10:
			int Y = getY()/Level.BG_SIZE;
			if (Y >= 0 && Y < F.scenery.length) {
				int X = getX()/Level.BG_SIZE;
				if (X >= 0 && X < F.scenery[0].length) {
					Y -= startY/Level.BG_SIZE;
					if (Y >= 0 && Y < terrain.length) {
						X -= startX/Level.BG_SIZE;
						if (X >= 0 && X < terrain[0].length)
							F.scenery[Y+startY/Level.BG_SIZE][X+startX/Level.BG_SIZE] = terrain[Y][X];
					}
				}
			}
		break;
		
		case 16:
			F.doom(this);
		break;
		}
		
		++counter;
	}
	
	private final void spawnTo(int dX, int dY, Battlefield F) {
		int Y = getY()/Level.BG_SIZE+dY;
		if (Y >= 0 && Y < F.field.length) {
			int X = getX()/Level.BG_SIZE+dX;
			if (X >= 0 && X < F.field[0].length) {
				int TY = Y-startY/Level.BG_SIZE;
				if (TY >= 0 && TY < travel.length) {
					int TX = X-startX/Level.BG_SIZE;
					if (TX >= 0 && TX < travel[0].length) {
						// Clearing the flag before spawning or recursing means no tile is reached
						// twice, which also ends the recursion.
						if (travel[TY][TX]) {
							travel[TY][TX] = false;
							if (terrain[TY][TX] >= 0)
								F.ready(new Changepow(X*Level.BG_SIZE, Y*Level.BG_SIZE, startX, startY,
									terrain, travel));
							else {
								// Empty tile; keep spreading past it
								spawnTo(dX-1, dY, F);
								spawnTo(dX+1, dY, F);
								spawnTo(dX, dY-1, F);
								spawnTo(dX, dY+1, F);
							}
						}
					}
				}
			}
		}
	}
	
	/** Extra instructions on the first run. */
	protected boolean firstRun(Battlefield F) {
		KirbyJ.SND_BREAK.play();
		
		return true;
	}
	
	public void draw(Graphics Painter, ImageObserver Receiver, int x, int y) {
		if (counter > 0) {
			int frame = counter>>2;
			if (frame < EXIMG.length)
				EXIMG[frame].drawImage(Painter, Receiver, getX()+frame/2*15, getY()+frame/2*15, x, y);
		}
	}
}
