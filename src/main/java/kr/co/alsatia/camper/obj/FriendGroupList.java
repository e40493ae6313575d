package kr.co.alsatia.camper.obj;

import java.util.ArrayList;
import java.util.HashMap;

public class FriendGroupList
{
	private ArrayList<HashMap<String, Object>> FriendData = new ArrayList<HashMap<String, Object>>();
	private String groupName;
	private String total_page;
	private String profile_imageurl;

	
	public FriendGroupList(String total_page, String name, String profile_imageurl, ArrayList<HashMap<String, Object>> friendData)
	{
		this.groupName = name;
		this.total_page = total_page;
		this.profile_imageurl = profile_imageurl;
		// Stores the caller's list itself, so later changes to it show through
		// getFriendDataList().
		this.FriendData = friendData;
	}
	/**
	 * @param category 그룹 이름이자 list에서 친구 리스트를 꺼낼 키
	 */
	public FriendGroupList(String category, String profile_imageurl, HashMap<String, Object> list)
	{
		// This constructor never sets total_page, so getTotalPage() returns null for objects built
		// here.
		this.groupName = category;
		this.profile_imageurl = profile_imageurl;
		// If the key is absent, FriendData is null. A non-ArrayList value throws
		// ClassCastException here.
		ArrayList<HashMap<String, Object>> friendData = (ArrayList<HashMap<String, Object>>) list.get(category);
		this.FriendData = friendData;
	}

	/**
	 * 친구 리스트 Get
	 * 
	 * @return 친구 리스트(HashMap)
	 */
	public ArrayList<HashMap<String, Object>> getFriendDataList()
	{
		return FriendData;
	}

	/**
	 * 그룹 이름 Get
	 * 
	 * @return 그룹 이름
	 */
	public String getGroupName()
	{
		return groupName;
	}
	/**
	 * 프로필 이미지 Get
	 * 프로필 이미지 URL
	 */
	public String getProfileImageUrl()
	{
		return profile_imageurl;
	}
	public String getTotalPage()
	{
		return total_page;
	}

}
