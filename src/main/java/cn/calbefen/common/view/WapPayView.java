/*
 * Pay page that loads a given URL in a JavaScript-enabled WebView and covers loading with a
 * spinner dialog. The constructor builds the layout, then loadurl posts to the handler, which
 * shows the spinner and starts the load; when progress reaches 100, a delayed message hides the
 * spinner. Links keep loading in the same WebView. Callers display the layout from getView rather
 * than this View itself, and message 2 ends the activity with RESULT_OK and code 1000 in the
 * extras.
 */
package cn.calbefen.common.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.calbefen.common.model.PayChannelType;
import cn.calbefen.common.util.ResourceUtil;

public class WapPayView extends View {
	private Context ctx;
	private View view;
	private Intent intent;
	private Bundle bundle;
	private WebView webView;
	private ProgressDialog pd;
	
	/**
	 * Field initializers, handler among them, run before this body, so loadurl can already post to
	 * it here.
	 */
	public WapPayView(Context ctx,String url, PayChannelType payChannel) {
		super(ctx);
		this.ctx=ctx;
		this.intent=((Activity)ctx).getIntent();
		this.bundle=intent.getExtras();
		if(bundle==null) bundle=new Bundle();
		this.view=createView();
		
		loadurl(webView,url);
	}
	
	public View getView(){
		return this.view;
	}
	
	public void loadurl(final WebView view, final String url){
	    // Runs on the handler's thread, the one that built the WebView, which must make its calls.
	    handler.post(new Runnable(){
	        public void run(){
	        	// Message 0 shows the spinner while the page loads.
	        	handler.sendEmptyMessage(0);
	            view.loadUrl(url);
	        }
	    });
	}
	
	private View createView(){
		LinearLayout layout=new LinearLayout(ctx);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
		
        webView = new WebView(ctx);

		webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		//创建View
		LinearLayout viewLayout=new LinearLayout(ctx);
		viewLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		
        webView.requestFocus();
        //设置WebView支持
        WebSettings settings=	webView.getSettings();

        webView.setInitialScale(100);
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);
        
        webView.setWebViewClient(new WebViewClient() {
        
        	 @Override
        	 public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		view.loadUrl(url);
        		 return true;
        	 }
        	});
        
        webView.setWebChromeClient(new WebChromeClient(){
        	@Override 
        	public void onProgressChanged(WebView view, int newProgress) {
				// Each time progress reaches 100, a hide message is queued 4000 ms later, so the
				// spinner stays about four seconds after the page completes.
				if(newProgress==100){
					Message msg=new Message();
					msg.what=1;
					handler.sendMessageDelayed(msg, 4000);
				}
				super.onProgressChanged(view, newProgress);
        	}
		});
        
        String loadingTip=ctx.getString(ResourceUtil.getResourceId(ctx, "string","requesting_load_txt"));
        // Built once and reused: message 1 hides it rather than dismissing it, so message 0 can
        // show it again.
        pd=new ProgressDialog(ctx);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage(loadingTip);
        
		viewLayout.addView(webView);
		layout.addView(viewLayout);

		return layout;
	}
	
    private Handler handler = new Handler() {  
        @Override  
        public void handleMessage(Message msg) { 
              // Messages are ignored while the handler's thread is interrupted.
              if (!Thread.currentThread().isInterrupted()) {  
                  switch (msg.what) {  
                  case 0:  
                	  pd.show();	  
                     break;  
                  case 1:
        	    	  pd.hide();
                      break;
                  case 2:	
           					// Result code 1000 is added to the original extras, which are then
           					// written back onto the intent before it is returned.
           					bundle.putInt("code", 1000);
           					intent.putExtras(bundle);
           					((Activity)ctx).setResult(Activity.RESULT_OK, intent);
           					((Activity)ctx).finish();
                      break;  
                  default:  
                      break;  
                  }  
              }  
              super.handleMessage(msg);  
        }};
    	
	public WebView getWebView(){
		return this.webView;
	}
	
}
