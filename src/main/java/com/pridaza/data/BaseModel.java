package com.pridaza.data;

import java.io.Serializable;

/**
 * 所有接口返回model的基类: ResultCode 与 ErrorInfo
 * Serializable so that MyPerson (a BaseModel) can be saved in a Bundle.
 */
public class BaseModel implements Serializable {
	/**
	 * Kept at 1L; changing it stops earlier serialized copies from being read back.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to 0 when the response sets no code.
	 */
	private int code;
	private String errorInfo;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}
}
