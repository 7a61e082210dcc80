/*
 * Sends one SMS by HTTP POST to a configured URL, either on a new thread (sendSms, through run) or
 * on the caller's thread (sendSmsSync), and picks the request format from tipoInvio. Both entry
 * points copy their arguments into a fresh instance through the setters and then dispatch to
 * sendBulk or sendSkebby, which read that state back. sendBulk turns a '|'-separated reply into a
 * ResParm status and message, while sendSkebby only prints the reply. sendBulk2 posts the message
 * as hex over a plain URLConnection.
 */
package com.ralvitra.sms;

import com.ralvitra.db.ResParm;
import com.ralvitra.util.StringTokenizer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class SmsSender implements Runnable {

	/**
	 * Every send method reads only element 0, so an empty array throws
	 * ArrayIndexOutOfBoundsException, which their catch clauses do not handle.
	 */
	private String[] recipients;
	private String username;
	private String password;
	private String url;
	private String messaggio;
	private int tipoInvio;
	
    /**
     * These are the accepted values for tipoInvio. run and sendSmsSync match only these two, and
     * any other value sends nothing.
     */
    public static final int TIPO_INVIO_BULK = 1;
    public static final int TIPO_INVIO_SKEBBY = 2;
 
	private static final String CHARSET = "UTF-8";
	
	/**
	 * Fire-and-forget: run discards the ResParm from the send, so a failure shows up only on
	 * standard output.
	 */
	public static void sendSms(String telefono, String username, String password, String url, String messaggio, int tipoInvio)
	{
		SmsSender sms = new SmsSender();
		sms.setRecipients(new String[]{telefono});
		sms.setUsername(username);
		sms.setPassword(password);
		sms.setUrl(url);
		sms.setMessaggio(messaggio);
		sms.setTipoInvio(tipoInvio);
		
		// From here the new thread owns the instance; nothing else keeps a reference to it, so its
		// fields are not shared.
		Thread t = new Thread( sms );
        t.start();
	}
	
	public String[] getRecipients() {
		return recipients;
	}
	public void setRecipients(String[] recipients) {
		this.recipients = recipients;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getTipoInvio() {
		return tipoInvio;
	}
	public void setTipoInvio(int tipoInvio) {
		this.tipoInvio = tipoInvio;
	}
	
	public void run()
	{
		switch(tipoInvio)
		{
		   case TIPO_INVIO_BULK : sendBulk();
		                          break;
		   case TIPO_INVIO_SKEBBY : sendSkebby();
		                          break;
		}
	}

	/**
	 * Il metodo post ha invece una limitazione principale, ovvero il campo destinatario del messaggio deve
	 * necessariamente essere un singolo numero.
	 */
	public ResParm sendBulk()
	{
		// Starts out as success; the reply parsing below or the catch clauses overwrite it.
		ResParm rp = new ResParm(true);
		// try-with-resources closes the client on every path, including when an exception is
		// thrown.
		try (CloseableHttpClient httpclient = HttpClients.createDefault()) {
		 HttpPost httppost = new HttpPost(getUrl());
		 List< NameValuePair> params = new ArrayList< NameValuePair>();
	     params.add(new BasicNameValuePair("username", getUsername()));
	     params.add(new BasicNameValuePair("password", getPassword()));
	     params.add(new BasicNameValuePair("message", getMessaggio()));
	     params.add(new BasicNameValuePair("msisdn", recipients[0]));
	     params.add(new BasicNameValuePair("want_report", "1"));
	     // The form body is URL-encoded as UTF-8, so non-ASCII message text reaches the server
	     // percent-encoded.
	     httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
	     HttpResponse response = httpclient.execute(httppost);
	     // The reply is decoded with the platform default charset, and its lines are joined
	     // without separators.
	     BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
	     StringBuffer result = new StringBuffer();
	     String line = "";
	     while ((line = rd.readLine()) != null) {
	          result.append(line);
	     }
	     rd.close();
	     
	     System.out.println(result.toString());
	     StringTokenizer st = new StringTokenizer(result.toString(),"|");
	     // The reply is expected to have exactly three '|'-separated fields, and only the first,
	     // the status code, is used. Any other count produces a failure whose message carries the
	     // raw reply.
	     if (st.countToken() == 3)
	     {
	    	 String statusCode = st.nextToken();
	    	 String errCode = st.nextToken();
	    	 String msgCount = st.nextToken();
	    	 System.out.println("SMS RESPONSE ("+statusCode+"):");
	    	 // Example: a three-field reply starting "0|" gives status true and "Inviato con
	    	 // successo", and one starting "23|" gives false with "Authentication failure".
	    	 if (statusCode.equals("0"))
	    	 {
	    		 rp.setStatus(true);
	    		 rp.setMsg("Inviato con successo");
	    	 } else
	    	 {
	    		 // A nonzero code not listed below sets status false but leaves the message as the
	    		 // ResParm(true) constructor made it.
	    		 rp.setStatus(false);
	    		 if (statusCode.equals("1"))     	   rp.setMsg("Schedulato e non inviato");
	    		 else if (statusCode.equals("22"))  rp.setMsg("Internal fatal error");
	    		 else if (statusCode.equals("23"))  rp.setMsg("Authentication failure");
	    		 else if (statusCode.equals("24"))  rp.setMsg("Data validation failed");
	    		 else if (statusCode.equals("25"))  rp.setMsg("You do not have sufficient credits");
	    		 else if (statusCode.equals("26"))  rp.setMsg("Upstream credits not available");
	    		 else if (statusCode.equals("27"))  rp.setMsg("You have exceeded your daily quota");
	    		 else if (statusCode.equals("28"))  rp.setMsg("Upstream quota exceeded");
	    		 else if (statusCode.equals("40"))  rp.setMsg("Temporarily unavailable");
	    		 else if (statusCode.equals("201")) rp.setMsg("Maximum batch size exceeded");
	    	 }
	     } else rp = new ResParm(false,"Response error! "+result.toString());
	     
	     System.out.println(rp.getMsg());
		} catch (UnsupportedEncodingException e)
		{
			// UnsupportedEncodingException is a subclass of IOException, so it must be caught
			// first or this will not compile; both branches end the same way.
			e.printStackTrace();
			rp = new ResParm(false,e);
		} catch (IOException e)
		{
			e.printStackTrace();
			rp = new ResParm(false,e);
		}
		return(rp);
	}
	
	public ResParm sendSkebby()
	{
		// Reports success unless an exception occurs. The reply body is printed but never
		// inspected, so a rejection by the server still returns status true.
		ResParm rp = new ResParm(true);
		try (CloseableHttpClient httpclient = HttpClients.createDefault()) {
	         HttpPost httppost = new HttpPost(getUrl());
	         List<NameValuePair> params = new ArrayList<NameValuePair>();
	         // The form field names here differ from sendBulk's, and the charset field announces
	         // the same UTF-8 that encodes the body.
	         params.add(new BasicNameValuePair("method","send_sms_classic"));
	         params.add(new BasicNameValuePair("username",getUsername()));
	         params.add(new BasicNameValuePair("password",getPassword()));
	         params.add(new BasicNameValuePair("recipients[]",recipients[0]));
	         params.add(new BasicNameValuePair("text",getMessaggio()));
	         params.add(new BasicNameValuePair("charset",CHARSET));

	         
	         httppost.setEntity(new UrlEncodedFormEntity(params, CHARSET));
	         HttpResponse response = httpclient.execute(httppost);
	         HttpEntity resultEntity = response.getEntity();
	         // A reply without an entity is skipped silently.
	         if (resultEntity != null)
	              System.out.println(EntityUtils.toString(resultEntity));
		} catch (UnsupportedEncodingException e) {e.printStackTrace(); rp = new ResParm(false,e);}
	      catch (IOException e) {e.printStackTrace(); rp = new ResParm(false,e);}
		
		return(rp);
	}

	public String getMessaggio() {
		// Null becomes an empty string and surrounding whitespace is trimmed, so every sender
		// posts a non-null message.
		return messaggio==null?"":messaggio.trim();
	}

	public void setMessaggio(String messaggio) {
		this.messaggio = messaggio;
	}
	
	public ResParm sendBulk2()
	{
		ResParm rp = new ResParm(true);
		try{
		String data  = "";
        // The body is built by hand: the credentials are percent-encoded as ISO-8859-1, the
        // message goes as hex and msisdn is appended as given.
        data += "username=" + URLEncoder.encode(getUsername(), "ISO-8859-1");
        data += "&password=" + URLEncoder.encode(getPassword(), "ISO-8859-1");
        // With dca=16bit the message field carries four hex digits per UTF-16 unit from
        // stringToHex; for example "Ciao" becomes "004300690061006f".
        data += "&message=" + stringToHex(getMessaggio());
        data += "&dca=16bit";
        data += "&want_report=1";
        data += "&msisdn=" + recipients[0];
        
        URL url = new URL(getUrl());
        URLConnection conn = url.openConnection();
        // setDoOutput(true) makes the connection send a request body, which for an HTTP URL turns
        // the request into a POST.
        conn.setDoOutput(true);
        // The writer uses the platform default charset, and after encoding the body is plain
        // ASCII.
        OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
        wr.write(data);
        // The flush has to come before getInputStream, which completes the request and waits for
        // the reply.
        wr.flush();
        
        BufferedReader rd = new BufferedReader(
                new InputStreamReader(conn.getInputStream()));
        StringBuffer result = new StringBuffer();
        String line;
        while ((line = rd.readLine()) != null) {
            result.append(line);
            System.out.println(line);
        }
        wr.close();
        rd.close();
        
        System.out.println(result.toString());
	     StringTokenizer st = new StringTokenizer(result.toString(),"|");
	     // Uses the same three-field parsing and status-code table as sendBulk.
	     if (st.countToken() == 3)
	     {
	    	 String statusCode = st.nextToken();
	    	 String errCode = st.nextToken();
	    	 String msgCount = st.nextToken();
	    	 System.out.println("SMS RESPONSE ("+statusCode+"):");
	    	 if (statusCode.equals("0"))
	    	 {
	    		 rp.setStatus(true);
	    		 rp.setMsg("Inviato con successo");
	    	 } else
	    	 {
	    		 rp.setStatus(false);
	    		 if (statusCode.equals("1"))     	   rp.setMsg("Schedulato e non inviato");
	    		 else if (statusCode.equals("22"))  rp.setMsg("Internal fatal error");
	    		 else if (statusCode.equals("23"))  rp.setMsg("Authentication failure");
	    		 else if (statusCode.equals("24"))  rp.setMsg("Data validation failed");
	    		 else if (statusCode.equals("25"))  rp.setMsg("You do not have sufficient credits");
	    		 else if (statusCode.equals("26"))  rp.setMsg("Upstream credits not available");
	    		 else if (statusCode.equals("27"))  rp.setMsg("You have exceeded your daily quota");
	    		 else if (statusCode.equals("28"))  rp.setMsg("Upstream quota exceeded");
	    		 else if (statusCode.equals("40"))  rp.setMsg("Temporarily unavailable");
	    		 else if (statusCode.equals("201")) rp.setMsg("Maximum batch size exceeded");
	    	 }
	     } else rp = new ResParm(false,"Response error! "+result.toString());
	     
	     System.out.println(rp.getMsg());
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			rp = new ResParm(false,e);
		} catch (IOException e)
		{
			e.printStackTrace();
			rp = new ResParm(false,e);
		}
		return(rp);
	}

	public static ResParm sendSmsSync(String telefono, String username, String password, String url, String messaggio, int tipoInvio)
	{   SmsSender sms = new SmsSender();
	    // Returned unchanged when tipoInvio matches neither constant.
	    ResParm rp = new ResParm(false);
		sms.setRecipients(new String[]{telefono});
		sms.setUsername(username);
		sms.setPassword(password);
		sms.setUrl(url);
		sms.setMessaggio(messaggio);
		sms.setTipoInvio(tipoInvio);
	
		// Runs on the caller's thread, unlike sendSms, so the caller receives the parsed ResParm.
		switch(tipoInvio)
		{
		   case TIPO_INVIO_BULK : rp = sms.sendBulk();
		                          break;
		   case TIPO_INVIO_SKEBBY : rp = sms.sendSkebby();
		                          break;
		}
		return(rp);
	}

	/**
	 * Writes each char as lowercase hex left-padded to four digits; for example 'é' (0xe9) gives
	 * "e9", which is padded to "00e9". A char outside the Basic Multilingual Plane arrives as two
	 * surrogate units and so takes eight digits.
	 */
	public static String stringToHex(String s) {
    char[] chars = s.toCharArray();
    StringBuffer output = new StringBuffer();
    
    for(int i = 0; i < chars.length; i++){
        String next = Integer.toHexString(chars[i]);
        
            //add prepending zeroes
            for(int j = 0; j < 4 - next.length(); j++)
                output.append("0");
        
        output.append(next);
    }
    
    return output.toString();
}


}
