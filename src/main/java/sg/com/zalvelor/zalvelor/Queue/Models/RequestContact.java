package sg.com.zalvelor.zalvelor.Queue.Models;

import org.json.JSONObject;

class RequestContact {
    public String Mobile;
    public String Tel1;
    public String Email;
    public String countryisocode;



    public RequestContact(String mobile, String tel1, String email,String _counterycode) {
        Mobile = mobile;
        Tel1 = tel1;
        Email = email;
        countryisocode = _counterycode;
    }

    public String ObjecttoJson(RequestContact dataobject)
    {
        // An empty Mobile or Tel1 becomes the number 0; one with a leading zero is quoted, and any
        // other value is written unquoted, so it must be numeric text for valid JSON. Neither may
        // be null.
        return "{"+
                "\"Mobile\":"+ (Mobile.equals("")?0:Mobile.matches("0\\d+")?JSONObject.quote(Mobile):Mobile) + ","+
                "\"Tel1\":"+ (Tel1.equals("")?0:Tel1.matches("0\\d+")?JSONObject.quote(Tel1):Tel1) + ","+
                "\"Email\":\""+ Email + "\","+
                "\"CountryISOCode\":\""+countryisocode+"\""+
                "}";
    }
    public JSONObject StringtoJsonObject(String requeststr)
    {
        JSONObject object = null;
        try{
            object = new JSONObject(requeststr);
        }
        catch (Exception e)
        {
            e.toString();
            return object;
        }
        return object;
    }
}
