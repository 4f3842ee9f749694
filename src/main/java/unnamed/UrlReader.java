package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class UrlReader {
    
	/**
	 * Auxiliary method for fetch the content of web page from a given URL.
	 */
    public static String fetchUrlContent(String address) {
		URL url = null;
		URLConnection connection = null;
		try {
			url = new URL(address);
			connection = url.openConnection();
			if (connection == null)
				return "";
			connection.connect();
			InputStream is = connection.getInputStream();
			if (is != null) {
				String response = readStreamToString(is);
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Converts a stream of characters to a string by concatenating them.
	 */
	public static String readStreamToString(InputStream is) {
		// Uses the platform default charset.
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		String line;
		StringBuilder content = new StringBuilder();
		try {
			while ((line = br.readLine()) != null) {
				content.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return content.toString();
	}
}
