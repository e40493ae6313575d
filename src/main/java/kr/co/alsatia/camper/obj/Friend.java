/*
 * Holds one row copied from a map, reading the same three keys as Category. Each value is turned
 * into a string once, at construction, and a missing key throws NullPointerException.
 */
package kr.co.alsatia.camper.obj;

import java.util.HashMap;

public class Friend
{
	private String mid;
	private String categorySeql;
	private String categorySeqlName;
	public Friend(HashMap<String, Object> list)
	{
		this.mid = list.get("mid").toString();
		this.categorySeql = list.get("category_seq1").toString();
		this.categorySeqlName = list.get("category_seqname1").toString();
	}
	
	/**
	 * @return the mid
	 */
	public String getMid()
	{
		return mid;
	}
	
	/**
	 * @return the categorySeql
	 */
	public String getCategorySeql()
	{
		return categorySeql;
	}
	
	/**
	 * @return the categorySeqlName
	 */
	public String getCategorySeqlName()
	{
		return categorySeqlName;
	}
	
}
