/*
 * Stand-in for an item of an obfuscated popup-menu library that can't be had: its title and icon.
 * Written for this project from the way MainActivity uses it.
 */
package f.d.a;

public class b {
    final String title;
    final int icon;

    public b(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }
}
