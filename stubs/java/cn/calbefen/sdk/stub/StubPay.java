/*
 * Stand-in for a channel's billing SDK: the IPay of StubChannel, on AbstractCalbefenPayImpl. Once
 * the server's order is in, it answers as an unpaid purchase unless a test's own call to
 * setPaid(true) says otherwise.
 */
package cn.calbefen.sdk.stub;

import cn.calbefen.common.model.OtherOrderTO;
import cn.calbefen.common.model.PayChannelType;
import cn.calbefen.common.model.ResponseTO;
import cn.calbefen.middleware.AbstractCalbefenPayImpl;

public class StubPay extends AbstractCalbefenPayImpl {

	private static volatile boolean paid;

	/** For tests only. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	@Override
	protected void setPayChannelType() {
		payChannel = PayChannelType.ALIPAY_MOBILE;
	}

	@Override
	protected void doSuccess(ResponseTO<OtherOrderTO> resp) {
		if (resp == null || !resp.isSuccess()) {
			doCallback(null, resp == null ? "bad answer" : resp.getErrorCode().getMsg(), false);
			return;
		}
		orderId = resp.getBusinessResult().getOrderId();
		doCallback(orderId, paid ? "paid" : "unpaid", paid);
	}
}
