/*
 * Holds a single handle for the search menu resource, inlined into callers.
 */
package app.resources3;

public final class Menus {

  public static final int menu_search = 0x7f100009;
}
