/*
 * Supported currencies, each carrying a numeric id and a display name; callers map a stored id
 * back to a constant with getById and read the pair through the getters. Ids run in declaration
 * order from 1 but skip some values, such as 41, 46 and 61, so not every number in range maps to a
 * currency. Both fields are mutable through public setters on the shared singleton constants, so a
 * change made anywhere is seen by every user of that constant and by later getById lookups.
 */
package cn.calbefen.common.type;

/**
 * 此enum类用了表示所支持的货币的种类
 * 
 */
public enum MoneyType {
	/**
	 * The first fifteen constants carry Chinese display names and the rest carry English ones, so
	 * getName output is not in a single language.
	 */
	CNY(1, "人民币"), 
	USD(2, "美元"), 
	EUR(3, "欧元"), 
	JPY(4, "日元"), 
	CAD(5, "加拿大元"), 
	AUD(6, "澳大利亚元"), 
	HKD(7, "港币"), 
	GBP(8, "英镑"), 
	TWD(9, "台币"), 
	MYR(10, "马来西亚令吉"), 
	IDR(11, "卢比"), 
	SGD(12, "新加坡元"), 
	PHP(13, "菲律宾比索"), 
	THB(14, "泰铢"), 
	VND(15, "越南盾"), 
	AED(16, "United Arab Emirates Dirham"), 
	AFN(17, "Afghan Afghani"), 
	ALL(18, "Albanian Lek"), 
	AMD(19, "Armenian Dram"), 
	ANG(20, "Netherlands Antillean Guilder"), 
	AOA(21, "Angolan Kwanza"), 
	ARS(22, "Argentine Peso"), 
	AWG(23, "Aruban Florin"), 
	AZN(24, "Azerbaijani Manat"), 
	BAM(25, "Bosnia-Herzegovina Convertible Mark"), 
	BBD(26, "Barbadian Dollar"), 
	BDT(27, "Bangladeshi Taka"), 
	BGN(28, "Bulgarian Lev"), 
	BHD(29, "Bahraini Dinar"), 
	BIF(30, "Burundian Franc"), 
	BMD(31, "Bermudan Dollar"), 
	BND(32, "Brunei Dollar"), 
	BOB(33, "Bolivian Boliviano"), 
	BRL(34, "Brazilian Real"), 
	BSD(35, "Bahamian Dollar"), 
	BTC(36, "Bitcoin"), 
	BTN(37, "Bhutanese Ngultrum"), 
	BWP(38, "Botswanan Pula"), 
	BYR(39, "Belarusian Ruble"), 
	BZD(40, "Belize Dollar"), 
	/**
	 * The id jumps from 40 to 42 here, so getById(41) finds no constant and returns null.
	 */
	CDF(42, "Congolese Franc"), 
	CHF(43, "Swiss Franc"), 
	CLF(44, "Chilean Unit of Account (UF)"), 
	CLP(45, "Chilean Peso"), 
	COP(47, "Colombian Peso"), 
	CRC(48, "Costa Rican Colón"), 
	CUC(49, "Cuban Convertible Peso"), 
	CUP(50, "Cuban Peso"), 
	CVE(51, "Cape Verdean Escudo"), 
	CZK(52, "Czech Republic Koruna"), 
	DJF(53, "Djiboutian Franc"), 
	DKK(54, "Danish Krone"), 
	DOP(55, "Dominican Peso"), 
	DZD(56, "Algerian Dinar"), 
	EEK(57, "Estonian Kroon"), 
	EGP(58, "Egyptian Pound"), 
	ERN(59, "Eritrean Nakfa"), 
	ETB(60, "Ethiopian Birr"), 
	FJD(62, "Fijian Dollar"), 
	FKP(63, "Falkland Islands Pound"), 
	GEL(65, "Georgian Lari"), 
	GGP(66, "Guernsey Pound"), 
	GHS(67, "Ghanaian Cedi"), 
	GIP(68, "Gibraltar Pound"), 
	GMD(69, "Gambian Dalasi"), 
	GNF(70, "Guinean Franc"), 
	GTQ(71, "Guatemalan Quetzal"), 
	GYD(72, "Guyanaese Dollar"), 
	HNL(74, "Honduran Lempira"), 
	HRK(75, "Croatian Kuna"), 
	HTG(76, "Haitian Gourde"), 
	HUF(77, "Hungarian Forint"), 
	ILS(79, "Israeli New Sheqel"), 
	IMP(80, "Manx pound"), 
	INR(81, "Indian Rupee"), 
	IQD(82, "Iraqi Dinar"), 
	IRR(83, "Iranian Rial"), 
	ISK(84, "Icelandic Króna"), 
	JEP(85, "Jersey Pound"), 
	JMD(86, "Jamaican Dollar"), 
	JOD(87, "Jordanian Dinar"), 
	KES(89, "Kenyan Shilling"), 
	KGS(90, "Kyrgystani Som"), 
	KHR(91, "Cambodian Riel"), 
	KMF(92, "Comorian Franc"), 
	KPW(93, "North Korean Won"), 
	KRW(94, "South Korean Won"), 
	KWD(95, "Kuwaiti Dinar"), 
	KYD(96, "Cayman Islands Dollar"), 
	KZT(97, "Kazakhstani Tenge"), 
	LAK(98, "Laotian Kip"), 
	LBP(99, "Lebanese Pound"), 
	LKR(100, "Sri Lankan Rupee"), 
	LRD(101, "Liberian Dollar"), 
	LSL(102, "Lesotho Loti"), 
	LTL(103, "Lithuanian Litas"), 
	LVL(104, "Latvian Lats"), 
	LYD(105, "Libyan Dinar"), 
	MAD(106, "Moroccan Dirham"), 
	MDL(107, "Moldovan Leu"), 
	MGA(108, "Malagasy Ariary"), 
	MKD(109, "Macedonian Denar"), 
	MMK(110, "Myanma Kyat"), 
	MNT(111, "Mongolian Tugrik"), 
	MOP(112, "Macanese Pataca"), 
	MRO(113, "Mauritanian Ouguiya"), 
	MTL(114, "Maltese Lira"), 
	MUR(115, "Mauritian Rupee"), 
	MVR(116, "Maldivian Rufiyaa"), 
	MWK(117, "Malawian Kwacha"), 
	MXN(118, "Mexican Peso"), 
	MZN(120, "Mozambican Metical"), 
	NAD(121, "Namibian Dollar"), 
	NGN(122, "Nigerian Naira"), 
	NIO(123, "Nicaraguan Córdoba"), 
	NOK(124, "Norwegian Krone"), 
	NPR(125, "Nepalese Rupee"), 
	NZD(126, "New Zealand Dollar"), 
	OMR(127, "Omani Rial"), 
	PAB(128, "Panamanian Balboa"), 
	PEN(129, "Peruvian Nuevo Sol"), 
	PGK(130, "Papua New Guinean Kina"), 
	PKR(132, "Pakistani Rupee"), 
	PLN(133, "Polish Zloty"), 
	PYG(134, "Paraguayan Guarani"), 
	QAR(135, "Qatari Rial"), 
	RON(136, "Romanian Leu"), 
	RSD(137, "Serbian Dinar"), 
	RUB(138, "Russian Ruble"), 
	RWF(139, "Rwandan Franc"), 
	SAR(140, "Saudi Riyal"), 
	SBD(141, "Solomon Islands Dollar"), 
	SCR(142, "Seychellois Rupee"), 
	SDG(143, "Sudanese Pound"), 
	SEK(144, "Swedish Krona"), 
	SHP(146, "Saint Helena Pound"), 
	SLL(147, "Sierra Leonean Leone"), 
	SOS(148, "Somali Shilling"), 
	SRD(149, "Surinamese Dollar"), 
	STD(150, "São Tomé and Príncipe Dobra"), 
	SVC(151, "Salvadoran Colón"), 
	SYP(152, "Syrian Pound"), 
	SZL(153, "Swazi Lilangeni"), 
	TJS(155, "Tajikistani Somoni"), 
	TMT(156, "Turkmenistani Manat"), 
	TND(157, "Tunisian Dinar"), 
	TOP(158, "Tongan Paʻanga"), 
	TRY(159, "Turkish Lira"), 
	TTD(160, "Trinidad and Tobago Dollar"), 
	TZS(162, "Tanzanian Shilling"), 
	UAH(163, "Ukrainian Hryvnia"), 
	UGX(164, "Ugandan Shilling"), 
	UYU(166, "Uruguayan Peso"), 
	UZS(167, "Uzbekistan Som"), 
	VEF(168, "Venezuelan Bolívar Fuerte"), 
	VUV(170, "Vanuatu Vatu"), 
	WST(171, "Samoan Tala"), 
	XAF(172, "CFA Franc BEAC"), 
	XAG(173, "Silver (troy ounce)"), 
	XAU(174, "Gold (troy ounce)"), 
	XCD(175, "East Caribbean Dollar"), 
	XDR(176, "Special Drawing Rights"), 
	XOF(177, "CFA Franc BCEAO"), 
	XPF(178, "CFP Franc"), 
	YER(179, "Yemeni Rial"), 
	ZAR(180, "South African Rand"), 
	ZMK(181, "Zambian Kwacha (pre-2013)"), 
	ZMW(182, "Zambian Kwacha"), 
	ZWL(183, "Zimbabwean Dollar ");
	
	
	
	/**
	 * Enum constructors are implicitly private; each constant passes its fixed id and name once,
	 * when the class is initialised.
	 */
	private MoneyType(Integer id, String name) {
		this.id = id;
		this.name = name;
	}

	/**
	 * Lookup key used by getById; it starts unique per constant, but setId can change it at
	 * runtime.
	 */
	private Integer id;
	/**
	 * Human-readable label, not the three-letter code; the code itself comes from the constant's
	 * name().
	 */
	private String name;

	/**
	 * Linear scan over values() in declaration order, returning the first constant whose id equals
	 * the argument, or null when none does; if setId gave two constants the same id, the
	 * earlier-declared one wins.
	 */
	public static MoneyType getById(Integer id){
		// A null id short-circuits to null rather than failing when intValue is called below.
		if (id == null) return null;
		for (MoneyType tmp : MoneyType.values()){
			// Ids are compared as ints, because == on two Integer objects compares references and
			// can fail for values outside the small boxed-integer cache.
			if (tmp.id.intValue() == id.intValue()){
				return tmp;
			}
		}
		// Reached for gap ids such as 41 and for any id outside 1..183, so callers must handle
		// null.
		return null;
	}
	
	public Integer getId() {
		return id;
	}

	/**
	 * Mutates the shared constant, which changes what getById returns for both the old and the new
	 * id.
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Changes the label of the shared constant for every caller.
	 */
	public void setName(String name) {
		this.name = name;
	}
	
}
