/*
 * Ordered name/value pairs rendered as a query string, with no URL encoding and no leading "?".
 */
package com.brirotia.src.data;

import java.util.ArrayList;

public class GetParamsList {
	private ArrayList<String> params = new ArrayList<String>();
	private ArrayList<String> values = new ArrayList<String> ();
	
	public void append(String nm, String val) {
		// Each name and its value go in at the same index, so the two lists stay parallel for
		// getString.
		int ind = params.size();
		params.add(ind, nm);
		values.add(ind, val);
	}
	
	/**
	 * Pairs (a,1),(b,2) give "a=1&b=2", and an empty list gives "".
	 */
	public String getString() {
		StringBuilder out = new StringBuilder();
		int i = 0;
		String val;
		for (String param:params) {
			val = values.get(i);
			out.append(param);			
			out.append("=");
			out.append(val);
			if (i< params.size()-1) out.append("&");
			i++;
		}
		return out.toString();
	}
	
}
