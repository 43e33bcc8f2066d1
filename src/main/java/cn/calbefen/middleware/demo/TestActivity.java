/*
 * Demo activity that shows how a game wires up the platform singleton. In onCreate it registers a
 * login callback and only then calls init with this activity. Its public methods give the
 * user-center, login, pay, data-upload and exit actions. Login, pay and exit are each wrapped in a
 * Runnable passed to runOnMainThread, while userCenter and setExtData call the SDK directly. Each
 * lifecycle override passes its event to the SDK first and then calls the superclass.
 */
package cn.calbefen.middleware.demo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import cn.calbefen.common.type.MoneyType;
import cn.calbefen.middleware.ActivityListener;
import cn.calbefen.middleware.CalbefenCallback;
import cn.calbefen.middleware.CalbefenPlatform;
import cn.calbefen.middleware.model.LoginResult;

public class TestActivity extends Activity implements ActivityListener {

    // SDK入口
    private CalbefenPlatform calbefen = CalbefenPlatform.getInstance();


    /**
     * 注意：
     * 重要：必须在onCreate方法中实现以下调用
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // -----以下为选填---------
        // 设置登录回调接口，在init方法前调用setLoginCallback方法来注册登录回调
        calbefen.setLoginCallback(new CalbefenCallback<LoginResult>() {

            @Override
            public void callback(LoginResult result, boolean isSuccess) {
                // Both branches read from result, so the toast shows getUserId on success and
                // getMsg on failure.
                if (isSuccess) {
                    Toast.makeText(TestActivity.this, "登录成功，sid:" + result.getUserId(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TestActivity.this, "登录失败，sid:" + result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // 调用SDK的init方法完成初始化操作
        calbefen.init(this);
    }

    // -----以下为必填---------
    // 账号中心按钮，必须接入
    public void userCenter() {
        // Unlike login, pay and exit, this call is made directly on whatever thread invokes
        // userCenter.
        calbefen.userCenter();
    }

    // -----以下为必填---------
    // 登陆按钮，必须接入
    public void login() {
        // 在安卓主线程中调用
        calbefen.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The SDK login call sits inside the Runnable, so it runs only when
                // runOnMainThread executes it.
                calbefen.login();
            }
        });

    }

    // -----以下为必填---------
    // 支付按钮，必须接入
    public void pay() {
        // 在安卓主线程中调用
        calbefen.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The last argument is null, the same as the last argument of uploadGameData in
                // setExtData.
                calbefen.pay("1", "serverName", "extInfo", 10, MoneyType.CNY, 2, "itemName", "roleId", "roleName", "roleLevel", "vipLevel", "union", "balance", null);
            }
        });

    }

    // -----以下为必填---------
    // CP数据统计接口，必须接入
    public void setExtData() {
        // 上报区服及角色数据
        calbefen.uploadGameData("serverId", "serverName", "roleId", "roleName", "roleLevel", "union", "vipLevel", "balance", null);
    }

    /**
     * 退出游戏
     */
    public void exit() {
        // 在安卓主线程中调用
        calbefen.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                calbefen.exit();
            }
        });
    }

    // 以下方法将activity对应的同名事件转发给SDK
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // In this override and each one below, the SDK sees the event before the superclass
        // handler runs, and arguments are passed through unchanged.
        calbefen.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        calbefen.onPause();

        super.onPause();
    }

    @Override
    public void onResume() {
        calbefen.onResume();

        super.onResume();
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        calbefen.onNewIntent(newIntent);
        super.onNewIntent(newIntent);
    }

    @Override
    public void onStop() {
        calbefen.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        calbefen.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        calbefen.onRestart();
        super.onRestart();
    }


    @Override
    public void onBackPressed() {
        // The SDK is told about the back press before super.onBackPressed applies the activity's
        // default back handling.
        calbefen.onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        calbefen.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }


}
