package cn.uc.paysdk.common.utils;

import java.io.Closeable;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

public class FileUtil {

	/**
	 * Null is ignored and close failures are printed, not thrown, so this can sit in a finally
	 * block.
	 */
	public static void closeCloseable(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** Consumes what is left of the entity, so that its connection can be used again. */
	public static void closeHttpEntity(HttpEntity entity) {
		// Null is ignored; read errors while draining are printed, not thrown.
		if (entity != null) {
			try {
				EntityUtils.consume(entity);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
