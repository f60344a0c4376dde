/*
 * Builds a multipart/form-data body entirely in memory from optional form fields plus one file,
 * posts it, and returns the response text only on HTTP 200, else null. The boundary is fixed once
 * per class load. Each call gets a fresh client from createClient, which routes https through
 * TlsSocketFactory and falls back to a default client when setup fails.
 */
package com.talderio.report.upload;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public final class MultipartUploader {
	/**
	 * Computed once when the class loads, so every upload in the process shares the same boundary.
	 */
	private static final String boundaryId = generateBoundaryId();
	private static final String openBoundary = "--" + boundaryId;
	private static final String closeBoundary = "--" + boundaryId + "--";
	
	/**
	 * Makes 11 characters, one per i from 1 to 11, re-reading the clock each time and choosing the
	 * kind by value mod 3. The numbers 1000, 1001 and 1002 give 'M' (1000 % 26 = 12, plus 65), 'n'
	 * (13 plus 97) and '3' (1002 % 9).
	 */
	private static String generateBoundaryId() {
		StringBuffer sb = new StringBuffer();
		for (int i = 1; i < 12; i++) {
			long number = System.currentTimeMillis() + i;
			if (number % 3 == 0) {
				// The cast binds before %, so this is the int number % 9, appended as a digit
				// from '0' to '8'.
				sb.append((char) (int) number % 9);
			} else if (number % 3 == 1) {
				sb.append((char) ((number % 26) + 65));
			} else {
				sb.append((char) ((number % 26) + 97));
			}
		}
		return sb.toString();
	}

	/**
	 * The file must not be null because its name is read unconditionally, while fd may be null to
	 * send the file alone. The file is buffered whole before sending, and an IOException from
	 * reading or posting reaches the caller.
	 */
	public static String upload(final String uri, final FormData fd, final File file) throws IOException {
		final HttpPost httpPost = new HttpPost(uri);
		final HttpClient httpClient = createClient();
		
		String result = null;
		InputStream stream = null;
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			if (null != fd) {
				for (int i = 0; i < fd.size(); i++) {
					final String name = fd.nameAt(i);
					final StringBuilder sb = new StringBuilder(10);
					sb.setLength(0);

					sb.append(openBoundary).append("\r\n");
					sb.append("content-disposition: form-data; name=\"").append(name).append("\"").append("\r\n\r\n");
					// A null value from valueFor is appended as the text null.
					sb.append(fd.valueFor(name)).append("\r\n");
					baos.write(sb.toString().getBytes());
				}
			}
			StringBuilder sb = new StringBuilder();
			sb.append(openBoundary).append("\r\n");
			// The file part always goes out under the field name logfile and carries the file's
			// own name.
			sb.append("content-disposition: form-data; name=\"logfile\"; filename=\"").append(file.getName()).append("\"").append("\r\n");
			sb.append("Content-Type: application/octet-stream; charset=utf-8\r\n\r\n");
			baos.write(sb.toString().getBytes());
			stream = new FileInputStream(file);
			final byte[] data = new byte[8192];
			int byteRead = 0;
			while ((byteRead = stream.read(data)) != -1) {
				baos.write(data, 0, byteRead);
			}
			// The part ends with the CRLF that belongs to the closing boundary.
			baos.write("\r\n".getBytes());
			sb.setLength(0);
			sb.append(closeBoundary).append("\r\n");
			baos.write(sb.toString().getBytes());
			final ByteArrayEntity entity = new ByteArrayEntity(baos.toByteArray());
			entity.setContentType("multipart/form-data; boundary=" + boundaryId);
			httpPost.setEntity(entity);
			final HttpResponse serverResponse = httpClient.execute(httpPost);
			// Only status 200 counts, so any other status, other 2xx codes included, leaves result
			// null.
			if (serverResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = readBody(serverResponse);
			}
		} catch (IOException e) {
			throw e;
		} finally {
			if (baos != null) {
				baos.close();
			}
			if (stream != null) {
				stream.close();
			}
		}
		return result;
	}

	/**
	 * Reads the entity fully, 512 bytes at a time, and decodes it as UTF-8; a read failure is
	 * printed and gives null. An empty 200 body gives an empty string, which callers still see as
	 * non-null.
	 */
	private static String readBody(HttpResponse response) {
		final HttpEntity httpEntity = response.getEntity();
		try {
			final InputStream inputStream = httpEntity.getContent();
			final ByteArrayOutputStream contentStream = new ByteArrayOutputStream();
			final int BUFFER_SIZE = 512;
			final byte[] buffer = new byte[BUFFER_SIZE];
			int readCount = -1;
			while ((readCount = inputStream.read(buffer)) != -1)
				contentStream.write(buffer, 0, readCount);
			return new String(contentStream.toByteArray(), "UTF-8");
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static HttpClient createClient() {
		DefaultHttpClient httpClient;
		try {
			// 创建KeyStore实例
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loaded with no stream, so the store starts empty. TlsSocketFactory builds its
			// sockets from its own TLS context, so this store only serves its constructor.
			trustStore.load(null, null);

			// 创建自定义的SSLSocketFactory,并校验主机名
			SSLSocketFactory sf = new TlsSocketFactory(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			// 设置http参数
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
			HttpConnectionParams.setSoTimeout(params, 10 * 1000);
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			// 指定http schema.scheme对象包括scheme名称，一个得到socket链接的socket工厂
			// 以及端口号
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, schemeRegistry);

			// These replace the 10-second values set above on the same params object, so the
			// client ends with a 5-second connect timeout and a 20-second read timeout.
			HttpConnectionParams.setConnectionTimeout(params, 5 * 1000);
			HttpConnectionParams.setSoTimeout(params, 20 * 1000);

			// 创建一个线程安全的http客户端,如果在单线程中也可以使用DefaultHttpClient
			httpClient = new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			// Any setup failure, such as an unavailable TLS context, falls back to a client with
			// library defaults and none of the timeouts above.
			httpClient = new DefaultHttpClient();
		}
		return httpClient;
	}
}
