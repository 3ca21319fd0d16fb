/*
 * Reads only the navigation data and leaves the error type null, so the parent shows the
 * wrong-place title and sends type 0.
 */
package com.autonavi.mine.feedback.payfor;

import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.minimap.payfor.data.PayforNaviData;

/**
 * 目的地位置错误的赔付申请：与定位问题同一张申请表，赔付数据在"naviData"下
 */
public class ApplyPayForFragment extends ApplyPayForLocationErrorFragment {

	@Override
	protected void readArguments(NodeFragmentBundle bundle) {
		mData = (PayforNaviData) bundle.getObject("naviData");
	}
}
