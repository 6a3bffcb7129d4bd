/*
 * Declares an empty public class in the prompts package, with no members.
 */
package prompts;

public class EmptyHolder {}
