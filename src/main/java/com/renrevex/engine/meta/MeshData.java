/*
 * Holds a mesh as one flat float array with a face count and flags for whether normals and texture
 * coordinates are present. The saved form is the two flags, the face count, the array length, then
 * each float.
 */
package com.renrevex.engine.meta;

import com.renrevex.engine.Savable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MeshData implements Savable {

	private float[] data;
	private boolean hasNormals;
	private boolean hasUVs;
	private int numFaces;
	
	public float[] getData() {
		return data;
	}
	
	public int getNumFaces() {
		return numFaces;
	}
	
	public boolean hasNormals() {
		return hasNormals;
	}
	
	public boolean hasUVs() {
		return hasUVs;
	}
	
	public void load(DataInputStream in) throws IOException {
		this.hasNormals = in.readBoolean();
		this.hasUVs = in.readBoolean();

		// The face count is stored as given and is not checked against the array length.
		this.numFaces = in.readInt();
				
		// Read vertex data
		int dataSize = in.readInt();
		// Sized from the stored length, so a length of 3 yields exactly three floats read one by
		// one.
		this.data = new float[dataSize];		
		for (int i=0; i < dataSize; i++) {
			this.data[i] = in.readFloat();
		}
	}
	
	public void save(DataOutputStream out) throws IOException {
		out.writeBoolean(hasNormals);
		out.writeBoolean(hasUVs);

		out.writeInt(this.numFaces);
				
		out.writeInt(data.length);
		for (int i=0; i < data.length; i++) {
			out.writeFloat(data[i]);
		}		
	}
	
	public void setData(float[] data) {
		this.data = data;
	}
	
	public void setHasNormals(boolean hasNormals) {
		this.hasNormals = hasNormals;
	}
	
	public void setHasUVs(boolean hasUVs) {
		this.hasUVs = hasUVs;
	}
	
	public void setNumFaces(int numFaces) {
		this.numFaces = numFaces;
	}
}
