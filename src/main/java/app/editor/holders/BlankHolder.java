/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package app.editor.holders;

public class BlankHolder {
}
