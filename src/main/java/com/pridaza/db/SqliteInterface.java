/*
 * Generic table contract: insert, update, delete by int, delete all rows, drop table.
 */
package com.pridaza.db;

public interface SqliteInterface<T> {
	public boolean insert(T t);

	public boolean update(T t);
	
	public void delete(int i);

	public void deleteAll();

	public void deleteTable();
}
