/*
 * Serializable record of one comment: string fields for ids, author, text, image and time, plus
 * its ReplyInfo replies.
 */
package com.zenroro.impression.shaishai;

import java.io.Serializable;
import java.util.List;

class CommentInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String b_id;// 用户id
	public String list_id;// 列表id
	public String mid;
	public String nickname;
	public String text;
	public String a_id;
	public String imgurl;
	public String time;
	public List<ReplyInfo> call;
}
