/*
 * Pairs a numeric id, by which entities refer to it, with a library class name; only the id and
 * name are saved.
 */
package com.renrevex.engine.meta;

import com.renrevex.engine.Savable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LevelClass implements Savable {
	
	private int id;
	private String name;
	
	// Not saved
	private LibraryClass libraryClass;
	
	public int getId() {
		return id;
	}
	
	public LibraryClass getLibraryClass() {
		return libraryClass;
	}
	
	public String getName() {
		return name;
	}

	public void load(DataInputStream in) throws IOException {
		id = in.readInt();
		name = in.readUTF();
		// The library binding is not saved, so it is cleared here and must be set again, as
		// GameManager does before creating entities.
		libraryClass = null;
	}

	public void save(DataOutputStream out) throws IOException {
		out.writeInt(id);
		out.writeUTF(name);
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public void setLibraryClass(LibraryClass c) {
		this.libraryClass = c;
	}
	
	public void setName(String name) {
		this.name = name;
	}
}
