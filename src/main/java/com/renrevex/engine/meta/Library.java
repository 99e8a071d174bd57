/*
 * Keeps the library classes keyed by name and saves them as a count followed by each class.
 */
package com.renrevex.engine.meta;

import com.renrevex.engine.Savable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Container class for saving the 'library' of the game,
 * the entity classes keyed by name.
 *
 */
public class Library implements Savable {

	private Map<String,LibraryClass> classes = new HashMap<String,LibraryClass>();
	
	public void add(LibraryClass libraryEntity) {
		// A class whose name is already present replaces the earlier one; RenderContext and
		// GameManager look classes up by this name.
		classes.put(libraryEntity.getName(), libraryEntity);
	}
	
	public Collection<LibraryClass> getAll() {
		return classes.values();
	}
	
	public LibraryClass getLibraryClass(String name) {
		return classes.get(name);
	}
	
	public void load(DataInputStream in) throws IOException {
		// Load starts from a new map, so classes added before it are dropped.
		classes = new HashMap<String,LibraryClass>();
		int numClasses = in.readInt();
		for (int i = 0; i < numClasses; i++) {
			LibraryClass c = new LibraryClass();
			c.load(in);
			add(c);
		}
	}
	
	public void save(DataOutputStream out) throws IOException {		
		out.writeInt(classes.size());
		for (LibraryClass c: classes.values()) {
			c.save(out);
		}
	}
}
