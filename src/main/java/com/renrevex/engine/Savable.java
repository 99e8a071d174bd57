/*
 * Contract for engine metadata: load must read fields in exactly the order and encoding that save
 * writes them.
 */
package com.renrevex.engine;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Metadata that reads and writes itself in the engine's binary format.
 */
public interface Savable {
	void load(DataInputStream in) throws IOException;
	
	void save(DataOutputStream out) throws IOException;
}
