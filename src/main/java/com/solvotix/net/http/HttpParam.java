/*
 * Performs one HTTP request on its own thread when started. For type 1 it sends the parameters as
 * a URL-encoded form. For type 6 it sends them as a multipart body, reading the uploadedfile value
 * from disk. For any other type it sends no body, so HttpURLConnection issues a GET. The status
 * code and the response text go into a Response that is passed to the callback. Both callbacks run
 * on this worker thread, not on the UI thread.
 */
package com.solvotix.net.http;

import com.solvotix.bean.Response;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 网络请求线程：type 0 = GET，1 = 表单 POST，6 = 上传文件（multipart，"uploadedfile" 为文件路径）。
 * run() 结束时只回调一次 onCompleted 或 onException。
 */
public class HttpParam extends Thread {

	/**
	 * Separates the multipart parts. It appears in the Content-Type header and before each part,
	 * so both uses must stay the same.
	 */
	private static final String BOUNDARY = "----SolvoTixBoundary7MA4YWxkTrZu0gW";

	private String mUrl;
	private List<NameValuePair> mParams;
	private int mType;
	private HttpTaskCallback mCallback;

	public HttpParam(String url, List<NameValuePair> params, int type, HttpTaskCallback callback) {
		mUrl = url;
		mParams = params;
		mType = type;
		mCallback = callback;
	}

	public HttpParam(String url, int type, HttpTaskCallback callback) {
		this(url, new ArrayList<NameValuePair>(), type, callback);
	}

	@Override
	public void run() {
		Response response = new Response();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
			// The connection may wait up to 15 s to connect and up to 30 s for each read. A
			// timeout throws and ends in onException.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (mType == 1) {
				// The body is built before the connection is used, because
				// setFixedLengthStreamingMode must receive the exact byte count before any output
				// starts.
				byte[] body = formBody().getBytes("UTF-8");
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(body.length);
				conn.getOutputStream().write(body);
				conn.getOutputStream().close();
			} else if (mType == 6) {
				byte[] body = multipartBody();
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
				conn.setFixedLengthStreamingMode(body.length);
				conn.getOutputStream().write(body);
				conn.getOutputStream().close();
			}
			int status = conn.getResponseCode();
			// An error status still goes to onCompleted, carrying the status code and the error
			// body. Only thrown exceptions go to onException. If the error stream is null, the
			// JSON text is empty.
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			response.setHttpStatusCode(status);
			response.setJson(in == null ? "" : new String(readAll(in), "UTF-8"));
			conn.disconnect();
		} catch (Exception e) {
			mCallback.onException(e);
			return;
		}
		mCallback.onCompleted(response);
	}

	// UTF-8 表单
	private String formBody() throws Exception {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair pair : mParams) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// Names and values are encoded separately and joined with = and &. For example, name
			// "a b" with value "x&y" gives a+b=x%26y. A null value becomes an empty value.
			sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
		}
		return sb.toString();
	}

	// multipart：uploadedfile 作为文件，其余为文本
	private byte[] multipartBody() throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		for (NameValuePair pair : mParams) {
			// Each part is the boundary line, its headers, a blank line, the content and a closing
			// CRLF. After the last part, the final boundary ends with --.
			out.write(("--" + BOUNDARY + "\r\n").getBytes("UTF-8"));
			if ("uploadedfile".equals(pair.getName())) {
				File file = new File(pair.getValue());
				out.write(("Content-Disposition: form-data; name=\"uploadedfile\"; filename=\""
						+ file.getName() + "\"\r\n").getBytes("UTF-8"));
				out.write("Content-Type: application/octet-stream\r\n\r\n".getBytes("UTF-8"));
				FileInputStream fis = new FileInputStream(file);
				// The whole file is read into memory, and readAll closes the stream.
				out.write(readAll(fis));
			} else {
				out.write(("Content-Disposition: form-data; name=\"" + pair.getName() + "\"\r\n")
						.getBytes("UTF-8"));
				out.write("Content-Type: text/plain; charset=UTF-8\r\n\r\n".getBytes("UTF-8"));
				out.write((pair.getValue() == null ? "" : pair.getValue()).getBytes("UTF-8"));
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		out.flush();
		return bos.toByteArray();
	}

	/**
	 * Copies the stream in 4096-byte chunks until end of stream, then closes it before returning.
	 */
	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		while ((len = in.read(buf)) != -1) {
			bos.write(buf, 0, len);
		}
		in.close();
		return bos.toByteArray();
	}
}
