/*
 * Holds one contact's number and name, set once in the constructor and read back through the
 * getters.
 */
package topapp.lock.foo.whatsapp.support;

/**
 * A phone contact as AllContectAdapter shows it: its number and its name.
 */
public class AllContectGetrSeter {
	String contect, name;

	public AllContectGetrSeter(String contect, String name) {
		this.contect = contect;
		this.name = name;
	}

	public String getContect() {
		return contect;
	}

	public String getName() {
		return name;
	}

}
