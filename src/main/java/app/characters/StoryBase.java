/*
 * Declares an empty public class with no fields, methods or supertype.
 */
package app.characters;

public class StoryBase {}
