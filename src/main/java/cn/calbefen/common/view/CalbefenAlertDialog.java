/*
 * Fixed-size, semi-transparent alert that shows an HTML message above a single confirm button,
 * drawn with two image files from the app's files directory. setTitle stores the text, and
 * onCreate, which runs when the dialog is first shown, builds the layout from it, so the text must
 * be set before show. The button dismisses the dialog unless a listener was passed in; in that
 * case only the listener runs.
 */
package cn.calbefen.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CalbefenAlertDialog extends Dialog{
	private Context ctx;
	private String title;
    private View.OnClickListener listener;
	public CalbefenAlertDialog(Context context) {
		super(context, android.R.style.Theme_Dialog);
		this.ctx=context;
	}
	public CalbefenAlertDialog(Context context,View.OnClickListener listener) {
		super(context, android.R.style.Theme_Dialog);
		this.ctx=context;
		this.listener=listener;
	}
	/**
	 * A String argument picks this overload over Dialog's setTitle, so the text goes into the body
	 * rather than the window title.
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);   
        setContentView(getLayout());
        WindowManager.LayoutParams lp = getWindow().getAttributes();  
        // Sizes are given in dp and turned into pixels by getRawSizeDip.
        lp.width = getRawSizeDip(360);
        lp.height = getRawSizeDip(200);
        lp.alpha = 0.8f;  
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
	}
	
	public RelativeLayout getLayout(){
		String appdir=ctx.getApplicationContext().getFilesDir().getAbsolutePath();
		Drawable tj_bg=getConvertDrawable(appdir+"/tj_bg.9.png");
		Drawable jiao_btn=getConvertDrawable(appdir+"/ti-jiao_btn.png");
		RelativeLayout layout=new RelativeLayout(ctx);
	    layout.setBackgroundDrawable(tj_bg);
	    RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(getRawSizeDip(180),getRawSizeDip(130));
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.setLayoutParams(lp);	
		TextView ts=new TextView(ctx);
		RelativeLayout.LayoutParams tlp=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		tlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		tlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tlp.topMargin=getRawSizeDip(40);
		ts.setLayoutParams(tlp);	
		ts.setPadding(getRawSizeDip(8), getRawSizeDip(3), getRawSizeDip(5), getRawSizeDip(8));
		ts.setTextColor(Color.WHITE);
		// Parsed as HTML and given LinkMovementMethod, so links in the message can be tapped.
		ts.setText(Html.fromHtml(title));
		ts.setMovementMethod(LinkMovementMethod.getInstance());
		layout.addView(ts);
		
		Button qdBtn=new Button(ctx);
		qdBtn.setTextSize(12);
		qdBtn.setText("确定");
		qdBtn.setPadding(0, 0, 0, getRawSizeDip(5));
		RelativeLayout.LayoutParams qlp=new RelativeLayout.LayoutParams(
				getRawSizeDip(70),getRawSizeDip(35));
		qlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		qlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		qlp.bottomMargin=getRawSizeDip(30);
		qdBtn.setLayoutParams(qlp);
		qdBtn.setTextColor(Color.WHITE);
		qdBtn.setBackgroundDrawable(jiao_btn);
		layout.addView(qdBtn);
		if(listener==null)
		qdBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});else
		 qdBtn.setOnClickListener(listener);
		return layout;
	}
	
	private static Drawable getConvertDrawable(String filepath){
    	// decodeFile returns null when the file is missing or cannot be decoded.
    	Bitmap bitmap = BitmapFactory.decodeFile(filepath);
		return new BitmapDrawable(bitmap);
	}
	
	public static int getRawSizeDip(float size) {
		return getRawSize(TypedValue.COMPLEX_UNIT_DIP, size);
	}
	
	public static int getRawSize(int unit,float size){
		Resources r=Resources.getSystem();
		// Uses the system display metrics and rounds by adding 0.5 before truncating: at density
		// 1.5, 35 dp gives 52.5, plus 0.5 is 53.0, which truncates to 53 pixels.
		return (int)(TypedValue.applyDimension(unit, size, r.getDisplayMetrics())+0.5f);		
	}
}
