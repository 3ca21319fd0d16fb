/*
 * Plain list entry: type code, label, icon and a "new" badge flag.
 */
package com.autonavi.mine.data;

import android.graphics.drawable.Drawable;

public class Item {
	public int type;
	public String text;
	public Drawable drawable;
	public boolean isShowNew = false;

}
