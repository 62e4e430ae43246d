/*
 * A comment reply: BaseModel's code and error text plus one integer comment id.
 */
package com.pridaza.data;

/**
 * 评论接口返回的model
 */
public class CommentModel extends BaseModel {
	private int commentId;

	public int getCommentId() {
		return commentId;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}
}
