/*
 * Holds a launcher app's label, package and icon for the lock list; isSelected starts false.
 */
package topapps.applock;

import android.graphics.drawable.Drawable;

/**
 * An installed launcher app as the lock settings list it; isSelected marks it for locking.
 */
public class Pinfo {
	public String name, packageName;
	public Drawable icon;
	public boolean isSelected;

	public Pinfo(String name, String packageName, Drawable icon) {
		this.name = name;
		this.packageName = packageName;
		this.icon = icon;
	}

}
