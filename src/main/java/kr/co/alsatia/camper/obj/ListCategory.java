/*
 * Builds a category listing from one map. Its own mid, category_seq1 and category_seqname1 are
 * copied as strings, then each map in the datas list becomes a Category, kept in the same order.
 * The getter returns the held list itself, so callers share it with this object.
 */
package kr.co.alsatia.camper.obj;

import java.util.ArrayList;
import java.util.HashMap;

public class ListCategory
{
	private ArrayList<Category> categoryData = new ArrayList<Category>();
	private String infoMid;
	private String infoCategorySqel;
	private String infoCategotySqelName;
	
	public ListCategory(HashMap<String, Object> list)
	{
		this.infoMid = list.get("mid").toString();
		this.infoCategorySqel = list.get("category_seq1").toString();
		this.infoCategotySqelName = list.get("category_seqname1").toString();
		// A missing datas key gives null here, which just leaves categoryData empty instead of
		// failing.
		ArrayList<HashMap<String,Object>> infoCategoryList = (ArrayList<HashMap<String, Object>>) list.get("datas");
		if(infoCategoryList!=null)
		{
			for(HashMap<String, Object> data : infoCategoryList)
			{
				categoryData.add(new Category(data));
			}
		}
	}
	
	public ArrayList<Category> getCategoryDataList()
	{
		return categoryData;
	}

	/**
	 * @return the infoMid
	 */
	public String getInfoMid()
	{
		return infoMid;
	}

	/**
	 * @return the infoCategorySqel
	 */
	public String getInfoCategorySqel()
	{
		return infoCategorySqel;
	}

	/**
	 * @return the infoCategotySqelName
	 */
	public String getInfoCategotySqelName()
	{
		return infoCategotySqelName;
	}
}
