/*
 * Lists payment channels, each with a numeric id and a display name. getById maps a stored id back
 * to its constant, and getTWPayChannel collects the channels whose ids fall in one range.
 */
package cn.calbefen.common.model;

public enum PayChannelType {

	WAP_SZF				(1,"神州行一"),
	SZF_YD				(2,"移动"),
	SZF_LT				(3,"联通"),
	SZF_DX				(4,"电信"),
	
	YEEPAY_SD				(5,"盛大"),
	YEEPAY_SZX				(6,"神州行二"),
	YEEPAY_LT				(7,"联通"),
	YEEPAY_JW				(10,"骏网"),
	YEEPAY_ZT				(12,"征途"),
	YEEPAY_DS				(16,"电信"),
	
	/**
	 * Ids are not unique: JUNWANG and ALIPAY_WEB both use 22, and getById returns the first match
	 * in declaration order, so 22 resolves to JUNWANG.
	 */
	JUNWANG				(22,"骏网"),
	WANGYI				(23,"网易"),
	
    ALIPAY_MOBILE      (14, "支付宝手机支付"),
    TENPAY_MOBILE      (15, "财付通手机支付"),
    ALIPAY_WEB         (22, "支付宝(Web)支付"),

	SZF_WEB_WY				(17,"神州付Web(网银)"),
	SZF_WEB_SZX				(18,"神州付Web(神州行)"),
	SZF_WEB_LT				(19,"神州付Web(联通)"),
	SZF_WEB_DS				(20,"神州付Web(电信)"),
	SZF_WEB_YL				(21,"神州付Web(银联在线)"),
	
	TW_CHTOTP				(30,"中華市話"),
	TW_HINET				(31,"電信小額付費"),
    TW_IMONEY               (37,"I-Money儲值"),
    TW_MYCARD               (38,"MyCard"),
    GOOGLE_PLAY           (39,"GOOGLE PLAY"),
    
    
    MOL				(61,"MOL"),
    MY_CARD				(62,"MyCard"),
    PAYSSION			(63,"Payssion"),	
    APUSPLAY            (64,"ApusPlay"),
    AIBEI               (50,"爱贝支付"),
    YIJIE            (65,"YIJIE"),
    AG7659            (66,"AG7659"),
    WECHAT_PAY        (68,"微信支付"),
    AIBEI_WECHAT_PAY  (69,"爱贝微信支付"),
    AIBEI_ALIPAY_PAY  (70,"爱贝支付宝"),
    AIBEI_BLANKUNION_PAY        (71, "爱贝银联支付");
    
	private Integer id;
	
	private String name;
	
	private PayChannelType(Integer id,String name)
	{
		this.id = id;
		this.name = name;
	}
	
	/**
	 * Scans values() in order; a null id or an id with no match gives null.
	 */
	public static PayChannelType getById(Integer id)
	{
		if(id == null){
			return null;
		}
		for(PayChannelType tmp:values())
		{
			if(tmp.id.intValue() == id.intValue())
			{
				return tmp;
			}
		}
		return null;
	}
	
	public Integer getId()
	{
		return id;
	}
	
	public String getName() {
		return name;
	}


	/**
	 * Keeps ids strictly between 30 and 40, so ids 31, 37, 38 and 39 fill slots 0 to 3, and the
	 * other six of the ten slots stay null; TW_CHTOTP (30) is left out.
	 */
	public static PayChannelType[] getTWPayChannel() {
		PayChannelType[] arr = new PayChannelType[10];
		int i = 0;
		for(PayChannelType tmp:values())
		{
			if(tmp.getId().intValue() > 30 && tmp.getId().intValue() < 40)
			{
				arr[i] = tmp;
				i++;
			}
		}
		return arr;
	}
	
	public static void main(String[] args)
	{
		// Prints the constant name from its last underscore on, which for TW_CHTOTP is "_CHTOTP".
		System.out.println(PayChannelType.TW_CHTOTP.toString().substring(PayChannelType.TW_CHTOTP.toString().lastIndexOf("_")));
	}
}
