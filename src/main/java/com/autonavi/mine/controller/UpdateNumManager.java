/*
 * Keeps one lazily created UpdateNumManager that stores two callbacks. One supplies the list of
 * UpdateNumItem counts and the other the message box size, so other code can read these values
 * without a direct reference to whoever registered them. Both start null until a setter runs, so
 * callers must check the getter's result.
 */
package com.autonavi.mine.controller;

import com.autonavi.mine.network.data.UpdateNumItem;

import java.util.ArrayList;

public class UpdateNumManager {
	
	private static UpdateNumManager manager = null;
	
	private OnUpdateNumChangedListener listener;
 
	private MessageBoxSizeListener mMessageBoxSizeListener;
	
	public interface OnUpdateNumChangedListener{
		public ArrayList<UpdateNumItem> getUpdateNum();
	}
	
	public interface MessageBoxSizeListener{
		public int getMessageSize();
	}
	
	private UpdateNumManager(){
		listener = null;
		mMessageBoxSizeListener = null;
	}
	
	/**
	 * The first call creates the instance, and all later calls return that same object with
	 * whatever listeners were set.
	 */
	public static UpdateNumManager getInstances(){
		if(manager == null){
			manager = new UpdateNumManager();
		}
		return manager;
	}
	
	public void setOnUpdateNumChangedListener(OnUpdateNumChangedListener l){
		listener = l;
	}
	
	public OnUpdateNumChangedListener getOnUpdateNumChangedListener(){
		return listener;
	}
	
	public MessageBoxSizeListener getMessageBoxSizeListener() {
		return mMessageBoxSizeListener;
	}
	
	public void setMessageBoxSizeListener(MessageBoxSizeListener messageBoxSizeListener) {
		this.mMessageBoxSizeListener = messageBoxSizeListener;
	}
}
