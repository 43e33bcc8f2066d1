/*
 * Base activity that turns an action string into one of several screens built by subclasses.
 * createView records the context and action, shows a loading dialog and posts InitResMapThread to
 * the handler. That task fills the application-wide resource map from picture rows in the local
 * database and then sends message 1. MyHandler then closes the dialog, calls the subclass view
 * method that matches the action and adds its result as full-screen content. The login action also
 * starts an update check on a background thread.
 */
package cn.calbefen.common.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.calbefen.Constants;
import cn.calbefen.common.app.CalbefenApplication;
import cn.calbefen.common.db.dao.ResourceDAO;
import cn.calbefen.common.model.ResourceTO;
import cn.calbefen.common.thread.CheckUpdateThread;
import cn.calbefen.common.util.ClientUtil;
import cn.calbefen.common.util.CommonUtil;
import cn.calbefen.common.util.ResourceUtil;

import java.util.List;

/**
 * Subclasses supply each screen through the abstract view methods; MyHandler calls at most one per
 * message 1, and a null return means nothing is added.
 */
@SuppressLint("NewApi")
public abstract class BaseSdkActivity extends Activity{
	/**
	 * This field and the three below it stay null until createView runs, and MyHandler and
	 * InitResMapThread read them, so createView must come before message 1 is handled.
	 */
	private ResourceDAO resDao;
	/**
	 * Created along with the activity, so it binds to the looper of the thread that constructs the
	 * activity; the posted resource load and the view building both run there, one after the
	 * other.
	 */
	private MyHandler handler  = new MyHandler();
	private String packagePath;	
	private String action;
	private Context mContext;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		// Asking for no title has to happen before any content is added, which is why it sits in
		// onCreate ahead of anything createView attaches.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	} 
		
	public View createView(Context ctx,String action){	
		this.action=action;
		this.mContext=ctx;
	    this.packagePath=ctx.getApplicationContext().getFilesDir().getAbsolutePath();
	    resDao=new ResourceDAO(ctx);
		//加载View的提示
	    String loadingTxt=ctx.getString(ResourceUtil.getResourceId(ctx, "string","loading_txt"));
		CommonUtil.showLoadingDialog(ctx,loadingTxt);	
		//初始化资源
		handler.post(new InitResMapThread());	
		
		//检查更新
		if(Constants.ACTION_LOGIN_VIEW.equals(action)){
			Thread thread=new Thread(new CheckUpdateThread(ctx,ResourceTO.ResourceType.Pictrue.getType()));
			thread.start();				
		}
		// Always null; the real view is attached later by MyHandler.
		return null;
	}
	
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler{
		 public MyHandler(){
			super();
		}
		/* 处理接收到的消息 */
		 public void handleMessage(Message msg) {
			 super.handleMessage(msg);
			if(msg.what==1){
				ViewGroup view=null;
				// A null or empty action falls back to the login view, and an action that matches
				// none of the branches leaves view null.
				if(action==null||"".equals(action)||
						Constants.ACTION_LOGIN_VIEW.equals(action))
					view=getLoginView(mContext);
					else if(Constants.ACTION_PAY_VIEW.equals(action)){
						// Without a login the pay screen is refused: a toast shows and the
						// activity finishes with no view added.
						if(!ClientUtil.isLogin()){
							Toast.makeText(mContext, mContext.getString(
									ResourceUtil.getResourceId(mContext, "string", "not_login_tip")),
								Toast.LENGTH_LONG).show();
							((Activity)mContext).finish();
						}else
							view=getPayView(mContext);
					}else if(Constants.ACTION_USER_CENTER_VIEW.equals(action))
						view=getCenterView(mContext);
					else if(Constants.ACTION_SHOW_PAY_VIEW.equals(action)){
						view=showPayView(mContext);
					}
					else if(Constants.ACTION_ASOBIMO_SHOW_PAY_VIEW.equals(action))
						view=showAsobimoPayView(mContext);
					else if(Constants.ACTION_TW_SHOW_PAY_VIEW.equals(action))
						view=showTWPayView(mContext);
					else if(Constants.ACTION_MXJLOGIN_VIEW.equals(action))
						view=showMXJLoginView(mContext);
					else if(Constants.ACTION_NEWLOGIN_VIEW.equals(action))
						view=showNewLoginView(mContext);
					else if(Constants.ACTION_ASOBIOLOGIN_VIEW.equals(action))
						view=showAsobioLoginView(mContext);
					
					else if(Constants.ACTION_THIRD_SHOW_PAY_VIEW.equals(action))
						view=showThirdPayView(mContext);
			
				CommonUtil.closeLodingDialog();
				if(view!=null)
					((Activity)mContext).addContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
				
			}else if(msg.what==0){
				((Activity)mContext).finish();
			}
		 }
	}
	
	
	class InitResMapThread implements Runnable{
		@Override
		public void run() {
			// Only picture-type rows are loaded, and a null list skips straight to message 1.
			List<ResourceTO> list=resDao.rawQuery("select * from tbl_resource where type=?",
					new String[]{String.valueOf(ResourceTO.ResourceType.Pictrue.getType())});
			if(list!=null)
			for(ResourceTO res:list){
				// Existing keys are kept, so the first path stored under a name wins over later
				// rows and over repeated runs.
				if(!CalbefenApplication.getResourceMap().containsKey(res.getName()))
					CalbefenApplication.getResourceMap().put(res.getName(),packagePath+"/"+CommonUtil.getFilename(res.getFilePath()));
				
			}
			// Sent even when nothing was loaded, so the loading dialog still closes.
			handler.sendEmptyMessage(1);
		}
	}
	
	
	//登陆View
	abstract protected ViewGroup getLoginView(Context ctx);
	
	//充值View
	abstract protected ViewGroup getPayView(Context ctx);
	
	//用户中心View
	abstract protected ViewGroup getCenterView(Context ctx);
	
	//显示充值View
	abstract protected ViewGroup showPayView(Context ctx);
		
	//显示asobimo充值
	abstract protected ViewGroup showAsobimoPayView(Context ctx);
	
	//显示台湾充值
	abstract protected ViewGroup showTWPayView(Context ctx);
	
	//显示MXJ登陆
	abstract protected ViewGroup showMXJLoginView(Context ctx);
	
	//显示新的登陆界面
	abstract protected ViewGroup showNewLoginView(Context ctx);
	
	//显示asobio登陆界面
	abstract protected ViewGroup showAsobioLoginView(Context ctx);
			//实现短代第三平台
	abstract protected ViewGroup showThirdPayView(Context ctx);
	
    /**
     * Prints the ticket to standard output and stores it through ClientUtil.
     */
    public void setTicket(String ticket){
        System.out.println("invok:"+ticket);
        ClientUtil.setTicket(ticket);
    }
}
