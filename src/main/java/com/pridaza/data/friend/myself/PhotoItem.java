/*
 * Serializable holder for one photo: an id plus two avatar URL strings. Equality and hashing
 * depend on id alone, so two items with the same id, or with both ids null, compare equal even
 * when their avatar fields differ.
 */
package com.pridaza.data.friend.myself;

import java.io.Serializable;

public class PhotoItem implements Serializable{
	private static final long serialVersionUID = 1944261457536438249L;
	private String id;
	
	private String bigAvatar;

	private String middleAvatar;

	
	
	
	public String getBigAvatar() {
		return bigAvatar;
	}

	public void setBigAvatar(String bigAvatar) {
		this.bigAvatar = bigAvatar;
	}

	public String getMiddleAvatar() {
		return middleAvatar;
	}

	public void setMiddleAvatar(String middleAvatar) {
		this.middleAvatar = middleAvatar;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public PhotoItem(){}
	
	public PhotoItem(String id) {
		super();
		this.id = id;
	}

	/**
	 * The hash uses only id, which keeps it consistent with equals; a null id hashes to 31 * 1 + 0
	 * = 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// An exact class match is required, so a subclass instance is never equal to a plain
		// PhotoItem.
		if (getClass() != obj.getClass())
			return false;
		PhotoItem other = (PhotoItem) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "PhotoItem [id=" + id + ", bigAvatar=" + bigAvatar
				+ ", middleAvatar=" + middleAvatar + "]";
	}
	
	
}
