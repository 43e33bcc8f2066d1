/*
 * Acts as the single entry point a game calls into: init loads sdk_config.properties and the
 * plugins for the channel, activity events, event tracking and location, then game calls are
 * forwarded to the channel plugin and activity lifecycle events to the activity listener. Results
 * come back through the public *Callback methods, which update shared state (stored user id,
 * heartbeat service, event tracking) before handing the result to the callback the game
 * registered. Preferences, configuration and plugins are all created in init, so most other
 * methods rely on init having run first on this same instance.
 */
package cn.calbefen.middleware;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import cn.calbefen.Constants;
import cn.calbefen.common.JoyCallbackException;
import cn.calbefen.common.JoyCallbackHandler;
import cn.calbefen.common.db.DBHelper;
import cn.calbefen.common.model.GamePayConfigTO;
import cn.calbefen.common.model.PromptChannelTO;
import cn.calbefen.common.model.ResponseTO;
import cn.calbefen.common.service.OpenApiService;
import cn.calbefen.common.type.MoneyType;
import cn.calbefen.common.util.AssetsLoader;
import cn.calbefen.common.util.Base64;
import cn.calbefen.common.util.ClientUtil;
import cn.calbefen.common.util.DeviceInfoTool;
import cn.calbefen.common.util.FileUtil;
import cn.calbefen.common.util.CalbefenSharePreferences;
import cn.calbefen.common.util.Logger;
import cn.calbefen.common.util.PhoneUtil;
import cn.calbefen.common.util.UUIDUtil;
import cn.calbefen.common.util.UnzipAssets;
import cn.calbefen.middleware.model.LoginResult;
import cn.calbefen.middleware.model.PayResult;
import cn.calbefen.middleware.service.HeartbeatService;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CalbefenPlatform implements ThirdChannelApi,ActivityListener{		
	
	/**
	 * Lazily created by getInstance; the private constructor keeps all callers on this one object.
	 */
	private static CalbefenPlatform instance;
		
	private CalbefenCallback<LoginResult> loginCallback;
	
	private CalbefenCallback<String>  logoutCallback;
	
	private CalbefenCallback<PayResult> payCallback;
	
	private CalbefenCallback<String> initCallback;
	
	private CalbefenCallback<String> exitCallback;
	
	/**
	 * Activity passed to init; used for server calls, starting the heartbeat service and as a
	 * UI-thread fallback in runOnMainThread.
	 */
	private Activity context;
	
	private CalbefenSharePreferences preferences;
	
	/**
	 * Channel plugin that the public login, pay, role and account methods forward to; null when
	 * the factory supplies none, in which case those methods only log.
	 */
	private ThirdChannelApi component;
	
	/**
	 * Assigned from the plugin factory in initConfig, so a listener passed to setActivityListener
	 * before init is replaced when init runs.
	 */
	private ActivityListener activityListener;
	
	private ConfigData configData;
	
	/**
	 * Files directory path, set in initConfig and read by the background re-unzip in
	 * initSdkResource.
	 */
	private String appdir;
	
	private IEventTrack eventTrack;
	
	private LocationService locationService;
	
	private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
	//请求返回的支付typemap
	private Map<Integer,GamePayConfigTO> payTypeMap;
	
	private CalbefenPlatform(){
	}
	
	/**
	 * Checks once without the lock for the common case, then again inside it so two threads
	 * entering on the first call do not both construct an instance.
	 */
	public static CalbefenPlatform getInstance(){
		   if(instance == null ){
			   synchronized(CalbefenPlatform.class){
				   if(instance == null ){
					   instance = new CalbefenPlatform();
				   }
			   }
		   }
		   return instance;
	}
	
	@Override
	public void init(Activity ctx){
		Logger.d("CalbefenPlatform init..."+ctx.toString());
		// Must be set before initConfig, which reads assets and creates preferences through it.
		context = ctx;
		initConfig();
		try{
	   // 无网络检测
		if (PhoneUtil.isNetworkAvailable(context)) {						
			// Resources are unpacked only when the config asks for them; without network the
			// network status and settings prompt is shown instead and nothing is unpacked in this
			// call.
			if(configData.useCalbefenResource()){
				initSdkResource(context);
			}
		} else {
			PhoneUtil.netWorkStatusAndSetting(context);
		}	
		}catch(Exception e){
			// Failures in the check or unpacking are only logged, so the rest of init still runs.
			Logger.e(e);
		}		
		// The server launch and pay-type request are sent whatever the network check found.
		OpenApiService.getInstance(ctx).launch();
        // 获取支付类型
		requestGamePayType();
		PhoneUtil.parseScreenInfo(ctx);
		// Plugins are initialised last, after configuration and server setup; any of them may be
		// absent.
		if(component != null){
			component.init(ctx);
		}		
		if(eventTrack != null){
			eventTrack.init(ctx);
		}
		if(locationService != null){
			locationService.init(ctx);
			locationService.startLocation();
		}
	}
	
    // 设置环境
    public void setEnvironment(EnvironmentType type) {
        ClientUtil.setEnvironment(type);
    }
	
	public CalbefenSharePreferences getPreferences(){
		return preferences;
	}
	
	public ConfigData getConfigData(){
		return configData;
	}
	
	public void setActivityListener(ActivityListener activityListener){
		Logger.d("CalbefenPlatform setActivityCallback..."+activityListener.toString());
		this.activityListener = activityListener;
	}
	
	/**
	 * Posts the task to the main looper, so it runs later even when called from the main thread;
	 * the activity fallback is used only if the handler is null.
	 */
	public void runOnMainThread(Runnable runnable){
		if(mainThreadHandler != null){
			mainThreadHandler.post(runnable);
		}else if(context != null){
			context.runOnUiThread(runnable);
		}
	}
	
	public Activity getContext(){
		return this.context;
	}
	
    public void loginCallback(LoginResult result,boolean isSuccess){
    	// On success the heartbeat service is started and the user id saved for getUserId before
    	// tracking and the game's callback see the result; on failure only the game's callback
    	// runs.
    	if(isSuccess){
    		//启动心跳服务
    		initHeartService(context);
    		preferences.put(Constants.KEY_USERID, result.getUserId());
            if(eventTrack != null){
            	eventTrack.onLogin(result);
		    }		
    	}
    	if(loginCallback != null){
    		Logger.d("CalbefenPlatform loginCallback..."+result.getMsg()+";isSuccess:"+isSuccess);
    		loginCallback.callback(result, isSuccess);
    	}
    }


	public void setLoginCallback(CalbefenCallback<LoginResult> loginCallback) {
		this.loginCallback = loginCallback;
	}
	
    public void logoutCallback(String result,boolean isSuccess){
    	if(logoutCallback != null){
   		logoutCallback.callback(result, isSuccess);
    	}
    }
    
    
	public void setLogoutCallback(CalbefenCallback<String> logoutCallback) {
		this.logoutCallback = logoutCallback;
	}
    
    
	public void payCallback(PayResult result,boolean isSuccess){
    	if(payCallback != null){
    		payCallback.callback(result, isSuccess);
    	}
    	// The game's callback runs first; tracking records a purchase only for successful
    	// payments.
    	if(isSuccess && eventTrack != null){
    		eventTrack.onPurchase(result);
    	}
    }
    

	public void setPayCallback(CalbefenCallback<PayResult> payCallback) {
		this.payCallback = payCallback;
	}
	
	
	public void initCallback(String result,boolean isSuccess){
		if(initCallback != null){
    	    initCallback.callback(result,isSuccess);
		}
    }
		

	public void setInitCallback(CalbefenCallback<String> initCallback) {
		this.initCallback = initCallback;
	}	
	
	public void exitCallback(String result,boolean isSuccess){
		if(exitCallback != null){
			exitCallback.callback(result,isSuccess);
	    }
	}

	public void setExitCallback(CalbefenCallback<String> exitCallback) {
		this.exitCallback = exitCallback;
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(activityListener != null){
			activityListener.onActivityResult(requestCode, resultCode, data);
		}
	}



	@Override
	public void onBackPressed() {
		if(activityListener != null){
			activityListener.onBackPressed();
		}
	}



	@Override
	public void onPause() {
		if(activityListener != null){
			activityListener.onPause();
		}
		// Tracking is told of pause and resume in addition to the activity listener.
		if(eventTrack != null){
			eventTrack.onPause();
		}
	}



	@Override
	public void onResume() {
		if(activityListener != null){
			activityListener.onResume();
		}
		if(eventTrack != null){
			eventTrack.onResume();
		}
	}



	@Override
	public void onNewIntent(Intent newIntent) {
		if(activityListener != null){
			activityListener.onNewIntent(newIntent);
		}
	}



	@Override
	public void onStop() {
		if(activityListener != null){
			activityListener.onStop();
		}
	}



	@Override
	public void onDestroy() {
		if(activityListener != null){
			activityListener.onDestroy();
		}
	}



	@Override
	public void onRestart() {
		if(activityListener != null){
			activityListener.onRestart();
		}
	}



	@Override
	public void login() {
		// Methods that forward to the channel plugin follow this pattern: without a plugin they
		// log and return, or return false for the hasUserCenter and hasSplash queries.
		if(component == null){
			Logger.e("component == null");
			return;
		}else{
			component.login();
		}		
	}
	
	@Override
	public void pay(String serverId,String serverName,String extInfo,Integer amount,MoneyType moneyType,Integer exchangeRate,String productName,
			String roleId,String roleName,String roleLevel,String vipLevel,String union,String balance,Map<String,String> otherParams){
		Logger.d("CalbefenPlatform pay...");
		if(component == null){
			Logger.e("component == null");
			return;
		}else{
			component.pay(serverId, serverName, extInfo, amount, moneyType, exchangeRate, productName, roleId, roleName, roleLevel, vipLevel, union, balance, otherParams);
		}			
	}
	
	public void loginGameServer(Long gameServerSeqNum){
		Logger.d("CalbefenPlatform loginServer..."+gameServerSeqNum);
		// Server errors are logged and swallowed, so the game gets no failure signal from this
		// call.
		try{
			OpenApiService.getInstance(context).loginGameServer(gameServerSeqNum);
		}catch(Exception e){
			Logger.e(e);
		}		
	}
	public void loginGameServer(Long gameServerSeqNum,String serverName ,String notifyUrl){
		Logger.d("CalbefenPlatform loginServer..."+gameServerSeqNum+"serverName"+serverName+"notifyUrl"+notifyUrl);
		try{
			OpenApiService.getInstance(context).loginGameServer(gameServerSeqNum,serverName,notifyUrl);
		}catch(Exception e){
			Logger.e(e);
		}	
	}

	@Override
	public void uploadGameData(String serverId,String serverName,String roleId,String roleName,
			String roleLevel,String union,String vipLevel,String balance,Map<String,String> otherParams) {
		Logger.d("CalbefenPlatform uploadGameData...");
		if(component == null){
			Logger.e("component == null");
			return;
		}else{
			component.uploadGameData(serverId, serverName, roleId, roleName,roleLevel,union, vipLevel, balance, otherParams);
		}		
	}



	@Override
	public void logout() {
		Logger.d("CalbefenPlatform logout");
		if(component == null){
			Logger.e("component == null");
			return;
		}else{
			component.logout();
		}		
	}



	@Override
	public boolean hasUserCenter() {
		Logger.d("CalbefenPlatform hasUserCenter");
		if(component == null){
			Logger.e("component == null");
			return false;
		}else{
			return component.hasUserCenter();
		}		
	}



	@Override
	public void userCenter() {
		Logger.d("CalbefenPlatform userCenter");
		if(component == null){
			Logger.e("component == null");
			return;
		}else{
			component.userCenter();
		}		
	}



	@Override
	public void exit() {
		Logger.d("CalbefenPlatform exit");
		if(component == null){
			Logger.e("component == null");
			return;
		}else{
			component.exit();
		}		
	}



	@Override
	public boolean hasSplash() {
		Logger.d("CalbefenPlatform hasSplash");
		if(component == null){
			Logger.e("component == null");
			return false;
		}else{
			return component.hasSplash();
		}		
	}



	@Override
	public void splash() {
		Logger.d("CalbefenPlatform splash");
		if(component == null){
			Logger.e("component == null");
			return;
		}else{
			component.splash();
		}		
	}




	@Override
	public void switchAccount() {
		Logger.d("CalbefenPlatform switchAccount");
		if(component == null){
			Logger.e("component == null");
			return;
		}else{
			component.switchAccount();
		}	
	}
	/**
	 * Reports the new role both to event tracking, if present, and to the server, independently of
	 * the channel plugin.
	 */
	public void createRole(Long roleId,String roleName,Integer gameServerSeqNum){
		Logger.d("CalbefenPlatform createRole");
		if(eventTrack != null){
			eventTrack.onCreateRole(roleId, roleName, gameServerSeqNum);
		}
		OpenApiService.getInstance(context).createRole(roleId,roleName,gameServerSeqNum);
	}
	
	public Integer getChannelId(){
		// Needs init to have run, since configData is null until initConfig sets it.
		return configData.getChannelId();
	}
	
	public String getChannelName(){
		return configData.getChannelName();
	}
	
	/**
	 * The intent is also handed to CalbefenApplication after the service starts.
	 */
	private void initHeartService(Context ctx){
		Logger.d("CalbefenPlatform initHeartService..."+ctx.toString());
		Intent s = new Intent(ctx, HeartbeatService.class);
	    ctx.startService(s);
	    cn.calbefen.common.app.CalbefenApplication.getInstance().addIntentService(s);
	}

    private void initConfig(){
		Logger.d(String.format("sdk version:%s", Constants.SDK_VERSION));
		appdir = context.getApplicationContext().getFilesDir().getAbsolutePath();	
		preferences = new CalbefenSharePreferences(context);
		Map<String,String> configs = AssetsLoader.getAssetPropConfig(context, "sdk_config.properties");	
		configData = new ConfigData(configs);
		Logger.d("CalbefenPlatform initComponent");
        CalbefenConfigFactory config = new CalbefenConfigFactory();
        config.init(context);
        component = config.gePlugin(ThirdChannelApi.class);
        activityListener = config.gePlugin(ActivityListener.class);
        eventTrack = config.gePlugin(IEventTrack.class);
        locationService = config.gePlugin(LocationService.class);				
        UUIDUtil.init(context);
        DeviceInfoTool.init(context);
	}
	
	private void initSdkResource(final Context ctx){
    	Logger.d("CalbefenPlatform initSdkResource..."+ctx.toString());
		// isZip 0 means resources are not yet confirmed as unpacked: the server is queried and the
		// assets are unpacked on the calling thread. Otherwise they are unpacked again on a
		// background thread so init is not held up.
		if (preferences.get("isZip", 0) == 0) {			
			OpenApiService.getInstance(ctx).checkPromptChannelStatus(new JoyCallbackHandler() {
				@Override
				public void onSuccess(String rspContent,int statusCode) {
					ResponseTO<PromptChannelTO> res = ClientUtil.getResponseTO(rspContent, new TypeReference<ResponseTO<PromptChannelTO>>() {});
					if(res != null && res.isSuccess()){
						try{
							PromptChannelTO prompt = res.getBusinessResult();
							if(prompt != null && prompt.getSpNO() != null){
								// The sp number is stored Base64-encoded under proid; when it is
								// missing any earlier value stays.
								preferences.put("proid", Base64.encode(prompt.getSpNO().getBytes()));
							}
							// isZip becomes 1 only here, after the server answer has been read
							// successfully.
							preferences.put("isZip", 1);
						}catch(Exception e){
							preferences.put("isZip", 0);
							Logger.e(e);
						}
					}
				}
				// A failed request leaves isZip at 0, so the next init takes this branch again.
				@Override
				public void onFailure(JoyCallbackException exp) {
					
				}		
			});
			// Unpacking runs regardless of the server answer; an unpacking failure resets isZip to
			// 0 so it is retried on the next init.
			try {
				String appdir = ctx.getApplicationContext().getFilesDir().getAbsolutePath();
				Logger.d(appdir);
				UnzipAssets.unZip(ctx, Constants.CALBEFEN_RESOURCE, appdir, true);
				Logger.d("unzip assets...");
			} catch (Exception e) {
				preferences.put("isZip", 0);
				Logger.e(e);
			}
		} else {
			new Thread(new Runnable() {
				public void run() {
					try {
						// Uses the field appdir set by initConfig, which is the same files
						// directory as the first-run path.
						UnzipAssets.unZip(ctx, Constants.CALBEFEN_RESOURCE, appdir, true);
						Logger.d("re unzip assets...");
					} catch (Exception e) {
						Logger.e(e);
					}
				}
			}).start();
		}
    }
	
    public void unInstall(Context ctx) {
		// Removes the database and the whole files directory, unpacked resources included, and
		// resets isZip so the next init queries the server and unpacks again.
		DBHelper.deleteDatabase(ctx);
		String appdir = ctx.getApplicationContext().getFilesDir().getAbsolutePath();
		FileUtil.delete(new File(appdir));
		preferences.put("isZip", 0);
	}
    
    public void setLanguageOption(Locale locale) {          
        // Stores the language and country codes; for example Locale.SIMPLIFIED_CHINESE saves
        // lang=zh and cty=CN. Does nothing for a null locale or before init has created the
        // preferences.
        if (locale == null) {           
            return;       
        }  
                    
       CalbefenSharePreferences preference = this.getPreferences();
       if( preference == null){
            return;
        }else{           
               String curLanguage = locale.getLanguage();
               String curCountry = locale.getCountry();   
               preference.put("lang",curLanguage);
               preference.put("cty",curCountry);
         }
       
     }

	@Override
	public void loginGameServer(String roleId,String roleName,String roleLevel, String zoneId, String zoneName,String balance, String vip, String partyName,String roleCTime,String roleLevelMTime) {
		Logger.d("CalbefenPlatform loginGameServer...");
		if(component == null){
			Logger.e("component == null");
			return;
		}else{
			component.loginGameServer(roleId,roleName,roleLevel,zoneId, zoneName, balance, vip, partyName,roleCTime,roleLevelMTime);
		}
	}

	@Override
	public void createRole(String roleId,String roleName,String roleLevel, String zoneId, String zoneName,String balance, String vip, String partyName,String roleCTime,String roleLevelMTime) {
		Logger.d("CalbefenPlatform createRole...");
		if(component == null){
			Logger.e("component == null");
			return;
		}else{
			component.createRole(roleId,roleName,roleLevel,zoneId, zoneName, balance, vip, partyName,roleCTime,roleLevelMTime);
		}
	}

	@Override
	public void levelUpRole(String roleId,String roleName,String roleLevel, String zoneId, String zoneName,String balance, String vip, String partyName,String roleCTime,String roleLevelMTime) {
		Logger.d("CalbefenPlatform levelUpRole...");
		if(component == null){
			Logger.e("component == null");
			return;
		}else{
			component.levelUpRole(roleId,roleName,roleLevel,zoneId, zoneName, balance, vip, partyName,roleCTime,roleLevelMTime);
		}
	}	
	/**
	 * Null until the first successful pay-config response has been handled.
	 */
	public Map<Integer, GamePayConfigTO> returnSDKPayArray () {
		return this.payTypeMap;
	}
	

	public void requestGamePayType(){	
			OpenApiService.getInstance(context).getGamePayConfig(new JoyCallbackHandler() {
				
				public TypeReference<ResponseTO<List<GamePayConfigTO>>> getTypeReference(){
					return new TypeReference<ResponseTO<List<GamePayConfigTO>>>() {};
				}
				@Override
				public void onSuccess(String response,int status) {
					// Only status 200 is parsed; any other status keeps the existing map.
					if(status != 200){
						Logger.d("get Pay type from server has been error and status=:"+status);
						return;
					}
					Logger.d("get Pay type from server:"+response);
					ResponseTO<List<GamePayConfigTO>> result = ClientUtil.getResponseTO(response, getTypeReference());
					List<GamePayConfigTO> payConfigs = result == null ? null : result.getBusinessResult();
					// An unreadable answer or an empty or missing list also keeps the earlier map.
					if(payConfigs == null || payConfigs.size() <= 0){
						return;					
					}
					// A new map is filled and then assigned whole, so readers see either the old
					// map or the complete new one. Entries sharing a pay channel id overwrite each
					// other: ids 1, 2, 1 give two keys, and key 1 holds the third entry.
					Map<Integer,GamePayConfigTO> map = new HashMap<Integer,GamePayConfigTO>();
					for(GamePayConfigTO to : payConfigs){
						map.put(to.getPayChannelId().intValue(), to);
					}				
					payTypeMap = map;					
					return;					
				}
						@Override
				public void onFailure(JoyCallbackException exception) {
					Logger.d("get Pay type from server error:"+exception.getMessage());					
				}		
			});		
	}
		
	public String getUserId(){
		// Empty string until a successful login has stored an id.
		return getPreferences().get(Constants.KEY_USERID, "");
	}
	
	public String getTicket(){
		return ClientUtil.getTicket();
	}
	
	public Integer getCpId() {
		return getConfigData().getCpId();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if(activityListener != null){
			activityListener.onConfigurationChanged(newConfig);
		}
		
	}
}
