/*
 * Serializable record for one study resource, filled through setters and compared by id alone:
 * equals and hashCode ignore every other field, so two items with the same id match in sets and
 * maps even if their titles or flags differ. getFilePath derives a local file location from
 * BasePath.STUDY_PATH, the id and the fileType code. getNewCount never returns a negative count.
 */
package com.pridaza.data.study;

import com.pridaza.base.BasePath;

import java.io.Serializable;

public class StudyItem implements Serializable {
	private static final long serialVersionUID = -2074605340857139152L;
	private String id;
	private String title;
	// 阅读\听\见的次数
	private int readNum;
	private int newCount;
	// video duration
	private String duration;

	private String desc;
	private String detail;
	private String hierarchy;
	private String urlPath;
	private String downLoadUrl;
	// 是否允许下载到本地
	private boolean downType;
	private String imageUrl;
	private boolean isLove;
	// 是否存在本地
	private boolean isExist;
	// video is 0 ,mp3 is 1, html is 4
	private int fileType;
	private boolean allowCache;
	private String studyStat;

	public boolean isAllowCache() {
		return allowCache;
	}

	public void setAllowCache(boolean allowCache) {
		this.allowCache = allowCache;
	}

	public boolean isExist() {
		return isExist;
	}

	public void setExist(boolean isExist) {
		this.isExist = isExist;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int type) {
		this.fileType = type;
	}

	public boolean isLove() {
		return isLove;
	}

	public void setLove(boolean isList) {
		this.isLove = isList;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public int getReadNum() {
		return readNum;
	}

	public void setReadNum(int readNum) {
		this.readNum = readNum;
	}

	public void setUrlPath(String urlPath) {
		this.urlPath = urlPath;
	}

	public String getUrlPath() {
		return urlPath;
	}

	public boolean isDownType() {
		return downType;
	}

	public void setDownType(boolean type) {
		this.downType = type;
	}

	public String getDownLoadUrl() {
		return downLoadUrl;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}

	public String getHierarchy() {
		return hierarchy;
	}

	public void setHierarchy(String hierarchy) {
		this.hierarchy = hierarchy;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getStudyStat() {
		return studyStat;
	}

	public void setStudyStat(String studyStat) {
		this.studyStat = studyStat;
	}

	public int getNewCount() {
		// Clamps a negative count to 0 and stores it, so this getter can also change the field;
		// for example -3 becomes 0.
		if(this.newCount < 0){
			this.newCount = 0;
		}
		return newCount;
	}

	public void setNewCount(int newCount) {
		this.newCount = newCount;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only id feeds the hash, matching equals; a null id hashes to 31*1+0 = 31, and id "a" to
		// 31+97 = 128.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		StudyItem other = (StudyItem) obj;
		// Two items with null ids are equal, and a null id never equals a non-null one.
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
	
	public String getFilePath() {
		StringBuilder sBuilder = new StringBuilder(BasePath.STUDY_PATH);
		String s = null;
		// fileType 0 appends ".mp4", 1 appends ".mp3" and 4 appends nothing, so id "42" with type
		// 1 gives STUDY_PATH + "42.mp3"; any other code leaves s null and the method returns null.
		switch (this.fileType) {
		case 0:
			s = sBuilder.append(String.valueOf(this.id)).append(".mp4").toString();
			break;
		case 1:
			s = sBuilder.append(String.valueOf(this.id)).append(".mp3").toString();
			break;
		case 4:
			s = sBuilder.append(String.valueOf(this.id)).toString();
			break;
		}
		return s;
	}
}
