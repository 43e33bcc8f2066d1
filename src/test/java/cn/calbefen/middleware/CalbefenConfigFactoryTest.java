/*
 * Checks how CalbefenConfigFactory turns a plugin XML element into an object. The value attribute
 * names the class, and each property child sets the field of the same name, converted to that
 * field's type. parse() wraps properties in a plugin element for Plugin and calls the private
 * parsePluginElement through reflection. A plugin whose property cannot be applied comes back as
 * null.
 */
package cn.calbefen.middleware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.ByteArrayInputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.w3c.dom.Element;

@RunWith(RobolectricTestRunner.class)
public class CalbefenConfigFactoryTest {

	public static class Login implements ILoginExternal {
		public void init(Activity activity) {
		}

		public void login() {
		}

		public void logout() {
		}
	}

	/**
	 * The fields cover primitive, boxed, char, interface and List types, so each conversion path
	 * is reached once.
	 */
	public static class Plugin {
		String text;
		int i;
		Integer boxed;
		boolean flag;
		Byte b;
		char c;
		double d;
		Float f;
		long l;
		short s;
		ILoginExternal login;
		List<String> unsupported;
	}

	private static Object parse(String properties) throws Exception {
		String xml = "<plugin value=\"" + Plugin.class.getName() + "\">" + properties + "</plugin>";
		Element element = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
		return ReflectionHelpers.callInstanceMethod(new CalbefenConfigFactory(), "parsePluginElement",
				ReflectionHelpers.ClassParameter.from(Element.class, element));
	}

	private static String property(String name, String value) {
		return "<property name=\"" + name + "\" value=\"" + value + "\"/>";
	}

	@Test
	public void propertiesAreConvertedToTheFieldsTypes() throws Exception {
		// TRUE gives true, so letter case is ignored. For a char field, xyz keeps only its first
		// character. A class name for an interface field produces an instance of that class.
		Plugin p = (Plugin) parse(property("text", "hi") + property("i", "3") + property("boxed", "4") + property("flag", "TRUE")
				+ property("b", "5") + property("c", "xyz") + property("d", "1.5") + property("f", "2.5") + property("l", "6")
				+ property("s", "7") + property("login", Login.class.getName()) + property("unsupported", ""));
		assertEquals("hi", p.text);
		assertEquals(3, p.i);
		assertEquals(Integer.valueOf(4), p.boxed);
		assertTrue(p.flag);
		assertEquals(Byte.valueOf((byte) 5), p.b);
		assertEquals('x', p.c);
		assertEquals(1.5, p.d, 0);
		assertEquals(Float.valueOf(2.5f), p.f);
		assertEquals(6L, p.l);
		assertEquals(7, p.s);
		assertTrue(p.login instanceof Login);
		// An empty value leaves the List field null. The non-empty a,b on the next line instead
		// drops the whole plugin.
		assertNull(p.unsupported);
	}

	@Test
	public void aPluginThatFailsIsLeftOut() throws Exception {
		assertNull(parse(property("unsupported", "a,b")));
		// A property with no matching field drops the plugin, and so does a number that does not
		// parse.
		assertNull(parse(property("missing", "1")));
		assertNull(parse(property("i", "three")));
		CalbefenConfigFactory factory = new CalbefenConfigFactory();
		// init reads the application's plugin config. gePlugin returns the built channel plugin
		// and null for a type that has no built plugin.
		factory.init(RuntimeEnvironment.getApplication());
		assertNotNull(factory.gePlugin(ThirdChannelApi.class));
		assertNull(factory.gePlugin(ApplicationListener.class));
	}
}
