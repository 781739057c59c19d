package com.galvoria.loong.common.data;

/**
 * A task shown in a list; taskType -1 marks an entry that is only a title.
 */
public class Task {
	public String title;

	/**
	 * An entry with -1 is drawn as a title rather than as a task.
	 */
	public int taskType;
}
