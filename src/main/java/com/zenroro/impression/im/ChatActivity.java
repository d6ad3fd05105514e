/*
 * One-to-one chat screen: the peer's id arrives as the "userId" extra, becomes the title and
 * selects the conversation from EMChatManager. The list adapter is built on the message list that
 * conversation returns. Each send asks the list to redraw and scroll to its last row.
 */
package com.zenroro.impression.im;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.selvenor.base.BaseTitleActivity;
import com.zenroro.impression.R;

/**
 * 单聊页面：与"userId"（对方环信id）的会话，输入的文字发出后显示在列表里
 */
public class ChatActivity extends BaseTitleActivity {
	private String toChatUsername;
	private EMConversation conversation;
	private EditText et_input;
	private ListView lv_message;
	private MessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		toChatUsername = getIntent().getStringExtra("userId");
		tv_title.setText(toChatUsername);
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);

		et_input = (EditText) findViewById(R.id.et_chat_input);
		lv_message = (ListView) findViewById(R.id.lv_chat_message);
		// conversation must be assigned before this line, because MessageAdapter's constructor
		// reads its messages.
		adapter = new MessageAdapter();
		lv_message.setAdapter(adapter);
		findViewById(R.id.btn_chat_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_chat_send) {
			String content = et_input.getText().toString();
			// Empty input sends nothing, and the field is cleared only after a message was sent.
			if (content.length() > 0) {
				EMChatManager.getInstance().sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
				et_input.setText("");
				adapter.notifyDataSetChanged();
				lv_message.setSelection(adapter.getCount() - 1);
			}
		}
		super.onClick(v);
	}

	class MessageAdapter extends CommonAdapter<EMMessage> {

		public MessageAdapter() {
			super(ChatActivity.this, conversation.getAllMessages(), R.layout.item_chat_message);
		}

		@Override
		public void setData(ViewHolder holder, int position) {
			// A row shows only the text of the message body.
			holder.setText(R.id.tv_chat_content, mDatas.get(position).getBody().getMessage());
		}
	}
}
