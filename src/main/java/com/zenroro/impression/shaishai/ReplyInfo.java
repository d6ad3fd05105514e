/*
 * One reply under a comment, filled from the server's JSON response. It is Serializable, so it can
 * be written into an Intent or Bundle.
 */
package com.zenroro.impression.shaishai;

import java.io.Serializable;

public class ReplyInfo implements Serializable {

	/** 回复 */

	private static final long serialVersionUID = 2L;

	public String b_id;
	public String fromid;
	public String id;
	public String list_id;
	public String mid;
	public String nickname;
	public String text;
	public String time;
	public String toid;
	public String toname;

	public String a_id;
	public String fromname;
	public String imgurl;

}
