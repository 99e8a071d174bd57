/*
 * Describes one game asset by an id, two source strings and a type code. save and load handle
 * these fields in the same order, so a saved asset reads back field for field.
 */
package com.renrevex.engine.meta;

import com.renrevex.engine.Savable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Asset implements Savable {

	public static final int TYPE_MESH = 1;
	public static final int TYPE_IMAGE = 2;
	public static final int TYPE_FONT = 3;
	public static final int TYPE_LEVEL = 4;
	public static final int TYPE_AUDIO = 5;
	
	private String id;
	private String src;
	private String src2 = "";
	/**
	 * One of the TYPE_ constants; save writes only its low eight bits and load reads one byte, so
	 * stored values run from 0 to 255.
	 */
	private int type;
	
	public String getId() {
		return id;
	}
	
	public String getSrc() {
		return src;
	}
	
	public String getSrc2() {
		return src2;
	}
	
	public int getType() {
		return type;
	}
	
	public void load(DataInputStream in) throws IOException {
		id = in.readUTF();
		src = in.readUTF();
		src2 = in.readUTF();
		type = in.read();
	}
	
	public void save(DataOutputStream out) throws IOException {
		out.writeUTF(id);
		out.writeUTF(src);
		out.writeUTF(src2);
		out.write(type);
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setSrc(String src) {
		this.src = src;
	}
	
	public void setSrc2(String src) {
		this.src2 = src;
	}
	
	public void setType(int type) {
		this.type = type;
	}
}
