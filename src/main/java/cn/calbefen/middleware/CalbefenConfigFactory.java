/*
 * Builds plugin objects from the plugin elements of the asset calbefen_plugin_config.xml and hands
 * them out by type. init must run first: it stores the context and creates each plugin by class
 * name, filling declared fields from property elements by reflection. gePlugin then scans the
 * array in document order and returns the first plugin of the requested type, or null.
 */
package cn.calbefen.middleware;

import android.content.Context;

import cn.calbefen.common.util.AssetsLoader;
import cn.calbefen.common.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Calbefen 配置工厂。读取Assets/calbefen_plugin_config.xml初始化插件。
 *
 */
public class CalbefenConfigFactory {

	private Object[] plugins;

	private Context context;

	public void init(Context context) {
		this.context = context;
		Logger.d("CalbefenConfigFactory init:" + context.getClass());
		loadPlugins();
	}

	/**
	 * Null entries left by failed plugins never match, because isInstance(null) is false.
	 */
	public <T> T gePlugin(Class<T> typeCls) {
		if (plugins == null || plugins.length == 0) {
			return null;
		}
		for (Object plugin : plugins) {
			if (typeCls.isInstance(plugin)) {
				return (T) plugin;
			}
		}
		return null;
	}

	private void loadPlugins() {
		InputStream is = null;
		Document doc = null;
		try {
			is = AssetsLoader.getAssetConfig(context, "calbefen_plugin_config.xml");
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.parse(is);
			Element root = doc.getDocumentElement();
			// getElementsByTagName searches all descendants, not only the direct children of the
			// root.
			NodeList pluginsList = root.getElementsByTagName("plugin");
			// There is one slot per plugin element, and a plugin that fails to build stays null;
			// if parsing throws before this line, plugins stays null and gePlugin returns null for
			// any type.
			plugins = new Object[pluginsList.getLength()];
			for (int i = 0; i < pluginsList.getLength(); i++) {
				Element elm = (Element) pluginsList.item(i);
				plugins[i] = parsePluginElement(elm);
			}
		} catch (Exception ex) {
			Logger.e(ex);
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				Logger.e(e);
			}
			doc = null;
		}
	}

	private Object parsePluginElement(Element pluginElement) {
		try {
			String className = pluginElement.getAttribute("value");
			Class<?> localClass = Class.forName(className);
			// The class needs a no-argument constructor; a failure here or in any property makes
			// the whole plugin null.
			Object current = localClass.getDeclaredConstructor().newInstance();
			NodeList properties = pluginElement.getElementsByTagName("property");
			if (current == null || properties == null || properties.getLength() <= 0) {
				return current;
			}
			for (int j = 0; j < properties.getLength(); j++) {
				Element propertyElement = (Element) properties.item(j);
				String name = propertyElement.getAttribute("name");
				String value = propertyElement.getAttribute("value");
				// getDeclaredField sees only fields declared on this class itself, so a property
				// that names an inherited field fails the plugin.
				Field field = localClass.getDeclaredField(name);
				setObjectFieldValue(current, field, value);
			}
			return current;
		} catch (Exception ex) {
			Logger.e(ex);
			return null;
		}
	}

	private void setObjectFieldValue(Object obj, Field field, String value) throws Exception {
		// An empty or absent value attribute leaves the field's default in place, since DOM
		// getAttribute returns an empty string for a missing attribute.
		if (value == null || value.length() == 0) {
			return;
		}
		field.setAccessible(true);
		String type = field.getType().getName();
		if ("java.lang.String".equals(type)) {
			field.set(obj, value);
		} else if ("java.lang.Integer".equals(type) || "int".equals(type)) {
			field.set(obj, Integer.valueOf(value));
		} else if ("java.lang.Boolean".equals(type) || "boolean".equals(type)) {
			// Any text other than true, in any letter case, gives false.
			field.set(obj, Boolean.valueOf(value));
		} else if ("java.lang.Byte".equals(type) || "byte".equals(type)) {
			field.set(obj, Byte.valueOf(value));
		} else if ("java.lang.Character".equals(type) || "char".equals(type)) {
			// Only the first character of the value is stored; for example, "yes" stores 'y'.
			field.set(obj, value.toCharArray()[0]);
		} else if ("java.lang.Double".equals(type) || "double".equals(type)) {
			field.set(obj, Double.valueOf(value));
		} else if ("java.lang.Float".equals(type) || "float".equals(type)) {
			field.set(obj, Float.valueOf(value));
		} else if ("java.lang.Long".equals(type) || "long".equals(type)) {
			field.set(obj, Long.valueOf(value));
		} else if ("java.lang.Short".equals(type) || "short".equals(type)) {
			field.set(obj, Short.valueOf(value));
		} else if ("cn.calbefen.middleware.ILoginExternal".equals(type)) {
			// For this interface type the value is a class name, and that class is instantiated
			// with its no-argument constructor.
			Class<?> loginClass = Class.forName(value);
			Object loginInstance = loginClass.getDeclaredConstructor().newInstance();
			field.set(obj, loginInstance);
		} else {
			// Any other field type throws, which parsePluginElement catches, logs and then drops
			// the plugin.
			throw new Exception(type + " of " + obj.getClass().getName() + "." + field.getName() + " is not support.");
		}
	}

}
