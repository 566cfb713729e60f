/*
 * Performs one HTTP DNS lookup on a background thread by POSTing a backtick-separated query for a
 * single host name to an endpoint. params[0] is the endpoint URL and params[1] the host name. The
 * raw response body is passed to OnCompleteListener, which is called on the worker thread. The
 * task's own return value is always null.
 */
package cn.uc.paysdk.common.dns;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.net.HttpClientWrapper;
import cn.uc.paysdk.common.net.UserAgentUtils;
import cn.uc.paysdk.common.utils.APNUtil;
import cn.uc.paysdk.common.utils.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public class RequestUCDNSAsyncTask extends AsyncTask<String, Integer, String>
{

	private static final String CLASS_NAME = RequestUCDNSAsyncTask.class.getSimpleName();

	private OnCompleteListener listener;

	@Override
	protected String doInBackground(String... params)
	{
		HttpPost request;
		HttpResponse response;
		InputStream stream = null;
		HttpEntity entity = null;
		String unusedIP;
		String postParms;
		try
		{
			request = new HttpPost(params[0]);
			// An IP previously marked unused for this host takes the place of the fixed
			// placeholder address in the query.
			unusedIP = UCDNSHelper.getUnusedIPFromCacheByHostName(params[1]);
			String userAgent = UserAgentUtils.getUserAgentWithExtra(CommonVars.context);
			request.addHeader("User-Agent", userAgent);
			// The query joins the host name, an address and 600 with underscores, then adds APN,
			// server and SDK version fields, each after a backtick.
			postParms = "001`d=" + params[1] + "_1.1.1.1_600`a=" + APNUtil.getApnName(CommonVars.context) + "`s=8.8.8.8`v=ugpsdk" + CommonVars.SDK_VERSION;
			if (!TextUtils.isEmpty(unusedIP))
			{
				postParms = "001`d=" + params[1] + "_" + unusedIP.trim() + "_600`a=" + APNUtil.getApnName(CommonVars.context) + "`s=8.8.8.8`v=ugpsdk" + CommonVars.SDK_VERSION;
			}
			request.setHeader("Content-Type", "application/x-www-form-urlencoded");
			StringEntity stringEntity = new StringEntity(postParms);
			request.setEntity(stringEntity);

			response = HttpClientWrapper.getHttpClient().execute(request);
			// Only a 200 response with a non-empty body counts as success; any other status, an
			// empty body or an exception falls through to onError.
			if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				entity = response.getEntity();
				stream = entity.getContent();

				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				byte[] data = new byte[1024];
				int len = 0;
				while ((len = stream.read(data)) > 0)
				{
					buffer.write(data, 0, len);
				}
				// The body is decoded with the platform default charset.
				String str_result = buffer.toString();
				if (!TextUtils.isEmpty(str_result))
				{
					// With no listener set, the result is discarded.
					if (listener != null)
					{
						listener.onComplete(this, str_result);
					}
					return null;
				}
			}
		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Stream and entity are closed on every path, including after onComplete has run.
			FileUtil.closeCloseable(stream);
			FileUtil.closeHttpEntity(entity);
		}

		// Reached after exceptions and after non-200 or empty responses.
		if (listener != null)
		{
			listener.onError(this);
		}

		return null;
	}

	public void setOnCompleteListener(OnCompleteListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Both callbacks run on the task's background thread, so implementations must synchronize any
	 * state they share.
	 */
	public interface OnCompleteListener
	{
		void onComplete(RequestUCDNSAsyncTask task, String result);

		void onError(RequestUCDNSAsyncTask task);
	}

}
