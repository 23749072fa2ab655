/*
 * Tests sessions made for the Jaguar CTS transaction server, and the PbjdbcJagCache helper. Both
 * use a connection cache named pbcache that is defined through jcm.cache.* system properties. A
 * cache session gets its connection with CreateJaguarSession and gives it back with
 * EndJaguarSession. There, an empty option leaves the connection open for the next session, and
 * JAG_CM_DROP closes it. A proxy name makes the session run as that role. The helper's release
 * returns 0 on success and 1 on failure, its get returns null on failure, and getError keeps the
 * message.
 */
package com.sybase.powerbuilder.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Jobs 4 and 5: Jaguar CTS sessions and the Jaguar connection helper, on the stand-in in stubs/
class JaguarTest
{
	@BeforeAll
	static void ConfigureTheCache()
	{
		// what a Jaguar administrator sets up: the cache "pbcache"
		System.setProperty("jcm.cache.pbcache.url", TestDb.URL);
		System.setProperty("jcm.cache.pbcache.user", TestDb.USER);
		System.setProperty("jcm.cache.pbcache.password", TestDb.PASSWORD);
		PbjdbcSession admin = TestDb.Session();
		// The role is created only if it is absent: the block swallows duplicate_object so reruns
		// pass. The proxy tests switch to this role.
		TestDb.Execute(admin, "do $$ begin create role pb_jag_proxy; exception when duplicate_object then null; end $$");
		admin.EndSession();
	}

	@Test
	void JaguarSessionByCacheNameReleasesAndDropsItsConnection() throws Exception
	{
		PbjdbcSession session = new PbjdbcSession(PbjdbcSession.sm_iJaguarCTS);
		// With empty user, password and server, the cache name pbcache supplies the connection.
		assertEquals(0, session.CreateJaguarSession("", "", "", "pbcache", "JAG_CM_WAIT", ""));
		assertEquals("3", TestDb.Query(session, "select 3"));
		Connection connection = session.GetConnection();
		assertEquals(0, session.EndJaguarSession(""));
		// Ending with an empty option leaves the connection open, so the next session on the same
		// cache gets the very same object.
		assertFalse(connection.isClosed());

		PbjdbcSession next = new PbjdbcSession(PbjdbcSession.sm_iJaguarCTS);
		assertEquals(0, next.CreateJaguarSession("", "", "", "pbcache", ""));
		assertSame(connection, next.GetConnection());
		assertEquals(0, next.EndJaguarSession("JAG_CM_DROP"));
		// JAG_CM_DROP closes the connection instead of handing it back for reuse.
		assertTrue(connection.isClosed());
	}

	@Test
	void ProxyUserAndTheUserPasswordServerPath() throws Exception
	{
		PbjdbcSession session = new PbjdbcSession(PbjdbcSession.sm_iJaguarCTS);
		// With no cache name, the user, password and URL open the connection directly.
		assertEquals(0, session.CreateJaguarSession(TestDb.USER, TestDb.PASSWORD, TestDb.URL, "", "JAG_CM_FORCE", ""));
		assertEquals(TestDb.USER, TestDb.Query(session, "select current_user"));
		assertEquals(0, session.EndJaguarSession(""));

		assertEquals(0, session.CreateJaguarSession(TestDb.USER, TestDb.PASSWORD, TestDb.URL, "", "JAG_CM_NOWAIT", "pb_jag_proxy"));
		assertEquals("pb_jag_proxy", TestDb.Query(session, "select current_user"));
		// Closing the connection behind the session makes the release fail with -1 and a message
		// that mentions the closed state.
		session.GetConnection().close();
		assertEquals(-1, session.EndJaguarSession(""));
		assertTrue(session.GetLastError().GetError().contains("closed"), session.GetLastError().GetError());
	}

	@Test
	void JaguarSessionErrors()
	{
		PbjdbcSession session = new PbjdbcSession(PbjdbcSession.sm_iJaguarCTS);
		// A session that never got a connection has no cache to release to.
		assertEquals(-1, session.EndJaguarSession(""));
		assertEquals("No Jaguar Cache found", session.GetLastError().GetError());
		assertEquals(-1, session.CreateJaguarSession("", "", "", "nosuchcache", ""));
		assertTrue(session.GetLastError().GetError().contains("nosuchcache"));
	}

	@Test
	void JaguarConnectionHelper() throws Exception
	{
		PbjdbcJagCache cache = new PbjdbcJagCache();
		Connection connection = cache.GetConnectionFromJaguar(TestDb.URL, TestDb.USER, TestDb.PASSWORD, "", "", "");
		assertNotNull(connection, cache.getError());
		assertEquals(0, cache.ReleaseConnectionToJaguar(connection, "JAG_CM_DROP"));
		assertTrue(connection.isClosed());

		try (Connection own = DriverManager.getConnection(TestDb.URL, TestDb.USER, TestDb.PASSWORD)) {
			// A connection opened outside any cache cannot be released, so the helper returns 1
			// with the cache error.
			assertEquals(1, cache.ReleaseConnectionToJaguar(own, ""));
			assertEquals("No Jaguar Cache found", cache.getError());
		}

		Connection proxied = cache.GetConnectionFromJaguar("", "", "", "pbcache", "pb_jag_proxy", "");
		assertNotNull(proxied, cache.getError());
		proxied.close();
		assertEquals(1, cache.ReleaseConnectionToJaguar(proxied, ""));
		assertTrue(cache.getError().contains("closed"), cache.getError());

		assertNull(cache.GetConnectionFromJaguar(TestDb.URL, TestDb.USER, TestDb.PASSWORD, "nosuchcache", "", ""));
		// The failed lookup's text is prefixed with InvocationTargetException and the method name
		// getCacheByName, followed by the cache's own message.
		assertEquals("InvocationTargetException: On getCacheByName.\nNo connection cache named nosuchcache", cache.getError());
	}
}
