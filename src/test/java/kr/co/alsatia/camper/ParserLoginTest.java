/*
 * Signs a member up through the helper, then logs in with WooriAppParser and checks the map it
 * returns for a right and a wrong password.
 */
package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import kr.co.alsatia.camper.parser.WooriAppParser;

/** The merged parser logs in a member signed up through /users/write. */
public class ParserLoginTest extends AppTest {
	@Test
	public void signedUpMemberLogsInAndAWrongPasswordFails() throws Exception {
		String id = newId() + "@naver.com";
		signUp(id, "pw1234", "홍길동");
		WooriAppParser parser = new WooriAppParser(RuntimeEnvironment.getApplication());

		HashMap<String, String> info = parser.login(id, "pw1234");
		// The test treats error_code 10000 as a successful login; the map then also carries the
		// member's userid and name.
		assertEquals("10000", info.get("error_code"));
		assertEquals(id, info.get("userid"));
		assertEquals("홍길동", info.get("name"));

		// A wrong password yields any other code, plus a msg entry.
		HashMap<String, String> refused = parser.login(id, "wrong");
		assertFalse("10000".equals(refused.get("error_code")));
		assertNotNull(refused.get("msg"));
	}
}
