/*
 * Contract for storing StudyItem records: list all, look one up, insert one or many, delete by
 * item id, update a list under an item id, and clear.
 */
package com.pridaza.db;

import com.pridaza.data.study.StudyItem;

import java.util.ArrayList;

public interface StudyInterface {
	public ArrayList<StudyItem> query();

	public StudyItem query(String item_id);

	public boolean insert(StudyItem studyItem);

	public boolean insert(ArrayList<StudyItem> list);

	public boolean delete(String item_id);

	public boolean update(ArrayList<StudyItem> list, String item_id);

	public boolean clear();
}
