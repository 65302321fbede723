/*
 * Keeps one contact row's id, name, picture path and time text, in the column order of
 * getAllContacts, with the id held as text.
 */
package topapp.lock.foo.whatsapp.support;

/**
 * One contact row of the chats list, as DatabaseAdapter.getAllContacts gives it.
 */
public class ContactListItem {
	String id, name, urlpath, timestatus;

	public ContactListItem(String id, String name, String urlpath,
			String timestatus) {
		this.id = id;
		this.name = name;
		this.urlpath = urlpath;
		this.timestatus = timestatus;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUrlpath() {
		return urlpath;
	}

	public String getTimestatus() {
		return timestatus;
	}

}
