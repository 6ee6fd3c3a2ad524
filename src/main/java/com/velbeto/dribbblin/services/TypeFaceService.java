/*
 * Loads two Source Sans Pro weights and the Nexa Bold font from the app's assets when constructed.
 * Its getters return those same Typeface objects, so one instance can serve every view that needs
 * them.
 */
package com.velbeto.dribbblin.services;

import android.content.Context;
import android.graphics.Typeface;

public class TypeFaceService {
	private Typeface sourceSansProTypeFace;
	private Typeface sourceSansProBoldTypeFace;
	private Typeface nexaBoldTypeFace;
	public TypeFaceService(Context _context){
		// Paths are relative to the assets root.
		sourceSansProTypeFace = Typeface.createFromAsset(_context.getAssets(), "fonts/SourceSansPro-Regular.ttf");
		sourceSansProBoldTypeFace = Typeface.createFromAsset(_context.getAssets(), "fonts/SourceSansPro-Bold.ttf");
		nexaBoldTypeFace = Typeface.createFromAsset(_context.getAssets(), "fonts/NexaBold.otf");
		
	}
	public Typeface getSourceSansProTypeFace() {
		return sourceSansProTypeFace;
	}
	public Typeface getNexaBoldTypeFace() {
		return nexaBoldTypeFace;
	}
	public Typeface getSourceSansProBoldTypeFace() {
		return sourceSansProBoldTypeFace;
	}
	
	
}
