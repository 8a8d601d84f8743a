/*
 * Stand-in for the billing client's purchase details; the app reads none of its members.
 */
package b.a.a.a.a;

/**
 * Empty, while the real purchase details carry the purchase's data.
 */
public class n {
}
