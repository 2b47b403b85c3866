/*
 * Converts between JSON text and Java objects through one shared Jackson ObjectMapper held by a
 * process-wide instance. Both conversion methods log any exception and return null instead of
 * throwing, so callers must check for null.
 */
package com.common.json;

import com.support.debug.log.Logger;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class JsonHelper {
	
	private static final String tag = JsonHelper.class.getName();
	
	//=====================< fields >==============================
	private static JsonHelper instance = new JsonHelper();
	
	/**
	 * Set up once in the constructor to ignore JSON properties that have no matching field on the
	 * target class, so extra keys do not fail parsing.
	 */
	private ObjectMapper mapper;
	
	JsonHelper()
	{
		try{
			mapper = new ObjectMapper();
		}
		catch(Exception e){}
		mapper.getDeserializationConfig().set(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}
	
	//=====================< static methods >==============================
	public static JsonHelper getInstance()
	{
		if(instance==null)
			instance = new JsonHelper();
		return instance;
	}
	
	//=====================< public methods >==============================
	/**
	 * it is the clients responsibility to ensure the json string corresponds
	 * to the class passed in otherwise errors may ensue.
	 */
	public Object fromJson(String json, Class clazz)
	{
		Object returnVal = null;
		try{
			returnVal = mapper.readValue(json,clazz);
		}
		catch(Exception e){
			Logger.error(tag, e.getMessage(), e);
		}
		
		// Stays null if readValue threw; the error has already been logged.
		return returnVal;
	}
	
	public String toJson(Object object)
	{
		String returnVal = null;
		try{
			returnVal = mapper.writeValueAsString(object);
		}catch(Exception e){
			Logger.error(tag, e.getMessage(), e);
		}
		
		return returnVal;
	}
}
