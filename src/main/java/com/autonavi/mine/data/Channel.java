/*
 * Plain holder for a channel's label, link and image resource id.
 */
package com.autonavi.mine.data;

public class Channel {
	public String text;
	public String url;
	public int imageId;
}
