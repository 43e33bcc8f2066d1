/*
 * Base for SDK screens that put their content into a LinearLayout exposed by getLayout rather than
 * laying out children themselves. The constructor needs an Activity context; it copies that
 * activity's intent and extras (an empty Bundle when there are none) and replaces the shared
 * preferences editor. Subclasses drive a loading dialog and completion through the handler codes,
 * show tips with CalbefenAlertDialog and report a registration to the host activity by reflection.
 */
package cn.calbefen.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.calbefen.common.util.CommonUtil;
import cn.calbefen.common.util.ResourceUtil;
import cn.calbefen.common.util.CalbefenSharePreferences;
import cn.calbefen.common.util.Logger;

import java.lang.reflect.Method;

public abstract class BaseViewGroup extends ViewGroup{
	protected LinearLayout layout;
	protected final static int DO_START = 1;
	protected final static int DO_END = 2;
	protected final static int DO_COMPLETE = 3;
	protected final static int DO_ERROR = 4;
	protected Context ctx;
	protected Intent intent;
	protected Bundle bundle;
	/**
	 * Static, so every instance shares it, and each constructor replaces it with one built on its
	 * own context.
	 */
	protected static CalbefenSharePreferences editor;
	public BaseViewGroup(Context ctx) {
		super(ctx);
		this.ctx=ctx;
		this.intent=((Activity)ctx).getIntent();
		this.bundle = intent.getExtras();
		if(bundle==null){
			bundle=new Bundle();
		}
		this.layout=new LinearLayout(ctx);
		this.layout.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        //初始化所有静态变量
		editor=new CalbefenSharePreferences(ctx);
	}
	public ViewGroup getLayout(){
		return layout;
	}
	
	/**
	 * 初始化布局
	 */
	abstract protected void initResource();

	/**
	 * 创建body
	 */
	abstract protected void createBody();
	
	/**
	 * Empty, so this group positions no children; content is shown by attaching layout somewhere
	 * else.
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	
	}
	protected int getScreenWidth(){
		return ((Activity)ctx).getWindowManager().getDefaultDisplay().getWidth();
	}
	protected int getScreenHeight(){
		return ((Activity)ctx).getWindowManager().getDefaultDisplay().getHeight();
	}
	public CalbefenSharePreferences getEditor() {
		return editor;
	}
	/**
	 *  请求消息处理
	 */
	protected Handler handler=new Handler(){
		public void handleMessage(Message message){		
				switch(message.what){
				case DO_END:CommonUtil.closeLodingDialog();break;
				case DO_START:{
					//开启请求执行ProcessDialog	
					String loadingTxt=ctx.getString(ResourceUtil.getResourceId(ctx, "string","requesting_load_txt"));
					CommonUtil.showLoadingDialog(ctx,loadingTxt);
				}break;
				case DO_COMPLETE:{//请求完成
					CommonUtil.closeLodingDialog();
					((Activity)ctx).setResult(Activity.RESULT_OK, intent);
					((Activity)ctx).finish();
				}break;
			}			
		}
	};
		
	/**
	 * 弹出tip框
	 * @param tipMesage
	 */
	protected void showDialogTip(String tipMesage){
		// Closing the loading dialog is queued on the handler, so it happens separately from
		// showing the tip.
		Message message=Message.obtain();
	    message.what=DO_END;
	    handler.sendMessage(message);
		CalbefenAlertDialog alert=new CalbefenAlertDialog(ctx);
		alert.setTitle(tipMesage);
		alert.show();
	}
	
	/**
	 * 弹出tip框
	 * @param tipMesage
	 */
	protected void showDialogTip(String tipMesage,OnClickListener listener){
		Message message=Message.obtain();
	    message.what=DO_END;
	    handler.sendMessage(message);
		// With a listener, the button runs that listener instead of dismissing the dialog.
		CalbefenAlertDialog alert=new CalbefenAlertDialog(ctx,listener);
		alert.setTitle(tipMesage);
		alert.show();
	}
	
	/**
	 * 调用注册成功方法
	 * @param msg
	 */
	protected void registerCallback(String msg){
		try {
			Class[] parametersTypes={String.class};
			// getDeclaredMethod finds only a registerCallBack(String) declared on the context's
			// own class, not an inherited one; any failure is logged and ignored.
			Method method=ctx.getClass().getDeclaredMethod("registerCallBack", parametersTypes);
			method.invoke(ctx, msg);
		} catch (Exception e) {
          Logger.e("no such method registerCallback");
		}	
	}
}
