/*
 * Wraps one postal code as the JSON text {"Pcode":"..."}, escaped by JSONObject.quote;
 * StringtoJsonObject yields null on text it cannot parse.
 */
package sg.com.zalvelor.zalvelor.Profiles.Models;

import org.json.JSONObject;

public class RequestPcodejson {
	String pcode;
	
	public RequestPcodejson(String pcode)
	{
		this.pcode = pcode;
	}
	
	public String  objecttoJson()
	{
		String response ="{\"Pcode\":"+JSONObject.quote(String.valueOf(pcode))+"}";
		return response;
	}
	
	public JSONObject StringtoJsonObject(String requeststr)
	{
		JSONObject obj;
		try 
		{
			obj = new JSONObject(requeststr);
		}
		catch (Exception e) 
		{
			e.toString();
			obj = null;
		}
		return obj;
	}

}
