/*
 * Stand-in for the MM billing SDK's Purchase: only the text it gives for a result code.
 */
package mm.purchasesdk;

public class Purchase {

	public static String getReason(String code) {
		if ("1030000".equals(code) || "1020000".equals(code) || "1090003".equals(code) || "1050000".equals(code)) {
			return "成功";
		}
		return "失败，错误码 " + code;
	}
}
