// Stand-in for the Easemob IM SDK's chat manager (not served by any registry): conversations kept in memory.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();

	public static EMChatManager getInstance() {
		return instance;
	}

	/** The conversation with that user, created empty on first use. */
	public synchronized EMConversation getConversation(String username) {
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation();
			conversations.put(username, conversation);
		}
		return conversation;
	}

	/** Delivers the message into the conversation with its receiver. */
	public void sendMessage(EMMessage message) {
		// Unlike the Easemob SDK, nothing goes over the network: the message only lands in the
		// local conversation under its receiver's name.
		getConversation(message.getTo()).getAllMessages().add(message);
	}
}
