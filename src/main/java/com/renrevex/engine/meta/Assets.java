/*
 * Holds assets keyed by id and saves them as a count followed by each asset.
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
 * Container class for assets
 *
 */
public class Assets implements Savable {

	private Map<String,Asset> assets = new HashMap<String,Asset>();
	
	/**
	 * An asset whose id is already present replaces the earlier one.
	 */
	public void add(Asset asset) {
		assets.put(asset.getId(), asset);
	}
	
	public Asset findById(String id) {
		return assets.get(id);
	}
	
	public Collection<Asset> getAll() {
		// Returns the map's live values view, so later changes to the container show through it.
		return assets.values();
	}
	
	public void load(DataInputStream in) throws IOException {
		assets = new HashMap<String, Asset>();
		int numAssets = in.readInt();
		for (int i=0; i < numAssets; i++) {
			Asset a = new Asset();
			a.load(in);
			assets.put(a.getId(), a);
		}
	}
	
	public void save(DataOutputStream out) throws IOException {
		// Assets are written in hash map order, which load does not depend on.
		out.writeInt(assets.size());
		for (Asset a: assets.values()) {
			a.save(out);
		}
	}
}
