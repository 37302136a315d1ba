/*
 * Fetches a URL's body as an InputStream, either through java.net URLConnection or through Commons
 * HttpClient, chosen once in the constructor; both paths return null on failure instead of
 * throwing.
 */
package alrifen.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.methods.GetMethod;

public class Http {
	static enum HttpLib{COMMON, JAVA};
	HttpLib type;
	
	/**
	 * Any type not starting with "common" selects the java.net path; a null type throws
	 * NullPointerException.
	 */
	public Http(String type) {
		if ( type.startsWith("common") )
			this.type = HttpLib.COMMON;
		else
			this.type = HttpLib.JAVA;
	}
	
	public InputStream get(String url) {
		if ( type == HttpLib.COMMON )
			return commonHttpGet(url);
		return httpGet(url);
	}
	
	public void close() { }
	
	/**
	 * The caller owns the returned stream and must close it.
	 */
	public static InputStream httpGet(String url) {
		try {
			URL u = new URL(url);
			URLConnection uc = u.openConnection();
			return uc.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static InputStream commonHttpGet(String url) {
		HttpClient client = new HttpClient();
		//set the user agent and the http connection timeout
		client.getParams().setParameter("http.useragent", "Test Client");
		// Sets a 5000 ms limit on opening the connection.
		client.getParams().setParameter("http.connection.timeout", 5000);

		//Create a get request
		GetMethod method = new GetMethod();
		// Only the failure paths release the connection; on success it stays in use while the
		// caller reads the returned body stream.
		try {
			//Set the request location
			method.setURI(new URI(url, false));
			//Make the request
			int returnCode = client.executeMethod(method);
			//check to see if the server returns an OK reply
			if(returnCode != HttpStatus.SC_OK){
				// Any status other than 200 is treated as a failure.
				System.err.println("Unable to fetch default page, status code: " + returnCode);
				method.releaseConnection();
				return null;
			} 
			// If ok read the stream
			return method.getResponseBodyAsStream();
		} catch(HttpException he){
			//catch HTTP exceptions
			System.err.println(he);
			method.releaseConnection();
			return null;
		} catch (IOException ie) {
			System.err.println(ie);
			method.releaseConnection();
			return null;
		}
	}
}
