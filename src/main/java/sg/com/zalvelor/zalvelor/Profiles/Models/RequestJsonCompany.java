/*
 * Carries a postal code and terms text and renders them as JSON object text with the keys postal
 * and termscomp; StringtoJsonObject parses text back into a JSONObject, and the stored Context is
 * only kept and returned.
 */
package sg.com.zalvelor.zalvelor.Profiles.Models;

import android.content.Context;

import org.json.JSONObject;

public class RequestJsonCompany {
	Context 		context;
	String postal;
	String terms;


	public RequestJsonCompany(Context context,String postal,String terms)
	{
		this.context      =       context;
		this.postal       =       postal;
		this.terms		  = terms;

	}
	public String getPostal() {
		return postal;
	}


	public void setPostal(String postal) {
		this.postal = postal;
	}



	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	

	/**
	 * postal is taken from dataobject but termscomp from this instance's terms; JSONObject.quote
	 * escapes both, and a null becomes the quoted text "null".
	 */
	public String  ObjecttoJson(RequestJsonCompany dataobject)
	{
		String response="";
		try
		{
			response ="{\"postal\":"+JSONObject.quote(String.valueOf(dataobject.getPostal()))+",\n\"termscomp\":"+JSONObject.quote(String.valueOf(terms))+" }";
		}
		catch(Exception e)
		{
			e.printStackTrace();
 		}
		
		return response;
	}
	
	/**
	 * Returns null when the text cannot be parsed, after printing the stack trace.
	 */
	public JSONObject StringtoJsonObject(String requeststr)
	{
		JSONObject obj;
		try
		{
			obj = new JSONObject(requeststr);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}
}
