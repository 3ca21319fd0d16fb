/*
 * Per-option settings for a feedback form: a POI selection label, a description hint, and flags
 * for needing a POI, needing filled content and requiring a POI.
 */
package com.autonavi.mine.feedback;

public class CheckItemBean {
	public String poiSelectTVContent;
	public String desTVHint;
	public boolean isNeedSelectPoi;
	public boolean isNeedFillContent;
	public boolean isMustSelectPoi;
	
	public CheckItemBean(){
		
	}
	public CheckItemBean(String poicontent,String deshint,boolean selectpoi,boolean needfillcontent,boolean mustSelectPoi){
		poiSelectTVContent = poicontent;
		desTVHint = deshint;
		isNeedSelectPoi = selectpoi;
		isNeedFillContent = needfillcontent;
		isMustSelectPoi = mustSelectPoi;
	}
	/**
	 * Shorthand constructor that leaves both POI flags false.
	 */
	public CheckItemBean(String poicontent,String deshint,boolean needfillcontent){
		this(poicontent,deshint,false,needfillcontent,false);
	}
	

}
