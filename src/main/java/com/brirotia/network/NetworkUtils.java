/*
 * Static HTTP and stream helpers with no shared state: turning text into a JSONObject, downloading
 * and decoding an image, reading a GET response body as text, and copying one stream into another.
 * LoadGetData works through an Apache HttpClient, while loadImageFromNetwork and getJSON work
 * through HttpURLConnection. Both text readers build their query from GetParamsList.getString().
 * LoadGetData inserts the "?" itself, but getJSON appends the parameters straight onto url, so a
 * getJSON caller passing parameters must supply the separator in url.
 */
package com.brirotia.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.brirotia.src.data.GetParamsList;
import com.brirotia.src.properties.Errors;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

public class NetworkUtils {	
	/**
	 * Returns null instead of throwing when the text is not valid JSON; the parse error is only
	 * logged.
	 */
	public static JSONObject getJsonObject(String json_object)	{
		JSONObject jobj = null;
		try {
			jobj = new JSONObject(json_object);
		} catch (Exception e) {
			Log.v("DevCheck", e.getLocalizedMessage());
		}
		return jobj;	
	}	
	
	/**
	 * Uses the content handler's object if it is already a Bitmap, otherwise decodes the raw
	 * response stream. Returns null on an I/O error or when BitmapFactory cannot decode the bytes.
	 */
	public static Bitmap loadImageFromNetwork(String src) {	  
		Bitmap myBitmap = null;
		HttpURLConnection conn = null;
	    try {  
	        URL url = new URL(src);  
	        conn = (HttpURLConnection)url.openConnection();
	        conn.setUseCaches(true);
	        conn.getContent();
	        Object content = conn.getContent();
	        if (content instanceof Bitmap) {
	        	myBitmap = (Bitmap)content;
	        } else {	        
		        conn.connect();
		        InputStream in = conn.getInputStream();
		        myBitmap = BitmapFactory.decodeStream(in);
		        in.close();
	        }
	    } catch (IOException e) {  
	    	Log.v(Errors.LOGTITLE, e.getLocalizedMessage());
	    } finally {
	    	// Runs on success and failure alike, so the connection is released on every path.
	    	if (conn != null)
	    		conn.disconnect();
	    }
	    return myBitmap;
	}	
	
	
	/**
	 * Builds url + "?" + params and returns the body joined without line breaks, because readLine
	 * strips them and none are added back. A response with no entity gives "". Any failure is
	 * rethrown wrapped in a plain Exception.
	 */
	public static String LoadGetData(HttpClient httpClient, String url, GetParamsList params) throws Exception {	    
		String parameters = params.getString();
		HttpGet httpGet = new HttpGet(url + "?" + parameters);

	    BufferedReader reader = null;
	    try {
	    	HttpResponse response = httpClient.execute(httpGet);
	    	HttpEntity entity = response.getEntity();
		    
			StringBuilder sb = new StringBuilder();	      
			if (entity != null) {
		        InputStream inputStream = entity.getContent();
		        reader = new BufferedReader(new InputStreamReader(inputStream));
		        String line = null;
		        while ((line = reader.readLine()) != null) {
		            sb.append(line);
		        }
		        inputStream.close();
		    }
			return sb.toString();
	    }  catch (Exception e) {
			throw new Exception(e);
		} finally {
	        if (reader != null) {
	            reader.close();
	        }
	        // Aborting the request after reading or failing releases the connection that the
	        // client used.
	        httpGet.abort();
	    }
	}
	

/**
 * Returns the body with each line ended by "\n" for status 200 or 201; any other status returns
 * null. The connect timeout is 2000 ms, and no read timeout is set.
 */
public static String getJSON(HttpClient httpClient, String url, GetParamsList getparams)throws Exception {
        
            String sURL;
            if (getparams != null)
              sURL = url + getparams.getString();
            else
              sURL = url;

        URL jUrl = new URL(sURL);
        HttpURLConnection con = (HttpURLConnection) jUrl.openConnection();
        con.setRequestMethod("GET");
        con.setDefaultUseCaches(true);
        con.setConnectTimeout(2000);
        con.setRequestProperty("Content-length", "0");
        con.setUseCaches(true);    

        con.connect();

        int httpCode = con.getResponseCode();
        String jsonResponse = null;
        // Both cases fall through to the same reading code, and any other status skips it, leaving
        // jsonResponse null.
        switch (httpCode) {
         case HttpURLConnection.HTTP_OK: // 200
         case HttpURLConnection.HTTP_CREATED: // 201
           BufferedReader br = new BufferedReader(new InputStreamReader(
                       con.getInputStream()));
           StringBuilder sb = new StringBuilder();
           String line;
           while ((line = br.readLine()) != null) {
            sb.append(line + "\n");
           }
           br.close();
           jsonResponse = sb.toString();
        }
        return jsonResponse;
    }
	
	
	/**
	 * Copies in 1024-byte chunks until read returns -1, and closes neither stream. An exception
	 * ends the copy without any signal to the caller, so the output may hold only part of the
	 * input.
	 */
	public static void CopyStream( InputStream is, OutputStream os ) {
        final int buffer_size = 1024;
        try {
            byte[] bytes = new byte[buffer_size];
            for(;;)     {
              int count = is.read( bytes, 0, buffer_size );
              if( count == -1 )
                  break;
              os.write( bytes, 0, count );
            }
        } catch ( Exception ex ) {}
    }
}
