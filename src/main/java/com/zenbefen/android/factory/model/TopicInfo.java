/*
 * A plain data holder for one topic (专题) record: every field is set and read only through its own
 * setter and getter, with no checks, defaults or derived values. Counts, times and yes/no flags
 * are all kept as Strings, so a caller must parse them itself. Picture data sits in IndexPicBean
 * objects, one for the cover and a list for the body images.
 */
package com.zenbefen.android.factory.model;

import com.zenbefen.android.factory.bean.IndexPicBean;

import java.util.ArrayList;

/**
 * 专题Bean
 */
public class TopicInfo {

	/**
	 * Every field starts as null until its setter runs; nothing in this class fills a default, so
	 * a getter called before its setter returns null.
	 */
	private String id;
	private String site_id;
	private String forum_id;
	private String content;
	private String title;
	/**
	 * Like the other flags below, this holds the raw text value; nothing here parses or validates
	 * it, so callers compare the string themselves.
	 */
	private String is_top;//是否置顶
	private String post_num;
	/**
	 * A single cover picture object, held apart from the images list; setting one does not touch
	 * the other.
	 */
	private IndexPicBean indexPicBean;
	private String tag;
	private String pics_num;  //话题正文中图片数量
	/**
	 * Stored by reference: setImages keeps the caller's list and getImages hands back that same
	 * object, so adding to or clearing either one changes what this topic reports. Nothing here
	 * keeps it in step with pics_num.
	 */
	private ArrayList<IndexPicBean> images; //话题正文中所有图片地址
	private String brief;//话题简介
	
	private String create_time;//话题创建时间
	private String user_name;//用户昵称
	/**
	 * Counts such as this one and comment_num are Strings, so a value like "12" must be parsed by
	 * the caller, and null or non-numeric text reaches it unchanged.
	 */
	private String praise_num;//点赞数
	private String content_url;//话题详情页URL
	private String avatar;//用户头像地址
	private String user_id;//用户ID
	private String is_praised;//是否已点赞
	private String comment_num;//评论数量
	private String is_have_indexpic;//话题是否有封面图片
	private String is_have_video;//话题是否有视频
	private String v_certified;//是否是认证用户
	
	/**
	 * Separate from content; the two are set independently and neither is derived from the other.
	 */
	private String content_text;
	private String is_care;//用户是否关注
	private String forum_title;
	
	
	
	public String getContent_text() {
		return content_text;
	}
	public void setContent_text(String content_text) {
		this.content_text = content_text;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSite_id() {
		return site_id;
	}
	public void setSite_id(String site_id) {
		this.site_id = site_id;
	}
	public String getForum_id() {
		return forum_id;
	}
	public void setForum_id(String forum_id) {
		this.forum_id = forum_id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getIs_top() {
		return is_top;
	}
	public void setIs_top(String is_top) {
		this.is_top = is_top;
	}
	public String getPost_num() {
		return post_num;
	}
	public void setPost_num(String post_num) {
		this.post_num = post_num;
	}
	public IndexPicBean getIndexPicBean() {
		return indexPicBean;
	}
	public void setIndexPicBean(IndexPicBean indexPicBean) {
		this.indexPicBean = indexPicBean;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getPics_num() {
		return pics_num;
	}
	public void setPics_num(String pics_num) {
		this.pics_num = pics_num;
	}
	public ArrayList<IndexPicBean> getImages() {
		return images;
	}
	public void setImages(ArrayList<IndexPicBean> images) {
		this.images = images;
	}
	public String getBrief() {
		return brief;
	}
	public void setBrief(String brief) {
		this.brief = brief;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getPraise_num() {
		return praise_num;
	}
	public void setPraise_num(String praise_num) {
		this.praise_num = praise_num;
	}
	public String getContent_url() {
		return content_url;
	}
	public void setContent_url(String content_url) {
		this.content_url = content_url;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getIs_praised() {
		return is_praised;
	}
	public void setIs_praised(String is_praised) {
		this.is_praised = is_praised;
	}
	public String getComment_num() {
		return comment_num;
	}
	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
	}
	public String getIs_have_indexpic() {
		return is_have_indexpic;
	}
	public void setIs_have_indexpic(String is_have_indexpic) {
		this.is_have_indexpic = is_have_indexpic;
	}
	public String getIs_have_video() {
		return is_have_video;
	}
	public void setIs_have_video(String is_have_video) {
		this.is_have_video = is_have_video;
	}
	public String getV_certified() {
		return v_certified;
	}
	public void setV_certified(String v_certified) {
		this.v_certified = v_certified;
	}




	public String getForum_info_id() {
		return forum_info_id;
	}
	public void setForum_info_id(String forum_info_id) {
		this.forum_info_id = forum_info_id;
	}

	public String getForum_info_indexpic() {
		return forum_info_indexpic;
	}
	public void setForum_info_indexpic(String forum_info_indexpic) {
		this.forum_info_indexpic = forum_info_indexpic;
	}
	/**
	 * Declared after their accessors, which Java allows; these two behave like every other field
	 * and start as null.
	 */
	private String forum_info_id;
	private String forum_info_indexpic;
	public String getIs_care() {
		return is_care;
	}
	public void setIs_care(String is_care) {
		this.is_care = is_care;
	}
	public String getForum_title() {
		return forum_title;
	}
	public void setForum_title(String forum_title) {
		this.forum_title = forum_title;
	}
}
