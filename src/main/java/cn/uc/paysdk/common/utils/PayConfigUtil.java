package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Loads the pay SDK's key pair from the app's asset ucpay.properties (keys public_key and private_key).
 */
public class PayConfigUtil {

	private static final String CONFIG_FILE = "ucpay.properties";

	public interface LoadCallback {
		void onPublicKeyLoaded(String key);

		void onPrivateKeyLoaded(String key);
	}

	/** Returns false when the file or either key is missing. */
	public static boolean load(Context context, LoadCallback callback) {
		InputStream in = null;
		try {
			in = context.getAssets().open(CONFIG_FILE);
			Properties config = new Properties();
			config.load(in);
			String publicKey = config.getProperty("public_key");
			String privateKey = config.getProperty("private_key");
			// Both keys must be present and non-empty before either callback runs, so a callback
			// never gets half a pair.
			if (TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(privateKey)) {
				return false;
			}
			callback.onPublicKeyLoaded(publicKey);
			callback.onPrivateKeyLoaded(privateKey);
			return true;
		} catch (IOException e) {
			// A missing asset throws on open and reads as false.
			return false;
		} finally {
			// Runs on every path, the early false return included.
			FileUtil.closeCloseable(in);
		}
	}
}
