package com.velbeto.dribbblin.services;

public class UrlService {
	
	public UrlService(){}
	
	// Replaces whitespace in a URL with %20.
	public static String fixUrl(String _url){
		String returnUrl = _url.replaceAll("\\s", "%20");
		return returnUrl;
	}
	
}
