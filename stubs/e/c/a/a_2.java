/* Stand-in for the crash-reporting kit that the app hands to f.a.a.a.c_2.y. */
package e.c.a;

public class a_2 {
}
