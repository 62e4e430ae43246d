/*
 * A serializable record for one class the user belongs to: five string fields, each read and
 * written through its own getter and setter. Because instances are serialized, any new field must
 * also be serializable.
 */
package com.pridaza.data;

import java.io.Serializable;

/**
 * 用户所在的班级
 * Serializable: MyPerson holds a list of them.
 */
public class ClassModel implements Serializable {
	/**
	 * A fixed version id, so copies serialized earlier still load after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String key;
	private String centerId;
	private String center;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCenterId() {
		return centerId;
	}

	public void setCenterId(String centerId) {
		this.centerId = centerId;
	}

	public String getCenter() {
		return center;
	}

	public void setCenter(String center) {
		this.center = center;
	}
}
