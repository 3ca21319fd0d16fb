/*
 * A collapsible checkbox list bound to an ErrorDetailView. The constructor finds the header,
 * arrow, list container and divider inside the view with the given id, then builds one row per
 * string. Tapping the header expands the list or folds it. Tapping a row updates mCheckStates, the
 * parallel boolean array that isSelect, getSelectString and fold all read. refreshList and reSet
 * throw away the rows and rebuild them from the data, which clears every check.
 */
package com.autonavi.mine.feedback.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.mine.R;
import com.autonavi.mine.feedback.ErrorDetailView;

import java.util.ArrayList;

/**
 * 自定义复选控件
 */
public class CheckBoxViewController {
	/**
	 * Notified through onCommitableChange after every checkbox click, so the owning page can
	 * re-evaluate whether it can be submitted.
	 */
	private ErrorDetailView		mDetailView;

	private Context				mContext;

	/**
	 * 展开状态标记
	 */
	private boolean				mExapnded;

	/**
	 * 单选区分标记
	 */
	public boolean				isSingleSelect;

	/**
	 * CheckBox控件
	 */
	private ArrayList<CheckBox>	mcheckBoxs;

	/**
	 * CheckBox数据
	 */
	private ArrayList<String>	mStrArray;

	/**
	 * CheckBox点击状态
	 */
	private boolean[]			mCheckStates;

	/**
	 * CheckBox点击监听
	 */
	private onCheckBoxClickListener	mOnCheckBoxClickListener;

	/**
	 * CheckBox折叠按钮，父view
	 */
	private View				selectionMenuView;

	/**
	 * CheckBox展开按钮
	 */
	private ImageView			mExpandLabel;

	/**
	 * CheckBox列表内容，container
	 */
	private LinearLayout		listContionerView;

	/**
	 * CheckBox折叠后，Title标题
	 */
	private TextView			mTitleTv;

	/**
	 * CheckBox折叠后，选择后显示“已选择”
	 */
	private TextView			selectionTv;

	/**
	 * CheckBox title内容
	 */
	private String				mDefaultSelectionTitle;

	/**
	 * CheckBox显示选中后内容的分隔符
	 */
	private final String		DELIM		= ",";

	/**
	 * 底部线控件
	 */
	private View				mDividerView;

	/**
	 * @param detailView
	 * @param resourceId
	 *            资源id
	 * @param data
	 *            列表数据
	 * @param originalTitle
	 *            初始显示的标题
	 */
	public CheckBoxViewController(ErrorDetailView detailView, int resourceId, ArrayList<String> data, String originalTitle) {
		mContext = detailView.getContext();
		mDetailView = detailView;
		View view = detailView.findViewById(resourceId);

		selectionMenuView = view.findViewById(R.id.check_main);
		mDividerView = view.findViewById(R.id.list_divider);
		mExpandLabel = (ImageView) view.findViewById(R.id.img_main);
		listContionerView = (LinearLayout) view.findViewById(R.id.list);
		mTitleTv = (TextView) view.findViewById(R.id.title_main);
		selectionTv = (TextView) view.findViewById(R.id.select_main);
		// The header is the only toggle for expanding and folding; the rows themselves are built
		// below.
		selectionMenuView.setOnClickListener(expendListListener);

		// An empty title leaves mDefaultSelectionTitle unset, and fold and reSet later write that
		// field back into the title.
		if (!TextUtils.isEmpty(originalTitle)) {
			mTitleTv.setText(originalTitle);
			mDefaultSelectionTitle = originalTitle;
		}
		if (data != null) {
			initListView(listContionerView, data);
		}
	}

	private View.OnClickListener	expendListListener	= new View.OnClickListener() {

															@Override
															public void onClick(View v) {
																// A registered listener can veto the toggle by
																// returning false from ifCanExpend; with no listener
																// the header always toggles.
																if (mOnCheckBoxClickListener != null) {
																	if (!mOnCheckBoxClickListener.ifCanExpend()) {
																		return;
																	}
																}
																mExapnded = !mExapnded;
																if (mExapnded) {
																	mExpandLabel.setImageResource(R.drawable.favorite_up);
																	listContionerView.setVisibility(View.VISIBLE);
																	mDividerView.setVisibility(View.VISIBLE);
																} else {
																	// Folding also rewrites the header title from the
																	// current selection.
																	fold();
																}
															}
														};

	/**
	 * @param contionerView
	 *            父View
	 * @param busnames
	 *            列表数据
	 */
	private void initListView(LinearLayout contionerView, ArrayList<String> busnames) {

		if (busnames != null) {
			// The list is cloned so that later changes to the caller's list do not shift the
			// indexes that mCheckStates relies on.
			mStrArray = (ArrayList<String>) busnames.clone();
			// A new array starts all false, so every rebuild shows all rows unchecked.
			mCheckStates = new boolean[mStrArray.size()];
			mcheckBoxs = new ArrayList<CheckBox>();
			for (int i = 0; i < mStrArray.size(); i++) {
				View view = View.inflate(mContext, R.layout.v4_error_report_bus_transfer_item, null);
				contionerView.addView(view);

				// 设置分割线,最后一个不加分割线
				if (i < mStrArray.size() - 1) {
					View line = new View(mContext);
					line.setBackgroundColor(mContext.getResources().getColor(R.color.gray_lite));
					LinearLayout.LayoutParams linePar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
					line.setLayoutParams(linePar);
					contionerView.addView(line);
				}
				
				TextView textName = (TextView) view.findViewById(R.id.bus_text);
				textName.setText(mStrArray.get(i));

				CheckBox box = (CheckBox) view.findViewById(R.id.bus_check);
				box.setChecked(mCheckStates[i]);
				box.setTag(Integer.valueOf(i));
				box.setOnClickListener(clickListener);

				mcheckBoxs.add(box);
			}
			// The list is built collapsed, so it only becomes visible through a header click.
			mDividerView.setVisibility(View.GONE);
			listContionerView.setVisibility(View.GONE);
		} else {
			contionerView.removeAllViews();
		}
	}

	// 点击事件监听
	private View.OnClickListener	clickListener	= new View.OnClickListener() {

														@Override
														public void onClick(View v) {
															CheckBox checkBox = (CheckBox) v;

															// The row index is found by position in mcheckBoxs
															// rather than from the tag. That position matches
															// the index in mStrArray because both are filled in
															// the same loop.
															Integer index = mcheckBoxs.indexOf(checkBox);
															boolean currentState = checkBox.isChecked();
															mCheckStates[index] = currentState;

															// In single-select mode, checking a box unchecks
															// every other box and folds the list at once.
															// Unchecking a box only records the new state and
															// leaves the list open.
															if (isSingleSelect && currentState) {
																for (int i = 0; i < mCheckStates.length; i++) {
																	if (mCheckStates[i] && (i != index)) {
																		mcheckBoxs.get(i).setChecked(false);
																		mCheckStates[i] = false;
																	}
																}
																// The list is only visible while mExapnded is true,
																// so this flips the flag back to false to match the
																// fold below, and the next header click expands the
																// list again.
																mExapnded = !mExapnded;
																fold();
															}
															
															mDetailView.onCommitableChange();

															// 调用监听
															if (mOnCheckBoxClickListener != null) {
																mOnCheckBoxClickListener.onCheckBoxClick(mCheckStates);
															}

															// After a selection change, the secondary label
															// shows "selected" text if any box is checked, and
															// is blank otherwise.
															if (isSelect()) {
																selectionTv.setText(R.string.has_selected);
															} else {
																selectionTv.setText("");
															}
														}
													};

	/**
	 * 判断是否有选择
	 * 
	 * @return
	 */
	public boolean isSelect() {
		if (mCheckStates != null) {
			for (int i = 0; i < mCheckStates.length; i++) {
				if (mCheckStates[i] == true) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 获取勾选数据
	 * 
	 * @return
	 */
	public ArrayList<String> getSelectString() {
		// Returns null when there is no data or the list is empty. Otherwise it returns a list,
		// possibly empty, of the checked strings in their original order.
		ArrayList<String> selected = null;
		if ((mStrArray != null) && (mStrArray.size() != 0)) {
			selected = new ArrayList<String>();
			for (int i = 0; i < mStrArray.size(); i++) {
				if (mCheckStates[i]) {
					selected.add(mStrArray.get(i));
				}
			}
		}
		return selected;
	}

	/**
	 * 获取所有勾选状态
	 * 
	 * @return
	 */
	public boolean[] getSelect() {
		// Returns the live array rather than a copy. Its length changes whenever the list is
		// rebuilt.
		return mCheckStates;
	}

	/**
	 * 重置选择
	 */
	public void reSet() {
		if (mCheckStates != null) {
			for (int i = 0; i < mCheckStates.length; i++) {
				mCheckStates[i] = false;
			}
			mTitleTv.setText(mDefaultSelectionTitle);
		}
		if (mStrArray != null) {
			// Rebuilding recreates every checkbox unchecked and collapses the list, so the views
			// match the cleared states.
			refreshList(mStrArray);
		}
	}

	/**
	 * 自定义页面折叠
	 */
	private void fold() {
		mExpandLabel.setImageResource(R.drawable.favorite_down);
		listContionerView.setVisibility(View.GONE);
		mDividerView.setVisibility(View.GONE);
		// 标题显示选择内容
		if (isSelect()) {
			// Only single-select mode shows the choice in the title. For example, a title "线路"
			// with "1路" checked gives "线路 1路". Multi-select falls back to the plain title.
			if (isSingleSelect) {
				StringBuilder builder = new StringBuilder();
				boolean isFirst = true;
				if (isSingleSelect) {
					builder.append(mDefaultSelectionTitle + " ");
				}

				// 添加选择的内容
				for (int i = 0; i < mStrArray.size(); i++) {
					if (mCheckStates[i]) {
						if (isFirst) {
							builder.append(mStrArray.get(i));
							isFirst = false;
						} else {
							// Later selections are joined with DELIM. Under single-select at most
							// one item is checked, so normally only the first branch runs.
							builder.append(DELIM).append(mStrArray.get(i));
						}
					}
				}
				mTitleTv.setText(builder.toString());
			} else {
				mTitleTv.setText(mDefaultSelectionTitle);
			}
		} else {
			mTitleTv.setText(mDefaultSelectionTitle);
		}
	}

	/**
	 * 自定义选择事件监听接口，重写checkbox的点击，跟根自己需要来处理勾选状态
	 */
	public interface onCheckBoxClickListener {
		/**
		 * Receives the live state array after each row click, once the states have been updated.
		 */
		public void onCheckBoxClick(boolean[] checkstates);

		public boolean ifCanExpend();
	}

	/**
	 * 注册监听
	 * 
	 * @param listener
	 */
	public void setOnCheckBoxClickListener(onCheckBoxClickListener listener) {
		this.mOnCheckBoxClickListener = listener;
	}

	/**
	 * 设置自定义折叠列表标题
	 * 
	 * @param title
	 */
	public void setTitleText(String title) {
		if (!TextUtils.isEmpty(title)) {
			mTitleTv.setText(title);
			mDefaultSelectionTitle = title;
		}
	}

	/**
	 * 刷新页面
	 * 
	 * @param data
	 */
	public void refreshList(ArrayList<String> data) {
		// Resets the expanded flag and arrow together with the visibility, so the next header
		// click expands the list.
		if (listContionerView != null) {
			listContionerView.removeAllViews();
			mExapnded = false;
			mExpandLabel.setImageResource(R.drawable.favorite_down);
			listContionerView.setVisibility(View.GONE);
			mDividerView.setVisibility(View.GONE);
			initListView(listContionerView, data);
		}

		selectionTv.setText("");
	}
}
