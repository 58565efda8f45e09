/*
 * Wraps one cell number fixed at construction and returns it through getNum.
 */
package com.solvotix.caltime;

/**
 * 空闲时间表的一格：编号 0~20，按行（上午、下午、晚上）从周一到周日排列
 */
public class CardGridItem {

	private int mNum;

	public CardGridItem(int num) {
		mNum = num;
	}

	public int getNum() {
		return mNum;
	}
}
