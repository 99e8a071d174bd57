/*
 * Holds a level's classes, keyed by numeric id, and its entities in insertion order. The saved
 * form is a class count and the classes, then an entity count and the entities, and load reads
 * them back in that order.
 */
package com.renrevex.engine.meta;

import com.renrevex.engine.Savable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Level implements Savable {

	/**
	 * A class added with an id already present replaces the earlier one, so the map can hold fewer
	 * classes than were read.
	 */
	private Map<Integer,LevelClass> classMap = new HashMap<Integer,LevelClass>();
	private List<LevelEntity> entities = new LinkedList<LevelEntity>();
	
	public void addEntity(LevelEntity entity) {
		this.entities.add(entity);
	}
	
	public void addLevelClass(LevelClass c) {
		classMap.put(c.getId(), c);
	}
	
	public Map<Integer,LevelClass> getClassMap() {
		return classMap;
	}
	
	public List<LevelEntity> getEntities() {
		return entities;
	}
	
	public Collection<LevelClass> getLevelClasses() {
		return classMap.values();
	}

	public void load(DataInputStream in) throws IOException {
		// Fresh collections drop any classes or entities from an earlier load.
		classMap = new HashMap<Integer,LevelClass>();
		entities = new LinkedList<LevelEntity>();
		
		int numClasses = in.readInt();
		for (int i=0; i < numClasses; i++) {
			LevelClass c = new LevelClass(); 
			c.load(in);
			addLevelClass(c);
		}
		
		int numEntities = in.readInt();
		for (int i=0; i < numEntities; i++) {
			LevelEntity e = new LevelEntity();
			e.load(in);
			addEntity(e);
		}
	}

	public void save(DataOutputStream output) throws IOException {
		output.writeInt(classMap.size());
		for(LevelClass c: classMap.values()) {
			c.save(output);
		}
		
		output.writeInt(entities.size());
		for(LevelEntity e: entities) {
			e.save(output);
		}
	}
}
