/*
 * Extends the base profile with the signed-in user's account data: login name, user type, three
 * image strings, a QR code link, contact details, money, class and center, and the album photos.
 * Because it is Serializable, its list fields are written out with it, and every PhotoItem and
 * ClassModel they hold must also be serializable.
 */
package com.pridaza.custom.person;

import com.pridaza.data.ClassModel;
import com.pridaza.data.friend.myself.PhotoItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 当前登录的用户
 * Serializable: BaseApplication saves it in a Bundle.
 */
public class MyPerson extends BasePerson implements Serializable {
	/**
	 * Keep this value fixed while the saved form stays compatible; a different value makes
	 * instances serialized earlier fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	// 相册
	public ArrayList<PhotoItem> albumDatas = new ArrayList<PhotoItem>();
	private String userName;
	private int userType;
	private String bigImg;
	private String middleImg;
	private String samllImg;
	private String qrCodeURL;
	private String birthday;
	private String phone;
	private String email;
	private int money;
	private String classId;
	private String className;
	private String centerId;
	private String centerName;
	/**
	 * albumDatas starts as an empty list, but classList stays null until setClassList runs, so
	 * readers must check it.
	 */
	private ArrayList<ClassModel> classList;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getBigImg() {
		return bigImg;
	}

	public void setBigImg(String bigImg) {
		this.bigImg = bigImg;
	}

	public String getMiddleImg() {
		return middleImg;
	}

	public void setMiddleImg(String middleImg) {
		this.middleImg = middleImg;
	}

	public String getSamllImg() {
		return samllImg;
	}

	public void setSamllImg(String samllImg) {
		this.samllImg = samllImg;
	}

	public String getQrCodeURL() {
		return qrCodeURL;
	}

	public void setQrCodeURL(String qrCodeURL) {
		this.qrCodeURL = qrCodeURL;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getCenterId() {
		return centerId;
	}

	public void setCenterId(String centerId) {
		this.centerId = centerId;
	}

	public String getCenterName() {
		return centerName;
	}

	public void setCenterName(String centerName) {
		this.centerName = centerName;
	}

	public ArrayList<ClassModel> getClassList() {
		return classList;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show up here.
	 */
	public void setClassList(ArrayList<ClassModel> classList) {
		this.classList = classList;
	}
}
