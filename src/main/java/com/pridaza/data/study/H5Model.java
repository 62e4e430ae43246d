/*
 * An H5 course package, local or online, passed between screens as a serializable object. It holds
 * a name, a root path, an index path and urlPath, which per its note is the network address;
 * nothing here checks which of these are filled.
 */
package com.pridaza.data.study;

import java.io.Serializable;

/**
 * H5课程包 (本地或网络)
 * Serializable: it is passed as an Intent extra.
 */
public class H5Model implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String rootPath;
	private String indexPath;
	private String urlPath;// 网络地址

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRootPath() {
		return rootPath;
	}

	public void setRootPath(String rootPath) {
		this.rootPath = rootPath;
	}

	public String getIndexPath() {
		return indexPath;
	}

	public void setIndexPath(String indexPath) {
		this.indexPath = indexPath;
	}

	public String getUrlPath() {
		return urlPath;
	}

	public void setUrlPath(String urlPath) {
		this.urlPath = urlPath;
	}
}
