package arab.apps.tagsforlikes.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Talks to the banner server. One instance is shared by the whole app.
 */
public class ServerConnection {

	private static ServerConnection instance;

	public static synchronized ServerConnection getInstance() {
		if (instance == null)
			instance = new ServerConnection();
		return instance;
	}

	/**
	 * Sends an empty POST to url and returns the answer's body, or null when there is no answer
	 * (no connection, or an error status).
	 */
	public String sendPost(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.getOutputStream().close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) != -1; )
				body.write(buffer, 0, n);
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
