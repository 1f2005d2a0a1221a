package com.tellevik.kirbj;

public abstract class Room {
	/**
	 * Rows are indexed first. Each byte is an index into terrmap.
	 */
	private byte[][] tiles;
	protected final short[] terrmap;
	private short panorama;
	private short[] startingX, startingY;
	private RegisteredAudio bgMusic;
	
	/**
	 * Defines a room from its tiles, terrain map, background, music and starting positions.
	 * 
	 * @param tiles indices into the terrain map
	 * @param terrmap terrain flags per tile index
	 */
	public Room(byte[][] tiles, short[] terrmap, short panorama, RegisteredAudio bgm, short[][] xys) {
		this.tiles = tiles;
		this.terrmap = terrmap;
		this.panorama = panorama;
		
      // One starting position per entry, each xys[i] given as {x, y} in tile units.
      startingX = new short[xys.length];
      startingY = new short[xys.length];
      for (int i=0; i<xys.length; i++) {
         startingX[i] = xys[i][0];
         startingY[i] = xys[i][1];
      }
		
		bgMusic = bgm;
	}
	
	public Room(byte[][] tiles, short[] terrmap, short panorama, RegisteredAudio bgm, int x, int y) {
		this(tiles,terrmap,panorama,bgm,new short[][]{{(short)x,(short)y}});
	}
   
   public final int getStartX(byte d) { return Room.coordX(startingX[d]); }
   public final int getStartY(byte d) { return Room.coordY(startingY[d]); }
   
   public final RegisteredAudio getBGMusic() { return bgMusic; }
	
	/**
	 * Called when the room is entered.
	 */
	public abstract void enter(final Battlefield ctx);
	
	/**
	 * Called when the room is left.
	 */
	public abstract void leave(final Battlefield ctx);
	
	/**
	 * Registers any things needed by the room.
	 */
	public abstract void register(final boolean is);
	
	/**
	 * Every cell starts from its terrmap flags and is adjusted from its four neighbours. A
	 * neighbour outside the grid counts as 0x000F. Steps run in order, so later checks see bits
	 * cleared by earlier ones. Example: in the first column, left is 0x000F, so the 0x0010 and
	 * 0x0040 steps skip, but "left full" still clears 0x0001 under 0x0080 or 0x0020.
	 */
	public final short[][] getTerrain() {
		short[][] terrain = new short[tiles.length][];
		
		// Go through and load corners
		for (int i=0; i<tiles.length; i++) {
			terrain[i] = new short[tiles[i].length];
			for (int j=0; j<tiles[i].length; j++) {
				short tile = terrmap[tiles[i][j]];
				
				// Tiles without any of the low four bits are kept as they are.
				if ((tile & 0x000F) == 0) { terrain[i][j]=tile; continue; }
				
				short left = (j>0)?terrmap[tiles[i][j-1]]:0x000F;
				short right = (j+1<tiles[i].length)?terrmap[tiles[i][j+1]]:0x000F;
				short up = (i>0)?terrmap[tiles[i-1][j]]:0x000F;
				short down = (i+1<tiles.length)?terrmap[tiles[i+1][j]]:0x000F;
				
				if ((left & Level.BG_SLPUR) != 0) {
					// The compound assignment narrows back to short. 0xFFFE clears only bit
					// 0x0001.
					tile &= 0xFFFE;
					if ((tile & Level.BG_TOP) != 0) {
						if ((up & Level.BG_SLPUR) != 0) tile &= 0xFFFB;
						else if ((up & Level.BG_LEFT) == 0) tile |= Level.BG_HALFR;
					}
				}
				
				if ((left & Level.BG_SLPDR) != 0) {
					tile &= 0xFFFE;
					if ((tile & Level.BG_BOTTOM) != 0) {
						if ((down & Level.BG_SLPDR) != 0) tile &= 0xFFF7;
						else if ((down & Level.BG_LEFT) == 0) tile |= Level.BG_HALFR;
					}
				}

				if ((right & Level.BG_SLPUL) != 0) {
					tile &= 0xFFFD;
					if ((tile & Level.BG_TOP) != 0) {
						if ((up & Level.BG_SLPUL) != 0) tile &= 0xFFFB;
						else if ((up & Level.BG_RIGHT) == 0) tile |= Level.BG_HALFL;
					}
				}

				if ((right & Level.BG_SLPDL) != 0) {
					tile &= 0xFFFD;
					if ((tile & Level.BG_BOTTOM) != 0) {
						if ((down & Level.BG_SLPDL) != 0) tile &= 0xFFF7;
						else if ((down & Level.BG_RIGHT) == 0) tile |= Level.BG_HALFL;
					}
				}
				
				if ((tile & Level.BG_SLPDR) != 0) {
					if (((up & Level.BG_BOTTOM) == 0) || ((up & Level.BG_SLPUR) != 0)) tile |= Level.BG_HALFR;
					
					// Is the tile to the right full?
					if ((right & 0x000F) == 0x000F) tile &= 0xFFFD;
				}
				
				if ((tile & Level.BG_SLPUR) != 0) {
					if (((down & Level.BG_TOP) == 0) || ((down & Level.BG_SLPDR) != 0)) tile |= Level.BG_HALFR;
					
					// Is the tile to the right full?
					if ((right & 0x000F) == 0x000F) tile &= 0xFFFD;
				}
				
				if ((tile & Level.BG_SLPDL) != 0) {
					if (((up & Level.BG_BOTTOM) == 0) || ((up & Level.BG_SLPUL) != 0)) tile |= Level.BG_HALFL;
					
					// Is the tile to the left full?
					if ((left & 0x000F) == 0x000F) tile &= 0xFFFE;
				}
				
				if ((tile & Level.BG_SLPUL) != 0) {
					if (((down & Level.BG_TOP) == 0) || ((down & Level.BG_SLPDL) != 0)) tile |= Level.BG_HALFL;
					
					// Is the tile to the left full?
					if ((left & 0x000F) == 0x000F) tile &= 0xFFFE;
				}
				
				terrain[i][j] = tile;
			}
		}
		
		return terrain;
	}
	
	/**
	 * @return   returns a copy of the tiles divorced from their environmental significance.
	 */
	public final byte[][] getScenery() {
		final byte[][] clone = new byte[tiles.length][];
		for (int y=0; y<tiles.length; y++) {
			// Every row is copied to the width of the first row, so all rows must have that
			// length.
			clone[y] = new byte[tiles[0].length];
			for (int x=0; x<tiles[0].length; x++) clone[y][x] = tiles[y][x];
		}
		return clone;
	}
	
	/**
	 * Converts a terrain value to a tile image index.
	 */
	public final short tileImage(short ref) {
		// A door always has priority over terrain.
		if ((ref & Level.BG_BLOCK) != 0) return 8;
		
		if ((ref & Level.BG_SLPUL) != 0) return 4;
		if ((ref & Level.BG_SLPUR) != 0) return 3;
		if ((ref & Level.BG_SLPDR) != 0) return 6;
		if ((ref & Level.BG_SLPDL) != 0) return 5;
		
		if ((ref & Level.BG_SLIPPERY) != 0) return 2;
		
		if ((ref & 0x000F) == 0x000F) return 1;
		
		if ((ref & Level.BG_TOP) != 0) return 2;
		
		return (ref != 0)?(short)7:(short)0;
	}
	
	/**
	 * Returns the background panorama index.
	 */
	public final short getBackground() { return panorama; }
   
   /**
    * Converts a tile index to pixels in 75-pixel cells: x is the cell's middle and y its bottom
    * row. Tile 2 gives x 187 and y 224.
    */
   public static final int coordX(int t) { return Level.BG_SIZE*t+37; }
   public static final int coordY(int t) { return Level.BG_SIZE*t+74; }
   
   /**
    * src fills the low byte and dst the high byte. Example: src 3, dst 5 gives 0x0503. src must
    * fit in 8 bits, and a dst of 128 or more turns the short negative.
    */
   public static final short doorPair(int src, int dst) { return (short)(src|(dst<<8)); }
}
