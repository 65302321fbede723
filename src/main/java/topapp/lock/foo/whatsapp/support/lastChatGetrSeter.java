/*
 * Holds either a contact's last chat text or a pair of integer counters. Each constructor sets
 * only its own fields, so the other fields keep null or 0.
 */
package topapp.lock.foo.whatsapp.support;

public class lastChatGetrSeter {
	String lstchat;
	int countera, counterb;

	public lastChatGetrSeter(String lstchat) {
		super();
		this.lstchat = lstchat;

	}
    
	public lastChatGetrSeter(int countera, int bcount) {
		super();
		this.countera = countera;
		this.counterb = bcount;

	}

	public int getCountera() {
		return countera;
	}

	public void setCountera(int acount) {
		this.countera = acount;
	}

	public int getCounterb() {
		return counterb;
	}

	public void setCounterb(int bcount) {
		this.counterb = bcount;
	}

	public String getLstchat() {
		return lstchat;
	}

	public void setLstchat(String lstchat) {
		this.lstchat = lstchat;
	}

}
