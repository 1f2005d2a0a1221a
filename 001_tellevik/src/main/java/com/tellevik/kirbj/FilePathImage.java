package com.tellevik.kirbj;

import java.net.URL;

/** Wraps filename for easy code. */
public class FilePathImage extends RelativeImage {
	protected String filename;
	
	/** Wraps filename and offsets for easy coding. */
	public FilePathImage(String file, int xO, int yO) {
		super(xO, yO);
		filename = file;
		
		// Registration happens only when a loader is already set.
		if (loader != null)
			register(true);
	}
	
	public FilePathImage(String file) {
		this(file, 0, 0);
	}
	
	public URL getPath() {
		try {
			// Resolved under "images/" beside the loader's code base; on any failure this logs and
			// returns null.
			return new URL(loader.getCodeBase(), "images/" + filename);
		} catch (Exception e){}
		
		System.err.println("Couldn't path: " + filename);
		return null;
	}
}
