/*
 * Callback that StudyItemsManager calls with the child id that follows its parent.
 */
package com.pridaza.activity.study;

public interface StudyItemWatcher {
	void subCount(String studyId);
}
