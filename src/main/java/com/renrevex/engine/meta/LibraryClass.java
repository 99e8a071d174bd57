/*
 * Describes an entity class: a name used as its library key, the class name GameManager
 * instantiates by reflection, and default properties that level entities may override. The saved
 * form is the name, the class name, a property count, then each property, and load reads them in
 * that order.
 */
package com.renrevex.engine.meta;

import com.renrevex.engine.Savable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * General level runnable (entity) class data
 *
 */
public class LibraryClass implements Savable {
	
	private String className = "";
	/**
	 * Keyed by property name; adding a property with an existing name replaces it.
	 */
	private Map<String, Property> properties = new HashMap<String, Property>();
	private String name = "";
	
	public void addProperty(Property property) {
		properties.put(property.getName(), property);
	}
	
	/**
	 * The fully qualified class name of the entity class.
	 */
	public String getClassName() {
		return className;
	}
	
	/**
	 * Friendly name of the entity
	 */
	public String getName() {
		return name;
	}
	
	
	public Map<String, Property> getProperties() {
		return properties;
	}
	
	public Property getProperty(String key) {
		return properties.get(key);
	}
	
	public String getPropertyValue(String key) {
		Property property = getProperty(key);
		// Returns null when no property has that key.
		return property == null ? null : property.getValue();
	}
	
	public void load(DataInputStream in) throws IOException {
		
		// Name is read before class name, matching the order in save.
		this.name = in.readUTF();
		this.className = in.readUTF();
		
		properties = new HashMap<String, Property>();
		int numProperties = in.readInt();
		for (int i=0; i < numProperties; i++) {
			Property p = new Property();
			p.load(in);
			properties.put(p.getName(), p);
		}
	}
	
	public void save(DataOutputStream out) throws IOException {
		out.writeUTF(name);
		out.writeUTF(className);
		out.writeInt(properties.size());
		for (Property p: properties.values()) {
			p.save(out);
		}
	}
	
	public void setClassName(String name) {
		this.className = name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
}
