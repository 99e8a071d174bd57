/*
 * Places one entity in a level: it names its level class by id, carries its own properties that
 * override those of its library class, and holds the runtime object built for it. Only the class
 * id and the entity's own properties are saved; the object and the library class are set during
 * level setup.
 */
package com.renrevex.engine.meta;

import com.renrevex.engine.Savable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LevelEntity implements Savable {

	/**
	 * The save and load methods here never write or read this field.
	 */
	private transient Object instance;
	private int levelClassId;
	private Map<String, Property> properties = new HashMap<String, Property>();
	
	// Not saved
	private transient LibraryClass libraryClass;
	
	public void addProperty(Property property) {
		properties.put(property.getName(), property);
	}
	
	public Object getInstance() {
		return instance;
	}
	
	public int getLevelClassId() {
		return levelClassId;
	}
	
	public LibraryClass getLibraryClass() {
		return libraryClass;
	}
	
	public Map<String, Property> getProperties() {
		return properties;
	}

	/**
	 * Falls back to the library class when the entity has no value of its own, so it needs
	 * initialize to have set that class first.
	 */
	public Property getProperty(String key) {
		Property property = properties.get(key);
		if (property == null) {
			return libraryClass.getProperty(key);
		} else {
			return property;
		}
	}
	
	public String getPropertyValue(String key) {
		Property property = getProperty(key);
		return property == null ? null : property.getValue();
	}
	

	/**
	 * Setup entity instance properties
	 * @param libraryClass Referenced library class
	 * @return Instance properties map
	 */
	public Properties initialize(LibraryClass libraryClass) {
		this.libraryClass = libraryClass;
		
		// Initialize properties of entity
		// Start from library class properties
		Map<String, String> props = new HashMap<String, String>();
		// Example: library speed=1, color=red and entity speed=3 give speed=3, color=red, because
		// the entity pass runs second and overwrites.
		for (Property p: libraryClass.getProperties().values()) {
			props.put(p.getName(), p.getValue());
		}
		
		// Add/Override LevelEntity specific properties
		for (Property p: properties.values()) {
			props.put(p.getName(), p.getValue());
		}
		
		return new Properties(props);
	}

	public void load(DataInputStream in) throws IOException {
		levelClassId = in.readInt();
		
		properties = new HashMap<String, Property>();		
		int numProperties = in.readInt();		
		for (int i=0; i < numProperties; i++) {
			Property p = new Property();
			p.load(in);
			properties.put(p.getName(), p);
		}
	}
	
	public void save(DataOutputStream out) throws IOException {
		int numProperties = properties.size();
		out.writeInt(levelClassId);
		out.writeInt(numProperties);
		
		for(Property p: properties.values()) {
			p.save(out);
		}
	}
	
	public void setInstance(Object instance) {
		this.instance = instance;
	}
	
	public void setLevelClassId(int id) {
		this.levelClassId = id;
	}
}
