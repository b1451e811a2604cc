/*
 * Holds one contact record and renders it as JSON object text with the keys Mobile, Tel1, Email
 * and CountryISOCode, built by string concatenation.
 */
package sg.com.zalvelor.zalvelor.Profiles.Models;

import org.json.JSONObject;

class RequestContact {
	public String Mobile;
	public String Tel1;
	public String Email;
	public String countryisocode;

	public RequestContact(String mobile,String tel1,String Email,String countryisocode)
	{
		this.Mobile         = mobile;
		this.Tel1           = tel1;
		this.Email          = Email;
		this.countryisocode = countryisocode;
	}

	/**
	 * Reads this instance's fields, not those of dataobject. An empty Mobile or Tel1 becomes the
	 * number 0, so Mobile "" and Tel1 "67771234" give "Mobile":0,"Tel1":67771234, and neither
	 * field may be null.
	 */
	public String  ObjecttoJson(RequestContact dataobject)
	{  
		// Email and ISO code are always quoted, and String.valueOf writes a null as the quoted
		// text "null".
		String response ="{\"Mobile\":"+(Mobile.equals("")?"0":numberValue(Mobile))+",\"Tel1\":"+(Tel1.equals("")?"0":numberValue(Tel1))+",\"Email\":"+JSONObject.quote(String.valueOf(Email))+",\"CountryISOCode\":"+JSONObject.quote(String.valueOf(countryisocode))+"}";
		return response;		
	}	

	/**
	 * All-digit values without a leading zero are emitted unquoted as JSON numbers, so "6591234567" becomes 6591234567.
	 * Anything else, such as "+65 9123", is quoted.
	 */
	private static String numberValue(String value)
	{
		return value.matches("0|[1-9]\\d*") ? value : JSONObject.quote(value);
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
