/*
 * Turns a flat list of comments, each with a level from 1 to 7 and a parent id, into display
 * order: each comment is placed right after its parent, and siblings keep the natural Comment
 * order. Along the way it marks which comment is the last child of its parent (isLast) and, in
 * lineN flags, whether the ancestor at level N still has later siblings, so a connector line
 * continues in that column. The steps must run in order: bucket by level, mark isLast, copy line
 * flags level by level, then insert into the result.
 */
package com.torsabex.wolonge.util;

import com.torsabex.wolonge.bean.Comment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class HandleCommentData {
	public static ArrayList<Comment> handleDate(ArrayList<Comment> oriList) {
		Logger.e("orilist" + oriList.size());
		ArrayList<Comment> handleList = new ArrayList<Comment>();
		ArrayList<Comment> level1List = new ArrayList<Comment>();
		ArrayList<Comment> level2List = new ArrayList<Comment>();
		ArrayList<Comment> level3List = new ArrayList<Comment>();
		ArrayList<Comment> level4List = new ArrayList<Comment>();
		ArrayList<Comment> level5List = new ArrayList<Comment>();
		ArrayList<Comment> level6List = new ArrayList<Comment>();
		ArrayList<Comment> level7List = new ArrayList<Comment>();
		ArrayList<ArrayList<Comment>> levelList = new ArrayList<ArrayList<Comment>>();
		levelList.add(level1List);
		levelList.add(level2List);
		levelList.add(level3List);
		levelList.add(level4List);
		levelList.add(level5List);
		levelList.add(level6List);
		levelList.add(level7List);
		// 按层级分类
		Collections.sort(oriList);// 先按默认顺序排序
		// Comments with a level outside 1 to 7 go into no bucket and never reach the result.
		for (int i = 0; i < oriList.size(); i++) {
			if (oriList.get(i).getLevel() == 1) {
				level1List.add(oriList.get(i));
			} else if (oriList.get(i).getLevel() == 2) {
				level2List.add(oriList.get(i));
			} else if (oriList.get(i).getLevel() == 3) {
				level3List.add(oriList.get(i));
			} else if (oriList.get(i).getLevel() == 4) {
				level4List.add(oriList.get(i));
			} else if (oriList.get(i).getLevel() == 5) {
				level5List.add(oriList.get(i));
			} else if (oriList.get(i).getLevel() == 6) {
				level6List.add(oriList.get(i));
			} else if (oriList.get(i).getLevel() == 7) {
				level7List.add(oriList.get(i));
			}
		}
		// Starts at index 1, the level-2 bucket, so level-1 comments are not marked here; they get
		// isLast = true later.
		for (int y = 1; y < levelList.size(); y++) {
			// Groups the children of one parent next to each other so that the end of each group
			// can be found.
			Collections.sort(levelList.get(y), new SortByParentID());// 每层再按parentid排序
			int ppid = -1;// 记录parentID
			for (int j = 0; j < levelList.get(y).size(); j++) {// 给islast赋值
				// Marks the last child of each parent group. For parent ids [5, 5, 8], j = 1
				// matches and sets [0] to false, j = 2 differs and sets [1] to true, and [2] is
				// last and set to true, giving false, true, true. A one-element bucket is simply
				// marked true.
				if (levelList.get(y).size()>1) {
					if (j == 0) {
						ppid = levelList.get(y).get(j).getParent_id();
					} else {
						int pid = levelList.get(y).get(j).getParent_id();
						if (ppid != pid) {
							ppid = pid;
							levelList.get(y).get(j - 1).setIsLast(true);
						} else {
							levelList.get(y).get(j - 1).setIsLast(false);
						}
					}
					if (j == levelList.get(y).size()-1) {
						levelList.get(y).get(j).setIsLast(true);;
					}
				} else {
					levelList.get(y).get(j).setIsLast(true);
				}
			}
			// Restores natural order for the insertion step; the isLast flags stay on the objects.
			Collections.sort(levelList.get(y));// 排序完再恢复默认顺序
		}

		// A level-3 comment's line2 is true when its level-2 parent has later siblings; each
		// deeper level below copies its parent's line flags and adds its own from the parent's
		// isLast, so levels must be handled from shallow to deep.
		for (int i = 0; i < level3List.size(); i++) {
			level3List.get(i).getParent_id();
			for (int j = 0; j < level2List.size(); j++) {// 给连线赋值
				if (level2List.get(j).getAod_id() == level3List
						.get(i).getParent_id()) {// 找到父评论，按其是否为最后一个设置连线
					if (level2List.get(j).isLast()) {
						level3List.get(i).setLine2(false);
					} else {
						level3List.get(i).setLine2(true);
					}
				}

			}
		}
		for (int i = 0; i < level4List.size(); i++) {
			level4List.get(i).getParent_id();
			for (int j = 0; j < level3List.size(); j++) {// 给连线赋值
				if (level3List.get(j).getAod_id() == level4List
						.get(i).getParent_id()) {
					if (level3List.get(j).isLast()) {
						level4List.get(i).setLine3(false);
					} else {
						level4List.get(i).setLine3(true);
					}
					if (level3List.get(j).isLine2()) {
						level4List.get(i).setLine2(true);
					} else {
						level4List.get(i).setLine2(false);
					}
				}

			}
		}
		for (int i = 0; i < level5List.size(); i++) {
			level5List.get(i).getParent_id();
			for (int j = 0; j < level4List.size(); j++) {// 给连线赋值
				if (level4List.get(j).getAod_id() == level5List
						.get(i).getParent_id()) {
					if (level4List.get(j).isLast()) {
						level5List.get(i).setLine4(false);
					} else {
						level5List.get(i).setLine4(true);
					}
					if (level4List.get(j).isLine2()) {
						level5List.get(i).setLine2(true);
					} else {
						level5List.get(i).setLine2(false);
					}
					if (level4List.get(j).isLine3()) {
						level5List.get(i).setLine3(true);
					} else {
						level5List.get(i).setLine3(false);
					}
				}

			}
		}
		for (int i = 0; i < level6List.size(); i++) {
			level6List.get(i).getParent_id();
			for (int j = 0; j < level5List.size(); j++) {// 给连线赋值
				if (level5List.get(j).getAod_id() == level6List
						.get(i).getParent_id()) {
					if (level5List.get(j).isLast()) {
						level6List.get(i).setLine5(false);
					} else {
						level6List.get(i).setLine5(true);
					}
					if (level5List.get(j).isLine2()) {
						level6List.get(i).setLine2(true);
					} else {
						level6List.get(i).setLine2(false);
					}
					if (level5List.get(j).isLine3()) {
						level6List.get(i).setLine3(true);
					} else {
						level6List.get(i).setLine3(false);
					}
					if (level5List.get(j).isLine4()) {
						level6List.get(i).setLine4(true);
					} else {
						level6List.get(i).setLine4(false);
					}
				}

			}
		}
		for (int i = 0; i < level7List.size(); i++) {
			level7List.get(i).getParent_id();
			for (int j = 0; j < level6List.size(); j++) {// 给连线赋值
				if (level6List.get(j).getAod_id() == level7List
						.get(i).getParent_id()) {
					if (level6List.get(j).isLast()) {
						level7List.get(i).setLine6(false);
					} else {
						level7List.get(i).setLine6(true);
					}
					if (level6List.get(j).isLine2()) {
						level7List.get(i).setLine2(true);
					} else {
						level7List.get(i).setLine2(false);
					}
					if (level6List.get(j).isLine3()) {
						level7List.get(i).setLine3(true);
					} else {
						level7List.get(i).setLine3(false);
					}
					if (level6List.get(j).isLine4()) {
						level7List.get(i).setLine4(true);
					} else {
						level7List.get(i).setLine4(false);
					}
					if (level6List.get(j).isLine5()) {
						level7List.get(i).setLine5(true);
					} else {
						level7List.get(i).setLine5(false);
					}
				}

			}
		}
		for (int i = 0; i < levelList.size(); i++) {

			Logger.e("levelsize" + i + levelList.get(i).size());
		}
		// Builds the result: level-1 comments first, then each deeper level is inserted, comment
		// by comment, right after its parent.
		for (int i = 0; i < levelList.size(); i++) {
			if (i == 0) {

				handleList.addAll(levelList.get(i));
				for (int j = 0; j < levelList.get(i).size(); j++) {
					levelList.get(i).get(j).setIsLast(true);
				}
			} else {
				// Each comment is inserted directly after its parent, so inserting in reverse
				// gives the natural order: with children A then B, B goes in first (P, B) and then
				// A (P, A, B). Deeper levels land after their own parent, ahead of that parent's
				// later siblings.
				Collections.reverse(levelList.get(i));
				for (int j = 0; j < levelList.get(i).size(); j++) {
					int parent_id = levelList.get(i).get(j).getParent_id();
					// Scans handleList as it grows; a comment whose parent is not in handleList is
					// never added.
					for (int x = 0; x < handleList.size(); x++) {
						if (parent_id == handleList.get(x).getAod_id()) {
							handleList.get(x).setHasChilder(true);
							handleList.add(x + 1, levelList.get(i).get(j));
						}
					}
				}
			}
		}

		Logger.e("handleList" + handleList.size());
		return handleList;
	}

	/**
	 * Orders by parent id, ascending; equal ids compare as 0, so the stable sort keeps their
	 * existing natural order.
	 */
	private static class SortByParentID implements Comparator<Comment> {
		@Override
		public int compare(Comment arg0, Comment arg1) {
			return arg0.getParent_id() == arg1.getParent_id() ? 0 : arg0
					.getParent_id() > arg1.getParent_id() ? 1 : -1;
		}
	}
}
