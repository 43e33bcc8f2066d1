/*
 * Sends the client's requests to the server: account and guest login and registration, third-party
 * channel logins, game-server login and logout, order creation and confirmation, payment setup,
 * resource and prompt lookups, heartbeat and launch stats. Most methods put String parameters in a
 * map and add a fixed path to a base URL from ClientUtil (the service, pay-order or resource CDN
 * URL). They then pass the request to the HttpUtil singleton, usually asynchronously, and the
 * server's answer goes to the caller's JoyCallbackHandler. A few calls are synchronous and return
 * the raw body or a parsed ResponseTO. Two pieces of state are shared: the static Context from
 * getInstance, used for dialogs, and the ClientUtil ticket, which login-style methods clear before
 * sending. A failed local input check shows an alert and returns without sending anything.
 */
package cn.calbefen.common.service;

import android.content.Context;
import android.os.Build;

import cn.calbefen.common.JoyCallbackException;
import cn.calbefen.common.JoyCallbackHandler;
import cn.calbefen.common.model.ChargeLogTO;
import cn.calbefen.common.model.OtherOrderTO;
import cn.calbefen.common.model.PayChannelType;
import cn.calbefen.common.model.PromptChannelTO;
import cn.calbefen.common.model.ResourceTO;
import cn.calbefen.common.model.ResponseTO;
import cn.calbefen.common.type.HttpMethodType;
import cn.calbefen.common.util.AccountUtil;
import cn.calbefen.common.util.ClientUtil;
import cn.calbefen.common.util.CommonUtil;
import cn.calbefen.common.util.ResourceUtil;
import cn.calbefen.common.util.HttpUtil;
import cn.calbefen.common.util.JsonUtil;
import cn.calbefen.common.util.Logger;
import cn.calbefen.common.util.ParameterUtil;
import cn.calbefen.middleware.ConfigData;
import cn.calbefen.middleware.CalbefenPlatform;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 使用Facade模式封装对服务端接口的访问
 */
public class OpenApiService {
    /**
     * Created by the first getInstance call and returned to every later caller.
     */
    private static OpenApiService instance;

    /**
     * Shared by all callers and replaced whenever getInstance gets a non-null context, so dialogs
     * use the Context passed most recently.
     */
    private static Context context;

    /**
     * Private, so the only instance is the one getInstance creates.
     */
    private OpenApiService() {

    }

    /**
     * A null context keeps the stored one, so getInstance(null) works once an earlier call has
     * supplied a context. The instance is created once, inside a class-level lock with a second
     * null check, so two threads racing here still share one object.
     */
    public static OpenApiService getInstance(Context context) {
        if (context != null) {
            OpenApiService.context = context;
        }

        if (instance == null) {
            synchronized (OpenApiService.class) {
                if (instance == null) {
                    instance = new OpenApiService();
                }
            }
        }
        return instance;
    }

    /**
     * When no context was ever set, this logs an error and still returns null. The validation and
     * payment methods pass the result straight to dialog helpers.
     */
    public Context getContext() {
        if (context == null) {
            Logger.e("OpenApiService context is null");
        }
        return context;
    }

    /**
     * 心跳请求,仅在已登录(有ticket)时发送
     */
    public void heartBeat() {
        Logger.i("hearBeat");
        // The stored ticket serves as the login marker for this method.
        String ticket = ClientUtil.getTicket();
        // With a null or empty ticket nothing is sent. Login methods clear the ticket to an empty
        // string, so heartbeats stop from that point until a new ticket is stored.
        if (ticket == null || ticket.length() <= 0) {
            return;
        }

        // The URL is built on every call, so a change to the service base URL applies from the
        // next beat.
        String HEART_BEAT_URL = ClientUtil.getServiceUrl() + "heartbeat.html";
        // The synchronous send returns the body, so the calling thread waits for the server's
        // answer.
        String rspContent = HttpUtil.getInstance().httpSynSend(HEART_BEAT_URL, HttpMethodType.GET, null);
        Logger.i(rspContent);
        // The response is parsed as ResponseTO<String> and the parsed value is not kept.
        ClientUtil.getResponseTO(rspContent, new TypeReference<ResponseTO<String>>() {
        });
    }

    /**
     * 读取资源
     */
    public boolean getSDKResources(int type, JoyCallbackHandler handler) {

        // Type 2 selects the resources page. Any other value, including 0 or a negative number,
        // selects the library list.
        String url = null;
        if (type == 2) {
            url = ClientUtil.getServiceUrl() + "sdkresources.html";
        } else {
            url = ClientUtil.getServiceUrl() + "sdklibrarys.html";
        }

        // Returns HttpUtil's boolean from handing off the request. The server's answer itself
        // reaches only the handler.
        return HttpUtil.getInstance().httpAsynSend(url, HttpMethodType.GET, null, handler);
    }

    /**
     * 读取资源
     */
    public List<ResourceTO> getSDKResources(int type) {

        // Uses the same type-to-page mapping as the asynchronous overload.
        String url = null;
        if (type == 2) {
            url = ClientUtil.getServiceUrl() + "sdkresources.html";
        } else {
            url = ClientUtil.getServiceUrl() + "sdklibrarys.html";
        }

        // Synchronous, so this blocks until the body arrives.
        String rspContent = HttpUtil.getInstance().httpSynSend(url, HttpMethodType.GET, null);
        // A null or empty body skips parsing entirely.
        if (rspContent != null && rspContent.length() > 0) {
            ResponseTO<List<ResourceTO>> res = ClientUtil.getResponseTO(rspContent,
                    new TypeReference<ResponseTO<List<ResourceTO>>>() {
                    });
            // Any error code is dropped and only the business result is returned. An unreadable
            // answer also yields an empty list.
            return res == null ? Collections.<ResourceTO>emptyList() : res.getBusinessResult();
        }

        // Collections.emptyList is immutable, so callers must copy it before adding entries.
        return Collections.emptyList();
    }

    /**
     * 在游戏内由游戏发起创建订单
     * 
     * @param order
     * @param handler
     */
    public void createOtherOrder(OtherOrderTO order, JoyCallbackHandler handler) {
        // The order must be non-null because its getters are called at once. If a numeric getter
        // returns a null wrapper, String.valueOf sends it as the text "null".
        Map<String, String> params = new HashMap<String, String>();
        params.put("extinfo", order.getExtInfo());
        params.put("spid", String.valueOf(order.getSpId()));
        params.put("serverid", String.valueOf(order.getGameServerId()));
        params.put("amount", String.valueOf(order.getAmount()));
        params.put("productName", order.getProductName());
        // The pay channel is optional, and its parameter is left out entirely when absent.
        if (order.getPayChannel() != null) {
            params.put("payChannel", String.valueOf(order.getPayChannel().getId()));
        }

        // Order calls use the pay-order base URL, not the service URL used by login calls.
        String CREATE_PAY_ORDER_URL = ClientUtil.getPayOrderUrl() + "order/create.html";
        HttpUtil.getInstance().httpAsynSend(CREATE_PAY_ORDER_URL, HttpMethodType.GET, params, handler);
    }

    /**
     * 支付错误信息
     * 
     * @param orderid
     * @param tradeno
     * @param msg
     * @param handler
     */
    public void orderErrorMsg(String orderid, String tradeno, String msg, JoyCallbackHandler handler) {
        // Sends the three values as given, with no local checks, to the pay-order server.
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderid", orderid);
        params.put("tradeno", tradeno);
        params.put("msg", msg);

        String ORDER_ERROR_URL = ClientUtil.getPayOrderUrl() + "order/error_msg.html";
        HttpUtil.getInstance().httpAsynSend(ORDER_ERROR_URL, HttpMethodType.GET, params, handler);
    }

    /**
     * 多酷的创建订单
     * 
     * @param order
     * @param handler
     */
    public void duokuCreateOtherOrder(OtherOrderTO order, JoyCallbackHandler handler) {
        // Sends the same fields as createOtherOrder without productName and payChannel, to a
        // separate create path.
        Map<String, String> params = new HashMap<String, String>();
        params.put("extinfo", order.getExtInfo());
        params.put("spid", String.valueOf(order.getSpId()));
        params.put("serverid", String.valueOf(order.getGameServerId()));
        params.put("amount", String.valueOf(order.getAmount()));

        String DUOKU_CREATE_ORDER_URL = ClientUtil.getPayOrderUrl() + "duoku/createorder.html";
        HttpUtil.getInstance().httpAsynSend(DUOKU_CREATE_ORDER_URL, HttpMethodType.GET, params, handler);
    }

    /**
     * 创建Chargelog
     * 
     * @param order
     * @param handler
     */
    public void createChargeLog(ChargeLogTO order, JoyCallbackHandler handler) {
        // No spid is sent here. The pay channel id goes under the key pid instead of payChannel.
        Map<String, String> params = new HashMap<String, String>();
        params.put("extinfo", order.getExtInfo());
        params.put("serverid", String.valueOf(order.getGameServerId()));
        params.put("amount", String.valueOf(order.getAmount()));
        params.put("pid", String.valueOf(order.getPayChannelId()));

        String CREATE_CHARGE_LOG_URL = ClientUtil.getPayOrderUrl() + "order/createchargelog.html";
        HttpUtil.getInstance().httpAsynSend(CREATE_CHARGE_LOG_URL, HttpMethodType.GET, params, handler);
    }

    /**
     * Downjoy渠道登陆的验证
     * 
     * @param memberId
     * @param token
     * @param h
     */
    public void downjoyLogin(String memberId, String token, JoyCallbackHandler h) {
        // The ticket is cleared before sending, so heartBeat stops until a new ticket is stored
        // after this login.
        ClientUtil.setTicket("");

        Map<String, String> params = new HashMap<String, String>();
        params.put("mid", memberId);
        params.put("token", token);
        // The device model string from the platform is sent as ua on every login-style request.
        params.put("ua", android.os.Build.MODEL);
        String DOWNJOY_LOGIN_URL = ClientUtil.getServiceUrl() + "thirduser/downjoylogin.html";
        HttpUtil.getInstance().httpAsynSend(DOWNJOY_LOGIN_URL, HttpMethodType.GET, params, h);
    }

    /**
     * 安智登陆
     * 
     * @param type
     * @param sid
     * @param account
     * @param h
     */
    public void anzhiLogin(String type, String sid, String account, JoyCallbackHandler h) {
        // Follows the third-party login pattern: clear the ticket, then send the channel's type,
        // account and session id with GET.
        ClientUtil.setTicket("");

        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("account", account);
        params.put("sid", sid);
        params.put("ua", android.os.Build.MODEL);
        String ANZHI_LOGIN_URL = ClientUtil.getServiceUrl() + "thirduser/anzhicheckuser.html";
        HttpUtil.getInstance().httpAsynSend(ANZHI_LOGIN_URL, HttpMethodType.GET, params, h);
    }

    /**
     * 登陆游戏服务器
     */
    public void loginGameServer(Long gameServerSeqNum) throws Exception {
        // No handler is given, so neither the result nor any failure reaches the caller. A null id
        // is sent as the text "null".
        Map<String, String> params = new HashMap<String, String>();
        params.put("gameserverid", String.valueOf(gameServerSeqNum));

        String LOGIN_GAME_SERVER = ClientUtil.getServiceUrl() + "loginserver.html";
        HttpUtil.getInstance().httpAsynSend(LOGIN_GAME_SERVER, HttpMethodType.GET, params, null);
    }

    /**
     * 登陆游戏服务器
     */
    public void loginGameServer(Long gameServerSeqNum, String gameServerName, String notifyUrl) throws Exception {
        // Same endpoint as the one-argument overload, with the server name and notify URL added.
        Map<String, String> params = new HashMap<String, String>();
        params.put("gameserverid", String.valueOf(gameServerSeqNum));
        params.put("gameServerName", gameServerName);
        params.put("notifyUrl", notifyUrl);

        String LOGIN_GAME_SERVER = ClientUtil.getServiceUrl() + "loginserver.html";
        HttpUtil.getInstance().httpAsynSend(LOGIN_GAME_SERVER, HttpMethodType.GET, params, null);
    }

    /**
     * 创建游戏角色
     */
    public void createRole(Long roleId, String roleName, Integer gameServerSeqNum) {
        // Sent without a handler. Null id values become the text "null" through String.valueOf.
        Map<String, String> params = new HashMap<String, String>();
        params.put("roleId", String.valueOf(roleId));
        params.put("roleName", roleName);
        params.put("gameserverid", String.valueOf(gameServerSeqNum));

        String CREATE_ROLE_URL = ClientUtil.getServiceUrl() + "create_role.html";
        HttpUtil.getInstance().httpAsynSend(CREATE_ROLE_URL, HttpMethodType.GET, params, null);
    }

    /**
     * Synchronous variant of loginGameServer: the caller waits for the body, which is then
     * discarded.
     */
    public void loginSyncGameServer(Long gameServerSeqNum) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gameserverid", String.valueOf(gameServerSeqNum));

        String LOGIN_GAME_SERVER = ClientUtil.getServiceUrl() + "loginserver.html";
        HttpUtil.getInstance().httpSynSend(LOGIN_GAME_SERVER, HttpMethodType.GET, params);
    }

    /**
     * 退出当前账户
     */
    public void logout(JoyCallbackHandler handler) {
        // When ClientUtil.isLogin is false nothing is sent and the handler is never called, so
        // callers must not rely on a callback.
        if (ClientUtil.isLogin()) {
            // 登出游戏服务器
            logoutServer();

            // 登出账户
            String LOGOUT_URL = ClientUtil.getServiceUrl() + "logout.html";
            // The handler gets only the account logout's answer. The game-server logout sent just
            // before has no handler.
            HttpUtil.getInstance().httpAsynSend(LOGOUT_URL, HttpMethodType.GET, null, handler);
        }
    }

    /**
     * Public and unguarded, so it sends the game-server logout even when no one is logged in.
     */
    public void logoutServer() {
        // 登出游戏服务器
        String LOGOUT_GAME_SERVER = ClientUtil.getServiceUrl() + "logoutserver.html";
        HttpUtil.getInstance().httpAsynSend(LOGOUT_GAME_SERVER, HttpMethodType.GET, null, null);
    }

    /**
     * 第三方登陆,当用户的在使用现在第三方的账户登陆的时候就会用到这个接口
     * 
     * @param tid 在第三方平台的用户id标识
     * @param nickname 在第三方平台用户的昵称
     */
    public void thirdUserCommonLogin(String tid, String nickname, JoyCallbackHandler handler) {
        // Generic third-party login: clears the ticket, then sends the channel user id and
        // nickname.
        ClientUtil.setTicket("");

        Map<String, String> params = new HashMap<String, String>();
        params.put("tid", tid);
        params.put("nickname", nickname);
        params.put("ua", android.os.Build.MODEL);
        String THIRD_USER_LOGIN_URL = ClientUtil.getServiceUrl() + "thirduser/newlogin.html";
        HttpUtil.getInstance().httpAsynSend(THIRD_USER_LOGIN_URL, HttpMethodType.GET, params, handler);
    }

    /**
     * 内在登陆,内部参数必须符合相关的规则,
     * 
     * @param account
     * @param password
     * @param handler
     */
    public void login(String account, String password, JoyCallbackHandler handler) {
        // 检验账号
        AccountUtil.AccountType type = AccountUtil.getAccountType(account);
        // A null account type means the account text failed AccountUtil's check. The alert is
        // shown and the handler is never called.
        if (type == null) {
            CommonUtil.showAlertDialog(getContext(), "请输入正确的账号！");
            return;
        }

        // 检验密码
        if (!AccountUtil.isAvailablePassword(password)) {
            // On a rejected password the method also returns without calling the handler.
            CommonUtil.showAlertDialog(getContext(), "请输入正确的密码！");
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("password", password);
        params.put("ua", android.os.Build.MODEL);
        // The ticket is cleared only after both checks pass, so rejected input leaves the current
        // session alone.
        ClientUtil.setTicket("");

        String LOGIN_INTERFACE_URL = ClientUtil.getServiceUrl() + "login.html";
        // Account login uses POST, while the third-party logins here use GET.
        HttpUtil.getInstance().httpAsynSend(LOGIN_INTERFACE_URL, HttpMethodType.POST, params, handler);
    }

    /**
     * 游客登陆
     * 
     * @param account
     * @param password
     * @param handler
     */
    public void guessLogin(String account, String password, JoyCallbackHandler handler) {
        // Unlike login, this does no local check of the account or password before clearing the
        // ticket and posting.
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("password", password);
        params.put("ua", android.os.Build.MODEL);
        ClientUtil.setTicket("");

        String GUEST_LOGIN_URL = ClientUtil.getServiceUrl() + "guestlogin.html";
        HttpUtil.getInstance().httpAsynSend(GUEST_LOGIN_URL, HttpMethodType.POST, params, handler);
    }

    /**
     * 实现游客注册
     * 
     * @param handler
     */
    public void guessregister(JoyCallbackHandler handler) {
        // Only the device model is sent. The server's answer, passed to the handler, is the only
        // source of the new guest account.
        Map<String, String> params = new HashMap<String, String>();
        params.put("ua", android.os.Build.MODEL);
        ClientUtil.setTicket("");

        String GUEST_REGISTER_URL = ClientUtil.getServiceUrl() + "guestregister.html";
        HttpUtil.getInstance().httpAsynSend(GUEST_REGISTER_URL, HttpMethodType.GET, params, handler);
    }

    /**
     * 绑定账号或QR换账号
     * 
     * @param guessAccount
     * @param account
     * @param password
     * @param repassword
     * @param handler
     */
    public void bindingAccount(String guessAccount, String account, String password, String repassword,
            JoyCallbackHandler handler) {
        // 检验账号
        AccountUtil.AccountType type = AccountUtil.getAccountType(account);
        // Uses the same account and password checks as register. The old guest account is sent
        // under accountold.
        if (type == null) {
            CommonUtil.showAlertDialog(getContext(), "请输入正确的账号！");
            return;
        }

        // 检验密码
        if (!AccountUtil.isAvailablePassword(password)) {
            CommonUtil.showAlertDialog(getContext(), "请输入正确的密码！");
            return;
        }
        // The exact, case-sensitive comparison means a confirmation that differs by any character
        // stops the request.
        if (!password.equals(repassword)) {
            CommonUtil.showAlertDialog(getContext(), "两次输入的密码不一致，请核对！");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("accountold", guessAccount);
        params.put("account", account);
        params.put("password", password);
        params.put("repassword", repassword);
        params.put("ua", android.os.Build.MODEL);
        // The ticket is cleared only after all three checks pass.
        ClientUtil.setTicket("");
        String BINDINGACCOUNT_URL = ClientUtil.getServiceUrl() + "bindingaccount.html";
        HttpUtil.getInstance().httpAsynSend(BINDINGACCOUNT_URL, HttpMethodType.POST, params, handler);
    }

    /**
     * 注册的接口
     * 
     * @param account
     *            账号
     * @param password
     *            密码
     * @param repassword
     *            确认密码
     */
    public void register(String account, String password, String repassword, JoyCallbackHandler handler) {

        // 检验账号
        AccountUtil.AccountType type = AccountUtil.getAccountType(account);
        // Checks run in order: account type, password, then the confirmation match. The first
        // failure shows its alert and ends the call.
        if (type == null) {
            CommonUtil.showAlertDialog(getContext(), "请输入正确的账号！");
            return;
        }

        // 检验密码
        if (!AccountUtil.isAvailablePassword(password)) {
            CommonUtil.showAlertDialog(getContext(), "请输入正确的密码！");
            return;
        }
        // Both passwords are still sent to the server after they match here.
        if (!password.equals(repassword)) {
            CommonUtil.showAlertDialog(getContext(), "两次输入的密码不一致，请核对！");
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("password", password);
        params.put("repassword", repassword);
        params.put("ua", android.os.Build.MODEL);
        // As in login, the ticket is cleared only once the input is accepted.
        ClientUtil.setTicket("");

        String REGISTER_URL = ClientUtil.getServiceUrl() + "register.html";
        HttpUtil.getInstance().httpAsynSend(REGISTER_URL, HttpMethodType.POST, params, handler);
    }

    /**
     * 神州付支付
     */
    public void payWithCard(PayChannelType payChannel, Integer amount, String cardno, String cardpwd, Long serverid,
            String extinfo) {

        // payChannel must be non-null, since its id is read before any check. The amount is never
        // checked here, and a null Integer is sent as "null".
        Map<String, String> params = new HashMap<String, String>();
        params.put("pid", String.valueOf(payChannel.getId()));

        // Card number, card password and extinfo are checked in that order. Each failure shows its
        // own alert and returns before any dialog or request.
        if (cardno == null || cardno.length() == 0) {
            CommonUtil.showAlertDialog(getContext(), "请输入充值卡卡号！");
            return;
        }

        if (cardpwd == null || cardpwd.length() == 0) {
            CommonUtil.showAlertDialog(getContext(), "请输入充值卡密码！");
            return;
        }

        params.put("cardno", cardno);
        params.put("cardpwd", cardpwd);
        params.put("amount", String.valueOf(amount));

        // extinfo is required for card payment, while the WAP and plugin payment methods treat it
        // as optional.
        if (extinfo == null || extinfo.length() <= 0) {
            CommonUtil.showAlertDialog(getContext(), "参数错误，扩展字段为空！");
            return;
        }
        params.put("extinfo", extinfo);

        // The server id is optional and is left out when null.
        if (serverid != null) {
            params.put("serverid", String.valueOf(serverid));
        }

        // The loading text is looked up by resource name, so a stored Context is needed at this
        // point.
        String loadingTxt = getContext().getString(
                ResourceUtil.getResourceId(getContext(), "string", "requesting_load_txt"));
        // The loading dialog opens before sending. Both callback paths below close it, including
        // an unparseable response.
        CommonUtil.showLoadingDialog(getContext(), loadingTxt);

        String PAY_SHENZHOUFU_URL = ClientUtil.getPayOrderUrl() + "szf/dopay.html";
        // The handler is built here, so the caller gets no callback. The outcome appears to the
        // user only as an alert.
        HttpUtil.getInstance().httpAsynSend(PAY_SHENZHOUFU_URL, HttpMethodType.POST, params, new JoyCallbackHandler() {
            public void onSuccess(String rspContent, int statusCode) {

                // The response is parsed before the dialog closes. The alert shows the business
                // result on success and the error code's message otherwise. An unreadable answer is
                // handled as a failure.
                ResponseTO<String> response = ClientUtil.getResponseTO(rspContent,
                        new TypeReference<ResponseTO<String>>() {
                        });
                // An unparseable response goes through onFailure, which closes the loading dialog
                // and shows the network message.
                if (response == null) {
                    onFailure(new JoyCallbackException("网络连接失败，请稍后再试！"));
                    return;
                }
                // The dialog closes before the result alert opens, so the two never overlap.
                CommonUtil.closeLodingDialog();
                if (response.isSuccess()) {
                    String res = response.getBusinessResult();
                    CommonUtil.showAlertDialog(OpenApiService.this.getContext(), res);
                } else {
                    String msg = response.getErrorCode().getMsg();
                    CommonUtil.showAlertDialog(OpenApiService.this.getContext(), msg);
                }

            }

            // The exception's error message is shown after the dialog closes.
            public void onFailure(JoyCallbackException exp) {
                CommonUtil.closeLodingDialog();
                CommonUtil.showAlertDialog(OpenApiService.this.getContext(), exp.getErrorMessage());
            }
        });
    }

    /**
     * 生成WAP支付(财付通或支付宝)的地址
     */
    public String getWapPayUrl(PayChannelType payChannel, Integer amount, Long serverid, String extinfo) {
        // payChannel must be non-null, since its id is read first.
        Map<String, String> params = new HashMap<String, String>();
        params.put("pid", String.valueOf(payChannel.getId()));
        // 参数验证
        if (amount == null || amount < 1) {
            // A null amount or one below 1, such as 0 or -5, shows an alert and returns null, so
            // callers must check for null before opening a link.
            CommonUtil.showAlertDialog(getContext(), "请输入大于1元的金额！");
            return null;
        }

        params.put("amount", String.valueOf(amount));

        // extinfo is optional here. Null or empty is left out instead of being rejected.
        if (extinfo != null && extinfo.length() > 0) {
            params.put("extinfo", extinfo);
        }

        if (serverid != null) {
            params.put("serverid", String.valueOf(serverid));
        }

        String url = null;
        // One channel value selects the first pay page. Every other channel, including any newly
        // added one, gets the second path.
        if (payChannel == PayChannelType.TENPAY_MOBILE) {
            url = ClientUtil.getPayOrderUrl() + "tenpay/dopay.html";
        } else {
            url = ClientUtil.getPayOrderUrl() + "alipay/dopay.html";
        }
        // This builds a link instead of sending a request. For example, amount 30 with no extinfo
        // or serverid gives the pay page, then "?", then the common parameters with pid and amount.
        String paramString = ParameterUtil.generateQueryString(params);
        // The query string from ParameterUtil is appended after a single question mark. No request
        // is sent, and the caller opens the link.
        return url + "?" + paramString;
    }

    /**
     * 使用支付宝的快捷支付
     */
    public void getAliPayOrderInfo(PayChannelType payChannel, Integer amount, Long serverid, String extinfo,
            JoyCallbackHandler h) {
        // The validation matches getWapPayUrl, but an invalid amount returns without calling the
        // handler.
        Map<String, String> params = new HashMap<String, String>();
        params.put("pid", String.valueOf(payChannel.getId()));

        if (amount == null || amount < 1) {
            CommonUtil.showAlertDialog(getContext(), "请输入大于1元的金额！");
            return;
        }
        params.put("amount", String.valueOf(amount));

        if (extinfo != null && extinfo.length() > 0) {
            params.put("extinfo", extinfo);
        }

        if (serverid != null) {
            params.put("serverid", String.valueOf(serverid));
        }

        // Sends with GET to the plugin payment path. The order info comes back only through the
        // handler.
        String ALIPAY_PLUGIN_URL = ClientUtil.getPayOrderUrl() + "alipay/paywithplugin.html";
        HttpUtil.getInstance().httpAsynSend(ALIPAY_PLUGIN_URL, HttpMethodType.GET, params, h);
    }

    /*
     * 检查提示渠道信息通过同步的方式
     */
    public ResponseTO<PromptChannelTO> checkPromptChannelStatus() {
        // Synchronous: the caller waits for the body, which is then parsed here.
        String CHECK_PROMPT_CHANNEL_STATUS_URL = ClientUtil.getServiceUrl() + "promptchannel.html";
        String rspContent = HttpUtil.getInstance().httpSynSend(CHECK_PROMPT_CHANNEL_STATUS_URL, HttpMethodType.GET,
                null);
        // Returns whatever getResponseTO yields. Other methods in this class treat that value as
        // possibly null, so callers should check it.
        return ClientUtil.getResponseTO(rspContent,
                new TypeReference<ResponseTO<PromptChannelTO>>() {
                });
    }

    /**
     * 检查提示渠道信息
     * 
     * @param h
     */
    public void checkPromptChannelStatus(JoyCallbackHandler h) {
        // Asynchronous form of the same request. Parsing is left to the handler.
        String CHECK_PROMPT_CHANNEL_STATUS_URL = ClientUtil.getServiceUrl() + "promptchannel.html";
        HttpUtil.getInstance().httpAsynSend(CHECK_PROMPT_CHANNEL_STATUS_URL, HttpMethodType.GET, null, h);
    }

    /**
     * 从资源CDN读取当前渠道的提示信息
     * 
     * @param h
     */
    public void checkPromptChannel(JoyCallbackHandler h) {
        // The configuration comes from the platform singleton and must already be loaded, because
        // its ids are read without a null check.
        ConfigData configData = CalbefenPlatform.getInstance().getConfigData();
        int cpId = configData.getCpId();
        int gameSeq = configData.getGameSeqNum();
        int channelId = configData.getChannelId();

        StringBuilder url = new StringBuilder();
        // No slash is added before cpId, so the CDN base URL must end with one. For example, cpId
        // 12, game 3 and channel 7 give the base followed by 12/3/7.txt.
        url.append(ClientUtil.getResCDNUrl()).append(cpId).append("/").append(gameSeq).append("/").append(channelId)
                .append(".txt");

        Logger.d(url.toString());
        // The direct send uses an empty string instead of a parameter map. The file is fetched as
        // is from the CDN, not through the service URL.
        HttpUtil.getInstance().httpAsynDirectSend(url.toString(), HttpMethodType.GET, "", h);
    }

    /**
     * google订单的确认验证
     * 
     * @param params
     * @param h
     */
    public void googleConfirmOrder(Map<String, String> params, JoyCallbackHandler h) {
        // The caller builds the parameter map, which is passed through unchanged.
        String GOOGLE_CONFIRM_URL = ClientUtil.getPayOrderUrl() + "order/billingupdateandverify.html";
        HttpUtil.getInstance().httpAsynSend(GOOGLE_CONFIRM_URL, HttpMethodType.GET, params, h);
    }

    /**
     * 批量更新并校验google订单
     * 
     * @param data
     */
    public String googleUpdateOrder(List<Map<String, String>> data) {
        Map<String, String> params = new HashMap<String, String>();
        // The whole list is turned into one JSON string and sent as the single parameter data.
        String json = JsonUtil.Object2Json(data);
        params.put("data", json);

        String GOOGLE_BATCH_CONFIRM = ClientUtil.getPayOrderUrl() + "order/batchupdateandverify.html";
        // Synchronous POST that returns the raw body unparsed. Reading success or failure is up to
        // the caller.
        return HttpUtil.getInstance().httpSynSend(GOOGLE_BATCH_CONFIRM, HttpMethodType.POST, params);
    }

    public void play168ConfirmOrder(Map<String, String> params, JoyCallbackHandler h) {
        // The caller-built parameters are passed through unchanged to this channel's pay path.
        String PLAY168_CONFIRM_URL = ClientUtil.getPayOrderUrl() + "play168/dopay.html";
        HttpUtil.getInstance().httpAsynSend(PLAY168_CONFIRM_URL, HttpMethodType.GET, params, h);
    }

    /**
     * 奇虎的登陆接口
     * 
     * @param token
     * @param h
     */
    public void qihooLogin(String token, JoyCallbackHandler h) {
        // The channel token is sent under the key code.
        ClientUtil.setTicket("");

        Map<String, String> params = new HashMap<String, String>();
        params.put("code", token);
        params.put("ua", android.os.Build.MODEL);
        String QIHOO_LOGIN_URL = ClientUtil.getServiceUrl() + "thirduser/qihoologin.html";
        HttpUtil.getInstance().httpAsynSend(QIHOO_LOGIN_URL, HttpMethodType.GET, params, h);
    }

    /**
     * 360的登陆接口
     * 
     * @param token
     * @param h
     */
    public void qihooNewLogin(String token, JoyCallbackHandler h) {
        // Same parameters as the previous login, sent to a separate path.
        ClientUtil.setTicket("");

        Map<String, String> params = new HashMap<String, String>();
        params.put("code", token);
        params.put("ua", android.os.Build.MODEL);
        String QIHOO_NEW_LOGIN_URL = ClientUtil.getServiceUrl() + "thirduser/qihoologinnew.html";
        HttpUtil.getInstance().httpAsynSend(QIHOO_NEW_LOGIN_URL, HttpMethodType.GET, params, h);
    }

    /**
     * 37玩登陆接口
     * 
     * @param token
     * @param h
     */
    public void wan37Login(String token, JoyCallbackHandler h) {
        // The ticket is cleared, then the token is sent under the key code.
        ClientUtil.setTicket("");

        Map<String, String> params = new HashMap<String, String>();
        params.put("code", token);
        params.put("ua", android.os.Build.MODEL);
        String WAN37_LOGIN_URL = ClientUtil.getServiceUrl() + "thirduser/wan37login.html";
        HttpUtil.getInstance().httpAsynSend(WAN37_LOGIN_URL, HttpMethodType.GET, params, h);
    }

    /**
     * 豌豆荚登陆
     * 
     * @param tid
     * @param token
     * @param h
     */
    public void wandoujiaLogin(String tid, String token, JoyCallbackHandler h) {
        // The user id and token are sent under keys with a channel prefix.
        ClientUtil.setTicket("");

        Map<String, String> params = new HashMap<String, String>();
        params.put("wandoujia_uid", tid);
        params.put("wandoujia_token", token);
        params.put("ua", android.os.Build.MODEL);

        String WANDOUJIA_LOGIN_URL = ClientUtil.getServiceUrl() + "thirduser/wandoujialogin.html";
        HttpUtil.getInstance().httpAsynSend(WANDOUJIA_LOGIN_URL, HttpMethodType.GET, params, h);
    }

    /**
     * 百度多酷登陆
     * 
     * @param dkId
     * @param dkUsername
     * @param h
     */
    public void duokuLogin(String dkId, String dkUsername, JoyCallbackHandler h) {
        // Sends the channel user id and user name after clearing the ticket.
        ClientUtil.setTicket("");

        Map<String, String> params = new HashMap<String, String>();
        params.put("dkId", dkId);
        params.put("dkUsername", dkUsername);
        params.put("ua", android.os.Build.MODEL);
        String DUOKU_LOGIN_URL = ClientUtil.getServiceUrl() + "thirduser/login_baidu_duoku.html";
        HttpUtil.getInstance().httpAsynSend(DUOKU_LOGIN_URL, HttpMethodType.GET, params, h);
    }

    /**
     * UC登陆
     * 
     * @param sid
     * @param h
     */
    public void ucLogin(String sid, JoyCallbackHandler h) {
        // A fixed platform value of "0" goes with the session id on every call.
        ClientUtil.setTicket("");

        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", sid);
        params.put("platform", "0");
        params.put("ua", Build.MODEL);
        String UC_LOGIN_URL = ClientUtil.getServiceUrl() + "thirduser/uclogin.html";
        HttpUtil.getInstance().httpAsynSend(UC_LOGIN_URL, HttpMethodType.GET, params, h);
    }

    /**
     * OPPO 登陆
     * 
     * @param oauthToken
     * @param oauthTokenSecret
     * @param oppoId
     * @param h
     */
    public void oppoLogin(String oauthToken, String oauthTokenSecret, String oppoId, JoyCallbackHandler h) {
        // The OAuth token, its secret and the channel user id are sent together with GET.
        ClientUtil.setTicket("");

        Map<String, String> params = new HashMap<String, String>();
        params.put("oauth_token", oauthToken);
        params.put("oauth_token_secret", oauthTokenSecret);
        params.put("oppoid", oppoId);
        params.put("ua", android.os.Build.MODEL);

        String OPPO_LOGIN_URL = ClientUtil.getServiceUrl() + "thirduser/oppologin.html";
        HttpUtil.getInstance().httpAsynSend(OPPO_LOGIN_URL, HttpMethodType.GET, params, h);
    }

    /**
     * 百纳登入接口
     * 
     * @param sid
     * @param comeFrom
     * @param h
     */
    public void bainaLogin(String sid, String comeFrom, JoyCallbackHandler h) {
        // This channel's keys are capitalised (ComeFrom, SID), unlike the lower-case keys
        // elsewhere.
        ClientUtil.setTicket("");

        Map<String, String> params = new HashMap<String, String>();
        params.put("ComeFrom", comeFrom);
        params.put("SID", sid);
        params.put("ua", android.os.Build.MODEL);

        String BAINA_LOGIN_URL = ClientUtil.getServiceUrl() + "thirduser/bainalogin.html";
        HttpUtil.getInstance().httpAsynSend(BAINA_LOGIN_URL, HttpMethodType.GET, params, h);
    }

    /**
     * Tstore的订单的确认
     * 
     * @param appid
     * @param txid
     * @param orderId
     * @param signdata
     * @param h
     */
    public void tstoreConfirm(String appid, String txid, String orderId, String signdata, JoyCallbackHandler h) {
        // An order confirmation, so the ticket is left unchanged. All four values are sent as
        // given.
        Map<String, String> params = new HashMap<String, String>();
        params.put("appid", appid);
        params.put("txid", txid);
        params.put("orderId", orderId);
        params.put("signdata", signdata);
        String TSTORE_ORDER_CONFIRM_URL = ClientUtil.getPayOrderUrl() + "tstore/confirm.html";
        HttpUtil.getInstance().httpAsynSend(TSTORE_ORDER_CONFIRM_URL, HttpMethodType.GET, params, h);
    }

    /**
     * 联想的登陆
     * 
     * @param token
     * @param h
     */
    public void lenovoLogin(String token, JoyCallbackHandler h) {
        // The ticket is cleared, then only the token and device model are sent.
        ClientUtil.setTicket("");

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("ua", android.os.Build.MODEL);

        String LENOVO_LOGIN_URL = ClientUtil.getServiceUrl() + "thirduser/lenovologin.html";
        HttpUtil.getInstance().httpAsynSend(LENOVO_LOGIN_URL, HttpMethodType.GET, params, h);
    }

    /**
     * G3登陆
     * 
     * @param token
     * @param sid
     * @param h
     */
    public void g3Login(String token, String sid, JoyCallbackHandler h) {
        // Sends the token and session id after clearing the ticket.
        ClientUtil.setTicket("");

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("sid", sid);
        params.put("ua", android.os.Build.MODEL);

        String G3_LOGIN_URL = ClientUtil.getServiceUrl() + "thirduser/g3login.html";
        HttpUtil.getInstance().httpAsynSend(G3_LOGIN_URL, HttpMethodType.GET, params, h);
    }

    /**
     * muzhiwan渠道的登陆接口
     * 
     * @param token
     * @param h
     */
    public void muzhiLogin(String token, JoyCallbackHandler h) {
        // Sends only the token and device model after clearing the ticket.
        ClientUtil.setTicket("");

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("ua", android.os.Build.MODEL);

        String MUZHI_LOGIN_URL = ClientUtil.getServiceUrl() + "thirduser/muzhiwanlogin.html";
        HttpUtil.getInstance().httpAsynSend(MUZHI_LOGIN_URL, HttpMethodType.GET, params, h);
    }

    /**
     * 小米渠道的登陆
     * 
     * @param xid
     * @param session
     * @param h
     */
    public void xiaomiLogin(String xid, String session, JoyCallbackHandler h) {
        // The channel user id is sent under the generic key tid, the same key thirdUserCommonLogin
        // uses.
        ClientUtil.setTicket("");

        Map<String, String> params = new HashMap<String, String>();
        params.put("tid", xid);
        params.put("sessionid", session);
        params.put("ua", android.os.Build.MODEL);

        String XIAOMI_LOGIN_URL = ClientUtil.getServiceUrl() + "thirduser/xiaomilogin.html";
        HttpUtil.getInstance().httpAsynSend(XIAOMI_LOGIN_URL, HttpMethodType.GET, params, h);
    }

    /**
     * 保存位置信息
     * 
     * @param country
     * @param province
     * @param city
     */
    public void saveLocation(String country, String province, String city, JoyCallbackHandler h) {
        // Not a login, so the ticket is kept. The three location values are sent as given.
        Map<String, String> params = new HashMap<String, String>();
        params.put("country", country);
        params.put("province", province);
        params.put("city", city);
        String url = ClientUtil.getServiceUrl() + "loc_info.html";
        HttpUtil.getInstance().httpAsynSend(url, HttpMethodType.GET, params, h);
    }

    /**
     * 统计游戏的启动
     */
    public void launch() {
        // Sent without parameters or a handler, so the caller learns nothing about the result.
        String url = ClientUtil.getServiceUrl() + "common/launch.html";
        HttpUtil.getInstance().httpAsynSend(url, HttpMethodType.GET, null, null);
    }

    /**
     * 获取游戏的支付配置
     */
    public void getGamePayConfig(JoyCallbackHandler h) {
        // An empty map is passed instead of null. Any difference between the two is up to
        // HttpUtil.
        Map<String, String> params = new HashMap<String, String>();
        String GAME_PAY_CONFIG_URL = ClientUtil.getServiceUrl() + "common/game_pay_config.html";
        HttpUtil.getInstance().httpAsynSend(GAME_PAY_CONFIG_URL, HttpMethodType.GET, params, h);
    }

}
