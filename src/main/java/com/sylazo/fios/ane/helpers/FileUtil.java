package com.sylazo.fios.ane.helpers;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtil
{
	private static String TAG = "FileUtil";
	
	/**
	 * GETs url, waiting at most timeout ms to connect and to read. Returns the body on HTTP 200,
	 * else the literal "error_bad_status", or "error_bad_connection" when the server can't be read.
	 */
	public static String getJSON(String url, int timeout)
	{
		// Declared outside the try so finally can disconnect even after a failed connect.
		HttpURLConnection connection = null;
		try 
		{
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			
			// This connects, so a refused connection or a timeout ends in the catch.
			int status = connection.getResponseCode();
			Log.i(TAG, url + ": " + status);
			if(status != HttpURLConnection.HTTP_OK)
			{
				return "error_bad_status";
			}
			// A failure while reading the body also gives "error_bad_connection".
			return read(connection.getInputStream());
		} 
		catch (IOException e) 
		{
			Log.e(TAG, url + ": " + e);
			return "error_bad_connection";
		}
		finally
		{
			if(connection != null) connection.disconnect();
		}
	}
	
	/** The whole text of the file; the stream is closed. */
	public static String getJsonFromFile(FileInputStream in)
	{
		try 
		{
			return read(in);
		} 
		catch (IOException e) 
		{
			Log.e(TAG, "read failed: " + e);
			// An unreadable file gives the empty string, not one of the error literals.
			return "";
		}
	}
	
	private static String read(InputStream in) throws IOException
	{
		try 
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while((count = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, count);
			}
			// Decoding only after every byte is read keeps a multi-byte character whole when it
			// spans two buffers.
			return out.toString("UTF-8");
		} 
		finally 
		{
			in.close();
		}
	}
}
