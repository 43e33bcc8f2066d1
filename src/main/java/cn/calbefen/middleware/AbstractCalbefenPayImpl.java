/*
 * Base payment flow: init binds an Activity, the API service and a loading dialog, then lets the
 * subclass choose its channel. pay checks the amount, stores the order fields and calls
 * createOrder, which shows the dialog and sends the order request. A successful response goes to
 * the subclass's doSuccess; a failed request goes to doCallback, which closes the dialog, reports
 * to the platform and clears isPaying. init must run before pay, because pay returns silently
 * while mContext is null and createOrder needs apiService and loadingDialog.
 */
package cn.calbefen.middleware;

import android.app.Activity;
import android.widget.Toast;

import cn.calbefen.common.JoyCallbackException;
import cn.calbefen.common.JoyCallbackHandler;
import cn.calbefen.common.model.OtherOrderTO;
import cn.calbefen.common.model.PayChannelType;
import cn.calbefen.common.model.ResponseTO;
import cn.calbefen.common.service.OpenApiService;
import cn.calbefen.common.type.MoneyType;
import cn.calbefen.common.util.ClientUtil;
import cn.calbefen.common.util.LoadingDialog;
import cn.calbefen.common.util.Logger;
import cn.calbefen.common.util.ResourceUtil;
import cn.calbefen.middleware.model.PayResult;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Map;

public abstract class AbstractCalbefenPayImpl implements IPay {

	/**
	 * Set to true in createOrder before the request and back to false only at the end of
	 * doCallback; isPaying() reads it.
	 */
	public boolean isPaying = false;

	protected OpenApiService apiService;

	protected Activity mContext;

	protected CalbefenPlatform calbefenPlatform = CalbefenPlatform.getInstance();

	protected LoadingDialog loadingDialog;

	protected PayChannelType payChannel;

	// 成功获取订单所需要参数
	protected Integer amount;

	protected String productName;

	protected MoneyType moneyType;

	protected String roleId;

	protected String roleName;

	protected String serverId;

	protected String orderId;

	protected String serverName;

	protected String extInfo;

	protected Integer exchangeRate;

	protected String roleLevel;

	protected String vipLevel;

	protected String union;

	protected String blance;

	protected Map<String, String> otherParams;

	@Override
	public void init(Activity context) {
		this.mContext = context;
		this.apiService = OpenApiService.getInstance(context);
		this.loadingDialog = new LoadingDialog(context);
		// Runs last so the subclass hook sees the context and service already set; payChannel,
		// which createOrder copies into the order, is expected to be assigned here.
		setPayChannelType();
		Logger.d("PayByIapppay init finish...");
	}

	@Override
	public void pay(String serverId, String serverName, String extInfo, Integer amount, MoneyType moneyType, Integer exchangeRate, String productName,
			String roleId, String roleName, String roleLevel, String vipLevel, String union, String blance, Map<String, String> otherParams) {
		if (mContext == null) {
			return;
		}
		// A zero or negative amount is rejected with a toast before any field changes, so the
		// previous order's parameters stay as they were.
		if (amount <= 0) {
			Toast.makeText(mContext, ResourceUtil.getStringId(mContext, "payment_result_tip_01"), Toast.LENGTH_SHORT).show();
			Logger.d("pay amount<=0 error...");
			return;
		}
		this.setPayParams(serverId, serverName, extInfo, amount, moneyType, exchangeRate, productName, roleId, roleName, roleLevel, vipLevel, union,
				blance, otherParams);
		this.createOrder();
	}

	public void createOrder() {
		OtherOrderTO order = new OtherOrderTO();
		// serverId must be a decimal number string, or parseLong throws NumberFormatException
		// before isPaying is set or the dialog is shown.
		order.setGameServerId(Long.parseLong(serverId));
		order.setExtInfo(extInfo);
		order.setAmount(amount);
		order.setProductName(productName);
		order.setPayChannel(payChannel);
		// Set before the asynchronous request so callers can see that an order is in flight until
		// doCallback runs.
		isPaying = true;
		loadingDialog.showLoadingDialog();
		apiService.createOtherOrder(order, new JoyCallbackHandler() {

			@Override
			public void onSuccess(String rspContent, int statusCode) {
				ResponseTO<OtherOrderTO> response = ClientUtil.getResponseTO(rspContent, new TypeReference<ResponseTO<OtherOrderTO>>() {
				});
				// Only doCallback closes the dialog and resets isPaying, so the subclass path
				// needs to reach it.
				doSuccess(response);
			}

			@Override
			public void onFailure(JoyCallbackException exp) {
				doCallback(null, exp.getMessage(), false);
				Logger.d("create order faild,may be is network problem");
			}
		});
	}

	/**
	 * 成功获取订单，支付流程
	 * 
	 * @param resp
	 */
	protected abstract void doSuccess(ResponseTO<OtherOrderTO> resp);

	protected abstract void setPayChannelType();

	public void setPayParams(String serverId, String serverName, String extInfo, Integer amount, MoneyType moneyType, Integer exchangeRate,
			String productName, String roleId, String roleName, String roleLevel, String vipLevel, String union, String blance, Map<String, String> otherParams) {
		this.serverId = serverId;
		this.serverName = serverName;
		this.extInfo = extInfo;
		this.amount = amount;
		this.moneyType = moneyType;
		this.exchangeRate = exchangeRate;
		this.productName = productName;
		this.roleId = roleId;
		this.roleName = roleName;
		this.roleLevel = roleLevel;
		this.vipLevel = vipLevel;
		this.union = union;
		this.blance = blance;
		this.otherParams = otherParams;
	}

	/**
	 * 回调
	 * 
	 * @param orderId
	 * @param msg
	 * @param isSuccess
	 */
	public void doCallback(String orderId, String msg, boolean isSuccess) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		PayResult result = new PayResult();
		result.setAmount(this.amount);
		// The reported money type is CNY, not the stored moneyType.
		result.setMoneyType(MoneyType.CNY);
		result.setMsg(msg);
		result.setOrderId(orderId);
		Logger.d("orderId=" + orderId + " amount=" + amount + "pay result=" + isSuccess + " reason=" + msg);
		loadingDialog.closeLodingDialog();
		// The platform receives the result before isPaying is cleared, so a call to isPaying()
		// inside that callback still returns true.
		calbefenPlatform.payCallback(result, isSuccess);
		isPaying = false;
	}

	/**
	 * Reports an order error for a platform order id and transaction id; both outcomes of the
	 * request are ignored and nothing is shown to the user.
	 */
	public void error(String calbefenOrderId, String transactionId, String msg) {
		apiService.orderErrorMsg(calbefenOrderId, transactionId, msg, new JoyCallbackHandler() {
			@Override
			public void onSuccess(String rspContent, int statusCode) {
			}

			@Override
			public void onFailure(JoyCallbackException exp) {
			}
		});
	}

	// 判断是否下单
	public boolean isPaying() {
		return isPaying;
	}

}
