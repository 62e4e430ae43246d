/*
 * Extends BaseModel with one WorkDetailsModel and a list of CommentChatItem entries, behind plain
 * accessors; both fields stay null until their setters run.
 */
package com.pridaza.data;

import com.pridaza.data.friend.message.CommentChatItem;
import com.pridaza.data.friend.myself.WorkDetailsModel;

import java.util.ArrayList;

public class WorkModel extends BaseModel {

	private WorkDetailsModel workDetail;//作品实体
	private ArrayList<CommentChatItem> items;

    public WorkDetailsModel getWorkDetail() {
        return workDetail;
    }

    public void setWorkDetail(WorkDetailsModel workDetail) {
        this.workDetail = workDetail;
    }

    public ArrayList<CommentChatItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<CommentChatItem> items) {
        this.items = items;
    }
	
}
