/*
 * A two-button dialog built on the open_gps layout, whose title and button texts are switched by a
 * preset method. showOpenGpsText only changes the texts, so callers attach actions with the
 * setters and show the dialog themselves. showLoginText sets its own texts and button actions and
 * then shows the dialog.
 */
package com.autonavi.mine.feedback.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.autonavi.mine.R;
import com.autonavi.plugin.app.PluginDialog;

public class FeedNormalDialog extends PluginDialog{

	private Button leftButton;
	private Button rightButton;
	private TextView title;
	private String mRecordId;
	
	public FeedNormalDialog(Activity context) {
		super(context, R.style.custom_dlg);
		this.setContentView(R.layout.open_gps);
		leftButton = (Button) findViewById(R.id.button1);
		rightButton = (Button) findViewById(R.id.button2);
		title = (TextView) findViewById(R.id.alertTitle);
	}
	
	public void setCancelClickListener(View.OnClickListener listener){
		leftButton.setOnClickListener(listener);
	}
	
	public void setRightClickListener(View.OnClickListener listener){
		rightButton.setOnClickListener(listener);
	}
	
	
	public void showOpenGpsText(){
		title.setText(R.string.open_gps_title);
		leftButton.setText(R.string.open_gps_left);
		rightButton.setText(R.string.open_gps_right);
	}
	
	
	public void showLoginText(){
		title.setText(R.string.feed_double_login_title);
		leftButton.setText(R.string.feed_double_login_left);
		rightButton.setText(R.string.feed_double_login_right);
		// These listeners replace any set earlier through setCancelClickListener or
		// setRightClickListener. Calling a setter after this method overrides them in turn.
		leftButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// The right button is given an empty handler, so with the login texts a tap on it does
		// nothing.
		rightButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
			}
		});
		show();
	}
}
