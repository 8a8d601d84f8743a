/*
 * Stand-in for the billing client's product listing: o is its price text.
 */
package b.a.a.a.a;

public class l {

    /**
     * Only the price text; the real listing carries more fields.
     */
    public final String o;

    l(String o) {
        this.o = o;
    }

}
