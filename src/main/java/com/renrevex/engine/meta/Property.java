/*
 * Holds one name and value pair and serialises it as two modified-UTF strings, name first, with
 * nothing else around them.
 */
package com.renrevex.engine.meta;

import com.renrevex.engine.Savable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A named string value of a library class or a level entity.
 */
public class Property implements Savable {
	
	/**
	 * Both strings default to empty because writeUTF rejects null.
	 */
	private String name = "";
	private String value = "";
	
	public String getName() {
		return name;
	}
	
	public String getValue() {
		return value;
	}
	
	public void load(DataInputStream in) throws IOException {
		// Name is read before value, in the same order save writes them.
		name = in.readUTF();
		value = in.readUTF();
	}
	
	public void save(DataOutputStream out) throws IOException {
		// writeUTF limits each string to 65535 encoded bytes and throws UTFDataFormatException
		// beyond that.
		out.writeUTF(name);
		out.writeUTF(value);
	}
	
	/**
	 * A null set through this setter or setValue makes save throw.
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
}
