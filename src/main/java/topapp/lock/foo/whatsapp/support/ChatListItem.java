/*
 * Wraps one message's text, kept as given, with no time or sender.
 */
package topapp.lock.foo.whatsapp.support;

/**
 * One message of the open chat; ChatHomeActivity lists these from Util.chatListnew.
 */
public class ChatListItem {
	String chat;

	public ChatListItem(String chat) {
		this.chat = chat;
	}

	// the chat's list shows each item through toString
	@Override
	public String toString() {
		return chat;
	}

}
