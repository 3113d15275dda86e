/*
 * Shows the same contact rows as TwoAdapter with its default row layout, and adds no behaviour.
 */
package com.example.utx.dsina.adpater;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 与 TwoAdapter 相同的联系人行，供第 3 个联系周期的列表使用
 */
public class TwoAdapter2 extends TwoAdapter {
	public TwoAdapter2(Context context, ArrayList<HashMap<String, String>> arrayList) {
		super(context, arrayList);
	}
}
