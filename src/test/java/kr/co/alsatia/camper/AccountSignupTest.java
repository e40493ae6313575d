/*
 * Walks signup as a new user: the terms screen, the form filled through its typed fields and
 * pickers, then a real login with the new id. A second test checks the rule that every term must
 * be ticked, the form's refusals in the order it runs them, and the server's refusal of an id
 * already taken. fill() answers each picker with the first item of the latest item dialog, so each
 * choose call must follow the click that opens its dialog.
 */
package kr.co.alsatia.camper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;

import kr.co.alsatia.camper.util.WooriAppUtil;

/** J6: signing up through the terms and the form, then logging in; the form's checks and a taken id. */
public class AccountSignupTest extends AppTest {
	/** Fills SignupActivity as a user does: typed fields, the domain, birth year and residence pickers. */
	private void fill(SignupActivity form, String id) {
		type(form, R.id.idEditText, id);
		// The login check later expects id + "@naver.com", so the first domain item must give that
		// domain.
		click(form, R.id.emailAddressEditText);
		choose(0);
		type(form, R.id.passwordEditText, "pw1234");
		type(form, R.id.passwordReentrantEditText, "pw1234");
		type(form, R.id.nameEditText, "이가입");
		// The login check reads userNmTxt as this field's text, not the name typed above.
		type(form, R.id.introEditText, "역삼동");
		click(form, R.id.groupEditText);
		choose(0);
		// Three levels of residence; taking the first items gives the address checked after
		// fill().
		click(form, R.id.addrEditText);
		choose(0);
		choose(0);
		choose(0);
	}

	@Test
	public void signUpThroughTheTermsThenLogIn() {
		SignupClauseActivity clause = start(SignupClauseActivity.class);
		// The terms popup must show some text, and is closed before the boxes are ticked.
		click(clause, R.id.configuration_clause_text_clause);
		PopupWindow terms = popup();
		TextView text = (TextView) terms.getContentView().findViewById(R.id.text_item);
		assertTrue(text.getText().length() > 0);
		terms.getContentView().findViewById(R.id.terms_close).performClick();
		// check_all_btn ticks every term, which lets next_step_btn open the form.
		click(clause, R.id.check_all_btn);
		click(clause, R.id.next_step_btn);

		SignupActivity form = follow(clause, SignupActivity.class);
		String id = newId();
		fill(form, id);
		assertEquals("서울특별시 강남구 역삼동", ((TextView) view(form, R.id.addrEditText)).getText().toString());
		click(form, R.id.next_step_btn);
		// The success dialog is confirmed, and LoginActivity is the next screen started.
		assertEquals("회원가입이 완료되었습니다. 로그인 하십시오.", confirm());
		assertEquals(LoginActivity.class.getName(), nextStarted(form).getComponent().getClassName());

		// logIn types only the id and the naver.com domain.
		logIn(id, "pw1234");
		assertEquals("로그인에 성공하였습니다", toast());
		assertEquals(id + "@naver.com", WooriAppUtil.userIdTxt);
		assertEquals("역삼동", WooriAppUtil.userNmTxt);
	}

	/** The terms must all be ticked; the form refuses missing or bad fields with its own texts, and a taken id. */
	@Test
	public void termsAndFormChecksAndATakenId() throws Exception {
		SignupClauseActivity clause = start(SignupClauseActivity.class);
		// Only one term is ticked, so next is refused with the clause_checked message and no
		// screen is started.
		click(clause, R.id.configuration_clause_check_clause);
		click(clause, R.id.next_step_btn);
		assertEquals(clause.getString(R.string.clause_checked), message());
		assertNull(nextStarted(clause));

		SignupActivity form = start(SignupActivity.class);
		click(form, R.id.next_step_btn);
		assertEquals("아이디를 입력해주세요", toast());
		type(form, R.id.idEditText, "hong");
		// "naver" is refused as an e-mail domain; "naver.com" below gets past this check.
		type(form, R.id.emailAddressEditText, "naver");
		click(form, R.id.next_step_btn);
		assertEquals("유효한 이메일 형식이 아닙니다", toast());
		type(form, R.id.emailAddressEditText, "naver.com");
		// "pw12" is 4 characters, under the 6-character minimum.
		type(form, R.id.passwordEditText, "pw12");
		click(form, R.id.next_step_btn);
		assertEquals("비밀번호는 6자 이상이여야 합니다", toast());
		type(form, R.id.passwordEditText, "pw1234");
		type(form, R.id.passwordReentrantEditText, "pw4321");
		click(form, R.id.next_step_btn);
		assertEquals("입력한 비밀번호가 서로 다릅니다", toast());
		type(form, R.id.passwordReentrantEditText, "pw1234");
		type(form, R.id.nameEditText, "홍길동");
		type(form, R.id.introEditText, "종로");
		// The birth year is never picked here, so its check fires once name and intro are filled.
		click(form, R.id.next_step_btn);
		assertEquals("출생년도를 선택해주세요", toast());

		String taken = newId();
		// The id is taken first by posting the signup form directly. Filling the screen with the
		// same id then gets the server's refusal in a dialog.
		signUp(taken + "@naver.com", "pw1234", "먼저가입");
		SignupActivity again = start(SignupActivity.class);
		fill(again, taken);
		click(again, R.id.next_step_btn);
		assertEquals("이미 가입된 아이디 입니다", message());
		assertNull(nextStarted(again));
	}
}
