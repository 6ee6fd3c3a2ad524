package com.velbeto.dribbblin.services;

import java.util.regex.Pattern;

public class UrlService {
	
	// A shot's link on the site, "/shots/123-name" or "/shots/123"; the first group is its id.
	public static final Pattern SHOT_LINK = Pattern.compile("^/shots/(\\d+)");
	
	public UrlService(){}
	
	// Replaces whitespace in a URL with %20.
	public static String fixUrl(String _url){
		String returnUrl = _url.replaceAll("\\s", "%20");
		return returnUrl;
	}
	
}
