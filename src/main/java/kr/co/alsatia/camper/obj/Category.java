/*
 * Holds one category row copied from a map. The values under mid, category_seq1 and
 * category_seqname1 become strings, and a missing key throws NullPointerException from toString.
 */
package kr.co.alsatia.camper.obj;

import java.util.HashMap;

public class Category
{
	private String mid;
	private String categorySeql;
	private String categorySeqlName;
	public Category(HashMap<String, Object> list)
	{
		this.mid = list.get("mid").toString();
		this.categorySeql = list.get("category_seq1").toString();
		this.categorySeqlName = list.get("category_seqname1").toString();
	}
	public String getMid()
	{
		return mid;
	}
	public String getCategorySeql()
	{
		return categorySeql;
	}
	public String getCategorySeqlName()
	{
		return categorySeqlName;
	}
}
