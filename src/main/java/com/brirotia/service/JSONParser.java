/*
 * Parses JSON text and keeps its "response" object in root; root stays null for empty input or a
 * missing key, while malformed JSON throws.
 */
package com.brirotia.service;

import com.brirotia.src.utils.StringUtils;

import org.json.JSONObject;

public class JSONParser {
	public JSONObject root = null;
	
	public JSONParser(String data) throws Exception{			
		if (StringUtils.isStringNotEmpty(data)) {
			JSONObject result = new JSONObject(data);				
			if (result !=null) {
				if(result.has("response")){	
					root = result.getJSONObject("response");
				}
			}
		}
	}
}
