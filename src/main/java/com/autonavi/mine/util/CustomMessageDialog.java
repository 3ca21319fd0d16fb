/*
 * A message dialog that is set up by chained calls and then shown. Most setters only store the
 * title, message, button texts and listeners in fields and return the dialog. show() then copies
 * that stored text into the views, attaches the click handlers, places the window at the top at
 * full width and displays it. Visibility, gravity and colour setters change the views at once.
 * Each button dismisses the dialog before it calls the caller's listener. Stored text set after
 * show() does not appear until show() runs again.
 */
package com.autonavi.mine.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.autonavi.mine.R;
import com.autonavi.plugin.app.PluginDialog;

public class CustomMessageDialog  extends PluginDialog{
	/**
	 * Turns string resource ids into text in the int overloads.
	 */
	private final Context context;
	private String msg;
    private String title;
    
    /**
     * Views found once in the constructor; the setters and show() all write to these.
     */
    private final TextView tvMsg;
    private final TextView tvTitle;
    
    private final Button btnOk;
    private final Button btnCancel;
    
    private String btnOkText;
    private String btnCancelText;
    
    private View.OnClickListener btnOkListener;
    private View.OnClickListener btnCancelListener;
    

    
    /**
     * Calls toString() on the argument, so a null message throws; it also makes the message view
     * visible.
     */
    public CustomMessageDialog setMsg(CharSequence msg)
    {
        this.msg = msg.toString();
        tvMsg.setVisibility(View.VISIBLE);
        return this;
    }
    
    public CustomMessageDialog setMsg(int msg)
    {
    	this.msg = context.getString(msg);
    	tvMsg.setVisibility(View.VISIBLE);
    	return this;
    }
    
    public CustomMessageDialog setDlgTitle(CharSequence title)
    {
    	this.title = title.toString();
    	return this;
    }
    
    public CustomMessageDialog setMsgGravity(int gravity)
    {
    	tvMsg.setGravity(gravity);
    	return this;
    }
    
    public CustomMessageDialog setDlgTitle(int title)
    {
    	this.title = context.getString(title);
    	return this;
    }
    
    public CustomMessageDialog setNegativeButton(int text, View.OnClickListener listener)
    {
    	this.btnCancelText = context.getString(text);
    	this.btnCancelListener = listener;
    	this.btnCancel.setVisibility(View.VISIBLE);
    	return this;
    }
    
    public CustomMessageDialog setNegativeButton(CharSequence text, View.OnClickListener listener)
    {
    	this.btnCancelText = text.toString();
    	this.btnCancelListener = listener;
    	this.btnCancel.setVisibility(View.VISIBLE);
    	return this;
    }
    
    /**
     * Unlike the text, the colour goes onto the button at once.
     */
    public CustomMessageDialog setNegativeButton(CharSequence text,int textColor, View.OnClickListener listener)
    {
    	this.btnCancelText = text.toString();
    	this.btnCancelListener = listener;
    	this.btnCancel.setTextColor(textColor);
    	this.btnCancel.setVisibility(View.VISIBLE);
    	return this;
    }
    
    public CustomMessageDialog setPositiveButton(int text, View.OnClickListener listener)
    {
    	this.btnOkText = context.getString(text);
    	this.btnOkListener = listener;
    	btnOk.setVisibility(View.VISIBLE);
    	return this;
    }
    
    public CustomMessageDialog setPositiveButton(String text, View.OnClickListener listener)
    {
    	this.btnOkText = text;
    	this.btnOkListener = listener;
    	btnOk.setVisibility(View.VISIBLE);
    	return this;
    }
    
    public CustomMessageDialog setPositiveButton(String text,int textColor, View.OnClickListener listener)
    {
    	this.btnOkText = text;
    	this.btnOkListener = listener;
    	this.btnOk.setTextColor(textColor);
    	btnOk.setVisibility(View.VISIBLE);
    	return this;
    }
    
    /**
     * Puts the text straight on the button and leaves btnOkText untouched. If text was stored
     * earlier by another positive setter, show() overwrites this one with it.
     */
    public CustomMessageDialog setPositiveButton(int text,int textColor, View.OnClickListener listener)
    {
    	this.btnOkListener = listener;
    	this.btnOk.setText(text);
    	this.btnOk.setTextColor(textColor);
    	btnOk.setVisibility(View.VISIBLE);
    	return this;
    }
    
    /**
     * Passing false leaves visibility as it was. A later setNegativeButton call makes the button
     * visible again, so call this one last.
     */
    public CustomMessageDialog setNegativeButtonInvisible(boolean isSet)
    {
    	if (isSet == true){
    		this.btnCancel.setVisibility(View.GONE);
    	}
    	return this;
    }
    
    
    @Override
	public void show() {
    	Window w= getWindow();
    	// Anchors the dialog at the top of the screen, full width and only as tall as its content.
    	w.setGravity(Gravity.TOP);
        w.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        
        // With no stored text, the button keeps whatever text it already has.
        if (this.btnOkText != null){
        	btnOk.setText(btnOkText);
        }
        
        btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs, so it closes even if the
				// listener throws.
				CustomMessageDialog.this.dismiss();
				try{
					if(btnOkListener!= null)
						btnOkListener.onClick(v);
				}catch(Exception e)
				{
					// errors from the caller's listener are ignored
				}
			}
		});
        
        if (this.btnCancelText!= null){
        	btnCancel.setText(btnCancelText);
        }
        
        if (this.title != null){
        	tvTitle.setText(title);
        }
        
        // Dismisses first like the positive button, but there is no try/catch here, so an
        // exception from the cancel listener propagates.
        btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomMessageDialog.this.dismiss();
				
				if(btnCancelListener!= null)
					btnCancelListener.onClick(v);

			}
		});
        
        
        // The message view turns visible only through setMsg; text is applied here only if one was
        // set.
        if (this.msg != null){
        	tvMsg.setText(msg);
        }
        
		super.show();
	}
    
	
	/**
	 * The layout must contain these four ids. Otherwise findViewById returns null and the setters
	 * fail later with a NullPointerException.
	 */
	public CustomMessageDialog(Activity context) {
		super(context,R.style.custom_dlg);
		setContentView(R.layout.custom_message_dialog);
		this.context = context;
		btnOk = (Button)findViewById(R.id.btn_clear);
		btnCancel = (Button)findViewById(R.id.btn_cancle);
		tvMsg = (TextView)findViewById(R.id.tv_msg);
		tvTitle = (TextView)findViewById(R.id.title);
		
	}

	

}
