// Stand-in for Jaguar CTS's connection manager (com.sybase.jaguar.jcm), which runs only inside
// Sybase's Jaguar CTS server. Only the members the project calls. Caches are set up as a server
// administrator would, with the system properties jcm.cache.NAME.url, jcm.cache.NAME.user and
// jcm.cache.NAME.password.
package com.sybase.jaguar.jcm;

import java.util.HashMap;
import java.util.Map;

public class JCM
{
	private static final String PREFIX = "jcm.cache.";
	private static final Map<String, JCMCache> caches = new HashMap<>();

	public static synchronized JCMCache getCacheByName(String name)
	{
		String url = System.getProperty(PREFIX + name + ".url");
		if (url == null)
			throw new IllegalArgumentException("No connection cache named " + name);
		return caches.computeIfAbsent(name, key -> new JCMCache(url,
			System.getProperty(PREFIX + name + ".user", ""), System.getProperty(PREFIX + name + ".password", "")));
	}

	public static synchronized JCMCache getCache(String user, String password, String url)
	{
		for (String property : System.getProperties().stringPropertyNames()) {
			if (!property.startsWith(PREFIX) || !property.endsWith(".url"))
				continue;
			String name = property.substring(PREFIX.length(), property.length() - ".url".length());
			if (url.equals(System.getProperty(property))
				&& user.equals(System.getProperty(PREFIX + name + ".user", ""))
				&& password.equals(System.getProperty(PREFIX + name + ".password", "")))
				return getCacheByName(name);
		}
		throw new IllegalArgumentException("No connection cache for " + user + " at " + url);
	}
}
