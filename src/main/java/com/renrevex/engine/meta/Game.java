/*
 * Bundles the asset container and the entity class library into one saved unit.
 */
package com.renrevex.engine.meta;

import com.renrevex.engine.Savable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Metadata container for game assets and library details
 *
 */
public class Game implements Savable {
	
	private Assets assets = new Assets();
	private Library library = new Library();

	public Assets getAssets() {
		return assets;
	}
	
	public Library getLibrary() {
		return library;
	}
	
	public void load(DataInputStream in) throws IOException {
		// Reads assets before the library, the order save writes them; a stream written in another
		// order would be misread.
		assets = new Assets();
		assets.load(in);
		library = new Library();
		library.load(in);
	}
	
	public void save(DataOutputStream out) throws IOException {
		assets.save(out);
		library.save(out);
	}
	
	public void setAssets(Assets assets) {
		this.assets = assets;
	}
	
	public void setLibrary(Library library) {
		this.library = library;
	}
}
