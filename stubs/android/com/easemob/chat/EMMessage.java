// Stand-in for the Easemob IM SDK's message (not served by any registry): a text message to one user.
package com.easemob.chat;

public class EMMessage {
	private final String to;
	private final TextMessageBody body;

	private EMMessage(String to, TextMessageBody body) {
		this.to = to;
		this.body = body;
	}

	public static EMMessage createTxtSendMessage(String content, String username) {
		return new EMMessage(username, new TextMessageBody(content));
	}

	public String getTo() {
		return to;
	}

	public TextMessageBody getBody() {
		return body;
	}
}
