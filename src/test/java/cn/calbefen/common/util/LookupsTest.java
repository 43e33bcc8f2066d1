/*
 * Checks the SDK's lookup helpers against fixed expected values. It covers ClientUtil's URLs for
 * each environment and after a debug-domain override, and the platform's user, ticket and language
 * preferences. It also covers ResourceUtil string lookups, PayChannelType and MoneyType id
 * lookups, and AppInfoUtil's XML tag reading and writing.
 */
package cn.calbefen.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.calbefen.SdkTest;
import cn.calbefen.common.model.PayChannelType;
import cn.calbefen.common.type.MoneyType;
import cn.calbefen.middleware.EnvironmentType;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Locale;

import org.junit.Test;

public class LookupsTest extends SdkTest {

	@Test
	public void environmentsAndDebugDomain() {
		// The URL getters read whichever environment is current, so each setEnvironment must come
		// before the getters it is meant to affect.
		platform.setEnvironment(EnvironmentType.PROD);
		assertEquals("https://login.example/smartngcore/service/", ClientUtil.getServiceUrl());
		assertEquals("https://pay.example/yunpay/service/", ClientUtil.getPayOrderUrl());
		platform.setEnvironment(EnvironmentType.AWS);
		assertEquals("https://service-aws.example", ClientUtil.getServiceDomain());
		assertEquals("https://cdn.example/game/yyysdk/", ClientUtil.getResCDNUrl());
		// A debug domain replaces only the host: the CDN URL keeps its path, and the pay domain
		// becomes the debug domain itself.
		ClientUtil.setDebugDomain("http://127.0.0.1:1");
		assertEquals("http://127.0.0.1:1/game/yyysdk/", ClientUtil.getResCDNUrl());
		assertEquals("http://127.0.0.1:1", ClientUtil.getPayDomain());
	}

	@Test
	public void platformSettings() {
		startGame();
		assertEquals("", platform.getUserId());
		assertEquals("", platform.getTicket());
		// A null option leaves no lang entry behind. Locale.TAIWAN is stored as language zh and
		// country TW under two separate keys.
		platform.setLanguageOption(null);
		assertNull(platform.getPreferences().get("lang", null));
		platform.setLanguageOption(Locale.TAIWAN);
		assertEquals("zh", platform.getPreferences().get("lang", null));
		assertEquals("TW", platform.getPreferences().get("cty", null));
		assertEquals("正在加载，请稍候…", ResourceUtil.getString(game, "loading_txt"));
		assertEquals(0, ResourceUtil.getStringId(game, "no_such_string"));
	}

	@Test
	public void payChannelAndMoneyLookups() {
		assertEquals(PayChannelType.JUNWANG, PayChannelType.getById(22));
		// Null and unknown ids give null rather than an exception.
		assertNull(PayChannelType.getById(null));
		assertNull(PayChannelType.getById(999));
		assertEquals(MoneyType.TWD, MoneyType.getById(9));
		assertNull(MoneyType.getById(41));
		// The array has 10 slots, but slot 4 is already null, so code that walks it must skip null
		// entries.
		PayChannelType[] tw = PayChannelType.getTWPayChannel();
		assertEquals(10, tw.length);
		assertEquals(PayChannelType.TW_HINET, tw[0]);
		assertEquals(PayChannelType.GOOGLE_PLAY, tw[3]);
		assertNull(tw[4]);
		// main prints to System.out, so the stream is swapped to capture the output. The finally
		// block restores it even if main throws, so later tests still print.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			PayChannelType.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("_CHTOTP", printed.toString().trim());
	}

	@Test
	public void xmlTagsAreReadAndWritten() {
		// An empty tag, a missing tag and null XML all read as an empty string. Writing a missing
		// tag appends it just before the root's closing tag, as c follows b here.
		String xml = "<root><a>1</a><b></b></root>";
		assertEquals("1", AppInfoUtil.getXmlValue(xml, "a"));
		assertEquals("", AppInfoUtil.getXmlValue(xml, "b"));
		assertEquals("", AppInfoUtil.getXmlValue(xml, "c"));
		assertEquals("", AppInfoUtil.getXmlValue(null, "a"));
		assertEquals("<root><a>2</a><b></b></root>", AppInfoUtil.setXmlValue(xml, "a", "2"));
		assertEquals("<root><a>1</a><b></b><c>3</c></root>", AppInfoUtil.setXmlValue(xml, "c", "3"));
		assertEquals("<root><a>1</a><b>4</b></root>", AppInfoUtil.setXmlValue(xml, "b", "4"));
	}
}
